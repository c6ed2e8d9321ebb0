/*
 * Builds the query-string fragment of device, app and user fields sent with KPI requests.
 * fillParams rebuilds the static params string from scratch on every call, and buildRequestParams
 * appends fast-changing values such as network, location and young-mode state after it. The hid,
 * client version and device info strings are computed lazily once per process and kept in static
 * fields; UserAgentUtils reads the last two. Values are concatenated without URL encoding, except
 * that spaces become %20.
 */
package com.baidu.haokan.external.kpi;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.rm.utils.Md5Utils;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.context.SidManager;
import com.baidu.haokan.app.feature.deviceid.OaidManager;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.util.Base64Encoder;
import com.hkfilter.common.HFilterSdk;

import common.device.CuidHelper;

public class KpiParams {
    /**
     * Overwritten by each fillParams call; holds the last string built.
     */
    public static String params = "";
    /**
     * Empty means not yet resolved in this process; see getHid.
     */
    public static String deviceHid = "";

    public static String clientVersion = "";
    public static String deviceInfo = "";


    public static String buildRequestParams(Context context) {
        String cachedParams = getCachedParams(context);
        // Every segment starts with '&', so the result also begins with '&'.
        StringBuffer paramBuilder = new StringBuffer(cachedParams);

        String network = String.valueOf(KpiUtils.getNetType(context));
        paramBuilder.append("&network=").append(network);

        LocationCacheManager locationManager = LocationCacheManager.getInstance(context);
        String loc = locationManager.getLocationJson(false);
        // The location JSON is appended as is; only its spaces are escaped at the end.
        paramBuilder.append("&location=").append(loc);

        String sids = SidManager.getInstance().getSids();
        if (!TextUtils.isEmpty(sids)) {
            paramBuilder.append("&sids=").append(sids);
        }

        String youngModelParam = "0";
        if (YoungModeManager.getInstance().isYoungMode()) {
            youngModelParam = "1";
        }
        paramBuilder.append("&young_mode=").append(youngModelParam);

        // &oaid=oaid value
        paramBuilder.append("&oaid=")
                .append(OaidManager.getCachedOaid());

        // nu is added only when the flag equals 1; any other value leaves the parameter out.
        int isNewUser = Preference.getIsNewUser();
        if (isNewUser == 1) {
            paramBuilder.append("&nu=").append(isNewUser);
        }

        paramBuilder.append("&score=").append(Application.get().getScore());

        // Only spaces are escaped, e.g. a model of "AB 12" becomes "AB%2012"; characters such as
        // '&' inside values pass through unchanged.
        return paramBuilder.toString().replaceAll(" ", "%20");
    }

    public static String getCachedParams(Context context) {
        // fillParams runs on every call, so the returned string is rebuilt each time rather than
        // reused.
        fillParams(context);
        return params;
    }

    public static void fillParams(Context context) {
        StringBuilder paramBuilder = new StringBuilder();
        String mac = KpiUtils.getMacAddress(context);
        String cuid = KpiUtils.getClientId(context);

        paramBuilder.append("&log=vhk");

        String needZTNConfig = KpiUtils.getTnConfig(context);
        String otherTNConfig = KpiUtils.loadTnConfigRaw(context);
        paramBuilder.append("&tn=" + needZTNConfig);
        paramBuilder.append("&ctn=" + otherTNConfig);

        // When Preference.getLogSwitch() is false, mac and client id are sent Base64-encoded with
        // blur=1; otherwise they go raw with blur=0.
        if (!Preference.getLogSwitch()) {
            byte[] encodeBytesMac = Base64Encoder.b64Encode(mac.getBytes());
            byte[] encodeBytesIMEI = Base64Encoder.b64Encode(cuid.getBytes());

            // A null from the encoder becomes an empty value rather than the text null.
            String encodeMac = encodeBytesMac != null ? new String(encodeBytesMac) : "";
            String encodeIMEI = encodeBytesIMEI != null ? new String(encodeBytesIMEI) : "";

            paramBuilder.append("&blur=1");
            paramBuilder.append("&mac=" + encodeMac);
            paramBuilder.append("&imei=" + encodeIMEI);
        } else {
            paramBuilder.append("&blur=0");
            paramBuilder.append("&mac=" + mac);
            paramBuilder.append("&imei=" + cuid);
        }

        // &cuid=设备标识%7C渠道值
        String clientCuid = CuidHelper.getCuid(context);
        paramBuilder.append("&cuid=" + clientCuid);

        // timestamp and sign have to come from the same serTime: sign is the MD5 of this
        // millisecond value followed by a fixed salt, and the value is the local clock shifted by
        // Application.mTickDifference.
        long serTime = System.currentTimeMillis() - Application.mTickDifference;
        String token = Application.mToken;

        String sign = Md5Utils.MD5(serTime + "YOUR_SIGN_SALT");

        paramBuilder.append("&token=" + token).append("&timestamp=" + serTime).append("&sign=" + sign);

        // c3_aid
        paramBuilder.append("&c3_aid=").append(CuidHelper.getC3Aid(Application.get()));

        // 设备类型
        paramBuilder.append("&os=android");
        // 手机类型
        paramBuilder.append("&osbranch=a0");
        // 手机屏幕宽*高(例：720_1190)
        paramBuilder.append("&ua=" + ScreenInfo.getScreenWidth(context) + "_" + ScreenInfo.getScreenHeight(context))
                    .append("_" + ScreenInfo.getScreenDensityDpi(context));

        String deviceInfoLocal = getDeviceModelInfo();
        paramBuilder.append("&ut=").append(deviceInfoLocal);//手机型号

        // Comma-separated and not encoded beyond the final space escape.
        paramBuilder.append("&uh=").append(Build.MANUFACTURER + "," + Build.HARDWARE + "," + Build.BOARD);

        // A fixed literal that matches VersionInfo.APP_VERSION.
        paramBuilder.append("&apiv=" + "9.0.5.0");
        paramBuilder.append("&appv=" + VersionInfo.getVersionCode(context));
        paramBuilder.append("&version=" + VersionInfo.getVersionName(context));

        paramBuilder.append("&life=").append(KpiUtils.getAppLifeValue(context));
        paramBuilder.append("&clife=").append(KpiUtils.getCLifeValue(context));

        paramBuilder.append("&hid=").append(getHid());
        // &imsi=0或1，取自免流状态
        String imsiStatus = "0";
        if (SaveFlowManager.getInstance().getSaveFlowStatus(context)) {
            imsiStatus = "1";
        }
        paramBuilder.append("&imsi=").append(imsiStatus);
        String yyFlag = MMKVHelper.getInstance().decodeString("is_yy_flag");
        // A null flag becomes the text null through string concatenation.
        paramBuilder.append("&user_live_rec_source=" + yyFlag);

        params = paramBuilder.toString().replaceAll(" ", "%20");
    }

