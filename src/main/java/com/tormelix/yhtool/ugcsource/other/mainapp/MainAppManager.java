/*
 * Acts as a lazily created process-wide singleton that connects the UGC code to the hosting app.
 * initMainAppManager stores callback objects from the host, and getCategoryDatas, send, getUdid
 * and getToken forward to them, returning null or doing nothing while one is unset. Each request
 * method builds a request object, turns it into a JSON string with Gson, and passes that string
 * through UgcPip's service, which delivers the reply to the given RspCall. release clears the
 * callbacks and the singleton, so the next getInstance builds a fresh instance that must be
 * initialized again.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp;

import android.content.Context;

import com.google.gson.Gson;
import com.lorvidor.elvetor.util.FileUploader;
import com.tormelix.other.util.LogUtils;
import com.tormelix.yhtool.ugcsource.other.model.networkreq.AllSelbarReq;
import com.tormelix.yhtool.ugcsource.other.model.networkreq.BGMMusicReq;
import com.tormelix.yhtool.ugcsource.other.model.networkreq.SubSelbarReq;
import com.tormelix.yhtool.ugcsource.other.model.networkres.BGMModel;
import com.tormelix.yhtool.ugcsource.other.model.networkres.SelbarModel;
import com.tormelix.yhtool.ugcsource.other.network.UgcPip;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 与mainApp交互manager
 */
public class MainAppManager {
    private static MainAppManager mMainAppManager = null;
    /**
     * Monitor for the double-checked creation in getInstance.
     */
    private static Byte[] lock = new Byte[1];
    private UgcCategoryList mUgcCategoryList;
    private UgcSender mUgcSender;
    private UgcUpload mUgcUpload;
    private UdidListener mUdidListener;
    private TokenListener mTokenListener;
    private FileUploader.UploadCallback mUploadListener;

    /**
     * The first check skips locking once the instance exists. The second check, inside the lock,
     * stops two threads that both passed the first check from each creating an instance.
     */
    public static MainAppManager getInstance() {
        if (mMainAppManager == null) {
            synchronized (lock) {
                if (mMainAppManager == null) {
                    mMainAppManager = new MainAppManager();
                }
            }
        }
        return mMainAppManager;
    }

    /**
     * Replaces any callbacks from an earlier call. Any of them may be null, which the forwarding
     * methods treat as not registered.
     */
    public void initMainAppManager(UgcCategoryList ugcCategoryList, UgcSender ugcSender,
            UgcUpload ugcUpload, TokenListener tokenListener, UdidListener udidListener,
            UgcNetWorkListener ugcNetWorkListener) {
        LogUtils.log("initMainAppManager == " + ugcCategoryList);
        mUgcCategoryList = ugcCategoryList;
        mUgcSender = ugcSender;
        mUgcUpload = ugcUpload;
        mTokenListener = tokenListener;
        mUdidListener = udidListener;
    }

    /**
     * Returns null when no category source is registered.
     */
    public List<CategoryData> getCategoryDatas() {
        LogUtils.log("initMainAppManager == " + mUgcCategoryList);
        if (mUgcCategoryList != null) {
            return mUgcCategoryList.getCategoryDatasUgc();
        }
        return null;
    }

    public void send(ILogEvent logEvent) {
        if (mUgcSender != null) {
            mUgcSender.sendUgc(logEvent);
        }
    }

    /**
     * Delegates straight to FileUploader.upload and returns its Retrofit Call, so the caller can
     * cancel the upload.
     */
    public Call<ResponseBody> uploadFile(File video, String path, String videoId,
            File cover, String type,
            FileUploader.UploadCallback listener) {
        return FileUploader.upload(video, path, videoId, cover, type, listener);
    }

    public String getUdid(Context context) {
        if (mUdidListener != null)
            return mUdidListener.getUdid4Ugc(context);
        return null;
    }

    public String getToken() {
        if (mTokenListener != null)
            return mTokenListener.getToken4Ugc();
        return null;
    }

    /**
     * The body is the Gson JSON of a BGMMusicReq built from key, from and to. A new Gson instance
     * is made on each call.
     */
    public void getUgcMusicList(String key, String from, String to, RspCall<RealRsp<BGMModel[]>> call) {
        BGMMusicReq musicReq = new BGMMusicReq(key, from, to);
        Gson gson = new Gson();
        String s = gson.toJson(musicReq);
        Call<BaseRsp> pack = UgcPip.getInstance().getService().getBgmMusicList(s);
        UgcPip.getInstance().request(pack, call);
    }

    public void getAllBarList(RspCall<RealRsp<SelbarModel[]>> call) {
        AllSelbarReq allSelbarReq = new AllSelbarReq();
        Gson gson = new Gson();
        String s = gson.toJson(allSelbarReq);
        LogUtils.log("s == " + s);
        Call<BaseRsp> pack = UgcPip.getInstance().getService().getAllSelbarList(s);
        UgcPip.getInstance().request(pack, call);
    }

    /**
     * keword, page and preview go into a SubSelbarReq as given, and its JSON string becomes the
     * request argument.
     */
    public void getAllBar4Sub(RspCall<RealRsp<SelbarModel[]>> call, String keword, int page,
            int preview) {
        SubSelbarReq subSelbarReq = new SubSelbarReq(keword, page, preview);
        Gson gson = new Gson();
        String s = gson.toJson(subSelbarReq);
        LogUtils.log("s == " + s + " 1" + keword + "2");
        Call<BaseRsp> pack = UgcPip.getInstance().getService().getSubSelbarList(s);
        UgcPip.getInstance().request(pack, call);
    }


    /**
     * Clearing mMainAppManager drops the singleton. Code still holding the old reference keeps an
     * instance whose callbacks are now null, so its forwarding methods return null or do nothing.
     */
    public void release() {
        mUgcCategoryList = null;
        mUgcSender = null;
        mUgcUpload = null;
        mUploadListener = null;
        mTokenListener = null;
        mUdidListener = null;
        mMainAppManager = null;
    }

    /**
     * ugc频道信息获取接口
     */
    public interface UgcCategoryList {
        public List<CategoryData> getCategoryDatasUgc();
    }

    /**
     * ugc上传接口
     */
    public interface UgcUpload {
        public Call<ResponseBody> uploadFileUgc(File video, String path, String videoId, File cover,
                String type, FileUploader.UploadCallback listener);
    }

    /**
     * Host hook that receives each ILogEvent passed to send.
     */
    public interface UgcSender {
        public void sendUgc(ILogEvent logEvent);
    }

    public interface UgcNetWorkListener {
        public void getUgcMusicList(String key, String from, String to, RspCall<RealRsp<BGMModel[]>> call);
    }

    public interface UdidListener {
        public String getUdid4Ugc(Context context);
    }

    public interface TokenListener {
        public String getToken4Ugc();
    }
}
