/*
 * Shows the like and share controls for one immersive ad and keeps them in step with the ad's
 * shared data object. The constructor inflates the layout and picks icons and colors by the index
 * display mode. bindModel copies like state from model.mCommon and installs the like and share
 * handlers. Like changes update the model, call LikeApi, log a click and broadcast event 20
 * through ListenerRegistry. Each attached instance listens for that event and redraws when the
 * ideaId matches its own, so every visible view of the same ad stays in step. Share opens a panel
 * whose dislike confirmation removes the ad from the feed cache.
 */
package com.baidu.haokan.ad.immersive;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.fc.devkit.ExpSwitch;
import com.baidu.fc.sdk.AdCommonInfo;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;
import com.baidu.fc.sdk.view.DislikeInfo;
import com.baidu.haokan.ad.feed.AdFeedManager;
import com.baidu.haokan.ad.feed.TabAdCache;
import com.baidu.haokan.app.feature.collection.LikeApi;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.dislike.DislikeMenu;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.lorvidor.elvetor.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * V4沉浸式广告的点赞、分享互动视图
 */
public class AdImmersiveInterActionViewV4Plus extends RelativeLayout {
    public LinearLayout shareLayout;//分享layout
    public LinearLayout likeLayout;//赞 layout
    public LikeButton likeButton;//赞 按钮
    public TextView likeCount;//赞 文字
    /**
     * Idea id of the bound ad, set in bindModel; updateLikeState compares it with incoming events
     * to ignore other ads.
     */
    public String itemId;
    /**
     * Listener currently registered with ListenerRegistry; a new one is created on each attach.
     */
    public WeakDataListener dataListener;
    public Context mContext;
    public String tabid;
    /**
     * Static, so it is shared by every instance: it is true from showShare until the share panel
     * runs resetSharing.
     */
    public static boolean sharing = false;
    /**
     * A double tap on the video only ever praises through handleVideoEntity; it never unlikes.
     */
    public HkVideoView.DoubleClickListener doubleClickListener = entity -> handleVideoEntity(entity);

    public AdImmersiveInterActionViewV4Plus(Context context) {
        this(context, null);
    }

