/*
 * Shows a row of share targets over a fullscreen short-video screenshot, hides targets whose
 * client app ShareManager reports as missing, and turns each tap into a share of the current
 * video. A tap goes through onClick to dispatchShare, which reads the VideoEntity from the
 * attached media controller, logs a click, and starts the share through ShareManager or, for
 * qzone, through the Tencent SDK. It then calls ShareCallback.onShareFinished at once. Result logs
 * are sent later, from the share listeners. setMediaController must be called before the setters
 * and before any tap, because without it the entity is null: the setters only keep their values
 * locally and taps do nothing.
 */
package com.baidu.haokan.newhaokan.bbq.controller.screenshot;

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
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.bbq.controller.ShortVideoFullscreenMediaController;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImmersiveScreenShotPannelShareController extends LinearLayout implements View.OnClickListener {

    private ViewGroup weixinContainer;
    private ViewGroup timelineContainer;
    private ViewGroup qqContainer;
    private ViewGroup qzoneContainer;
    private ViewGroup sinaContainer;
    private ViewGroup baiduHiContainer;
    /**
     * Created on the first qzone share from that entity's appid and then reused, so later shares
     * keep the first appid even if another entity carries a different one.
     */
    private Tencent tencent;
    private Context mContext;
    private String mType;
    /**
     * The only source of the current VideoEntity, which is null until setMediaController runs.
     */
    private ShortVideoFullscreenMediaController mediaController;
    private ShareCallback shareCallback;
    /**
     * Screenshot location that qzone shares parse as a Uri and resolve to a file path; the other
     * targets read shareInfo.imgDownUrl instead.
     */
    private String shareImageUrl;

    /**
     * Each constructor stores the context before initView, because inflation and the client checks
     * both read mContext.
     */
    public ImmersiveScreenShotPannelShareController(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ImmersiveScreenShotPannelShareController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ImmersiveScreenShotPannelShareController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setMediaController(ShortVideoFullscreenMediaController mediaController) {
        this.mediaController = mediaController;
    }

    private void initView() {
        // Inflates into this view itself, so the container ids looked up below are found among
        // this layout's children.
        LayoutInflater.from(mContext).inflate(R.layout.immersive_screen_shot_share_view, this);
        weixinContainer = (ViewGroup) findViewById(R.id.weixin_container);
        timelineContainer = (ViewGroup) findViewById(R.id.timeline_container);
        qqContainer = (ViewGroup) findViewById(R.id.qq_container);
        qzoneContainer = (ViewGroup) findViewById(R.id.qzone_container);
        sinaContainer = (ViewGroup) findViewById(R.id.sina_container);
        baiduHiContainer = (ViewGroup) findViewById(R.id.baiduhi_container);
        // weixin and timeline both depend on the WX client, and qq and qzone both depend on the QQ
        // client; sina has no check and is never hidden here.
        if (!ShareManager.isWXClientAvailable(mContext)) {
            weixinContainer.setVisibility(GONE);
            timelineContainer.setVisibility(GONE);
        }
        if (!ShareManager.isQQClientAvailable(mContext)) {
            qqContainer.setVisibility(GONE);
            qzoneContainer.setVisibility(GONE);
        }
        if (!ShareManager.isHiClientAvailable(mContext)) {
            baiduHiContainer.setVisibility(GONE);
        }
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
     * Maps a tapped container id to one share path. A null context or entity returns before any
     * logging. Each handled case calls onShareFinished right after starting the share rather than
     * when the result arrives, so the callback means the share was launched.
     */
    public void dispatchShare(int viewId, final Context context, final VideoEntity entity) {
        if (context == null || entity == null) {
            return;
        }
        // Marks the entity's statistics tab as feed before any logs are built from it.
        entity.videoStatisticsEntity.preTab = "feed";
        switch (viewId) {
            case R.id.weixin_container:
                //点击微信好友分享
                sendShareClickLog(entity, R.string.sharetoweixinfriend);
                // The listener only logs the result code and shows nothing to the user.
                ShareManager.shareToWeixin(context, entity.shareInfo, new ShareManager.OnShareResultListener() {

                    public void onResult(int result, String errorMsg) {
                        //发送结果日志
                        sendShareResultLog(entity, R.string.sharetoweixinfriend, result);
                    }
                });
                if (shareCallback != null) {
                    shareCallback.onShareFinished();
                }
                break;
            case R.id.timeline_container:
                //点击微信朋友圈分享
                sendShareClickLog(entity, R.string.sharetoweixincicle);
                ShareManager.shareToTimeLine(context, entity.shareInfo, new ShareManager.OnShareResultListener() {
                    @Override
                    public void onResult(int result, String value) {
                        //发送结果日志
                        sendShareResultLog(entity, R.string.sharetoweixincicle, result);
                    }
                });
                if (shareCallback != null) {
                    shareCallback.onShareFinished();
                }
                break;
            case R.id.qq_container:
                //点击qq好友分享
                sendShareClickLog(entity, R.string.sharetoqq);
                ShareManager.shareToQQ(context, entity.shareInfo, new ShareManager.OnShareResultListener() {
                    @Override
                    public void onResult(int result, String value) {
                        //发送结果日志
                        sendShareResultLog(entity, R.string.sharetoqq, result);
                    }
                });
                if (shareCallback != null) {
                    shareCallback.onShareFinished();
                }
                break;
            case R.id.qzone_container:
                // An appid is needed to create the Tencent instance; without one the tap returns
                // without logging and without calling onShareFinished.
                if (TextUtils.isEmpty(entity.appid)) {
                    LogUtils.d("ScreenShotPannelShareController", "entity appid is null");
                    return;
                }
                sendShareClickLog(entity, R.string.sharetoqqzone);
                //点击qq空间分享
                if (tencent == null) {
                    tencent = Tencent.createInstance(entity.appid, context);
                }
                ArrayList<String> imageUrls = new ArrayList<String>();
                // Casts the context to Activity, so this path requires an Activity context.
                // shareImageUrl is parsed as a Uri and resolved to a real file path, which becomes
                // the single image in the list.
                imageUrls.add(Utils.getRealPathFromUri((Activity) context, Uri.parse(shareImageUrl)));
                shareToQzone((Activity) context, imageUrls);
                if (shareCallback != null) {
                    shareCallback.onShareFinished();
                }
                break;
            case R.id.sina_container:
                //点击微博分享
                sendShareClickLog(entity, R.string.sharetoweibo);
                ShareManager.shareToWeibo(context, entity.shareInfo, new ShareManager.OnShareResultListener() {

                    @Override
                    public void onResult(int result, String errorMsg) {
                        //发送结果日志
                        sendShareResultLog(entity, R.string.sharetoweibo, result);
                    }
                });
                if (shareCallback != null) {
                    shareCallback.onShareFinished();
                }
                break;
            case R.id.baiduhi_container:
                //点击百度hi分享
                sendShareClickLog(entity, R.string.sharetohi);
                ShareManager.shareToBaiduHi(context, entity.shareInfo, new ShareManager.OnShareResultListener() {
                    @Override
                    public void onResult(int result, String errorMsg) {
                        //发送结果日志
                        sendShareResultLog(entity, R.string.sharetohi, result);
                    }
                });
                if (shareCallback != null) {
                    shareCallback.onShareFinished();
                }
                break;
            // Ids other than the six containers do nothing.
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Passes the constructor's stored context and whatever entity the media controller holds
        // at tap time.
        dispatchShare(view.getId(), mContext, getVideoEntity());
    }

    private VideoEntity getVideoEntity() {

        return (mediaController == null) ? null : mediaController.getVideoEntity();
    }

    /**
     * Writes the URL into the entity's shareInfo only when an entity exists and the URL is
     * non-empty. The local copy is always kept, even when empty, for later qzone shares.
     */
    public void setmShareImageUrl(String shareImgUrl) {
        if (getVideoEntity() != null && !TextUtils.isEmpty(shareImgUrl)) {
            getVideoEntity().shareInfo.imgDownUrl = shareImgUrl;
        }
        this.shareImageUrl = shareImgUrl;
    }

    /**
     * Copies the type into shareInfo only when an entity exists and the type is non-empty; the
     * field itself is always overwritten.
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

    /**
     * Builds ordered key-value pairs for a real-time click event. The name value is the text of
     * the given string resource, so R.string.sharetoqq is logged as its text in the current
     * locale.
     */
    private void sendShareClickLog(VideoEntity entity, int shareWayId) {
        if (entity == null) {
            return;
        }

        List<AbstractMap.SimpleEntry<String, String>> values = new ArrayList<>();
        values.add(new AbstractMap.SimpleEntry<>("vid", entity.vid));
        values.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        values.add(new AbstractMap.SimpleEntry<>("loc", "screenshot_zone"));
        values.add(new AbstractMap.SimpleEntry<>("name", mContext.getString(shareWayId)));

        KPILog.sendRealClickLog("share_click", "shareto",
                "full_screen", null, values);
    }

    private void sendShareResultLog(VideoEntity entity, int shareWayId, int result) {
        if (entity == null) {

            return;
        }

        // The result code is sent as its decimal string, so 1 is logged as "1".
        KPILog.sendShareResultLog(mContext.getString(shareWayId), getVideoEntity().videoStatisticsEntity.tab,
                getVideoEntity().videoStatisticsEntity.tag, String.valueOf(result),
                getVideoEntity().vid, "screenshot_zone", "video");
    }

    /**
     * Drops null or empty messages so that no blank toast appears.
     */
    private void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        MToast.showFullScreenToastMessage(mContext, message);
    }

    /**
     * Fills the qzone request bundle with the image path list and an empty summary. It then posts
     * the publish call onto this view's message queue, so the call runs on the UI thread after the
     * current click handling finishes.
     */
    private void shareToQzone(final Activity activity, ArrayList<String> imageUrls) {
        final Bundle bundle = new Bundle();
        //QQ空间图片分享参数
        bundle.putInt("req_type", 3);
        bundle.putString("summary", "");
        bundle.putStringArrayList("imageUrl", imageUrls);
        post(new Runnable() {
            @Override
            public void run() {
                // Relies on the tencent instance that dispatchShare creates before calling this
                // method.
                tencent.publishToQzone(activity, bundle, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        // Unlike the ShareManager paths, qzone shows a toast for each outcome and
                        // logs its own codes: 1 on complete, 2 on error and 0 on cancel.
                        showToast(activity.getResources().getString(R.string.share_succ));
                        sendShareResultLog(getVideoEntity(), R.string.sharetoqqzone, 1);
                    }

                    @Override
                    public void onError(UiError uiError) {
                        showToast(activity.getResources().getString(R.string.share_error));
                        sendShareResultLog(getVideoEntity(), R.string.sharetoqqzone, 2);
                    }

                    @Override
                    public void onCancel() {
                        showToast(activity.getResources().getString(R.string.share_cancel));
                        sendShareResultLog(getVideoEntity(), R.string.sharetoqqzone, 0);
                    }
                });
            }
        });
    }

    /**
     * Notified once per handled tap, right after a share starts. It is set through
     * setmIShareCallback and is optional, since each call site checks it for null.
     */
    public interface ShareCallback {
        void onShareFinished();
    }

}