    public static String getDeviceModelInfo() {
        // Underscores are stripped from model and brand so underscore stays the field separator;
        // model AB_12, release 13, SDK 33 and brand x_y give AB12_13_33_xy.
        return "" + Build.MODEL.replace("_", "") + "_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT + "_" +
                Build.BRAND.replace("_", "");
    }

    public static String getHid() {
        // Lookup order: the static field, then the preference keyed by version name plus client
        // id, then computation through HFilterSdk.
        if (TextUtils.isEmpty(deviceHid)) {
            Application application = Application.get();
            String version = VersionInfo.getVersionName(application);
            String device = KpiUtils.getClientId(application);
            String hidKey = "device_hid_" + version + device;
            deviceHid = PreferenceUtils2.getString(hidKey, "");
            if (TextUtils.isEmpty(deviceHid)) {
                try {
                    String ts = KpiUtils.loadHConfig(application);
                    // A null ts throws here and is caught, which leaves deviceHid empty so the
                    // next call tries again.
                    String tsDecode = new String(Base64Encoder.b64Decode(ts.getBytes()));
                    LogUtils.info("jsmith", "hid decode: " + tsDecode.toUpperCase());

                    deviceHid = HFilterSdk.getInstance().hFilter(application, version.toUpperCase(),
                                                 CuidHelper.getCuid(Application.get()).toUpperCase(),
                                                 tsDecode.toUpperCase(),
                                                 device.toUpperCase());

                    // Storing "empty" instead of an empty string makes later calls take the stored
                    // value instead of computing it again.
                    if (TextUtils.isEmpty(deviceHid)) {
                        deviceHid = "empty";
                    }
                    // The key contains the version name, so a different version computes and
                    // stores a new value.
                    PreferenceUtils2.putString(hidKey, deviceHid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return deviceHid;
    }


    /**
     * User-Agent
     */
    public static String getUserAgent(Context context) {
        return UserAgentUtils.getUserAgent(context);
    }

    /**
     * clientversion
     */
    public static String getClientVersion() {
        // Built once per process as the version name followed by a parenthesised tag that ends in
        // the Android release; an exception leaves it empty so the next call retries.
        if (TextUtils.isEmpty(clientVersion)) {
            try {
                StringBuilder builder = new StringBuilder();
                builder.append(VersionInfo.getVersionName(Application.get()));
                builder.append(" (Baidu; P1 ").append(Build.VERSION.RELEASE).append(")");
                clientVersion = builder.toString();
            } catch (Exception e) {
            }
        }
        return clientVersion;
    }


    /**
     * getDeviceInfo
     */
    public static String getDeviceInfo() {
        // Unlike getDeviceModelInfo, this keeps underscores and uses MANUFACTURER instead of
        // BRAND.
        if (TextUtils.isEmpty(deviceInfo)) {
            StringBuilder builder = new StringBuilder();
            builder.append(Build.MODEL).append("_").append(Build.VERSION.RELEASE).append("_").append(Build.VERSION
                    .SDK_INT).append("_").append(Build.MANUFACTURER);
            deviceInfo = builder.toString();
        }
        return deviceInfo;
    }
}
