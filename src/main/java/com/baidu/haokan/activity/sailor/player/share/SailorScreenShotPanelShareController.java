/*
 * Builds a share panel for a screenshot from an inflated layout, hiding the Weixin, timeline, QQ,
 * Qzone and Baidu Hi entries when the matching client is not installed. A click on any entry is
 * routed by view id through shareTo. For most targets shareTo hands the current ShareEntity to
 * ShareManager, but for Qzone it turns shareImageUrl into a local file path and publishes through
 * the Tencent SDK. Clicks share nothing until setShareEntity has received a non-null entity, and
 * setShareImageUrl and setType copy into that entity only if it was set first. After each dispatch
 * the optional ShareCallback is notified.
 */
package com.baidu.haokan.activity.sailor.player.share;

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
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class SailorScreenShotPanelShareController extends LinearLayout implements View.OnClickListener {

    public Context mContext;
    /**
     * Containers for the six share targets; their view ids are the keys shareTo switches on.
     */
    public ViewGroup weixinContainer, timelineContainer, qqContainer, qzoneContainer, sinaContainer, baiduhiContainer;

    public ShareEntity mShareEntity;
    /**
     * Tencent SDK instance, created on the first Qzone share and reused for later ones.
     */
    public Tencent tencent;

    public String mType;
    /**
     * Image address used by the Qzone path, where it is parsed as a Uri and resolved to a local
     * file path.
     */
    public String shareImageUrl;


    public interface ShareCallback {
        void onShareDone();
    }

    public ShareCallback shareCallback;

    public SailorScreenShotPanelShareController(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    public SailorScreenShotPanelShareController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    public SailorScreenShotPanelShareController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }


    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.sailor_screen_shot_share_view, this);
        weixinContainer = (ViewGroup) findViewById(R.id.weixin_container);
        timelineContainer = (ViewGroup) findViewById(R.id.timeline_container);
        qqContainer = (ViewGroup) findViewById(R.id.qq_container);
        qzoneContainer = (ViewGroup) findViewById(R.id.qzone_container);
        sinaContainer = (ViewGroup) findViewById(R.id.sina_container);
        baiduhiContainer = (ViewGroup) findViewById(R.id.baiduhi_container);
        // Weixin and timeline depend on the same client, as do QQ and Qzone, so each pair is
        // hidden together.
        if (!ShareManager.isWXClientAvailable(mContext)) {
            weixinContainer.setVisibility(View.GONE);
            timelineContainer.setVisibility(View.GONE);
        }
        if (!ShareManager.isQQClientAvailable(mContext)) {
            qqContainer.setVisibility(View.GONE);
            qzoneContainer.setVisibility(View.GONE);
        }
        if (!ShareManager.isHiClientAvailable(mContext)) {
            baiduhiContainer.setVisibility(View.GONE);
        }
        // Listeners are bound even to hidden containers; a view that is GONE receives no clicks.
        bindClickListeners();
    }

    /**
     * 为每个分享按钮绑定点击事件
     *
     */
    public void bindClickListeners() {
        weixinContainer.setOnClickListener(this);
        timelineContainer.setOnClickListener(this);
        baiduhiContainer.setOnClickListener(this);
        qqContainer.setOnClickListener(this);
        qzoneContainer.setOnClickListener(this);
        sinaContainer.setOnClickListener(this);
    }

    /**
     * 按点击的控件id分享到对应平台，分享后通知回调
     */
    public void shareTo(int id, Context context, ShareEntity shareEntity) {

        // With no context or entity, nothing is shared and the callback is not fired; through
        // onClick this is the case until a non-null entity has been set.
        if ((context == null) || (shareEntity == null)) {
            return;
        }
        switch (id) {
            case R.id.weixin_container: {
                ShareManager.shareToWeixin(context, shareEntity, null);
                break;
            }
            case R.id.timeline_container:
                ShareManager.shareToTimeLine(context, shareEntity, null);
                break;
            case R.id.baiduhi_container: {
                ShareManager.shareToBaiduHi(context, shareEntity, null);
                break;
            }
            case R.id.qq_container: {
                ShareManager.shareToQQ(context, shareEntity, null);
                break;
            }
            case R.id.qzone_container: {
                // Created once and kept in the field, so later Qzone shares reuse the same
                // instance.
                if (tencent == null) {
                    tencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", context);
                }
                ArrayList<String> list = new ArrayList<String>();
                Activity activity = (Activity) context;
                String shareImagePath = shareImageUrl;
                // Qzone needs a file path rather than a Uri string, so shareImageUrl is resolved
                // against the activity; this step casts the context to Activity.
                String realPath = Utils.getRealPathFromUri(activity, Uri.parse(shareImagePath));
                list.add(realPath);
                shareToQzone(activity, list);
                break;
            }
            case R.id.sina_container: {
                ShareManager.shareToWeibo(context, shareEntity, null);
                break;
            }

            default:
                break;
        }
        // Fired for every id, including ids that match no case, as soon as the share has been
        // started. For Qzone the publish is only posted at this point, so the callback runs before
        // it.
        if (shareCallback != null) {
            shareCallback.onShareDone();
        }
    }

    @Override
    public void onClick(View v) {
        shareTo(v.getId(), mContext, mShareEntity);

    }

    public void setShareEntity(ShareEntity shareEntity) {
        // A null entity is only logged, and any entity set earlier stays in place.
        if (shareEntity != null) {
            this.mShareEntity = shareEntity;

        } else {
            LogUtils.d("SwanHostImpl", "SailorScreenShotPanelShareController: mShareEntity == null");
        }

    }

    public void setShareImageUrl(String imgDownUrl) {
        // Order matters: the entity receives the url only if setShareEntity ran first, but the
        // field is always stored, so the Qzone path still sees the url.
        if (mShareEntity != null && !TextUtils.isEmpty(imgDownUrl)) {
            mShareEntity.imgDownUrl = imgDownUrl;
        }
        this.shareImageUrl = imgDownUrl;
    }

    public void setType(String type) {
        // As with the image url, the entity is updated only when it already exists and the type is
        // non-empty, while mType is always overwritten.
        if (mShareEntity != null && !TextUtils.isEmpty(type)) {
            mShareEntity.type = type;
        }
        this.mType = type;
    }

    public void setIShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }


    private void showToast(final String msg) {
        // Empty messages are skipped, so no blank toast is shown.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        MToast.showFullScreenToastMessage(mContext, msg);
    }

    /**
     * 分享到腾讯Qzone空间
     *
     * @param fileList 待分享图片的本地路径列表
     */
    private void shareToQzone(final Activity activity, ArrayList<String> fileList) {
        final Bundle bundle = new Bundle();

        // The request carries an empty summary and the list of local image paths from shareTo.
        bundle.putInt("req_type", 3);
        bundle.putString("summary", "");
        bundle.putStringArrayList("imageUrl", fileList);

        // post queues the SDK call on this view's message queue, so it runs after shareTo has
        // returned. Each outcome (cancel, success or error) shows a toast with the matching string
        // resource.
        post(new Runnable() {
            @Override
            public void run() {
                tencent.publishToQzone(activity, bundle, new IUiListener() {
                    @Override
                    public void onCancel() {
                        showToast(activity.getResources().getString(R.string.share_cancel));
                    }

                    @Override
                    public void onComplete(Object response) {
                        showToast(activity.getResources().getString(R.string.share_succ));
                    }

                    @Override
                    public void onError(UiError e) {
                        showToast(activity.getResources().getString(R.string.share_error));
                    }

                });
            }

        });

    }


}
