/*
 * Request body for a paged category list, serialized with Gson under the JSON keys shown. The
 * public constructor takes the paging values from its arguments and reads the device and app
 * identifiers from the AppData singleton at construction time.
 */
package com.lorvidor.elvetor.network.category;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.param.AppData;

@Deprecated
public class CategoryListReq {
    @SerializedName("length")
    private int length;

    @SerializedName("pcid_origin")
    private String pcidOrigin;

    @SerializedName("pcid")
    private String pcidCurrent;

    @SerializedName("package")
    private String mPackage;

    @SerializedName("vcode")
    private String vcode;

    /**
     * Boxed so it can be null for the first page; default Gson settings leave a null field out of
     * the JSON.
     */
    @SerializedName("start_id")
    private Long startId;

    public CategoryListReq(int length, Long startId) {
        this.length = length;
        this.startId = startId;

        AppData appData = AppData.getInstance(MainApplication.getInstance());
        this.pcidCurrent = appData.getPcId();
        this.pcidOrigin = appData.getOriginPcId();
        this.mPackage = appData.getpName();
        this.vcode = appData.getvApp();
    }

    protected CategoryListReq(){}
}
