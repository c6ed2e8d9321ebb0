/*
 * Builds the JSON body for a category list request, copying the page length and four identity
 * strings from a ClientInfo whose getters may throw RemoteException.
 */
package com.zalretor.android.lib.pip.req.category;

import android.os.RemoteException;

import com.google.gson.annotations.SerializedName;
import com.zalretor.android.kernel.a.ClientInfo;

/**
 * 获取分类列表请求
 */
public class CategoryListReq {

    @SerializedName("length")
    private int length;
    @SerializedName("start_id")
    private Long startId; // if it's quest for full-list, don't need this
    @SerializedName("pcid")
    private String pcidCurrent;
    @SerializedName("pcid_origin")
    private String pcidOrigin;
    @SerializedName("package")
    private String mPackage;
    @SerializedName("vcode")
    private String vcode;


    public CategoryListReq(int length, ClientInfo info) {
        this.length = length;
        this.startId = startId;

        // If any getter throws, the fields after it stay null and the exception is only printed,
        // so the request is still built with partial data.
        try {
            this.pcidCurrent = info.getPcid();
            this.pcidOrigin = info.getPcidOrigin();
            this.mPackage = info.getPackage();
            this.vcode = info.getVcode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
