/*
 * When the snapshot that showVideoView requests from CyberVideoViewProxy completes, this posts
 * SnapshotHideRunnable to the UI thread; the bitmap itself is not used.
 */
package com.baidu.haokan.widget.dialog;

import android.graphics.Bitmap;

import com.baidu.cyberplayer.sdk.ICyberVideoView;
import com.baidu.rm.utils.UiUtils;

public class SnapshotListener implements ICyberVideoView.OnSnapShotCompleteListener {
    public final PictureVideoDialog owner;

    public SnapshotListener(PictureVideoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSnapShotComplete(Bitmap bitmap) {
        UiUtils.runOnUiThread(new SnapshotHideRunnable(this));
    }
}
