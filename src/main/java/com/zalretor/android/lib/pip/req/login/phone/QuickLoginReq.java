/*
 * One-tap login request that Gson serializes under the flash_* keys plus plat, which starts at 1.
 * The second constructor copies seven values from a QuickLoginResult one for one, for example
 * getAccessToken into flash_access_code, and the setters return this so calls can be chained. The
 * getters turn a null field into an empty string, while toString prints the raw fields.
 */
package com.zalretor.android.lib.pip.req.login.phone;

import com.google.gson.annotations.SerializedName;

/**
 * 一键登录请求参数
 */

public class QuickLoginReq {
    @SerializedName(value = "plat")
    int plat = 1;
    @SerializedName(value = "flash_access_code")
    String flash_access_code;
    @SerializedName(value = "flash_telecom")
    String flash_telecom;
    @SerializedName(value = "flash_timestamp")
    String flash_timestamp;
    @SerializedName(value = "flash_randoms")
    String flash_randoms;
    @SerializedName(value = "flash_sign")
    String flash_sign;
    @SerializedName(value = "flash_version")
    String flash_version;
    @SerializedName(value = "flash_device")
    String flash_device;

    public QuickLoginReq(){
    }

    /**
     * quickLoginResult must not be null, since every field is read from it without a check.
     */
    public QuickLoginReq(QuickLoginResult quickLoginResult){
        flash_access_code = quickLoginResult.getAccessToken();
        flash_telecom = quickLoginResult.getTelecom();
        flash_timestamp =quickLoginResult.getTimestamp();
        flash_randoms = quickLoginResult.getRandoms();
        flash_sign = quickLoginResult.getSign();
        flash_version = quickLoginResult.getVersion();
        flash_device =quickLoginResult.getDevice();
    }

    public int getPlat() {
        return plat;
    }

    public QuickLoginReq setPlat(int plat) {
        this.plat = plat;
        return this;
    }

    /**
     * Returns "" when the field is null, so a missing code reads as empty rather than null; every
     * flash_* getter below follows the same rule.
     */
    public String getFlash_access_code() {
        return flash_access_code == null ? "" : flash_access_code;
    }

    /**
     * Stores the value as given, null included; only the getter maps null to "".
     */
    public QuickLoginReq setFlash_access_code(String flash_access_code) {
        this.flash_access_code = flash_access_code;
        return this;
    }

    public String getFlash_telecom() {
        return flash_telecom == null ? "" : flash_telecom;
    }

    public QuickLoginReq setFlash_telecom(String flash_telecom) {
        this.flash_telecom = flash_telecom;
        return this;
    }

    public String getFlash_timestamp() {
        return flash_timestamp == null ? "" : flash_timestamp;
    }

    public QuickLoginReq setFlash_timestamp(String flash_timestamp) {
        this.flash_timestamp = flash_timestamp;
        return this;
    }

    public String getFlash_randoms() {
        return flash_randoms == null ? "" : flash_randoms;
    }

    public QuickLoginReq setFlash_randoms(String flash_randoms) {
        this.flash_randoms = flash_randoms;
        return this;
    }

    public String getFlash_sign() {
        return flash_sign == null ? "" : flash_sign;
    }

    public QuickLoginReq setFlash_sign(String flash_sign) {
        this.flash_sign = flash_sign;
        return this;
    }

    public String getFlash_version() {
        return flash_version == null ? "" : flash_version;
    }

    public QuickLoginReq setFlash_version(String flash_version) {
        this.flash_version = flash_version;
        return this;
    }

    public String getFlash_device() {
        return flash_device == null ? "" : flash_device;
    }

    public QuickLoginReq setFlash_device(String flash_device) {
        this.flash_device = flash_device;
        return this;
    }

    /**
     * Unlike the getters, this prints unset fields as the text null, for example
     * flash_sign='null', and shows the access code and sign as they are.
     */
    @Override
    public String toString() {
        return "QuickLoginReq{" +
                "plat=" + plat +
                ", flash_access_code='" + flash_access_code + '\'' +
                ", flash_telecom='" + flash_telecom + '\'' +
                ", flash_timestamp='" + flash_timestamp + '\'' +
                ", flash_randoms='" + flash_randoms + '\'' +
                ", flash_sign='" + flash_sign + '\'' +
                ", flash_version='" + flash_version + '\'' +
                ", flash_device='" + flash_device + '\'' +
                '}';
    }

}
