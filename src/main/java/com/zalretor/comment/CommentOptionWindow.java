/*
 * Shows a full-screen popup of comment actions and forwards the tapped one, with the comment's
 * position, to a listener. The buttons are copy, reply and a third one that reads "删除" (delete) on
 * the logged-in user's own comment and "举报" (report) otherwise. Tapping the root view around the
 * buttons dismisses the popup. Showing and dismissing are skipped once the hosting Activity is
 * finishing.
 */
package com.zalretor.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;

public class CommentOptionWindow extends PopupWindow{

    private Context mContext;
    private boolean isTwoOptions = false; //是否只有两个选项：复制和回复
    private TextView reply, copy, report;
    private int pos;
    private IOptionLisener lisener;

    /**
     * uid is compared with the logged-in user id to choose the third button; p is passed back
     * unchanged in every listener callback.
     */
    public CommentOptionWindow(Context context, boolean twoOptions, long uid, int p, IOptionLisener optionLisener){
        this.mContext = context;
        this.isTwoOptions = twoOptions;
        this.pos = p;
        this.lisener = optionLisener;
        initPopupWindow();

        View view = View.inflate(context, R.layout.popwindow_comment_option, null);
        initView(view, uid);
        setContentView(view);
        // Covers the whole screen so the root view can catch taps around the option buttons.
        setHeight(DensityUtils.getScreenHeight(context));
        setWidth(DensityUtils.getScreenWidth(context));
        view.findViewById(R.id.popwindow_root).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dismiss();
            }
        });

    }

    /**
     * A non-Activity context counts as usable; a null context does not.
     */
    private boolean isActivityOk(){
        if (null == mContext) return false;
        if (mContext instanceof Activity) return !((Activity) mContext).isFinishing();
        return true;
    }

    @Override
    public void dismiss(){
        if (!isActivityOk()) return;
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y){
        if (!isActivityOk()) return;
        super.showAtLocation(parent, gravity, x, y);
    }

    private void initView(View view, long uid){
       copy = (TextView) view.findViewById(R.id.tv_comment_copy);
       reply = (TextView) view.findViewById(R.id.tv_comment_reply);
       report = (TextView) view.findViewById(R.id.tv_comment_report);

        if (AccountUtils.isLogin(mContext)
                && String.valueOf(uid).equals(AccountUtils.getUserId(mContext))){ //自己的评论
            // On one's own comment in two-option mode the third button is hidden, leaving copy and
            // reply.
            if (isTwoOptions){
                report.setVisibility(View.GONE);
            }else {
                report.setVisibility(View.VISIBLE);
                report.setText("删除");
            }
        }else {
            // For other users' comments only the label is set; visibility stays as the layout
            // defines it.
            report.setText("举报");
        }

        copy.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Each handler dismisses the popup before notifying the listener.
                dismissPop();
                lisener.copy(pos);
            }
        });
        reply.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dismissPop();
                lisener.reply(pos);
            }
        });
        report.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dismissPop();
                // The action is chosen by the button's current label, so any change to the text
                // set in initView must be matched here.
                if (report.getText().toString().equals("删除")){
                    lisener.delete(pos);
                }else {
                    lisener.report(pos);
                }
            }
        });
    }

    private void initPopupWindow(){
        setAnimationStyle(R.style.CommentPopOptionAnimStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets PopupWindow apply outside-touch dismissal on older platform
        // versions.
        setBackgroundDrawable(new BitmapDrawable());
    }

    private void dismissPop(){
        // Avoids calling dismiss on a popup that is not showing.
        if (isShowing()){
            dismiss();
        }
    }

    public interface IOptionLisener{
        void copy(int pos);

        void reply(int pos);

        void delete(int pos);

        void report(int pos);
    }

}
