/*
 * Groups what one incoming live message produced: lists of comments, gifts, plain data and meta
 * entries, plus a type, `sid` and `rid`. Every setter stores its argument directly and returns
 * `this`. As a result, a list handed to a setter is the same object the getter later returns, and
 * changes made by either side show through.
 */
package com.zalretor.voice_live.network.entity.live_msg;

import com.zalretor.gift.network.entity.GiftBean;
import com.zalretor.mqtt2.service.section.Meta;
import com.zalretor.voice_live.network.entity.PlainData;

import java.util.List;

public class LiveData {
  /**
   * Defaults to false and changes only through `setHasMyGift`.
   */
  private boolean hasMyGift;

  /**
   * Lists start out null until set, so readers must handle null.
   */
  private List<Comment> comment;
  private List<GiftBean> giftBean;
  private List<PlainData> plainData;
  private List<Meta> meta;
  private String type;
  private long sid;
  private long rid;

  public boolean isHasMyGift() {
    return hasMyGift;
  }

  public long getRid() {
    return rid;
  }

  public LiveData setRid(long rid) {
    this.rid = rid;
    return this;
  }

  public LiveData setHasMyGift(boolean hasMyGift) {
    this.hasMyGift = hasMyGift;
    return this;
  }


  public List<PlainData> getPlainData() {
    return plainData;
  }

  public LiveData setPlainData(List<PlainData> plainData) {
    this.plainData = plainData;
    return this;
  }

  public List<GiftBean> getGiftBean() {
    return giftBean;
  }

  public LiveData setGiftBean(List<GiftBean> giftBean) {
    this.giftBean = giftBean;
    return this;
  }

  public List<Comment> getComment() {
    return comment;
  }

  public LiveData setComment(List<Comment> comment) {
    this.comment = comment;
    return this;
  }

  public List<Meta> getMeta() {
    return meta;
  }

  public LiveData setMeta(List<Meta> meta) {
    this.meta = meta;
    return this;
  }

  public String getType() {
    return type;
  }

  public long getSid() {
    return sid;
  }

  public LiveData setSid(long sid) {
    this.sid = sid;
    return this;
  }

  public LiveData setType(String type) {
    this.type = type;
    return this;
  }

}
