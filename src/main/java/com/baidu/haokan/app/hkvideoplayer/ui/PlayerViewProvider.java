/*
 * Lets a caller ask whether a provider handles a video id and get the player view to add.
 */
package com.baidu.haokan.app.hkvideoplayer.ui;

import android.view.View;

public interface PlayerViewProvider {

    boolean canHandle(String vid);

    View get2AddPlayerView();
}
