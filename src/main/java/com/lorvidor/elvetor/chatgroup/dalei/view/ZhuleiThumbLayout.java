/*
 * Inflates a layout holding a BangdanProgressView and a send-gift button into itself, and passes
 * both the button click and the progress view's finish event to an optional CallBack.
 * startProgress sets isProgressRunning as it starts the progress view, and release clears it as it
 * resets the view.
 */
package com.lorvidor.elvetor.chatgroup.dalei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.R;

public class ZhuleiThumbLayout extends RelativeLayout {
    private BangdanProgressView mBangdanProgressView;
    private RelativeLayout sendGift;
    private boolean isProgressRunning=false;
    private CallBack callBack;

    public ZhuleiThumbLayout(Context context) {
        super(context);
        init();
    }

    public ZhuleiThumbLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZhuleiThumbLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_zhulei_thumb_layout,this);

        mBangdanProgressView=(BangdanProgressView) findViewById(R.id.bangdan_progress);
        sendGift=(RelativeLayout) findViewById(R.id.d_send_gift);
        sendGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack!=null){
                    callBack.onSendGiftClick();
                }
            }
        });
        // On finish the view is reset before onFinish runs, so the callback sees isProgressRunning
        // already false.
        mBangdanProgressView.setFinishListener(new BangdanProgressView.FinishListener() {
            @Override
            public void onFinish() {
                release();
                if (callBack!=null){
                    callBack.onFinish();
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained; passing null just silences both events, since each
     * use is null-checked.
     */
    public ZhuleiThumbLayout setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void startProgress(int start,int total) {
        // A total of zero or less is ignored entirely, leaving the flag and the progress view
        // untouched.
        if (total<=0) return;
        isProgressRunning=true;
        mBangdanProgressView.startAnim(start,total);
    }

    public void release(){
        isProgressRunning=false;
        mBangdanProgressView.reset();
    }

    public boolean isProgressRunning() {
        return isProgressRunning;
    }

    public interface CallBack {
        void onFinish();
        void onSendGiftClick();
    }
}
