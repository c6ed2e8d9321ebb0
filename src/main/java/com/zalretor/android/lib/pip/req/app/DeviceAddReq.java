/*
 * Device registration payload whose fields Gson maps to the snake_case keys in the annotations,
 * such as appVersion to "app_version" and mPackage to "package". It is filled only through the
 * all-argument constructor and has no getters.
 */
package com.zalretor.android.lib.pip.req.app;

import com.google.gson.annotations.SerializedName;

/**
 * Describe:新设备注册请求
 */
public class DeviceAddReq {

    @SerializedName("udid")
    private String udid;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("package")
    private String mPackage;
    /**
     * The "default" initializer is always replaced by the constructor argument, even null, because
     * that constructor is the only one.
     */
    @SerializedName("pcid")
    private String pcid = "default";
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("imei")
    private String imei;
    /**
     * Unlike the string fields, plat is a primitive and so always appears in the JSON, while
     * Gson's default settings leave out fields that are null.
     */
    @SerializedName("plat")
    private int plat;
    @SerializedName("manufacture")
    private String manufacture;
    @SerializedName("brand")
    private String brand;
    @SerializedName("model")
    private String model;
    @SerializedName("os_version")
    private String osVersion;
    @SerializedName("carrier")
    private String carrier;
    @SerializedName("resolution")
    private String resolution;
    @SerializedName("density")
    private String density;
    @SerializedName("dpi")
    private String dpi;

    public DeviceAddReq(String udid, String appName, String mPackage, String pcid, String appVersion, String imei, int plat, String manufacture, String brand, String model, String osVersion, String carrier, String resolution, String density, String dpi) {
        this.udid = udid;
        this.appName = appName;
        this.mPackage = mPackage;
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
    }
}
