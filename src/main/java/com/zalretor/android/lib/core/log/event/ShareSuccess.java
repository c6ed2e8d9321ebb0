/*
 * Share event reported under the type "share_succ"; its body comes from the ShareEvent
 * constructor, given the video and share method.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class ShareSuccess extends ShareEvent {

  public ShareSuccess(VideoData videoData, EMConstant.ShareMethod method) {
    super(videoData, method);
  }

  @Override public String getEventType() {
    return "share_succ";
  }

}
