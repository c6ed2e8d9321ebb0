/*
 * Bottom action bar for an immersive video ad: it shows the advertiser's avatar, or a one-letter
 * badge, with the brand name, plus like, comment and share buttons, and it logs clicks through
 * Als. bindData fills the views from an AdImmersiveModel and wires the click handlers. A like from
 * the button or from a video double-tap changes the model's AdCommonInfo and then broadcasts event
 * 20 through ListenerRegistry. Each attached view listens for that event and redraws its like
 * state when the broadcast praiseKey matches the one it was bound with, so several views of the
 * same ad stay in step. The tabId set by setTabid is the key used when a dislike from the share
 * panel removes the ad from its tab list.
 */
package com.baidu.haokan.ad.immersive;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdCommonInfo;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.download.DownloadCacheStore;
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
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvidor.elvetor.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public class AdImmersiveBottomView extends RelativeLayout {
    /**
     * Process-wide flag shared by every instance. It is set true when the share panel opens and
     * goes back to false only when the panel's hide listener fires.
     */
    public static boolean sharing;
    public String tabId;
    /**
     * Holds the praiseKey of the bound ad. A praise broadcast is applied to this view only when
     * its praiseKey equals this value, and under TextUtils.equals two nulls also count as equal.
     */
    public String commonKey;
    public Context mContext;
    public LinearLayout commonLayout;
    public SimpleDraweeView headIv;
    public TextView avatarTv;
    public TextView brandNameTv;

    public LinearLayout likeLayout;
    public LikeButton likeBtn;
    public TextView tvLikeCount;

    public LinearLayout commentLayout;
    public ImageView commentIv;
    public TextView commentTv;

    public LinearLayout shareLayout;
    public ImageView shareImg;
    public TextView shareTv;

    public View rootView;

    /**
     * Current registry listener. It is replaced on each attach and removed on detach.
     */
    public ViewCallback callback;


    /**
     * Handed to the video view through getDoubleClickListener. Double-taps on non-ad entities are
     * ignored, and double-taps on ad entities go through praiseVideo.
     */
    public HkVideoView.DoubleClickListener doubleClickListener = new HkVideoView.DoubleClickListener() {
        @Override
        public void onDoubleClick(VideoEntity videoEntity) {
            if (!(videoEntity instanceof AdVideoEntity)) {
                return;
            }
            final AdVideoEntity ad = (AdVideoEntity) videoEntity;
            praiseVideo(ad);
        }
    };

    public HkVideoView.DoubleClickListener getDoubleClickListener() {
        return doubleClickListener;
    }

    public AdImmersiveBottomView(Context context) {
        this(context, null);
    }

    public AdImmersiveBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdImmersiveBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews(context);
    }


    private void initViews(Context context) {
        // Inflates with this view as the parent, so rootView is this layout itself and the
        // inflated children hang from it. The id lookups below need those ids to exist in both
        // layout variants that getLayoutId can return.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this);
        commonLayout = rootView.findViewById(R.id.common_layout);
        headIv = commonLayout.findViewById(R.id.head_iv);
        avatarTv = commonLayout.findViewById(R.id.ad_brand_tv_random);
        brandNameTv = commonLayout.findViewById(R.id.brand_name_tv);

        likeLayout = rootView.findViewById(R.id.like_layout);
        likeBtn = likeLayout.findViewById(R.id.like_btn);
        tvLikeCount = likeLayout.findViewById(R.id.like_tv);

        // The same mode test also picks the layout, and the unliked count color in bindData and in
        // dispatchPraiseEvent. Changing one branch without the others mixes the two styles.
        if (IndexImmersiveMode.isModeAFlagActive() || IndexImmersiveMode.isModeBActive()) {
            likeBtn.setLikedDrawable(R.drawable.big_screen_like, R.drawable.ad_big_screen_unlike);
        }else {
            likeBtn.setLikedDrawable(R.drawable.big_screen_like, R.drawable.big_screen_unlike);
        }

        commentLayout = rootView.findViewById(R.id.comment_layout);
        commentIv = commentLayout.findViewById(R.id.comment_iv);
        commentTv = commentLayout.findViewById(R.id.comment_tv);
        commentTv.setText(R.string.feed_comment_button_text);

        shareLayout = rootView.findViewById(R.id.share_layout);
        shareImg = shareLayout.findViewById(R.id.share_img);

        shareTv = shareLayout.findViewById(R.id.share_tv);
        shareTv.setText(com.baidu.spswitch.R.string.share);
    }

    /**
     * Called from the constructor through initViews, so an override runs before any subclass
     * fields are initialised.
     */
    public int getLayoutId() {
        if (IndexImmersiveMode.isModeAFlagActive() || IndexImmersiveMode.isModeBActive()) {
            return R.layout.ad_feed_immersive_bottom_view_v4plus;
        } else {
            return R.layout.ad_feed_immersive_bottom_view;
        }
    }


    /**
     * A positive count is shown through CoverImageLoader.formatCount. A zero or negative count
     * shows the praise label instead, so 0 gives the label, not "0".
     */
    private void setLikeCount(int likeCount) {
        if (likeCount > 0) {
            tvLikeCount.setText(CoverImageLoader.formatCount(likeCount));
        } else {
            tvLikeCount.setText(R.string.feed_praise_button_text);
        }
    }

    public LikeButton getLikeBtn() {
        return likeBtn;
    }

    public TextView getTvLikeCount() {
        return tvLikeCount;
    }

    /**
     * Rebinding the view to another ad replaces the avatar, the name, the like state and every
     * click listener. Each of those listeners captures the model passed here.
     */
    public void bindData(AdImmersiveModel model) {
        AdCommonInfo commonInfo=model.common();
        if(commonInfo!=null){
            if(!TextUtils.isEmpty(commonInfo.avatarUrl)){
                // When there is a URL avatar, the image is shown and the letter badge hidden.
                // Otherwise it is the reverse, with the badge built from the brand name.
                headIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                headIv.setImageURI(Uri.parse(commonInfo.avatarUrl));
                headIv.setVisibility(VISIBLE);
                avatarTv.setVisibility(GONE);
            }else{
                bindAvatar(commonInfo);
                headIv.setVisibility(GONE);
                avatarTv.setVisibility(VISIBLE);
            }
            brandNameTv.setText(commonInfo.brandName);
        }
        // Recorded at bind time so that dispatchPraiseEvent can tell this ad's broadcasts from
        // those of other ads.
        commonKey = model.mCommon.praiseKey;
        setLikeCount(model.mCommon.praiseNum);
        // The liked state uses the red color. The unliked state uses the mode-dependent color,
        // chosen the same way as in dispatchPraiseEvent.
        if (model.mCommon.praised) {
            likeBtn.setLiked(true);
            tvLikeCount.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
        } else {
            likeBtn.setLiked(false);
            if (IndexImmersiveMode.isModeAFlagActive() || IndexImmersiveMode.isModeBActive()) {
                tvLikeCount.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            } else {
                tvLikeCount.setTextColor(mContext.getResources().getColor(R.color.color_ccffffff));
            }
        }
        setLikeCount(model.mCommon.praiseNum);
        bindLikeAction(model);
        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAd(model);
            }
        });
        commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commentAd(model);
            }
        });
        // The avatar image and the letter badge report the same AVATAR area, and bindData makes
        // only one of them visible.
        headIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reportArea(model, Als.Area.AVATAR);
            }
        });
        avatarTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reportArea(model, Als.Area.AVATAR);
            }
        });
        brandNameTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reportArea(model, Als.Area.USER_NAME);
            }
        });
    }

    private void bindAvatar(AdCommonInfo commonInfo) {
        // Only runs for a non-empty brand name; the avatar text is its first UTF-16 char. The
        // background must be a GradientDrawable or the cast throws, and headImageRes must be a
        // color resource id.
        if (!TextUtils.isEmpty(commonInfo.brandName) && !TextUtils.isEmpty(commonInfo.brandName.substring(0, 1))) {
            String firstStr = commonInfo.brandName.substring(0, 1);
            avatarTv.setText(firstStr);
            GradientDrawable myGrad = (GradientDrawable) avatarTv.getBackground().mutate();
            myGrad.setColor(mContext.getResources().getColor(commonInfo.headImageRes));
        }
    }

    private void reportArea(AdImmersiveModel model, Als.Area area) {
        // A fresh reporter is made per click. It follows the operator URL, opens the charge URL,
        // logs the area click for the video list page, then caches the common extra for downloads.
        AdEventReporter reporter = new AdEventReporter(model);
        reporter.jumpPreferOperatorUrl(mContext);
        reporter.openCommonChargeUrl();
        reporter.reportAreaClick(area, Als.Page.VIDEO_LIST.value);
        DownloadCacheStore.cacheCommonExtra(model);
    }

    private void bindLikeAction(AdImmersiveModel model) {
        // Returns early when any of the like views is missing from the inflated layout.
        if (likeLayout == null || likeBtn == null || tvLikeCount == null) {
            return;
        }
        likeBtn.setPraiseSource("haokan_feed_ad");
        // The praise id prefix is the ad id followed by "praise", so id 123 gives "123praise".
        likeBtn.setPrefixForPraiseId(model.mId + "praise");
        likeBtn.setPraiseEnable(model.common().canPraise);

        // Consumes every touch on the whole like area and feeds it to the button, so a tap on the
        // count text also reaches the button.
        likeLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                likeBtn.onTouchEvent(motionEvent);
                return true;
            }
        });
        likeBtn.setOnLikeListener(new LikeListener() {

            @Override
            public void onLiked(LikeButton likeButton) {
                // Skips a second like when the model is already praised, for example after a
                // double-tap has already set the flag.
                if (model.mCommon.praised) {//已经点赞了
                    return;
                }
                model.mCommon.praised = true;
                // The count changes locally before the request is sent, and the request is given
                // no callback.
                model.mCommon.praiseNum++;
                LikeApi.like(model.videoUrl, "haokan_feed_ad",model.mCommon.praiseKey, null);
                // ext1 is "1" for a like and "0" for an unlike.
                reportEvent(model, Als.Type.PRAISE_CLICK, "1");
                // 20: praise state changed
                ListenerRegistry.instance.get().notifyEvent(20, model.mCommon);
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                model.mCommon.praised = false;
                // Keeps the count from going below zero, so a count of 0 stays 0.
                if (model.mCommon.praiseNum > 0) {
                    model.mCommon.praiseNum--;
                }
                LikeApi.unlike(model.videoUrl, "haokan_feed_ad",model.mCommon.praiseKey, null);
                reportEvent(model, Als.Type.PRAISE_CLICK, "0");
                // The broadcast lets every attached view with the same praiseKey, this one
                // included, redraw from the updated mCommon.
                ListenerRegistry.instance.get().notifyEvent(20, model.mCommon);
            }
        });
    }

    private void shareAd(AdImmersiveModel model) {
        // Set before the panel is shown. The HideListener below clears it.
        sharing = true;
        ShareEntity shareEntity = new ShareEntity();
        AdVideoEntity entity = new AdVideoEntity(model);
        // The share content is parsed from the ad's share JSON.
        ShareEntity.parseShareInfo(shareEntity, model.adShareInfoJson);
        ShareManager.show(mContext, shareEntity, entity, new DislikeMenu.DislikeConfirmListener() {
            @Override
            public void onConfirmed(List<DislikeInfo.Reason> selectedReasons) {
                AdEventReporter reporter = new AdEventReporter(model);
                reporter.reportCloseRequest(DislikeInfo.join(selectedReasons));
                reporter.reportDislikePage(Als.Page.VIDEO_LIST, DislikeInfo.join(selectedReasons));
                // A confirmed dislike removes the ad at model.itemPosition from the list for
                // tabId. It uses AdFeedManager when immersive mode is enabled by default, and
                // TabAdCache otherwise.
                if (IndexImmersiveMode.isEnabledByDefault()) {
                    AdFeedManager.getInstance().removeItem(tabId, model.itemPosition);
                } else {
                    TabAdCache.getFeedInstance().removeItemAt(tabId,model.itemPosition);
                }
            }
        },new ShareMorePopupView.HideListener() {
            @Override
            public void hide() {
                sharing = false;
            }
        },AdConfig.getInstance().isFeedPraiseOn());
        // Logged as soon as the panel is requested, whether or not the user finishes a share.
        reportEvent(model, Als.Type.SHARE_CLICK, null);
    }

    private void commentAd(AdImmersiveModel model) {
        // No comment screen opens. The click is only logged and a toast is shown.
        reportEvent(model, Als.Type.COMMENT_CLICK, null);
        MToast.showToastMessage(R.string.ad_commit_click_toast_text);
    }

    /**
     * Double-tap praise: the praised flag is set before the request and cleared in onFailure, and
     * the count changes only in onSuccess, so a failed request leaves the ad unpraised. The button
     * and count are redrawn only through the event 20 broadcast.
     */
    private void praiseVideo(AdVideoEntity entity) {
        if (likeLayout == null || likeBtn == null || tvLikeCount == null) {
            return;
        }
        if (entity.model.mCommon.praised) {//己赞
            return;
        }
        entity.model.mCommon.praised = true;
        LikeApi.like(entity.model.videoUrl, "haokan_feed_ad",entity.model.mCommon.praiseKey, new LikeManager.LikeCallback() {
            @Override
            public void onSuccess() {
                entity.model.mCommon.praiseNum++;
                // The cast assumes the entity's model is an AdImmersiveModel. Any other model type
                // throws a ClassCastException here.
                reportEvent((AdImmersiveModel) entity.model, Als.Type.PRAISE_CLICK, "1");
                ListenerRegistry.instance.get().notifyEvent(20, entity.model.mCommon);
            }

            @Override
            public void onFailure() {
                entity.model.mCommon.praised = false;
            }
        });
    }

    private void reportEvent(AdImmersiveModel model, Als.Type type, String ext1) {
        // Skips logging without error when the model or its common info is null.
        if (model == null || model.common() == null) {
            return;
        }
        Als.sendClog(new Als.ClogEvent(type)
                .setPage(Als.Page.VIDEO_LIST)
                .setExtraParam(model.mCommon.extraParam)
                .setExt1(ext1));
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerCallback();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterCallback();
    }

    /**
     * Ignores payloads that are not AdCommonInfo, or whose praiseKey differs from the bound
     * commonKey. A match redraws the count, the button and the text color from the broadcast info.
     */
    private void dispatchPraiseEvent(Object value) {
        if (!(value instanceof AdCommonInfo)) {
            return;
        }
        AdCommonInfo common = (AdCommonInfo) value;
        if(TextUtils.equals(common.praiseKey,commonKey)){
            setLikeCount(common.praiseNum);
            if (common.praised) {
                likeBtn.setLiked(true);
                tvLikeCount.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
            } else {
                likeBtn.setLiked(false);
                if (IndexImmersiveMode.isModeAFlagActive() || IndexImmersiveMode.isModeBActive()) {
                    tvLikeCount.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
                } else {
                    tvLikeCount.setTextColor(mContext.getResources().getColor(R.color.color_ccffffff));
                }
            }
        }
    }

    public void setTabid(String tabid) {
        this.tabId = tabid;
    }

    private void registerCallback() {
        // Removes the previous listener first, so repeated attaches leave only one listener from
        // this view in the registry.
        unregisterCallback();
        callback = new ViewCallback(this);
        ListenerRegistry.instance.get().addListener(callback);
    }

    private void unregisterCallback() {
        if (callback != null) {
            ListenerRegistry.instance.get().removeListener(callback);
        }
    }

    /**
     * Registry listener that holds the view through a weak reference. Once the view has been
     * collected, incoming events are dropped.
     */
    private class ViewCallback implements ListenerRegistry.Listener {
        public Reference<AdImmersiveBottomView> viewRef;

        public ViewCallback(AdImmersiveBottomView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onEvent(int eventID, Object oEventObj) {
            AdImmersiveBottomView view = viewRef.get();
            if (view == null) {
                return;
            }
            // 20: praise state changed
            if (eventID == 20) {
                view.dispatchPraiseEvent(oEventObj);
            }
        }
    }
}
