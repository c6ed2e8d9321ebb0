/*
 * A share panel for a video screenshot, built as a LinearLayout that inflates its own row of share
 * targets and hides targets whose client app is not installed. A click goes to shareTo with the
 * clicked view's id and the video entity the VideoPlayerInfo provider reports at that moment.
 * Qzone is shared through the Tencent SDK with the screenshot as a local file path. The other
 * targets go through ShareManager using the entity's share info. Call setVideoProvider before
 * setmShareImageUrl and setmType, because those setters write into the current entity's share info
 * only when a provider returns one. Qzone also needs shareImageUrl to be set before the click.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.cloudsdk.common.util.Utils;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScreenShotPannelShareController extends LinearLayout implements View.OnClickListener {
    public ViewGroup baiduHiContainer, weixinContainer, timelineContainer, qqContainer, qzoneContainer, sinaContainer;
    public Context mContext;
    public VideoPlayerInfo videoProvider;
    public Tencent tencent;
    /**
     * Qzone parses this as a Uri and resolves it to a file path, and setmShareImageUrl also copies
     * it into the entity's imgDownUrl.
     */
    public String shareImageUrl;
    /**
     * Called right after a share is started, not when its result comes back.
     */
    public ShareCallback shareCallback;

    /**
     * Kept here and, when an entity exists, copied into shareInfo.type by setmType.
     */
    public String mType;


    public ScreenShotPannelShareController(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ScreenShotPannelShareController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ScreenShotPannelShareController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public void setVideoProvider(VideoPlayerInfo videoProvider) {
        this.videoProvider = videoProvider;
    }

    /**
     * Which targets show is decided once, at construction, so a client app installed later does
     * not bring its container back until a new panel is built.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.screen_shot_share_view, this);

        weixinContainer = (ViewGroup) findViewById(R.id.weixin_container);
        timelineContainer = (ViewGroup) findViewById(R.id.timeline_container);
        qqContainer = (ViewGroup) findViewById(R.id.qq_container);
        qzoneContainer = (ViewGroup) findViewById(R.id.qzone_container);
        sinaContainer = (ViewGroup) findViewById(R.id.sina_container);
        baiduHiContainer = (ViewGroup) findViewById(R.id.baiduhi_container);

        // WeChat friends and Timeline both depend on the WeChat client, so both hide together, and
        // the same pairing holds for QQ and Qzone.
        if (!ShareManager.isWXClientAvailable(mContext)) {
            weixinContainer.setVisibility(View.GONE);
            timelineContainer.setVisibility(View.GONE);
        }
        if (!ShareManager.isQQClientAvailable(mContext)) {
            qqContainer.setVisibility(View.GONE);
            qzoneContainer.setVisibility(View.GONE);
        }
        if (!ShareManager.isHiClientAvailable(mContext)) {
            baiduHiContainer.setVisibility(View.GONE);
        }

        // Listeners are bound on hidden containers too, but a GONE view gets no clicks, so hidden
        // targets never reach shareTo.
        bindClickListeners();
    }

    public void bindClickListeners() {
        weixinContainer.setOnClickListener(this);
        timelineContainer.setOnClickListener(this);
        baiduHiContainer.setOnClickListener(this);
        qqContainer.setOnClickListener(this);
        qzoneContainer.setOnClickListener(this);
        sinaContainer.setOnClickListener(this);
    }

    /**
     * Matches the clicked container's view id and starts that share. It returns without logging or
     * calling back when the context or entity is null.
     */
    public void shareTo(int id, Context context, VideoEntity entity) {
        if (context == null) {
            return;
        }
        if (entity == null) {
            return;
        }

        // This changes the shared entity itself, so every later statistics read of this entity
        // sees "feed".
        entity.videoStatisticsEntity.preTab = "feed";

        switch (id) {
            case R.id.weixin_container:

                logShareClick(entity, R.string.sharetoweixinfriend);

                ShareManager.shareToWeixin(context, entity.shareInfo,
                        new ShareManager.OnShareResultListener() {
                            @Override
                            public void onResult(int resultCode, String errMsg) {
                                showShareResult(entity, R.string.sharetoweixinfriend, resultCode);
                            }
                        });

                // This runs as soon as the share call returns, so the result listener above may
                // fire after the panel is already reported finished.
                if (shareCallback != null) {
                    shareCallback.onShareFinished();
                }
                break;

            case R.id.timeline_container:

                logShareClick(entity, R.string.sharetoweixincicle);

                ShareManager.shareToTimeLine(context, entity.shareInfo, new ShareManager.OnShareResultListener() {
                    @Override
                    public void onResult(int resultCode, String errMsg) {
                        showShareResult(entity, R.string.sharetoweixincicle, resultCode);
                    }
                });

                if (shareCallback != null) {
                    shareCallback.onShareFinished();
                }
                break;

            case R.id.qq_container:
                 logShareClick(entity, R.string.sharetoqq);

                ShareManager.shareToQQ(context, entity.shareInfo, new ShareManager.OnShareResultListener() {
                    @Override
                    public void onResult(int resultCode, String errMsg) {
                        showShareResult(entity, R.string.sharetoqq, resultCode);
                    }
                });

                if (shareCallback != null) {
                    shareCallback.onShareFinished();
                }
                break;

            case R.id.qzone_container:
                // Without an appid, Qzone returns early: no click log, no SDK call, and no
                // onShareFinished.
                if (TextUtils.isEmpty(entity.appid)) {
                    LogUtils.d("ScreenShotPannelShareController", "entity appid is null");
                    return;
                }

                logShareClick(entity, R.string.sharetoqqzone);

                // The Tencent instance is created on first use and kept, so later entities reuse
                // the instance built from the first appid.
                if (tencent == null) {
                    tencent = Tencent.createInstance(entity.appid, context);
                }

                // Qzone gets the screenshot as a local file path
                ArrayList<String> picList = new ArrayList<>();
                // The context must be an Activity for these casts. The stored screenshot Uri
                // string is turned into a real file path, and the list holds one entry.
                picList.add(Utils.getRealPathFromUri((Activity) context, Uri.parse(shareImageUrl)));
                shareToQzone((Activity) context, picList);

                if (shareCallback != null) {
                    shareCallback.onShareFinished();
                }
                break;

            case R.id.sina_container:
                logShareClick(entity, R.string.sharetoweibo);

                ShareManager.shareToWeibo(context, entity.shareInfo, new ShareManager.OnShareResultListener() {
                    @Override
                    public void onResult(int resultCode, String errMsg) {
                        showShareResult(entity, R.string.sharetoweibo, resultCode);
                    }
                });

                if (shareCallback != null) {
                    shareCallback.onShareFinished();
                }
                break;

            case R.id.baiduhi_container:
                logShareClick(entity, R.string.sharetohi);

                ShareManager.shareToBaiduHi(context, entity.shareInfo, new ShareManager.OnShareResultListener() {
                    @Override
                    public void onResult(int resultCode, String errMsg) {
                        showShareResult(entity, R.string.sharetohi, resultCode);
                    }
                });

                if (shareCallback != null) {
                    shareCallback.onShareFinished();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The entity is read at click time, so the panel always shares whatever video the provider
        // holds when the user taps.
        shareTo(v.getId(), mContext, getVideoEntity());
    }

    /**
     * The entity argument only serves as a null guard. The logged tab, tag and vid are read again
     * from getVideoEntity(), and the result code is sent as text, for example 2 becomes "2".
     */
    private void showShareResult(VideoEntity entity, int stringResId, int resultCode) {
        if (entity == null) return;
        KPILog.sendShareResultLog(mContext.getString(stringResId), getVideoEntity().videoStatisticsEntity.tab, getVideoEntity().videoStatisticsEntity.tag, String.valueOf(resultCode), getVideoEntity().vid, "screenshot_zone", "video");
    }

    /**
     * Returns null until a provider is set, which makes shareTo and the setters skip their entity
     * work.
     */
    private VideoEntity getVideoEntity() {
        if (videoProvider != null) {
            return videoProvider.getCurrentVideoEntity();
        }
        return null;
    }

    /**
     * The entity's imgDownUrl changes only when an entity exists and url is non-empty. The field
     * is always overwritten, even with null or empty.
     */
    public void setmShareImageUrl(String url) {

        if (getVideoEntity() != null && !TextUtils.isEmpty(url)) {
            getVideoEntity().shareInfo.imgDownUrl = url;
        }

        shareImageUrl = url;
    }

    /**
     * Same pattern as setmShareImageUrl: the share info changes only for a non-empty value with an
     * entity present, while the field always takes the argument.
     */
    public void setmType(String mType) {

        if (getVideoEntity() != null && !TextUtils.isEmpty(mType)) {
            getVideoEntity().shareInfo.type = mType;
        }

        this.mType = mType;
    }

    public void setmIShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public interface ShareCallback {
        void onShareFinished();
    }

    /**
     * Builds the Bundle that publishToQzone reads. The summary is empty and imageUrl carries the
     * local path list. The call is posted to this view's message queue so it runs on the UI thread
     * after the click handling ends. Results are logged as 1 for complete, 2 for error and 0 for
     * cancel, each with a toast.
     */
    private void shareToQzone(final Activity activity, ArrayList<String> picList) {


        final Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary", "");
        params.putStringArrayList("imageUrl", picList);
        this.post(new Runnable() {
            public void run() {
                tencent.publishToQzone(activity, params, new IUiListener() {

                    @Override
                    public void onComplete(Object response) {
                        showToast(activity.getResources().getString(R.string.share_succ));
                        showShareResult( getVideoEntity(), R.string.sharetoqqzone, 1);
                    }

                    @Override
                    public void onError(UiError error) {
                        showToast( activity.getResources().getString(R.string.share_error));
                        showShareResult( getVideoEntity(), R.string.sharetoqqzone, 2);
                    }

                    @Override
                    public void onCancel() {
                        showToast( activity.getResources().getString(R.string.share_cancel));
                        showShareResult( getVideoEntity(), R.string.sharetoqqzone, 0);
                    }
                });
            }
        });
    }

    /**
     * Builds an ordered list of key/value pairs for the click log. The name value is the target's
     * localized string, so the logged text follows the device language.
     */
    private void logShareClick(VideoEntity entity, int stringId) {

        if (entity == null) {
            return;
        }

        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<String, String>("vid", entity.vid));
        params.add(new AbstractMap.SimpleEntry<String, String>("videotype", "video"));
        params.add(new AbstractMap.SimpleEntry<String, String>("loc", "screenshot_zone"));
        params.add(new AbstractMap.SimpleEntry<String, String>("name", mContext.getString(stringId)));
        KPILog.sendRealClickLog("share_click", "shareto", "full_screen", null, params);
    }

    /**
     * Empty or null text shows no toast.
     */
    private void showToast(String toast) {
        if (TextUtils.isEmpty(toast)) {
            return;
        }

        MToast.showFullScreenToastMessage(mContext, toast);
    }
}
