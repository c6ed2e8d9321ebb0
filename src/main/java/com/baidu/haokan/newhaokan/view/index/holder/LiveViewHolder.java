/*
 * Binds a live-stream feed entity to a card view. The constructor looks up the child views, sizes
 * the cover container and wires the click listeners once. onBind then copies tab, tag and position
 * into the entity's log objects, loads the cover, fills in title, author and viewer count, and
 * records a one-time show log. Clicks on the cover, avatar or author row open the live room
 * through a scheme URL. The author name and intro open the author page, the more button opens the
 * share popup, and the follow buttons run an async subscribe request. Listeners read the feedItem
 * field at click time, so they act on whatever item was bound last.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.index.FeedItemLogManager;
import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * @Description: 直播的viewholder
 */
public class LiveViewHolder extends BaseViewHolder {

    /**
     * Only read in onBind, where it is passed to the image loader; nothing in this class assigns
     * it.
     */
    public KpiCallback feedKpiLogger;

    public ImageView thumbImage;
    public VideoTitleView titleView;

    public View thumbParent;

    public ImageView moreImage;

    public TextView authorTitle;
    public ViewGroup authorInfoLayout;
    public TextView authorIntro;
    public AuthorAnimHeadView authorHeadView;
    public TextView addSubscribeText;
    public TextView cancelSubscribeText;
    public LottieAnimationView subscribeLoadingView;

    /**
     * Item from the latest onBind; every listener dereferences it, so onBind must run before any
     * click is handled.
     */
    public LiveFeedEntity feedItem;

    public TextView mLiveWatchNum;
    public LottieAnimationView mLiveView;

    /**
     * Black at alpha 0x80 of 0xFF, about half opaque, drawn with shadowRadius as an unshifted glow
     * behind the viewer count.
     */
    public int shadowColor = Color.argb(0x80, 0x00, 0x00, 0x00);

    public int shadowRadius = 10;

