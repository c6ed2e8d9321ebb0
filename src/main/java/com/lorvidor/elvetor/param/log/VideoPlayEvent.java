/*
 * Base for the video log events: the constructor fills one JSONObject with the video's ids,
 * ranking, author, vc, source, optional style and extra fields, then the common fields. Subclasses
 * add their own keys to the protected body after super returns, and getEventBody returns that same
 * object.
 */
package com.lorvidor.elvetor.param.log;

import android.text.TextUtils;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.lorvidor.elvetor.util.CommonLogUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VideoPlayEvent implements LogEvent {

  protected JSONObject body;

  /**
   * A null enum passes through as null, so the other constructor falls back to
   * CommonLogUtil.getSource().
   */
  public VideoPlayEvent(VideoData video, EMConstant.VideoPlaySource videoPlaySource, String style) {
    this(video, videoPlaySource == null ? null : videoPlaySource.toString(), style);
  }

  public VideoPlayEvent(VideoData video, String videoPlaySource, String style) {

    try {
      body = new JSONObject();
      body.put("vid", video.getVid());
      body.put("nid", video.getNid());
      body.put("category_id", video.getCategoryId());
      body.put("strategy", video.getStrategy());
      body.put("score", video.getScore());
      body.put("ab", video.getAb());
      body.put("author_type", video.getAuthorType());
      body.put("author_id", video.getAuthorId());
      body.put("cid", video.getCid());
      body.put("impression_id", video.getImpressionId());
      boolean isVc = VcUtils.isVcVideo(video);
      // Vc videos also get vc_id and a position; other videos get only vc 0.
      if (isVc){
        body.put("vc", 1);
        body.put("vc_id", video.getVc_id());
        body.put("position", getVcPosition(video));
      }else {
        body.put("vc", 0);
      }
      if (videoPlaySource == null) {
        body.put("source", CommonLogUtil.getSource());
      } else {
        body.put("source", videoPlaySource);
      }
      // A null or empty style writes no style key.
      if (!TextUtils.isEmpty(style)) body.put("style", style);
      body.put("comm_cnts", video.getCommentNum());
      body.put("extra", video.getExtra());
      CommonLogUtil.addCommon(body);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns -1 when the index equals the topic length, for example length 5 and index 5; otherwise
   * returns the index itself.
   */
  private int getVcPosition(VideoData data){
    if (data.getCur_topic_len() == data.getCur_topic_vid_idx()) {
      return -1;
    }
    return data.getCur_topic_vid_idx();
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
