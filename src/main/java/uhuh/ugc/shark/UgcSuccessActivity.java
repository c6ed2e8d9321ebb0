/*
 * Shows a cover image with share and navigation actions for an item described by intent extras.
 * onCreate checks the cover file and the payload, finishing at once if either is missing.
 * Otherwise it shows the cover, builds a VideoData from the payload for share callbacks and
 * tracking events, and reports the vc id when one is given. Each share path checks that the target
 * app is installed, builds a link from app and account data, hands off to the share SDK and
 * reports the share to the server. The cover file is deleted in onDestroy.
 */
package uhuh.ugc.shark;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.eventbus.UgcEvent;
import com.lorvidor.elvetor.share.QqInstallChecker;
import com.lorvidor.elvetor.share.ShareListener;
import com.lorvidor.elvetor.network.video.share.VideoShare;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.param.log.UGCShareFail;
import com.lorvidor.elvetor.param.log.UGCShareSuccess;
import com.lorvidor.elvetor.param.log.UgcShare;
import com.lorvidor.elvetor.param.log.UgcToMyVideo;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.tormelix.other.util.LogUtils;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UGCSuccessData;
import com.tencent.tauth.Tencent;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.login.wechat.WXShareManager;

import java.io.File;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class UgcSuccessActivity extends BaseActivity {

    /**
     * Image file supplied by the caller; this screen deletes it in onDestroy, so it does not
     * outlive the screen.
     */
    private String coverPath;
    /**
     * Built in onCreate from successData and the category id; it stays null if onCreate finished
     * early.
     */
    private VideoData videoData;
    private UGCSuccessData successData;
    /**
     * API holder taken from the application; both server reports go through it, so it must be set
     * before reportVcVideos runs.
     */
    private Pip pip;
    /**
     * Optional; when it is empty, no vc report is sent.
     */
    private String vcId;
    private int categoryId;
    /**
     * Also serves as the WeChat share thumbnail, so showCover must have run before any WeChat
     * share.
     */
    private ImageView coverView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_success);
        coverPath = getIntent().getStringExtra("cover_path");
        LogUtils.log("cover_path 2== " + coverPath);
        categoryId = getIntent().getIntExtra("categoryId", 0);
        vcId = getIntent().getStringExtra("vc_id");
        successData = (UGCSuccessData) getIntent().getSerializableExtra("ugc_data");
        // Finishing here skips everything below, leaving pip, coverView and videoData null;
        // onDestroy still runs with whatever path was read above.
        if (TextUtils.isEmpty(coverPath) || !new File(coverPath).exists()) {
            finish();
            return;
        }

        if (successData == null) {
            finish();
            return;
        }

        // Posted only after both checks pass, so listeners are not notified for a screen that
        // closes at once.
        EventBus.getDefault().post(new UgcEvent());
        pip = ((MainApplication) getApplication()).getPip();

        showCover(coverPath);

        // Copies the payload's ids plus the intent's category, which is 0 when the categoryId
        // extra is absent.
        videoData = new VideoData();
        videoData.setCid(successData.getCid());
        videoData.setVid(successData.getVid());
        videoData.setImpressionId(successData.getImpression_id());
        videoData.setAb(successData.getAb());
        videoData.setCategoryId(categoryId);

        if (!TextUtils.isEmpty(vcId)) {
            reportVcVideos();
        }
    }

    /**
     * Sends {"vc_id": vcId, "videos": [{"vid": vid}]} as a JSON string; a successful reply is
     * ignored, onError only prints, and JSON exceptions are caught and printed.
     */
    private void reportVcVideos() {
        try {
            JSONObject object = new JSONObject();
            JSONArray videos = new JSONArray();
            JSONObject vid = new JSONObject();
            vid.put("vid", successData.getVid());
            videos.put(vid);
            object.put("vc_id", vcId);
            object.put("videos", videos);
            retrofit2.Call<BaseRsp> call = pip.getApi().postVcVideos(object.toString());
            RspCall callback = new RspCall(Object.class) {
                @Override
                public void onReturn(Object responseBody) {
                    handleRsp((RealRsp) responseBody);
                }

                @Override
                public void onError(Throwable t) {
                    t.printStackTrace();
                }

                public void handleRsp(RealRsp<Object> realRsp) {
                }
            };
            pip.enqueue(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // If coverPath is null, new File throws NullPointerException, and the catch absorbs it
            // so super.onDestroy still runs.
            if (new File(coverPath).exists()) {
                new File(coverPath).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void showCover(String path) {
        coverView = (ImageView) findViewById(R.id.ugc_success_cover_img);
        // Memory and disk caching are both turned off, so the picture is decoded from the file
        // itself instead of being reused from a cache entry for the same path.
        ImageLoader2.with(this)
                .load(new File(path))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(coverView);
    }

    /**
     * The UgcShare event fires on all three share buttons whatever happens next: the WeChat events
     * are posted after shareToWeChat even if it returned early, and the QQ event is posted before
     * the install check.
     */
    public void onShareClick(View view) {
        switch (view.getId()) {
            case R.id.ugc_success_share_wechat:
                shareToWeChat(WXShareManager.ShareType.SCENESESSION);
                EventBus2.getInstance().post(new UgcShare("wechat", "ugc_share"));
                break;
            case R.id.ugc_success_share_moments:
                shareToWeChat(WXShareManager.ShareType.SCENETIMELINE);
                EventBus2.getInstance().post(new UgcShare("moments", "ugc_share"));
                break;
            case R.id.ugc_success_share_qq:
                EventBus2.getInstance().post(new UgcShare("qq", "ugc_share"));

                // Returning here skips both the QQ share and the server share report.
                if (!QqInstallChecker.isAppInstalled(this, QqInstallChecker.getInstance().packageName)) {
                    ToastUtil.show(this, "请先安装QQ");
                    return;
                }
                shareToQq();
                break;
            default:
                break;
        }
    }

    /**
     * reportShare runs as soon as the share is handed off, before any outcome is known; the
     * outcome arrives later through onActivityResult.
     */
    private void shareToQq() {
        QqInstallChecker.getInstance().share(UgcSuccessActivity.this, buildShareText(),
                "你的好友" + getNickname() + "在" + getAppName() + "发现了一个精彩视频，快看看吧",
                "意想不到的实拍小视频，全部都是真实的。",
                successData.getLogo(),
                getAppName(), videoData, true);
        reportShare();
    }

    /**
     * Without WeChat the method shows a toast and returns before any report. Otherwise the
     * callback maps SCENETIMELINE to WXCircle and every other type to WeChat for its success or
     * failure event, while reportShare is sent immediately without waiting for the callback.
     */
    private void shareToWeChat(final WXShareManager.ShareType shareType) {
        WXShareManager manager = WXShareManager.getInstance();
        if (!manager.isWXAppInstalled()) {
            ToastUtil.show(this, "请安装微信");
            return;
        }
        WXShareManager.ShareResultCallback callback = new WXShareManager.ShareResultCallback() {
            @Override
            public void onShareResult(boolean result) {
                Log.e("_share_", "onShareResult: " + result);
                if (result) {
                    EventBus2.getInstance().post(new UGCShareSuccess(videoData, shareType == WXShareManager.ShareType.SCENETIMELINE ? EMConstant.ShareMethod.WXCircle : EMConstant.ShareMethod.WeChat));
                } else {
                    EventBus2.getInstance().post(new UGCShareFail(videoData, shareType == WXShareManager.ShareType.SCENETIMELINE ? EMConstant.ShareMethod.WXCircle : EMConstant.ShareMethod.WeChat, ""));
                }
            }
        };
        manager.shareWebpageWithImageView(buildShareText(), "你的好友" + getNickname() + "在" + getAppName() + "发现了一个精彩视频，快看看吧",
                "意想不到的实拍小视频，全部都是真实的。", coverView, shareType, callback);
        reportShare();
    }

    private String getAppName() {
        return getString(com.qq.e.R.string.app_name);
    }

    /**
     * Fills the template with eleven arguments in order: vid, vName, vApp, ab, pcId, cid,
     * impression_id, nickname, uid, sid and a trailing empty string. Only nickname and sid are
     * URL-encoded; a null sid is first replaced by an empty string, because URLEncoder.encode
     * throws on null.
     */
    private String buildShareText() {
        String vid = String.valueOf(successData.getVid());
        String vName = AppData.getInstance(UgcSuccessActivity.this).getvName();
        String vApp = AppData.getInstance(UgcSuccessActivity.this).getvApp();
        String ab = successData.getAb();
        String pcId = AppData.getInstance(UgcSuccessActivity.this).getPcId();
        String cid = String.valueOf(successData.getCid());
        String impression_id = successData.getImpression_id();
        String s_id = AccountUtils.getSid(UgcSuccessActivity.this);
        if (s_id == null) {
            s_id = "";
        }

        return String.format(EMConstant.getShareStoreBrandUrl(this), vid, vName, vApp, ab, pcId, cid, impression_id,
                URLEncoder.encode(getNickname()), AccountUtils.getUid(UgcSuccessActivity.this),
                URLEncoder.encode(s_id), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ 分享的请求码
        if (requestCode == 10103) {
            // Passes the result to the Tencent SDK along with a ShareListener built from this
            // screen's videoData.
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    new ShareListener(this, videoData));
        }
    }

    /**
     * Uses a fresh local VideoData with only the vid set, not the field, so no other payload id
     * reaches the VideoShare body; replies and errors are both ignored.
     */
    private void reportShare() {
        VideoData videoData = new VideoData();
        videoData.setVid(successData.getVid());
        VideoShare share = new VideoShare(videoData);
        Gson gson = new Gson();
        String body = gson.toJson(share);

        retrofit2.Call<BaseRsp> call = pip.getApi().postVideoShare(body);

        RspCall callback = new RspCall(Object.class) {
            @Override
            public void onReturn(Object responseBody) {
                handleRsp((RealRsp) responseBody);
            }

            @Override
            public void onError(Throwable t) {
            }

            public void handleRsp(RealRsp<Object> realRsp) {
            }
        };
        pip.enqueue(call, callback);
    }

    /**
     * Takes a View so that it matches the android:onClick handler signature; all it does is close
     * the screen.
     */
    public void onFinishClick(View view) {
        finish();
    }

    /**
     * Opens the video tab route, posts UgcToMyVideo only when videoData was built, then closes
     * this screen.
     */
    public void onToMyGood(View view) {
        ARouter.getInstance().build("/act/videoTabActivity").navigation();
        if (videoData != null) {
            EventBus2.getInstance().post(new UgcToMyVideo(videoData));
        }
        finish();

    }

    /**
     * Uses the nickname, falls back to the user name when the nickname is null or empty, and turns
     * a remaining null into an empty string, so the result is never null. An empty user name is
     * returned as it is.
     */
    private String getNickname() {
        String nickname = AccountUtils.getNickName(UgcSuccessActivity.this);
        if (TextUtils.isEmpty(nickname)) {
            nickname = AccountUtils.getUserName(UgcSuccessActivity.this);
        }

        if (nickname == null) {
            nickname = "";
        }

        return nickname;
    }
}
