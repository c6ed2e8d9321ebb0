/*
 * Builds a request body for one category's video feed from device data, app data and the caller's
 * arguments. Every constructor with a Context ends in the six-argument one, which fills every
 * field except first_vid. The seven-argument form then adds first_vid. Device, app and network
 * values are read once, when the object is built, so the body reflects the state at construction.
 * Fields without @SerializedName go out under their Java names, such as length, net and direction.
 */
package com.lorvidor.elvetor.network.video.feed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.bean.DebugConfig;
import com.lorvidor.elvetor.debug.DebugPcId;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.util.AppInfoUtil;

/**
 * 分类视频数据流请求体
 */
@Deprecated
public final class VideoCategoryFeedReq {
  /**
   * Field initializers run before any constructor body, so even the no-argument constructor gets 1
   * here when debug is on, and 0 otherwise.
   */
  @SerializedName("is_debug")
  private int isDebug = DebugConfig.isEnabled() ? 1 : 0;

  /**
   * An empty debug pcid becomes null, which default Gson settings leave out of the JSON instead of
   * sending an empty string.
   */
  @SerializedName("re_pcid")
  private String re_pcid = TextUtils.isEmpty(DebugPcId.getPcId()) ? null : DebugPcId.getPcId();

  /**
   * 数据长度
   */
  private int length;
  private int net;
  private String model;
  @SerializedName("vos")
  private String vOS;
  @SerializedName("app_name")
  private String appName;
  @SerializedName("vname")
  private String vName;
  @SerializedName("category_id")
  private int categoryId;
  @SerializedName("pcid")
  private String pcidCurrent;
  @SerializedName("pcid_origin")
  private String pcidOrigin;
  @SerializedName("package")
  private String mPackage;
  @SerializedName("vcode")
  private String vcode;
  private String network_type;
  private String direction;

  @SerializedName("extra_op")
  private String extraOp;
  @SerializedName("vc_id")
  private String vcId;

  @SerializedName("first_vid")
  private long first_vid;

  public VideoCategoryFeedReq() {
  }

  /**
   * Reads DeviceData and AppData singletons, so pcid, package and version come from whatever those
   * instances already hold.
   */
  public VideoCategoryFeedReq(Context context, int length, int categoryId, String extraOp, String direction, String vcId) {
    this.length = length;
    // net is the integer from AppInfoUtil, while network_type below is AppData's cached label;
    // both are sent.
    net = AppInfoUtil.getNetworkType(context);

    DeviceData d = DeviceData.getInstance(context);
    model = d.getModel();
    vOS = d.getvOs();

    AppData a = AppData.getInstance(context);
    appName = a.getAppName();
    vName = a.getvName();

    this.categoryId = categoryId;

    pcidCurrent = a.getPcId();
    pcidOrigin = a.getOriginPcId();

    mPackage = a.getpName();
    vcode = a.getvApp();
    network_type = a.getNet();
    this.direction = direction;

    this.extraOp = extraOp;
    this.vcId = vcId;
  }

  /**
   * Returns this so a caller can chain it after construction.
   */
  public VideoCategoryFeedReq setExtraOp(String extraOp) {
    this.extraOp = extraOp;
    return this;
  }

  /**
   * Passes null for extraOp, direction and vcId through the chain below.
   */
  public VideoCategoryFeedReq(Context context, int length, int categoryId) {
    this(context, length, categoryId, null);
  }

  public VideoCategoryFeedReq(Context context, int length, int categoryId, String extraOp) {
    this(context, length, categoryId, extraOp, null);
  }

  public VideoCategoryFeedReq(Context context, int length, int categoryId, String extraOp, String direction) {
    this(context, length, categoryId, extraOp, direction, null);
  }

  /**
   * first_vid is set only here; other constructors leave it 0.
   */
  public VideoCategoryFeedReq(Context context, int length, int categoryId, String extraOp, String direction, String vcId, long first_vid) {
    this(context, length, categoryId, extraOp, direction, vcId);
    this.first_vid = first_vid;
  }

  /**
   * Overrides the value chosen from DebugConfig at construction.
   */
  public void setIsDebug(int isDebug) {
    this.isDebug = isDebug;
  }
}
