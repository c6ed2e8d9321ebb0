/*
 * Handles taps on the confirm view the same way as the bottom view's own listener: closes the
 * popup through closeView, then shows the cancel string toast.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.View;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.spswitch.R;

public class VideoDetailBottomView$5 implements View.OnClickListener { 
	public VideoDetailBottomView$5(VideoDetailBottomView that) {
	 	bottomView = that;
	}
 	public final VideoDetailBottomView bottomView;
 	  
 	@Override
	public void onClick(View view) {
						VideoDetailBottomView.closeView(bottomView);
                MToast.showToastMessage(R.string.cancel);
            
	 }  
}
