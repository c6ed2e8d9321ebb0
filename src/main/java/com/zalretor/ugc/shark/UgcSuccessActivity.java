/*
 * Shows the cover image of a just-posted user video and lets the user share it to WeChat moments,
 * a WeChat chat or QQ. onCreate reads the cover path, category id and a serialized UGCSuccessData
 * from the intent, and finishes at once if the cover file or the data is missing. Otherwise it
 * builds one VideoData that the click, success and failure tracking events all reuse. Each share
 * that starts uses the link from buildShareUrl and a title built with getUserName, then
 * reportShare posts the video id to the server. The cover file is deleted in onDestroy, so it
 * lasts only as long as this screen.
 */
package com.zalretor.ugc.shark;

import api.ApiCall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyNewsActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.share.QqShare;
import com.lorvidor.elvetor.share.QqShareListener;
import com.lorvidor.elvetor.share.WeChatShare;
import com.lorvidor.elvetor.glide.ImageLoader;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.share.VideoShare;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.param.UGCSuccessData;
import com.lorvidor.elvetor.param.log.ShareClick;
import com.lorvidor.elvetor.param.log.ShareFail;
import com.lorvidor.elvetor.param.log.ShareSuccess;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.DeviceUtil;
import com.lorvidor.elvetor.util.EventTracker;
import com.lorvidor.elvetor.util.ShareUtil;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.net.URLEncoder;

/**
 * UGC发送成功,分享到
 */

