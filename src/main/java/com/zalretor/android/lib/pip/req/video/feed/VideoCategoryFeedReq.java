package com.zalretor.android.lib.pip.req.video.feed;

import android.content.Context;
import android.os.RemoteException;

import com.google.gson.a.c;
import com.zalretor.android.kernel.device.IDeviceManager;

public final class VideoCategoryFeedReq {
    private int length;
    private int net;
    @c(a = "category_id")private int categoryId;
    private String model;
    @c(a = "vos")private String vOS;
    @c(a = "app_name")private String appName;
    @c(a = "vname")private String vName;
    @c(a = "pcid")private String pcidCurrent;
    @c(a = "pcid_origin")private String pcidOrigin;
    @c(a = "package")private String mPackage;
    @c(a = "vcode")private String vcode;


    /**
     * params must be non-null. length and net are set before the try, so they are always kept.
     */
    public VideoCategoryFeedReq(Context context, int length, int categoryId, int net, IDeviceManager params) {
        this.length = length;
        this.net = net;
        // The getters run in order. A RemoteException from one leaves that field and all later
        // ones null or 0, including categoryId.
        try {
            this.model = params.getModel();
            this.vOS = params.getvOs();
            this.appName = params.getAppName();
            this.vName = params.getvName();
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
