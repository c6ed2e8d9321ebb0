/*
 * Reports share_click with the ShareEvent body built for the given video, share method and share
 * AB value.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class ShareClick extends ShareEvent {

	public ShareClick(VideoData videoData, EMConstant.ShareMethod method, String shareAb) {
		super(videoData, method, shareAb);
	}

	@Override
	public String getEventType() {
		return "share_click";
	}
}
