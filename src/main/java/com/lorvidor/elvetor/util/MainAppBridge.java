/*
 * Each hook forwards to an existing app service. Log events go onto EventBus2, a video upload with
 * its cover goes to FileUploader, the token comes from TokenManager, the udid comes from the
 * application object, and music list requests go back to MainAppManager's own instance.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;

import com.lorvidor.elvetor.MainApplication;
import com.tormelix.yhtool.ugcsource.other.mainapp.CategoryData;
import com.tormelix.yhtool.ugcsource.other.mainapp.ILogEvent;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.model.networkres.BGMModel;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * What the main app gives the UGC editor (MainAppManager's six hooks): its log bus, the file
 * upload, the account's token, the device's udid and the music list request.
 */
public class MainAppBridge implements MainAppManager.UgcCategoryList, MainAppManager.UgcSender,
        MainAppManager.UgcUpload, MainAppManager.TokenListener, MainAppManager.UdidListener,
        MainAppManager.UgcNetWorkListener {

    /**
     * Each call returns a new bridge; it holds no fields, so any instance serves the same.
     */
    public static MainAppBridge create() {
        return new MainAppBridge();
    }

    @Override
    public List<CategoryData> getCategoryDatasUgc() {
        // Each call returns a new empty list, so no categories come from this bridge.
        return new ArrayList<>();
    }

    @Override
    public void sendUgc(ILogEvent logEvent) {
        EventBus2.getInstance().post(logEvent);
    }

    @Override
    public Call<ResponseBody> uploadFileUgc(File video, String path, String videoId, File cover, String type,
            FileUploader.UploadCallback listener) {
        // The arguments shift slots. path becomes FileUploader's type, videoId its data, and type
        // its cover type. The post always goes to FileUploader's default upload path.
        return FileUploader.upload(video, path, videoId, cover, type, listener);
    }

    @Override
    public String getToken4Ugc() {
        return TokenManager.getInstance().getToken();
    }

    @Override
    public String getUdid4Ugc(Context context) {
        return MainApplication.getInstance().getUdid2();
    }

    @Override
    public void getUgcMusicList(String key, String from, String to, RspCall<RealRsp<BGMModel[]>> call) {
        // The reply reaches the caller's RspCall through MainAppManager.
        MainAppManager.getInstance().getUgcMusicList(key, from, to, call);
    }
}
