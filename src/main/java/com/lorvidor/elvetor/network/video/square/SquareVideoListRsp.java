/*
 * Holds one page of a video-square response: has_more, last_post_id, time and a list of entries.
 * Each entry wraps its VideoData under content.video. getVideoDataList flattens the entries into
 * VideoData objects and stamps each one with its entry's impression id.
 */
package com.lorvidor.elvetor.network.video.square;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.ArrayList;
import java.util.List;

public class SquareVideoListRsp {
  private int has_more;
  private long last_post_id;
  private int time;
  private List<VideoBean> list;

  public int getHas_more() {
    return has_more;
  }

  public void setHas_more(int has_more) {
    this.has_more = has_more;
  }

  public long getLast_post_id() {
    return last_post_id;
  }

  public void setLast_post_id(long last_post_id) {
    this.last_post_id = last_post_id;
  }

  public int getTime() {
    return time;
  }

  public void setTime(int time) {
    this.time = time;
  }

  public List<VideoBean> getList() {
    return list;
  }

  public void setList(List<VideoBean> list) {
    this.list = list;
  }

  /**
   * Always returns a new list; a null list gives an empty result. It writes the impression id onto
   * the VideoData held inside each entry rather than onto a copy. Every entry needs both content
   * and video, or the loop throws a NullPointerException.
   */
  public List<VideoData> getVideoDataList() {
    List<VideoData> videoDataList = new ArrayList<>();

    if (getList() == null) {
      return videoDataList;
    }

    for (VideoBean videoBean : getList()) {
      VideoData video = videoBean.getContent().getVideo();
      video.setImpressionId(videoBean.getImpression_id());
      videoDataList.add(video);
    }

    return videoDataList;
  }

  /**
   * One list entry: the impression id, ids, source and the wrapped content.
   */
  public static class VideoBean {
    private String impression_id;
    private long source_id;
    private ContentBean content;
    private long id;
    private int source;

    public String getImpression_id() {
      return impression_id;
    }

    public void setImpression_id(String impression_id) {
      this.impression_id = impression_id;
    }

    public long getSource_id() {
      return source_id;
    }

    public void setSource_id(long source_id) {
      this.source_id = source_id;
    }

    public ContentBean getContent() {
      return content;
    }

    public void setContent(ContentBean content) {
      this.content = content;
    }

    public long getId() {
      return id;
    }

    public void setId(long id) {
      this.id = id;
    }

    public int getSource() {
      return source;
    }

    public void setSource(int source) {
      this.source = source;
    }

    /**
     * Wraps the VideoData, matching a nested content.video shape in the response.
     */
    public static class ContentBean {
      private VideoData video;

      public VideoData getVideo() {
        return video;
      }

      public void setVideo(VideoData video) {
        this.video = video;
      }
    }
  }
}
