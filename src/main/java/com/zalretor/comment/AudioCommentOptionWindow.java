/*
 * Full-screen popup for one comment at a list position, with one action label and a cancel button.
 * The label offers delete for the logged-in user's own comment and report otherwise. Tapping it
 * dismisses the popup and calls the listener's matching method with the stored position.
 */
package com.zalretor.comment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtil;

@Deprecated
public class AudioCommentOptionWindow extends PopupWindow {

    private Context mContext;
    private int pos;

    public interface IOptionLisener {
        void report(int pos);

        void delete(int pos);
    }

    private IOptionLisener lisener;


    /**
     * pos and lisener are stored before initView, so the label's click handler can use them.
     * lisener must not be null, because the handler calls it without a check.
     */
    public AudioCommentOptionWindow(Context context, long uid, int pos, IOptionLisener lisener) {
        mContext = context;
        this.pos = pos;
        this.lisener = lisener;
        initPopupWindow();
        View mContentView = View.inflate(context, R.layout.item_comment_report, null);
        initView(mContentView, uid);
        setContentView(mContentView);
        setHeight(DensityUtil.getScreenHeight(context));
        setWidth(DensityUtil.getScreenWidth(context));
        mContentView.findViewById(R.id.tv_comment_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
    }

    private TextView tv_comment_report;

    private void initView(View root, long userId) {
        tv_comment_report = (TextView) root.findViewById(R.id.tv_comment_report);
        // the logged-in user's own comment can be deleted, others can only be reported
        if (AccountUtils.isLogin(mContext) && String.valueOf(userId).equals(AccountUtils.getUid
                (mContext))) {
            tv_comment_report.setText("删除");
        } else {
            tv_comment_report.setText("举报");
        }

        tv_comment_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
                // The handler chooses by comparing the shown text with the same literal set above,
                // so the two literals must change together.
                if (tv_comment_report.getText().toString().equals("删除")) {
                    lisener.delete(pos);
                } else {
                    lisener.report(pos);
                }
            }
        });
    }

    private void initPopupWindow() {
        setAnimationStyle(R.style.AnimationPreview);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background, together with the focusable and outside-touchable flags, lets the
        // PopupWindow dismiss on outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
    }


    private void dismissPop() {
        if (isShowing()) {
            dismiss();
        }
    }

}
