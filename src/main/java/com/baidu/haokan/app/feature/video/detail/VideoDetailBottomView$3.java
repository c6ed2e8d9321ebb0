/*
 * Handles taps on the later row: closes the popup through closeView, then shows the later message
 * toast, even when no popup was attached to close.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.View;

import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

public class VideoDetailBottomView$3 implements View.OnClickListener { 
	public VideoDetailBottomView$3(VideoDetailBottomView that) {
	 	bottomView = that;
	}
 	public final VideoDetailBottomView bottomView;
 	  
 	@Override
	public void onClick(View view) {
						VideoDetailBottomView.closeView(bottomView);
                MToast.showToastMessage(R.string.video_detail_later_string);
            
	 }  
}
