/*
 * Snapshot of app, device, network and session details, gathered once in the context constructor
 * from the package manager, DeviceData, NetworkHelper and AppManger, with Gson names for the JSON
 * keys. It is Parcelable, so the values can be passed between components or processes. The parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.zalretor.android.lib.core.base.param;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.util.NetworkHelper;

public class AppData implements Parcelable {

    public static final Parcelable.Creator<AppData> CREATOR = new Parcelable.Creator<AppData>() {
        @Override
        public AppData createFromParcel(Parcel source) {
            return new AppData(source);
        }

        @Override
        public AppData[] newArray(int size) {
            return new AppData[size];
        }
    };
    @SerializedName("pcid_current")
    private String pcIdCurrent;//渠道ID
    @SerializedName("pcid_origin")
    private String pcIdOrigin;//渠道ID
    @SerializedName("vapp")
    private String vApp;
    @SerializedName("vname")
    private String vName;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("pname")
    private String pName;
    @SerializedName("imei")
    private String imei;
    @SerializedName("mac")
    private String mac;
    @SerializedName("net")
    private String net;
    /**
     * Starts empty, but the context constructor overwrites it with the provider name from
     * AppManger.
     */
    @SerializedName("carrier")
    private String carrier = "";
    @SerializedName("session_id")
    private String sessionId;


    public AppData(Context context) {
        // Both channel IDs, and later the carrier and session token, come from the same AppManger
        // model, so AppManger must already hold that model when an AppData is built.
        pcIdCurrent = AppManger.getInstance().getM().getChannelName_();
        pcIdOrigin = AppManger.getInstance().getM().getOriginChannelName_();
        PackageManager packageManager = context.getPackageManager();
        pName = context.getPackageName();
        int code;
        try {
            // Flags 0 asks for basic package info; a missing package leaves vApp as an empty
            // string instead of failing.
            PackageInfo packInfo = packageManager.getPackageInfo(pName, 0);
            code = packInfo.versionCode;
            vApp = Integer.toString(code);
        } catch (PackageManager.NameNotFoundException e) {
            vApp = "";
        }
        // Both names are fixed literals and are not read from the package.
        vName = "langua";
        appName = "声斗士";
        imei = DeviceData.getInstance(context).getImei();
        mac = DeviceData.getInstance(context).getMac();
        NetworkHelper.NetInfo netInfo = NetworkHelper.createNetInfo(context);
        // Checked in order, so wifi wins over mobile and the high mobile flag wins over plain
        // mobile; no connection gives an empty string.
        if (netInfo.isWifi) {
            net = "wifi";
        } else if (netInfo.isHighMoblie) {
            net = "4G";
        } else if (netInfo.isMoblie) {
            net = "2G";
        } else {
            net = "";
        }
        carrier = AppManger.getInstance().getM().getProvidersName_();
        sessionId = AppManger.getInstance().getM().getToken();
    }

    /**
     * Reads in the exact order writeToParcel writes, including vName before vApp; reordering
     * either side shifts every later field.
     */
    protected AppData(Parcel in) {
        this.pcIdCurrent = in.readString();
        this.pcIdOrigin = in.readString();
        this.vName = in.readString();
        this.vApp = in.readString();
        this.appName = in.readString();
        this.pName = in.readString();
        this.imei = in.readString();
        this.mac = in.readString();
        this.net = in.readString();
        this.carrier = in.readString();
        this.sessionId = in.readString();
    }

    /**
     * Returns this so the override can be chained after construction.
     */
    public AppData setPcIdOrigin(String pcIdOrigin) {
        this.pcIdOrigin = pcIdOrigin;
        return this;
    }

    public String getPcId() {
        return pcIdCurrent;
    }

    public String getOriginPcId() {
        return pcIdOrigin;
    }

    public String getvName() {
        return vName;
    }

    public String getvApp() {
        return vApp;
    }

    public String getAppName() {
        return appName;
    }

    public String getpName() {
        return pName;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getNet() {
        return net;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eleven strings, in the order the parcel constructor reads them.
        dest.writeString(this.pcIdCurrent);
        dest.writeString(this.pcIdOrigin);
        dest.writeString(this.vName);
        dest.writeString(this.vApp);
        dest.writeString(this.appName);
        dest.writeString(this.pName);
        dest.writeString(this.imei);
        dest.writeString(this.mac);
        dest.writeString(this.net);
        dest.writeString(this.carrier);
        dest.writeString(this.sessionId);
    }
}
