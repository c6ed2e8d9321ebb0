/*
 * Share event reported under the type "share_click"; the ShareEvent constructor receives the video
 * and share method unchanged.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class ShareClick extends ShareEvent {

  public ShareClick(VideoData videoData, EMConstant.ShareMethod method) {
    super(videoData, method);
  }

  @Override public String getEventType() {
    return "share_click";
  }
}
