/*
 * Info listener for CyberVideoViewProxy that takes no action; for that player the placeholder is
 * hidden when the snapshot completes instead.
 */
package com.baidu.haokan.widget.dialog;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;

public class InfoListener implements CyberPlayerManager.OnInfoListener {
    public final PictureVideoDialog owner;

    public InfoListener(PictureVideoDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInfo(int what, int extra, Object arg2) {
        return false;
    }
}
