/*
 * Handles taps on the cache row: closes the popup through closeView, then shows the cache message
 * toast, which still appears when no popup is attached.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.View;

import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

public class VideoDetailBottomView$2 implements View.OnClickListener { 
	public VideoDetailBottomView$2(VideoDetailBottomView that) {
	 	bottomView = that;
	}
 	public final VideoDetailBottomView bottomView;
 	  
 	@Override
	public void onClick(View view) {
						VideoDetailBottomView.closeView(bottomView);
                MToast.showToastMessage(R.string.video_detail_cache_string);
            
	 }  
}
