/*
 * Builds a feed request for one category by copying device and app values from an IDeviceManager,
 * while length and net come straight from the caller. Every getter can throw RemoteException, and
 * the catch only prints the trace. A failure therefore leaves the field being read, and every
 * field after it, at its default. length, net and model have no annotation, so Gson uses those
 * names as keys.
 */
package com.zalretor.android.lib.pip.req.video.feed;

import android.content.Context;
import android.os.RemoteException;

import com.google.gson.annotations.SerializedName;
import com.zalretor.android.kernel.device.IDeviceManager;

public final class VideoCategoryFeedReq {
    private int length;
    private int net;
    @SerializedName("category_id")private int categoryId;
    private String model;
    @SerializedName("vos")private String vOS;
    @SerializedName("app_name")private String appName;
    @SerializedName("vname")private String vName;
    @SerializedName("pcid")private String pcidCurrent;
    @SerializedName("pcid_origin")private String pcidOrigin;
    @SerializedName("package")private String mPackage;
    @SerializedName("vcode")private String vcode;


    public VideoCategoryFeedReq(Context context, int length, int categoryId, int net, IDeviceManager params) {
        this.length = length;
        this.net = net;
        try {
            this.model = params.getModel();
            this.vOS = params.getvOs();
            this.appName = params.getAppName();
            this.vName = params.getvName();
            // This assignment sits inside the try after four remote calls, so a failure in any of
            // them leaves categoryId at 0.
            this.categoryId = categoryId;
            this.pcidCurrent = params.getPcId();
            this.pcidOrigin = params.getOriginPcId();
            this.mPackage = params.getpName();
            this.vcode = params.getvApp();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
