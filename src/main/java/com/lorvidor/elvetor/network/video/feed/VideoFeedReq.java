/*
 * Builds the request body for the main video feed. All Context constructors chain down to the
 * five-argument one. For example, new VideoFeedReq(ctx) becomes length 8, extraOp null, direction
 * null and first_feed 0. That constructor copies device, app and network values at build time and
 * adds a device CUID. pushVid stays null unless set afterwards.
 */
package com.lorvidor.elvetor.network.video.feed;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.DeviceId;
import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.bean.DebugConfig;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.debug.DebugPcId;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.util.AppInfoUtil;

/**
 * 视频数据流请求体
 */
public final class VideoFeedReq {
  /**
   * Defaults to 0; only the five-argument constructor sets another value.
   */
  @SerializedName("first_feed")
  private int first_feed = 0;
  @SerializedName("is_debug")
  private int isDebug = DebugConfig.isEnabled() ? 1 : 0;

  @SerializedName("re_pcid")
  private String re_pcid = TextUtils.isEmpty(DebugPcId.getPcId()) ? null : DebugPcId.getPcId();

  /**
   * A boxed Long, so it stays null, and default Gson leaves it out, until setPushVid is called.
   */
  @SerializedName("push_vid")
  private Long pushVid;

  @SerializedName("length")
  private int length;

  @SerializedName("net")
  private int net;

  @SerializedName("model")
  private String model;

  @SerializedName("vos")
  private String vOS;

  @SerializedName("app_name")
  private String appName;

  @SerializedName("vname")
  private String vName;

  @SerializedName("pcid")
  private String pcidCurrent;

  @SerializedName("pcid_origin")
  private String pcidOrigin;

  @SerializedName("package")
  private String mPackage;

  @SerializedName("vcode")
  private String vcode;

  @SerializedName("network_type")
  private String network_type;

  @SerializedName("direction")
  private String direction;

  @SerializedName("extra_op")
  private String extraOp;

  @SerializedName("cuid")
  private String cuid;

  public VideoFeedReq() {
  }

  /**
   * Reads the DeviceData and AppData singletons, so their values, cached when they were first
   * created, end up in the body.
   */
  public VideoFeedReq(Context context, int length, String extraOp, String direction, int first_feed) {
    this.length = length;
    net = AppInfoUtil.getNetworkType(context);

    DeviceData d = DeviceData.getInstance(context);
    model = d.getModel();
    vOS = d.getvOs();

    AppData a = AppData.getInstance(context);
    appName = a.getAppName();
    vName = a.getvName();

    pcidCurrent = a.getPcId();
    pcidOrigin = a.getOriginPcId();

    mPackage = a.getpName();
    vcode = a.getvApp();
    network_type = a.getNet();
    this.direction = direction;

    this.extraOp = extraOp;
    this.first_feed = first_feed;

    // Uses the application context from AppContextHolder, not the context passed in.
    cuid = DeviceId.getCUID(AppContextHolder.getContext());
  }

  /**
   * Defaults the requested length to 8.
   */
  public VideoFeedReq(Context context) {
    this(context, 8);
  }

  public VideoFeedReq(Context context, int length) {
    this(context, length, null);
  }

  public VideoFeedReq(Context context, int length, String extraOp) {
    this(context, length, extraOp, null);
  }

  public VideoFeedReq(Context context, int length, String extraOp, String direction) {
    this(context, length, extraOp, direction, 0);
  }

  public void setPushVid(Long pushVid) {
    this.pushVid = pushVid;
  }

  public Long getPushVid() {
    return pushVid;
  }

}
