/*
 * Serializable model that adds to the text message extras it extends a resource id, an affair id,
 * a prior message id, three md5 and url pairs, a visibility type, dimensions and a local thumbnail
 * path. Only res_id carries a Gson annotation; the other fields map by field name under Gson's
 * default naming.
 */
package com.lorvidor.elvetor.chatgroup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageResourceInfo extends TextMessageExtraInfo implements Serializable {

  /**
   * Values for visible_type; a new instance starts at VISLBLE_TYPE_DEFAULT, which is 0.
   */
  public static final int VISLBLE_TYPE_DEFAULT = 0;
  public static final int VISLBLE_TYPE_PRIVATE = 1;
  public static final int VISLBLE_TYPE_PUBLIC = 2;

  @SerializedName(value = "res_id")
  private int res_id;

  public int getRes_id() {
    return res_id;
  }

  /**
   * The only setter that returns this: new MessageResourceInfo().setRes_id(3) still yields the
   * object, while the other setters return void and end a chain.
   */
  public MessageResourceInfo setRes_id(int res_id) {
    this.res_id = res_id;
    return this;
  }

  private String affair_id;
  public String getAffair_id() {
    return affair_id;
  }

  public void setAffair_id(String affair_id) {
    this.affair_id = affair_id;
  }

  private String old_msg_id;

  public String getOld_msg_id() {
    return old_msg_id;
  }

  public void setOld_msg_id(String old_msg_id) {
    this.old_msg_id = old_msg_id;
  }

  /**
   * Clearness, origin and thumbnail each keep a url with its md5 beside it; the class stores both
   * values and never compares them.
   */
  private String clearness_md5;
  private String clearness_url;
  private String origin_md5;
  private String origin_url;
  private String thumbnail_md5;
  private String thumbnail_url;

  /**
   * The getter and setter use the name visibleType, but under default Gson naming the JSON key is
   * the field name, visible_type.
   */
  private int visible_type = VISLBLE_TYPE_DEFAULT;

  public String getClearness_md5() {
    return clearness_md5;
  }

  public void setClearness_md5(String clearness_md5) {
    this.clearness_md5 = clearness_md5;
  }

  public String getClearness_url() {
    return clearness_url;
  }

  public void setClearness_url(String clearness_url) {
    this.clearness_url = clearness_url;
  }

  public String getOrigin_md5() {
    return origin_md5;
  }

  public void setOrigin_md5(String origin_md5) {
    this.origin_md5 = origin_md5;
  }

  public String getOrigin_url() {
    return origin_url;
  }

  public void setOrigin_url(String origin_url) {
    this.origin_url = origin_url;
  }

  public String getThumbnail_md5() {
    return thumbnail_md5;
  }

  public void setThumbnail_md5(String thumbnail_md5) {
    this.thumbnail_md5 = thumbnail_md5;
  }

  public String getThumbnail_url() {
    return thumbnail_url;
  }

  public void setThumbnail_url(String thumbnail_url) {
    this.thumbnail_url = thumbnail_url;
  }

  public int getVisibleType() {
    return visible_type;
  }

  public void setVisibleType(int visible_type) {
    this.visible_type = visible_type;
  }

  /**
   * Stay 0 until they are set or parsed.
   */
  private int width;
  private int height;

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  private String local_thumb;

  public String getLocal_thumb() {
    return local_thumb;
  }

  public void setLocal_thumb(String local_thumb) {
    this.local_thumb = local_thumb;
  }
}
