/*
 * Registers a snapshot-complete listener and receives each snapshot result as an int plus a file
 * path.
 */
package com.baidu.haokan.app.hkvideoplayer.view;

import com.baidu.cyberplayer.sdk.ICyberVideoView;

public interface SnapshotCallbacks {
    void onSnapShotResult(int i, String filePath);

    void setSnapShotListener(ICyberVideoView.OnSnapShotCompleteListener snapShotCompleteListener);
}
