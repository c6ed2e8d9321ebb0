/*
 * Builds a general feed request with the same device and app fields as the category variant but
 * without a category id, copying the values from an IDeviceManager. length and net are set before
 * the try, so they survive a RemoteException.
 */
package com.zalretor.android.lib.pip.req.video.feed;

import android.content.Context;
import android.os.RemoteException;

import com.google.gson.annotations.SerializedName;
import com.zalretor.android.kernel.device.IDeviceManager;

public final class VideoFeedReq {
    /**
     * Without annotations, length, net and model are serialized under their own field names.
     */
    private int length;
    private int net;
    private String model;
    @SerializedName("vos")private String vOS;
    @SerializedName("app_name")private String appName;
    @SerializedName("vname")private String vName;
    @SerializedName("pcid")private String pcidCurrent;
    @SerializedName("pcid_origin")private String pcidOrigin;
    @SerializedName("package")private String mPackage;
    @SerializedName("vcode")private String vcode;


    public VideoFeedReq(Context context, int length, int net, IDeviceManager params) {
        this.length = length;
        this.net = net;
        try {
            // The catch only prints the trace, so the first failing getter leaves its field and
            // every later one null.
            this.model = params.getModel();
            this.vOS = params.getvOs();
            this.appName = params.getAppName();
            this.vName = params.getvName();
            this.pcidCurrent = params.getPcId();
            this.pcidOrigin = params.getOriginPcId();
            this.mPackage = params.getpName();
            this.vcode = params.getvApp();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
