/*
 * Handles taps on the bottom view itself: closes the popup through closeView, then shows the
 * cancel string as a toast.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.View;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.spswitch.R;

public class VideoDetailBottomView$1 implements View.OnClickListener { 
	public VideoDetailBottomView$1(VideoDetailBottomView that) {
	 	bottomView = that;
	}
 	public final VideoDetailBottomView bottomView;
 	  
 	@Override
	public void onClick(View view) {
						VideoDetailBottomView.closeView(bottomView);
                MToast.showToastMessage(R.string.cancel);
            
	 }  
}
