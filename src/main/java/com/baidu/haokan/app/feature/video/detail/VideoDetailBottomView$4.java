package com.baidu.haokan.app.feature.video.detail;

import android.view.View;

import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

public class VideoDetailBottomView$4 implements View.OnClickListener { 
	public VideoDetailBottomView$4(VideoDetailBottomView that) {
	 	bottomView = that;
	}
 	public final VideoDetailBottomView bottomView;
 	  
 	@Override
	public void onClick(View view) {
						// The panel is closed first. The same popup is then reused for the report
						// view.
						VideoDetailBottomView.closeView(bottomView);

                // The popup's content is replaced by a fresh BottomReportView, which is given the
                // popup so it can close it. The popup is then shown again over this bottom view's
                // window. The toast appears whether or not a popup is attached.
                if (null != VideoDetailBottomView.getPopHelperRef(bottomView)) {
                    BottomReportView bottomReportView = new BottomReportView(VideoDetailBottomView.getViewContext(bottomView));
                    VideoDetailBottomView.getPopHelperRef(bottomView).get().setAnchorView(bottomReportView);
                    bottomReportView.setPopHelper(VideoDetailBottomView.getPopHelperRef(bottomView).get());
                    VideoDetailBottomView.getPopHelperRef(bottomView).get().showAtLocation(bottomView);
                }
                MToast.showToastMessage(R.string.video_detail_report_string);
            
	 }  
}
