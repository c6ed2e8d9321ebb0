/*
 * A Gson-serialised device report: model, OS build, AVC and HEVC codec lists, device id and
 * package name. The Build fields are set by field initialisers. The constructor fills the rest,
 * each in its own try block, so one failure leaves only that field null.
 */
package com.lorvidor.elvetor.h265;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.util.DeviceInfoUtils;

import java.util.List;

public class H265Info {
    @SerializedName("Model")
    public String Model = Build.MODEL;

    @SerializedName("OsVer")
    public String OsVer = Build.VERSION.RELEASE;

    @SerializedName("RomInfo")
    public String RomInfo = Build.VERSION.INCREMENTAL;

    @SerializedName("DeviceId")
    public String DeviceId;

    @SerializedName("PkgName")
    public String PkgName;

    @SerializedName("AvcInfo")
    public List<String> AvcInfo ;

    @SerializedName("HevcInfo")
    public List<String> HevcInfo;

    public H265Info() {
        try {
            DeviceId = DeviceInfoUtils.getDeviceId(AppContextHolder.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PkgName = AppContextHolder.getContext().getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AvcInfo = DeviceInfoUtils.getAvcCodecs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            HevcInfo = DeviceInfoUtils.getHevcCodecs();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These initialisers run before the constructor body, like the ones above, even though they
     * are written after it; vos holds the same value as OsVer under another key.
     */
    @SerializedName("brand")
    public String brand = Build.BRAND;//手机品牌
    @SerializedName("vos")
    public String vos = Build.VERSION.RELEASE;//系统版本

}
