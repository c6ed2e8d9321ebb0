/*
 * Collects device details into one PhoneInfo held by a process-wide singleton. initNoPermission
 * fills in display metrics, a persistent device id and the network MAC. initPermission adds the
 * IMEI, but only if READ_PHONE_STATE is granted. Both write into the same object that
 * fetchPhoneInfo returns. A caller who fetches before initialising therefore sees nulls for those
 * fields, and later init calls change an object that was already handed out.
 */
package com.zalretor.android.foundation.phone;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalretor.android.util.Singleton;
import com.zalretor.android.foundation.network.NetInfo;
import com.zalretor.android.foundation.network.NetworkManager;

import java.util.Locale;
import java.util.UUID;

public final class PhoneManager {
    private final static String PREFS_FILE = "gank_device_id.xml";
    private final static String PREFS_DEVICE_ID = "gank_device_id";
    
    private final PhoneInfo info = new PhoneInfo();

    private static Singleton<PhoneManager> singleton = new Singleton<PhoneManager>() {
        @Override
        protected PhoneManager create() {
            return new PhoneManager();
        }
    };

    private PhoneManager() {

    }

    public static PhoneManager get() {
        return singleton.get();
    }

    public void initNoPermission(Context context) {
        initDisplayInfo(context);
        initUdid(context);
        initNetInfo();
    }

    public void initPermission(Context context) {
        initImei(context);
    }


    /**
     * Leaves imei null when the permission is missing. An empty id from the gated lookup becomes
     * "000", so whenever a telephony service is present the stored value is never empty.
     */
    private void initImei(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String imei = PhoneManager$_lancet.com_lorvidor_elvetor_lancet_HookClass_gDeviceId(tm);
            if (TextUtils.isEmpty(imei)) {
                imei = "000";
            }
            info.setImei(imei);
        }
    }

    private void initNetInfo() {
        NetInfo netInfo = NetworkManager.get().fetchNetworkInfo();
        info.setMac(netInfo.getMac());
    }
    
    /**
     * An id already saved in preferences wins, so the value stays the same across launches once
     * written. Without one, the Android ID is turned into a name-based UUID, which always maps the
     * same ID to the same UUID; otherwise a random UUID is used. The result is saved with apply,
     * which writes in the background.
     */
    private void initUdid(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        final String uuid = prefs.getString(PREFS_DEVICE_ID, null);
        String udid = uuid;
        
        if (TextUtils.isEmpty(udid)) {
            try {
                final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // a missing Android ID, or this one shared by many devices, falls back to a random id
                if (androidId == null || "9774d56d682e549c".equals(androidId)) {
                    udid = UUID.randomUUID().toString();
                } else {
                    udid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                }
                prefs.edit().putString(PREFS_DEVICE_ID, udid).apply();
            } catch (Exception e) {
                // Checked exceptions, such as one for an unsupported charset name, are rethrown
                // unchecked, so initNoPermission stops before initNetInfo runs.
                throw new RuntimeException(e);
            }
        }
        info.setUdid(udid);
    }

    private void initDisplayInfo(Context context){
        // Any failure is swallowed here, which leaves resolution, density and dpi null.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (null != windowManager) {
                Display display = windowManager.getDefaultDisplay();
                if (null != display) {
                    display.getMetrics(dm);
                    // Width comes first: a portrait screen of 1080 by 2340 pixels gives
                    // "1080x2340", a density of 2.75 gives "2.75" and a densityDpi of 440 gives
                    // "440". Locale.ENGLISH keeps ASCII digits whatever the default locale is.
                    String resolution = String.format(Locale.ENGLISH,"%dx%d", dm.widthPixels, dm.heightPixels);
                    String density = Float.toString(dm.density);
                    String dpi = Integer.toString(dm.densityDpi);

                    info.setDensity(density);
                    info.setResolution(resolution);
                    info.setDpi(dpi);
                }
            }
        } catch (Exception ex) {

        }
    }

    @NonNull
    public PhoneInfo fetchPhoneInfo() {
        return info;
    }
}
