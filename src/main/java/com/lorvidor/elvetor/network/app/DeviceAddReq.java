/*
 * Device registration request body serialized by Gson, each field mapped to a snake_case JSON key.
 * The full constructor copies sixteen caller-supplied values and then fills cuid and caid itself
 * from calls that take AppContextHolder's context, so these two can't be passed in. The
 * no-argument constructor leaves every field unset except pcid, which starts as default, and plat,
 * which is 0.
 */
package com.lorvidor.elvetor.network.app;

import com.baidu.android.common.util.DeviceId;
import com.baidu.helios.b_2;
import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.commonlib.AppContextHolder;

@Deprecated
public class DeviceAddReq {

    @SerializedName("udid")
    private String udid;

    @SerializedName("app_name")
    private String appName;    // nullable

    @SerializedName("package")
    private String mPackage;    // nullable

    /**
     * Starts as default, but the full constructor overwrites it with whatever is passed, including
     * null.
     */
    @SerializedName("pcid")
    private String pcid = "default";     // nullable

    @SerializedName("app_version")
    private String appVersion;    // nullable

    @SerializedName("imei")
    private String imei;     // nullable

    @SerializedName("plat")
    private int plat;

    @SerializedName("manufacture")
    private String manufacture;    // nullable

    @SerializedName("brand")
    private String brand;    // nullable

    @SerializedName("model")
    private String model;    // nullable

    @SerializedName("os_version")
    private String osVersion;    // nullable

    @SerializedName("carrier")
    private String carrier;     // nullable

    @SerializedName("cuid")
    private String cuid;

    @SerializedName("caid")
    private String caid;

    @SerializedName("resolution")
    private String resolution;    // nullable

    @SerializedName("density")
    private String density;    // nullable

    @SerializedName("dpi")
    private String dpi;    // nullable

    @SerializedName("qaid")
    private String qaid;


    public DeviceAddReq() {
    }

    public DeviceAddReq(String udid, String appName, String aPackage, String pcid, String appVersion, String imei, int plat, String manufacture, String brand, String model, String osVersion, String carrier, String resolution, String density, String dpi, String qaid) {
        this.udid = udid;
        this.appName = appName;
        this.mPackage = aPackage;
        this.pcid = pcid;
        this.appVersion = appVersion;
        this.imei = imei;
        this.plat = plat;
        this.manufacture = manufacture;
        this.brand = brand;
        this.model = model;
        this.osVersion = osVersion;
        this.carrier = carrier;
        this.resolution = resolution;
        this.density = density;
        this.dpi = dpi;
        this.qaid = qaid;

        // cuid and caid are not constructor arguments; they are computed here again on every full
        // construction.
        this.cuid = DeviceId.getCUID(AppContextHolder.getContext());
        // caid is the result of calling b on the object that b_2.a returns for the application
        // context.
        b_2 helios = b_2.a(AppContextHolder.getContext());
        caid = helios.b();
    }
}