    public LiveViewHolder(Context context, View root) {
        super(context, root);

        mContext = context;
        mRoot = root;
        thumbImage = mRoot.findViewById(R.id.video_thumb);
        thumbParent = mRoot.findViewById(R.id.video_thumb_parent);
        titleView = mRoot.findViewById(com.sdk.R.id.title);
        moreImage = mRoot.findViewById(R.id.more_img);
        authorInfoLayout = mRoot.findViewById(R.id.author_info_layout);
        authorHeadView = mRoot.findViewById(R.id.author_head_view);
        authorTitle = mRoot.findViewById(R.id.author_title);
        authorIntro = mRoot.findViewById(R.id.author_intro);
        mLiveWatchNum = mRoot.findViewById(R.id.live_watch_num);
        mLiveView = mRoot.findViewById(R.id.feed_live_view);
        addSubscribeText = mRoot.findViewById(R.id.add_subscribe_tv);
        cancelSubscribeText = mRoot.findViewById(R.id.cancel_subscribe_tv);
        subscribeLoadingView = mRoot.findViewById(R.id.subscribe_loading_view);

        // The cover container height comes from the shared feed item height and is set once here,
        // since a reused holder keeps its views.
        ViewGroup.LayoutParams layoutParams = thumbParent.getLayoutParams();
        layoutParams.height = ViewUtils.getFeedItemHeight();
        thumbParent.setLayoutParams(layoutParams);

        thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterLive();
            }
        });
        authorHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Avatar clicks first log a portrait click carrying whether the author is live,
                // then take the same path as cover clicks.
                if (feedItem != null && feedItem.vEntity != null) {
                    sendPortraitLog("click", feedItem.vEntity.isLiving);
                }
                enterLive();
            }
        });
        authorInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterLive();
            }
        });
        authorTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUgcPage();
            }
        });
        authorIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUgcPage();
            }
        });
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares feedItem.shareInfo in mini-share mode anchored on the author row, then
                // logs the click tagged as "live" with the entity's refresh timestamp.
                ShareManager.show(mContext, authorInfoLayout, feedItem.shareInfo, feedItem.vEntity, "feed",
                        "", ShareMorePopupView.MODE_MINI_SHARE, "more_zone", null, null);
                KPILog.sendShareVideoClickLog("feed_more", feedItem.mTab, feedItem.tag, feedItem.vid,
                        mContext.getString(R.string.more), "", "", "live", feedItem.vEntity.refreshTimeStampMs);
            }
        });

        // Both buttons call subscribe, which decides from vEntity.isSubcribe whether it follows or
        // unfollows, so one handler serves both.
        addSubscribeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe();
            }
        });

        cancelSubscribeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe();
            }
        });

        // Bottom-right placement with a 13dp right and 10dp bottom margin, converted from dp to
        // pixels for the current screen density.
        RelativeLayout.LayoutParams layoutParamsParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int margin = DisplayUtils.dip2px(mContext, 10);
        layoutParamsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.video_thumb_parent);
        layoutParamsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.video_thumb_parent);
        layoutParamsParams.setMargins(0, 0,
                DisplayUtils.dip2px(mContext, 13), margin);

        // Stores the holder on its root view, so it can be read back later through getTag.
        mRoot.setTag(this);

    }

    /**
     * Sends the click log and records statistics before the try block. Failures in building or
     * handling the scheme, and in the item-click log, are swallowed, so such a failure leaves the
     * card unchanged.
     */
    private void enterLive() {
        if (feedItem.mFte != null) {
            KPILog.sendClickLog(feedItem.mFte);
        }

        IndexItemCache.getInstance().recordStatistics(feedItem.mFte, feedItem.mTab, feedItem.tag, 0, feedItem.target);

        try {

            String source = "";
            // Source rule: a recommended item sends "auto", any other sends mFte.source, and an
            // item without mFte sends "".
            if (feedItem.mFte != null) {
                if (feedItem.mFte.isRecommend) {
                    source = "auto";
                } else {
                    source = feedItem.mFte.source;
                }
            }

            String schemeStr = LiveSchemeHelper.buildHomeLiveUrl(feedItem.getRoomId(),
                    feedItem.mTab, feedItem.tag, source, String.valueOf(feedItem.mixLiveType), feedItem.getLiveScheme());
            new SchemeBuilder(schemeStr).handle(mContext);
            String mixName = "";
            // Reads the type from mFte, while the URL uses feedItem.mixLiveType; only the value 3
            // sends "yylive", any other value sends "".
            if (feedItem.mFte.mixLiveType == 3) {
                mixName = "yylive";
            }
            KPILog.sendFeedLiveItemClickLog(feedItem.mTab, feedItem.tag, mixName, feedItem.vid, feedItem.mFte.logExt);
        } catch (Exception ignore) {
        }
    }

    /**
     * Expects a LiveFeedEntity whose mFte, vEntity, vEntity.mFte and vEntity.videoStatisticsEntity
     * are non-null, since they are dereferenced without checks.
     */
    @Override
    public void onBind(Object data, int position) {
        // The cast throws ClassCastException if the adapter passes anything other than a
        // LiveFeedEntity.
        feedItem = (LiveFeedEntity) data;
        feedItem.mItemPosition = position;
        feedItem.mFte.videoType = "live";
        feedItem.mFte.tab = feedItem.mTab;
        feedItem.mFte.tag = feedItem.tag;

        // Log indexes count from one: position 0 gives postindex 1 and index 1.
        feedItem.mFte.postindex = position + 1;
        feedItem.mFte.index = feedItem.mFte.postindex;

        feedItem.mFte.isBjhVideo = false;

        // Mirrors the "live" type, tab and tag into the nested video entity, so logs and shares
        // built from vEntity carry the same context as the feed item.
        feedItem.vEntity.mFte.videoType = "live";
        feedItem.vEntity.mFte.tab = feedItem.mTab;
        feedItem.vEntity.mFte.tag = feedItem.tag;
        feedItem.vEntity.videoStatisticsEntity.tab = feedItem.mTab;
        feedItem.vEntity.contentTag = feedItem.tag;

        // A global switch picks the autoplay variant of the cover loader, which takes one extra
        // boolean argument.
        if (AutoPlayHelper.coverSwitchOn) {
            ImageLoaderUtil.displayFeedBgImageAutoplay(mContext,
                    feedItem.getCoverSrc(), thumbImage,
                    feedItem, feedKpiLogger, position, true);
        } else {
            ImageLoaderUtil.displayFeedBgImage(mContext,
                    feedItem.getCoverSrc(), thumbImage,
                    feedItem, feedKpiLogger, position);
        }

        titleView.setTitleWithAnimLabel(mLiveView, feedItem.getTitle());
        authorHeadView.setLivingAuthor(feedItem.getAuthorIcon(), "", R.drawable.detail_author_living);
        authorTitle.setText(feedItem.getAuthor());
        // An intro shows only when the flag is -1 or 1 and the description is non-empty. For
        // example, flag 1 with an empty description, or flag 0 with any description, hides it.
        if (feedItem.getIsShowVinTro() == -1 || feedItem.getIsShowVinTro() == 1) {
            authorIntro.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(feedItem.getAuthorDesc())) {
                authorIntro.setText(feedItem.getAuthorDesc());
            } else {
                authorIntro.setVisibility(View.GONE);
            }
        } else {
            authorIntro.setVisibility(View.GONE);
        }

        // The viewer count is concatenated with a fixed suffix, so 1200 viewers yields "1200人观看".
        mLiveWatchNum.setText(feedItem.getOnlineNum() + "人观看");
        mLiveWatchNum.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        // The logShowed flag lives on the entity, so scrolling back and rebinding the same entity
        // does not send the show log or record statistics again.
        if (feedItem.mFte != null && !feedItem.mFte.logShowed) {
            // TextUtils.isEmpty is true for null too, so a null source is normalized to "" before
            // the entity is bound for timing.
            if (TextUtils.isEmpty(feedItem.mFte.source)) {
                feedItem.mFte.source = "";
            }

            feedItem.mFte.index = feedItem.mItemPosition + 1;
            FeedTimeLog.get().bind(feedItem.mTab, feedItem.tag, feedItem.mFte);
            feedItem.mFte.logShowed = true;

            IndexItemCache.getInstance().recordStatistics(feedItem.mFte, feedItem.mTab, feedItem.tag, 0, feedItem.target);

        }

        // Also clears a loading animation that may still be showing from a request started on a
        // previously bound item.
        refreshSubscribeState();
        applySkin();

    }

    private void applySkin() {
        if (authorHeadView != null) {
            authorHeadView.applySkin();
        }
        SkinViewUtils.setBackgroundColor(mContext, authorInfoLayout, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, authorTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, addSubscribeText, R.color.color_tx9);

        SkinViewUtils.setTextColor2(mContext, authorIntro, R.color.color_tx4);

        SkinViewUtils.setImageResource2(mContext, moreImage, R.drawable.image_141);
    }

    private void openUgcPage() {
        UgcActivity.startUgcActivity(mContext, feedItem.getAppid(), "index");
    }

    /**
     * Both buttons are made INVISIBLE before the request starts, and invisible views get no
     * clicks, so a second tap cannot start another request while one is pending.
     */
    private void subscribe() {
        addSubscribeText.setVisibility(View.INVISIBLE);
        cancelSubscribeText.setVisibility(View.INVISIBLE);
        subscribeLoadingView.setVisibility(View.VISIBLE);
        subscribeLoadingView.playAnimation();

        AppVideoEntity subscribeEntity = new AppVideoEntity();
        // autoPlay carries the inverse of the current follow state: true when the author is not
        // yet followed.
        subscribeEntity.autoPlay = !feedItem.vEntity.isSubcribe;
        subscribeEntity.looping = false;
        subscribeEntity.appId = feedItem.vEntity.appid;
        subscribeEntity.vid = feedItem.vEntity.vid;
        subscribeEntity.muted = true;
        // Captured so the callback flips the state on the item that was tapped, even if the holder
        // has been rebound to another item in the meantime.
        final LiveFeedEntity tappedItem = feedItem;
        SubscribeModel.subscribe(mContext, subscribeEntity, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST,
                new SubscribeModel.SubscribeCallback2() {
                    @Override
                    public void onSuccess() {
                        // The state flips only on success; onFailed just restores the buttons from
                        // the unchanged state.
                        tappedItem.vEntity.isSubcribe = !tappedItem.vEntity.isSubcribe;
                        refreshSubscribeState();
                        FollowClickStats.getInstance().sendFollowClickWithEntry(tappedItem, tappedItem.vEntity);
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        refreshSubscribeState();
                    }
                });
    }

    /**
     * Stops the loader and shows exactly one of the two buttons: cancel when followed, add
     * otherwise.
     */
    private void refreshSubscribeState() {
        subscribeLoadingView.cancelAnimation();
        subscribeLoadingView.setVisibility(View.GONE);

        if (feedItem.vEntity.isSubcribe) {
            addSubscribeText.setVisibility(View.GONE);
            cancelSubscribeText.setVisibility(View.VISIBLE);
        } else {
            addSubscribeText.setVisibility(View.VISIBLE);
            cancelSubscribeText.setVisibility(View.GONE);
        }
    }

    private void sendPortraitLog(String action, boolean isLiving) {
        try {
            // isLiving maps to "1" or "0"; any exception while logging is swallowed so the avatar
            // click still opens the live room.
            String living = isLiving ? "1" : "0";
            KPILog.sendFeedPortraitLog(action, "live", feedItem.vEntity.author, feedItem.vid,
                    feedItem.tag, living);

        } catch (Exception ignore) {

        }
    }
}
