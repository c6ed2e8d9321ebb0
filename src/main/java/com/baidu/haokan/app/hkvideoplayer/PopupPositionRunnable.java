/*
 * Places the popup relative to the anchor view's window position, then schedules its removal after
 * 3000 ms.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.rm.utils.DisplayUtils;

public class PopupPositionRunnable implements Runnable {

    final HkBaseVideoView videoView;

    public PopupPositionRunnable(final HkBaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        videoView.getAnchorView().getLocationInWindow(location);
        // The offsets are dp converted to pixels, 71 dp left of and 36 dp above the anchor's
        // top-left corner. At density 3 that is 213 px and 108 px.
        videoView.getPopupView().setX(location[0] - DisplayUtils.dip2px(videoView.getContext(), 71.0F));
        videoView.getPopupView().setY(location[1] - DisplayUtils.dip2px(videoView.getContext(), 36.0F));
        videoView.getPopupView().postDelayed(new PopupDismissRunnable(this), 3000);
    }
}
