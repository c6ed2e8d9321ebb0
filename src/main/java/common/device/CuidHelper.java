/*
 * Supplies device identifiers, most cached in static fields after the first successful lookup:
 * IMEI, cuid, Android ID, a Base64 MAC address, carrier name, serial and an MD5-derived aid. The
 * cuid comes from memory, then the device_cuid_new preference, then CommonParam. Each fresh load
 * also pushes a Base64 copy of the cuid into BaiduCookieJar, so requests to sv.baidu.com carry it.
 * resetCuid writes a random replacement to memory and preferences but leaves the cookie copy
 * alone.
 */
package common.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.android.common.util.CommonParam;
import com.baidu.helios.DeviceIdProvider;
import com.baidu.rm.utils.Md5Utils;
import com.baidu.rm.utils.NetworkUtil;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.util.Base64Encoder;
import common.cookie.BaiduCookieJar;

import java.util.UUID;

public class CuidHelper {

    // IMEI
    public static String imei = "";
    public static String cuid = "";
    public static String androidId = "";
    public static String macAddress = "";

    public static String getImei(Context context) {

        // A cached "0" marks a failed lookup, so it is retried on every call; an empty result is
        // stored as "0".
        if (TextUtils.isEmpty(imei) || imei.equals("0")) {
            imei = NotchUtils.getIMEI(context);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = "0";
        }
        return imei;
    }

    /**
     * 获取cuid
     */
    public static String getCuid(Context context) {

        if (TextUtils.isEmpty(cuid)) {
            cuid = PreferenceUtils2.getString("device_cuid_new", "");
            if (TextUtils.isEmpty(cuid)) {
                try {
                    cuid = CommonParam.getCUID(context);
                    // Strips U+0010 characters before the value is cached and saved, here and for
                    // the value read from preferences.
                    cuid = cuid.replace("\u0010", "");
                    PreferenceUtils2.putString("device_cuid_new", cuid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                cuid = cuid.replace("\u0010", "");
            }
            BaiduCookieJar.setCuid(new String(Base64Encoder.b64Encode(cuid.getBytes())));
        }

        return cuid;
    }

    /**
     * 重置Cuid
     */
    public static void resetCuid() {
        String tt = UUID.randomUUID().toString();

        // The new value is MD5 of a random UUID plus "|0", upper-cased; getCuid refreshes
        // BaiduCookieJar's copy only while cuid is empty, so that copy keeps the old value in this
        // process.
        cuid = Md5Utils.MD5(tt) + "|" + "0";
        cuid = cuid.toUpperCase();
        PreferenceUtils2.putString("device_cuid_new", cuid);
    }

    public static String getCarrierName(Context context) {

        String carrier = "";
        try {
            carrier = DeviceIdProvider.getInstance(context).getCarrierName();
        } catch (Throwable e) {}
        // Any Throwable or null result gives "".
        return carrier != null ? carrier : "";
    }

    /**
     * 获取AndroidID
     */
    public static String getAndroidId(Context context) {
        // Only a non-empty ID is cached; an empty or failed lookup is retried on the next call.
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
            }

        }
        return androidId;
    }

    /**
     * WIFI MAC地址，已经做过Base64处理
     */
    public static String getMacAddress(Context context) {

        if (!TextUtils.isEmpty(macAddress))
            return macAddress;

        String address = NetworkUtil.getAddresseMAC(context);
        if(!TextUtils.isEmpty(address)) {
            // Base64.DEFAULT adds a trailing newline to the encoded text, and the result is cached
            // only when an address was found.
            macAddress = Base64.encodeToString(address.getBytes(), Base64.DEFAULT);
        }

        return macAddress;
    }

    /**
     * The cuid kept in preferences, without fetching one; "" before the first getCuid.
     */
    public static String getSavedCuid(Context context) {
        return PreferenceUtils2.getString("device_cuid_new", "");
    }

    /**
     * The key that ties the cuid to this device: its Android ID.
     */
    public static String getDeviceKey(Context context) {
        return getAndroidId(context);
    }

    /**
     * The id by which the logs know this install: its cuid.
     */
    public static String getClientId(Context context) {
        return getCuid(context);
    }

    /**
     * The device's serial number as the system gives it to apps ("unknown" when it withholds it).
     */
    public static String getSerialId(Context context) {
        try {
            return android.os.Build.SERIAL;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The c3 aid sent with the logs: the upper-case MD5 of the device key.
     */
    public static String getC3Aid(Context context) {
        String key = getDeviceKey(context);
        // An empty Android ID gives "" instead of a hash; otherwise the MD5 hex string is
        // upper-cased.
        return TextUtils.isEmpty(key) ? "" : Md5Utils.MD5(key).toUpperCase();
    }
}
