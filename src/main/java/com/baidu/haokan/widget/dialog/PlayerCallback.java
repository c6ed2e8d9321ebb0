/*
 * Bridges PlayerDialogView events to the dialog: it starts playback once prepared, hides the
 * placeholder on info events, and on error stops playback and shows the placeholder again.
 */
package com.baidu.haokan.widget.dialog;

import android.view.View;

import com.baidu.haokan.app.hkvideoplayer.listener.impl.PlayerCallbackAdapter;
import com.baidu.rm.utils.UiUtils;

public class PlayerCallback extends PlayerCallbackAdapter {
    public final PictureVideoDialog owner;

    public PlayerCallback(PictureVideoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared() {
        if (owner.playerView != null) {
            owner.playerView.start();
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        // The visibility change is posted to the UI thread rather than made here, and every info
        // event posts one.
        UiUtils.runOnUiThread(new InfoHideRunnable(this));
    }

    @Override
    public void onError(int what, int extra, String detail) {
        if (owner.playerView != null) {
            owner.playerView.stop();
        }
        owner.placeHolder.setVisibility(View.VISIBLE);
    }
}
