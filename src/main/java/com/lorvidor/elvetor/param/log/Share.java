/*
 * Reports a share event using the body ShareEvent builds; the three-argument super call leaves
 * style as an empty string.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class Share extends ShareEvent {

	public Share(VideoData videoData, EMConstant.ShareMethod method, String shareAb) {
		super(videoData, method, shareAb);
	}

	@Override
	public String getEventType() {
		return "share";
	}
}
