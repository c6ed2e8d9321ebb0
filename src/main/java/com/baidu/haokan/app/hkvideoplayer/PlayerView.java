/*
 * Contract a player exposes so that others, such as PlayerStateManager, can refresh it, query its
 * position, playing state, ad model, ad controller and UI type, and set its PlaybackCallback.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;

public interface PlayerView {

	void refresh();

	int getCurrentPositionWhenPlaying();

	boolean isPlaying3();

	AdBaseModel getVideoAd2();

	VideoAdController getAdController();

	int getUiType();

	void setOnVideoOperationListener(HkBaseVideoView.PlaybackCallback l);

}
