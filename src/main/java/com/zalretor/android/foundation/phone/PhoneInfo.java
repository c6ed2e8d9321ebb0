/*
 * Holds a snapshot of device details and carries it across process boundaries as a Parcelable.
 * Platform, OS release, model, brand and manufacturer are taken from Build when the object is
 * created. The other fields start null and are filled through package-private setters from the
 * same package. The parcel constructor and writeToParcel must list the fields in the same order,
 * and that order differs from the declaration order.
 */
package com.zalretor.android.foundation.phone;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public final class PhoneInfo implements Parcelable {
    /**
     * 手机平台信息
     * eg: Android,IOS
     */
    private int plat = 1;

    /**
     * 手机系统版本
     * eg: 6.0.1
     */
    private String vos = Build.VERSION.RELEASE;

    /**
     * 手机型号
     * eg: HUAWEI
     */
    private String model = Build.MODEL;

    /**
     * 手机品牌
     * eg: HUAWEI
     */
    private String brand = Build.BRAND;

    /**
     * 手机生产厂家
     * eg: HUAWEI
     */
    private String manufacture = Build.MANUFACTURER;

    /**
     * 手机mac地址
     */
    private String mac;

    /**
     * 手机imei
     */
    private String imei;

    /**
     * 手机udid
     */
    private String udid;

    /**
     * 手机分辨率
     * eg: 1920x1080
     */
    private String resolution;

    /**
     * 手机密度
     * eg: 1.5
     */
    private String density;

    /**
     * 手机dpi
     * eg: 240
     */
    private String dpi;

    /**
     * Package-private, so outside code gets instances only from the parcel creator or from code in
     * this package.
     */
    PhoneInfo() {

    }

    /**
     * Reads the fields in the order writeToParcel wrote them: the int plat first, then ten strings
     * from vos to dpi. The Build defaults are overwritten by the sender's values, nulls included.
     */
    protected PhoneInfo(Parcel in) {
        plat = in.readInt();
        vos = in.readString();
        mac = in.readString();
        imei = in.readString();
        udid = in.readString();
        model = in.readString();
        brand = in.readString();
        manufacture = in.readString();
        resolution = in.readString();
        density = in.readString();
        dpi = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(plat);
        dest.writeString(vos);
        dest.writeString(mac);
        dest.writeString(imei);
        dest.writeString(udid);
        dest.writeString(model);
        dest.writeString(brand);
        dest.writeString(manufacture);
        dest.writeString(resolution);
        dest.writeString(density);
        dest.writeString(dpi);
    }

    public int getPlat() {
        return plat;
    }

    public String getVos() {
        return vos;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getResolution() {
        return resolution;
    }

    public String getUdid() {
        return udid;
    }

    public String getImei() {
        return imei;
    }

    public String getDensity() {
        return density;
    }

    public String getDpi() {
        return dpi;
    }

    void setMac(String mac) {
        this.mac = mac;
    }

    void setImei(String imei) {
        this.imei = imei;
    }

    void setUdid(String udid) {
        this.udid = udid;
    }

    void setResolution(String resolution) {
        this.resolution = resolution;
    }

    void setDensity(String density) {
        this.density = density;
    }

    void setDpi(String dpi) {
        this.dpi = dpi;
    }

    /**
     * Used by the binder proxy to rebuild the object from a reply parcel.
     */
    public static final Creator<PhoneInfo> CREATOR = new Creator<PhoneInfo>() {
        @Override
        public PhoneInfo createFromParcel(Parcel source) {
            return new PhoneInfo(source);
        }

        @Override
        public PhoneInfo[] newArray(int size) {
            return new PhoneInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

}
