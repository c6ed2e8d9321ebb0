/*
 * A RecordView variant like the common one: audio switch 0 and a toast when permission is missing,
 * plus red tip text and spring style.
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.record.view.RecordView;
import com.zalretor.record.view.RecordViewHolder;

public class RecordViewSpring extends RecordView {
	public RecordViewSpring(Context context) {
		super(context);
	}

	public RecordViewSpring(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public void initView(){
		isAudioSwitch = 0;
		rw = new RecordViewHolder();
		rw.init(getContext(), audioInputLayout, isAudioSwitch);
		// Must follow init, since holder and recordBar are used; 0xff alpha makes the colour
		// opaque.
		rw.holder.tipView.setTextColor(0xfff01f02);
		rw.recordBar.setSpringStyle(true);
	}

	@Override
	protected void showGuideDialog(){
		ToastUtil.showToast(getContext(), "没有权限无法录制语音");
	}
}
