/*
 * Removes the video view's popup when run. PopupPositionRunnable schedules it 3000 ms after
 * placing the popup.
 */
package com.baidu.haokan.app.hkvideoplayer;

public class PopupDismissRunnable implements Runnable {

    private final PopupPositionRunnable owner;

    public PopupDismissRunnable(final PopupPositionRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.videoView.removeView(owner.videoView.getPopupView());
    }
}
