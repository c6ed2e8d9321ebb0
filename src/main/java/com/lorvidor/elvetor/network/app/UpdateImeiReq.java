/*
 * Request body for updating a device's IMEI together with udid, pcid and app version, with plat 1
 * by default. Only the five-argument constructor sets aid and computes cuid and caid from the
 * application context; the four-argument and empty constructors leave those three null.
 */
package com.lorvidor.elvetor.network.app;

import com.baidu.android.common.util.DeviceId;
import com.baidu.helios.b_2;
import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.commonlib.AppContextHolder;

@Deprecated
public class UpdateImeiReq {

    @SerializedName("udid")
    String udid ;
    @SerializedName("pcid")
    String pcid ;
    @SerializedName("imei")
    String imei ;
    @SerializedName("app_version")
    String app_version;
    @SerializedName("plat")
    int plat = 1;

    @SerializedName("aid")
    String aid;

    @SerializedName("cuid")
    String cuid;

    @SerializedName("caid")
    String caid;

    public UpdateImeiReq() {

    }

    public UpdateImeiReq(String udid, String pcid, String imei, String app_version) {
        this.udid = udid;
        this.pcid = pcid;
        this.imei = imei;
        this.app_version = app_version;
    }

    public UpdateImeiReq(String udid, String pcid, String imei, String app_version, String aid) {
        this.udid = udid;
        this.pcid = pcid;
        this.imei = imei;
        this.app_version = app_version;
        this.aid = aid;

        // Computed here rather than passed in, the same way DeviceAddReq fills these two fields.
        this.cuid = DeviceId.getCUID(AppContextHolder.getContext());
        b_2 helios = b_2.a(AppContextHolder.getContext());
        caid = helios.b();
    }
}
