/*
 * Collects app and device identity once and shares it as a lazily built singleton. The private
 * Context constructor reads channel names, package name, version code, app name, imei, mac,
 * network type and carrier at the moment of first use. Later changes to network or carrier are not
 * picked up. The object can also travel through a Parcel, and writeToParcel and the Parcel
 * constructor must handle the eleven strings in the same order. setPcIdOrigin changes the shared
 * instance, so every later reader sees the new value.
 */
package com.lorvidor.elvetor.param;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.pip.network.NetworkStateHelper;

@Deprecated
public class AppData implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor; objects made this way are separate from
     * the singleton.
     */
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
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile AppData instance;
    @SerializedName("pcid_current")
    private String pcIdCurrent;
    @SerializedName("pcid_origin")
    private String pcIdOrigin;
    @SerializedName("vname")
    private String vName;
    @SerializedName("vapp")
    private String vApp;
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
     * Starts as an empty string, but the Context constructor overwrites it with MainApplication's
     * carrier name.
     */
    @SerializedName("carrier")
    private String carrier = "";
    /**
     * sessionId is only read from and written to the Parcel.
     */
    private String sessionId;

    private AppData(Context context) {
        pcIdCurrent = MainApplication.getInstance().getChannelName();
        pcIdOrigin = MainApplication.getInstance().getOriginChannelName();

        PackageManager packageManager = context.getPackageManager();
        pName = context.getPackageName();
        try {
            // versionCode becomes a decimal string; if the package is not found, vApp falls back
            // to "".
            PackageInfo packageInfo = packageManager.getPackageInfo(pName, 0);
            vApp = Integer.toString(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            vApp = "";
        }

        vName = "langua";
        appName = context.getString(R.string.app_name);

        imei = DeviceData.getInstance(context).getImei();
        mac = DeviceData.getInstance(context).getMac();

        // The checks run in order, so wifi wins over 4G and 4G over 2G. If none is set, net is "",
        // which also covers a connection that is none of these three.
        NetworkStateHelper.NetworkState state = NetworkStateHelper.getNetworkState(context);
        if (state.wifi) {
            net = "wifi";
        } else if (state.fourG) {
            net = "4G";
        } else if (state.twoG) {
            net = "2G";
        } else {
            net = "";
        }

        carrier = MainApplication.getInstance().getCarrierName();
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side would shift every
     * later field.
     */
    protected AppData(Parcel in) {
        pcIdCurrent = in.readString();
        pcIdOrigin = in.readString();
        vName = in.readString();
        vApp = in.readString();
        appName = in.readString();
        pName = in.readString();
        imei = in.readString();
        mac = in.readString();
        net = in.readString();
        carrier = in.readString();
        sessionId = in.readString();
    }

    /**
     * Leaves every field null except carrier, which is "", and does not touch the singleton.
     */
    public AppData() {
    }

    /**
     * Mutates this object, which is usually the shared singleton, and returns it for chaining.
     */
    public AppData setPcIdOrigin(String pcIdOrigin) {
        this.pcIdOrigin = pcIdOrigin;
        return this;
    }

    /**
     * Only the first caller's context is used; later calls get the same object whatever context
     * they pass.
     */
    public static AppData getInstance(Context context) {
        if (instance == null) {
            synchronized (AppData.class) {
                if (instance == null) {
                    instance = new AppData(context);
                }
            }
        }
        return instance;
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

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