public class UgcSuccessActivity extends BaseActivity{
    private ApiClient apiClient;
    private UGCSuccessData ugcData;
    /**
     * Local image file. It must exist for the screen to stay open, and onDestroy deletes it.
     */
    private String coverPath;
    private ImageView coverView;
    /**
     * Built once in onCreate from ugcData plus categoryId; the tracking events and the QQ result
     * listener read this same object.
     */
    private VideoData videoData;
    private int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_success);
        coverPath = getIntent().getStringExtra("cover_path");
        // categoryId falls back to 0 when the extra is absent.
        categoryId = getIntent().getIntExtra("categoryId", 0);
        ugcData = (UGCSuccessData) getIntent().getSerializableExtra("ugc_data");

        // Both checks are needed: loadCover reads the file and every share path dereferences
        // ugcData, so the screen finishes rather than run without either.
        if (TextUtils.isEmpty(coverPath) || !new File(coverPath).exists()) {
            finish();
        } else if (ugcData == null) {
            finish();
        } else {
            apiClient = ((MainApplication) getApplication()).getApiClient();
            loadCover(coverPath);
            videoData = new VideoData();
            videoData.setCid(ugcData.getCid());
            videoData.setVid(ugcData.getVid());
            videoData.setImpressionId(ugcData.getImpression_id());
            videoData.setAb(ugcData.getAb());
            videoData.setCategoryId(categoryId);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // If onCreate finished because coverPath was null, new File(null) throws a
            // NullPointerException here; the catch absorbs it so super.onDestroy still runs.
            if (new File(coverPath).exists()) {
                new File(coverPath).delete();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        super.onDestroy();
    }

    private void loadCover(String coverPath) {
        coverView = (ImageView)findViewById(R.id.ugc_success_cover_img);
        // DiskCacheStrategy.NONE keeps the loader from writing a disk copy of a file that is
        // deleted when the screen closes.
        ImageLoader.with(this).load(new File(coverPath)).cache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
            .into((ImageView) coverView);
    }

    /**
     * The order differs by channel. For WeChat, the ShareClick is tracked after shareToWeChat
     * runs, even when WeChat is missing. For QQ, it is tracked first, and the share is skipped
     * with a toast if QQ is not installed.
     */
    public void onShareClick(View v) {
        switch (v.getId()){
            case R.id.ugc_success_share_moments:
                shareToWeChat(WeChatShare.ShareScene.SCENETIMELINE);
                EventTracker.getInstance(this).track(new ShareClick(videoData, ShareUtil.ShareChannel.WXCircle));
                break;
            case R.id.ugc_success_share_wechat:
                shareToWeChat(WeChatShare.ShareScene.SCENESESSION);
                EventTracker.getInstance(this).track(new ShareClick(videoData, ShareUtil.ShareChannel.WeChat));
                break;
            case R.id.ugc_success_share_qq:
                EventTracker.getInstance(this).track(new ShareClick(videoData, ShareUtil.ShareChannel.QQ));
                if (!QqShare.isInstalled(UgcSuccessActivity.this,
                    QqShare.getInstance().appId)) {
                    ToastUtil.show(UgcSuccessActivity.this, "请先安装QQ");
                    return;
                }
                shareToQq();
                break;
            default:
                break;
        }
    }

    private void shareToQq() {
        // QQ gets ugcData's logo as its image, while WeChat gets the cover view. reportShare fires
        // right after the share starts, without waiting for its result.
        QqShare.getInstance().share(this, buildShareUrl(), "你的好友" + getUserName() + "在V8实拍发现了一个精彩视频，快看看吧",
            "意想不到的实拍小视频，全部都是真实的。", ugcData.getLogo(), "V8实拍", videoData);
        reportShare();
    }

    /**
     * The channel for result events is taken from the scene: SCENESESSION maps to WeChat and any
     * other scene to WXCircle. reportShare is reached only when WeChat is installed, because the
     * other branch returns first.
     */
    private void shareToWeChat(final WeChatShare.ShareScene shareScene) {
        WeChatShare instance = WeChatShare.getInstance();
        if (!instance.isInstalled()) {
            ToastUtil.show(this, "请安装微信");
            return;
        } else {
            WeChatShare.WeChatShareListener listener = new WeChatShare.WeChatShareListener() {
                @Override
                public void onShareResult(boolean isSuccess) {
                    Log.e("_share_", "onShareResult: " + isSuccess);
                    if (isSuccess) {
                        EventTracker.getInstance(context).track(new ShareSuccess(videoData,
                            shareScene == WeChatShare.ShareScene.SCENESESSION? ShareUtil.ShareChannel.WeChat
                                : ShareUtil.ShareChannel.WXCircle));
                    } else {
                        // Any result that is not a success, whatever the cause, is logged as a
                        // ShareFail with the reason "cancel".
                        EventTracker.getInstance(context).track(new ShareFail(videoData,
                            shareScene == WeChatShare.ShareScene.SCENESESSION? ShareUtil.ShareChannel.WeChat
                                : ShareUtil.ShareChannel.WXCircle,
                            "cancel"));
                    }
                }
            };

            // coverView is passed rather than the cover path, so this relies on loadCover having
            // set it in onCreate.
            instance.share(this, buildShareUrl(), "你的好友" + getUserName() + "在V8实拍发现了一个精彩视频，快看看吧",
                "意想不到的实拍小视频，全部都是真实的。", coverView, shareScene, listener);

        }

        reportShare();
    }

    /**
     * Fills ShareUtil's share format with eight values in this order: vid, vName, vApp, ab, pcid,
     * cid, impression id and the URL-encoded user name. The format's placeholders must follow the
     * same order.
     */
    private String buildShareUrl() {
        String vid = String.valueOf(ugcData.getVid());
        String name = AppData.getInstance(this).getvName();
        String app = AppData.getInstance(this).getvApp();
        String ab = ugcData.getAb();
        String pcid = AppData.getInstance(this).getPcId();
        String cid = String.valueOf(ugcData.getCid());
        String impId = ugcData.getImpression_id();

        String format = String.format(ShareUtil.getShareFormat(false), vid, name,
            app, ab, pcid, cid, impId, URLEncoder.encode(getUserName()));

        return format;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 10103 are handed to the QQ SDK. The QqShareListener it
        // receives holds the same videoData as the click events.
        if (requestCode == 10103) {
            // 交给 QQ SDK 处理分享结果
            Tencent.onActivityResultData(requestCode, resultCode, data, new QqShareListener(this,videoData));
        }
    }

    /**
     * Sends a share record holding only the video id. A fresh VideoData, not the field, is wrapped
     * in VideoShare and serialized by Gson as the request body. Neither the reply nor an error
     * leads to any action here.
     */
    private void reportShare() {
        VideoData videoData = new VideoData();
        videoData.setVid(ugcData.getVid());
        VideoShare videoShare = new VideoShare(videoData);
        Gson gson = new Gson();
        String json = gson.toJson(videoShare);
        ApiCall<BaseRsp> call = apiClient.getService().shareVideo(json);
        apiClient.execute(call, new RspCall(Object.class) {
            @Override
            public void onReturn(Object data) {
                handleRealRsp((RealRsp<Object>) data);
            }

            @Override
            public void onError(Throwable error) {

            }

            public void handleRealRsp(RealRsp<Object> realRsp) {

            }
        });
    }

    public void onFinishClick(View view) {
        finish();
    }

    public void onToMyGood(View view) {
        Intent intent = new Intent(this, MyNewsActivity.class);
        startActivity(intent);
        // Finishing after starting MyNewsActivity means that pressing back from there does not
        // return to this screen.
        finish();
    }

    /**
     * Prefers the device name and falls back to the device model. It returns "" instead of null so
     * that string concatenation and URLEncoder.encode always get a non-null value.
     */
    private String getUserName(){
        String name = DeviceUtil.getDeviceName(this);
        if (TextUtils.isEmpty(name)) {
            name = DeviceUtil.getDeviceModel(this);
        }
        return name == null? "" : name;
    }
}
