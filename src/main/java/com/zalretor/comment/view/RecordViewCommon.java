/*
 * A RecordView variant whose holder is built with audio switch 0. Missing permission is reported
 * with a toast saying voice cannot be recorded.
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.record.view.RecordView;
import com.zalretor.record.view.RecordViewHolder;

/**
 * Record of common.
 */
public class RecordViewCommon extends RecordView {

    public RecordViewCommon(Context context) {
        super(context);
    }

    public RecordViewCommon(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void initView(){
        isAudioSwitch = 0;
        rw = new RecordViewHolder();
        // The holder is initialised against audioInputLayout with the same switch value stored on
        // this view.
        rw.init(getContext(), audioInputLayout, isAudioSwitch);
    }

    @Override
    protected void showGuideDialog(){
        ToastUtil.showToast(getContext(), "没有权限无法录制语音");
    }
}