    public AdImmersiveInterActionViewV4Plus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so every instance inflates its layout at
     * construction.
     */
    public AdImmersiveInterActionViewV4Plus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // The layout comes from getLayoutId, and it must contain the like, share and brand name
        // ids used below, or the lookups that follow return null.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        likeLayout = findViewById(R.id.like_layout);
        likeButton = likeLayout.findViewById(R.id.like_btn);
        likeCount = likeLayout.findViewById(R.id.like_tv);
        shareLayout = findViewById(R.id.share_layout);
        ImageView shareImg = shareLayout.findViewById(R.id.share_img);
        // Mode B uses the white icon variants with black text; the other mode uses the standard
        // icons and ad colors.
        if (IndexImmersiveMode.isModeBActive()) {
            likeButton.setLikedDrawable(R.drawable.like_immersive_v4_5_white, R.drawable.unlike_immersive_v4_5_white);
            shareImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.more_immersive_v4_5_white));
            likeCount.setTextColor(mContext.getResources().getColor(R.color.common_color_black));
        } else {
            likeButton.setLikedDrawable(R.drawable.like_immersive_v4, R.drawable.unlike_immersive_v4);
            shareImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.more_immersive_v4_66_66));
            likeCount.setTextColor(mContext.getResources().getColor(R.color.ad_color_bg5));
        }

        TextView brandNameTV = findViewById(R.id.brand_name_tv);
        if (IndexImmersiveMode.isModeBActive()) {
            brandNameTV.setTextColor(mContext.getResources().getColor(R.color.ad_color_tx4));
        } else {
            brandNameTV.setTextColor(mContext.getResources().getColor(R.color.ad_tag_color));
        }
    }

    private void handleVideoEntity(VideoEntity entity) {
        // Non-ad entities are ignored, so a double tap on ordinary content does nothing here.
        if (!(entity instanceof AdVideoEntity)) {
            return;
        }

        AdVideoEntity adVideoEntity = (AdVideoEntity) entity;
        praiseVideo(adVideoEntity);
    }

    public HkVideoView.DoubleClickListener getDoubleClickListener() {
        return doubleClickListener;
    }

    //点赞 控件
    public LikeButton getLikeBtn() {
        return likeButton;
    }

    //点赞 文字
    public TextView getLikeCount() {
        return likeCount;
    }


    /**
     * Non-positive counts show the placeholder string instead of a number. For example, 0 shows
     * the text resource, while 1200 is shown as formatted by CoverImageLoader.formatCount.
     */
    private void setPraiseCount(int praiseCount) {
        if (praiseCount > 0) {
            likeCount.setText(CoverImageLoader.formatCount(praiseCount));
        } else {
            likeCount.setText(R.string.feed_praise_button_text);
        }
    }

    /**
     * Must run before the user interacts, since the like and share handlers are only installed
     * here, each capturing this model.
     */
    public void bindModel(final AdImmersiveModel model) {
        itemId = model.mCommon.ideaId;
        setPraiseCount(model.mCommon.praiseNum);
        // Praised items use red text; otherwise the text is white_90, or black in mode B. This is
        // the same rule updateLikeState applies.
        if (model.mCommon.praised) {
            likeButton.setLiked(true);
            likeCount.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
        } else {
            int colorRes = R.color.white_90;
            if (IndexImmersiveMode.isModeBActive()) {
                colorRes = R.color.color_ff000000;
            }
            likeCount.setTextColor(mContext.getResources().getColor(colorRes));
            likeButton.setLiked(false);
        }
        setPraiseCount(model.mCommon.praiseNum);

        setupLike(model);
        // Each bind replaces the click listener, so a share always uses the latest bound model.
        shareLayout.setOnClickListener(v -> {
            onShareClick(model, v);
        });
    }

    private void onShareClick(AdImmersiveModel mAdModel, View v) {
        showShare(mAdModel);
    }

    private void setupLike(AdImmersiveModel model) {
        if (likeLayout == null || likeButton == null || likeCount == null) {
            return;
        }

        likeButton.setPraiseSource("haokan_feed_ad");
        // The praise id prefix is the model's mId followed by "praise".
        likeButton.setPrefixForPraiseId(model.mId + "praise");
        likeButton.setPraiseEnable(model.common().canPraise);
        // Touches anywhere on the like layout are passed to the button, and returning true makes
        // the layout consume them. This widens the tap area to the count text.
        likeLayout.setOnTouchListener((view, motionEvent) -> onLikeTouch(view, motionEvent));
        likeButton.setOnLikeListener(new LikeListener() {
            @Override
            public void onLike(LikeButton likeButton) {
                // An already praised model is skipped, so a repeated like cannot raise praiseNum
                // twice.
                if (model.mCommon.praised) {
                    return;
                }

                model.mCommon.praised = true;
                // The model is changed before the request is sent, and a null callback is passed,
                // so the local state does not wait for the server reply.
                model.mCommon.praiseNum++;
                model.mCommon.flagEnabled = false;
                LikeApi.like(model.videoUrl, "haokan_feed_ad", model.mCommon.ideaId, null);
                trackEvent(model, Als.Type.PRAISE_CLICK, "1");
                // 20: 广告点赞状态变更事件
                ListenerRegistry.instance.get().notifyEvent(20, model.mCommon);
            }

            @Override
            public void onUnlike(LikeButton likeButton) {
                model.mCommon.praised = false;
                model.mCommon.flagEnabled = false;
                // The count never goes below zero: an unlike at 0 leaves it at 0.
                if (model.mCommon.praiseNum > 0) {
                    model.mCommon.praiseNum--;
                }
                LikeApi.unlike(model.videoUrl, "haokan_feed_ad", model.mCommon.ideaId, null);
                trackEvent(model, Als.Type.PRAISE_CLICK, "0");
                // Broadcasting event 20 lets this view and any other attached view showing the
                // same ideaId redraw through updateLikeState.
                ListenerRegistry.instance.get().notifyEvent(20, model.mCommon);
            }
        });
    }

    private boolean onLikeTouch(View v, MotionEvent event) {
        likeButton.onTouchEvent(event);

        return true;
    }

    private void showShare(AdImmersiveModel model) {
        sharing = true;
        ShareEntity shareEntity = new ShareEntity();
        // Share text and targets come from the model's share JSON.
        ShareEntity.parseShareInfo(shareEntity, model.adShareInfoJson);
        AdVideoEntity adVideoEntity = new AdVideoEntity(model);
        ShareManager.show(mContext, shareEntity, adVideoEntity, new DislikeMenu.DislikeConfirmListener() {
            @Override
            public void onConfirmed(List<DislikeInfo.Reason> resolveInfos) {
                AdEventReporter reporter = new AdEventReporter(model);
                reporter.reportCloseRequest(DislikeInfo.join(resolveInfos));
                reporter.reportDislikePage(Als.Page.VIDEO_LIST, DislikeInfo.join(resolveInfos));
                // The removal target depends on whether immersive mode is on by default. Both
                // targets are keyed by tabid and the model's itemPosition; tabid stays null unless
                // setTabid was called.
                if (IndexImmersiveMode.isEnabledByDefault()) {
                    AdFeedManager.getInstance().removeItem(tabid, model.itemPosition);
                } else {
                    TabAdCache.getFeedInstance().removeItemAt(tabid, model.itemPosition);
                }
            }
        }, () -> resetSharing(), ExpSwitch.isEnabled());
        // The share click is logged as soon as the panel opens, whatever the user then picks.
        trackEvent(model, Als.Type.SHARE_CLICK, null);
    }

    public static void resetSharing() {
        sharing = false;
    }

    /**
     * Unlike onLike, this path changes the model only in onSuccess, so a failed request leaves the
     * like state as it was.
     */
    private void praiseVideo(final AdVideoEntity entity) {
        if (likeLayout == null || likeButton == null || likeCount == null) {
            return;
        }

        if (entity.model.mCommon.praised) {
            return;
        }

        LikeApi.like(entity.model.videoUrl, "haokan_feed_ad", entity.model.mCommon.ideaId, new LikeManager.LikeCallback() {
            @Override
            public void onSuccess() {
                entity.model.mCommon.praised = true;
                entity.model.mCommon.praiseNum++;
                // The cast assumes the entity's model is an AdImmersiveModel.
                trackEvent((AdImmersiveModel) entity.model, Als.Type.PRAISE_CLICK, "1");

                //回调
                ListenerRegistry.instance.get().notifyEvent(20, entity.model.mCommon);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Holds the view weakly so the registry does not keep a discarded view reachable. Events that
     * arrive after the view has been collected are dropped.
     */
    private class WeakDataListener implements ListenerRegistry.Listener {
        public Reference<AdImmersiveInterActionViewV4Plus> viewRef;

        public WeakDataListener(AdImmersiveInterActionViewV4Plus view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onEvent(int eventId, Object object) {
            AdImmersiveInterActionViewV4Plus view = viewRef.get();
            if (view == null) {
                return;
            }

            // 20: 广告点赞状态变更事件
            if (eventId == 20) {
                view.updateLikeState(object);
            }
        }
    }

    /**
     * ext1 carries "1" for like, "0" for unlike and null for share.
     */
    private void trackEvent(AdImmersiveModel model, Als.Type type, String ext1) {
        Als.sendClog(new Als.ClogEvent(type)
                .setPage(Als.Page.VIDEO_LIST)
                .setExt1(ext1)
                .setExtraParam(model.common().extraParam));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps only views in the window
        // listening for event 20.
        registerListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListener();
    }

    private void updateLikeState(Object object) {
        // Only AdCommonInfo payloads are handled, and only for this view's ideaId.
        // TextUtils.equals also matches when both ids are null.
        if (!(object instanceof AdCommonInfo)) {
            return;
        }

        AdCommonInfo common = (AdCommonInfo) object;
        if (!TextUtils.equals(common.ideaId, itemId)) {
            return;
        }

        setPraiseCount(common.praiseNum);

        if (common.praised) {
            likeButton.setLiked(true);
            likeCount.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
        } else {

            int colorRes = R.color.white_90;
            if (IndexImmersiveMode.isModeBActive()) {
                colorRes = R.color.color_ff000000;
            }
            likeCount.setTextColor(mContext.getResources().getColor(colorRes));
            likeButton.setLiked(false);
        }
    }

    public void setTabid(String tabid) {
        this.tabid = tabid;
    }

    private void registerListener() {
        // Removing any earlier listener first keeps repeated attaches from stacking duplicate
        // listeners.
        unregisterListener();
        dataListener = new WeakDataListener(this);
        ListenerRegistry.instance.get().addListener(dataListener);
    }

    private void unregisterListener() {
        if (dataListener != null) {
            ListenerRegistry.instance.get().removeListener(dataListener);
        }
    }

    /**
     * Overriding this in a subclass changes the inflated layout, but that layout must still
     * provide the ids initView looks up.
     */
    public int getLayoutId() {
        return R.layout.ad_feed_immersive_top_view_v4plus;
    }
}
