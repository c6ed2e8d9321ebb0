/*
 * Binds one highlighted-video card in the feed. onBind copies a FeedExcellentEntity's video data
 * into the title, cover, tip, author, like, comment and share views, then logs a show event once
 * per entity. Each registered child view routes through the single onClick switch. That switch
 * opens the video detail page (optionally scrolled to comments), opens the author page, shows the
 * share menu or toggles a subscription. Likes and subscriptions change the bound entity's fields
 * in place and refresh the views; like changes are also queued to IndexFeedLogic. The feedEntity
 * field is shared by all handlers and callbacks, which assume a successful onBind has set it.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedExcellentEntity;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.newhaokan.basic.bean.VideoInfo;
import com.baidu.haokan.newhaokan.logic.config.FeedConfigManager;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The holder is its own click listener for every tappable child except the like button, which gets
 * a separate LikeListener in bindLikeListener.
 */
public class ExcellentViewHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * The item most recently bound. It is replaced on each onBind, so async callbacks compare
     * against it to tell whether the holder now shows a different item.
     */
    public FeedExcellentEntity feedEntity;

    public RelativeLayout coverParent;

    public RelativeLayout bottomViewGroup;
    public AuthorAnimHeadView authorIcon;
    public RelativeLayout authorInfoLayout;
    public TextView authorNick;
    public TextView authorDesc;
    public View subscribeView;
    public SubscribeButton subscribeButton;
    public LottieAnimationView subscribeLoadingView;
    public VideoTitleView titleView;
    public LinearLayout likeLayout;
    public TextView likeText;
    public LinearLayout commentLayout;
    public TextView commentText;
    public ImageView commentIcon;
    public LikeButton likeButton;
    public ImageView moreImg;
    public ImageView centerTipIcon;
    public TextView centerTipText;
    public ImageView bgCover;

    public ExcellentViewHolder(Context context, View root) {
        super(context, root);
        mRoot = root;
        mContext = context;
        // Tagging the root with the holder lets code that only has the row view get back to this
        // holder.
        mRoot.setTag(this);
        initView();
    }

    private void initView() {
        bgCover = (ImageView) mRoot.findViewById(R.id.iv_bg_cover);
        coverParent = (RelativeLayout) mRoot.findViewById(R.id.excellent_cover_parent);
        titleView = (VideoTitleView) mRoot.findViewById(R.id.tv_feed_excellent_title);
        centerTipIcon = (ImageView) mRoot.findViewById(R.id.center_tip_icon);
        centerTipText = (TextView) mRoot.findViewById(R.id.center_tip_text);

        bottomViewGroup = (RelativeLayout) mRoot.findViewById(R.id.bottom_view_group);
        authorIcon = (AuthorAnimHeadView) mRoot.findViewById(R.id.author_icon);
        authorInfoLayout = (RelativeLayout) mRoot.findViewById(R.id.layout_author_info);
        authorNick = (TextView) mRoot.findViewById(R.id.author_nick);
        authorDesc = (TextView) mRoot.findViewById(R.id.author_desc);
        subscribeButton = (SubscribeButton) mRoot.findViewById(R.id.feed_subscribe_button);
        subscribeView = mRoot.findViewById(R.id.feed_subscribe_view);
        subscribeLoadingView = (LottieAnimationView) mRoot.findViewById(R.id.subscribe_loading_view);

        likeLayout = (LinearLayout) mRoot.findViewById(R.id.like_layout);
        likeButton = (LikeButton) mRoot.findViewById(R.id.like_btn);
        likeText = (TextView) mRoot.findViewById(R.id.like_tv);
        // Placeholder label shown until onBind replaces it with a count or the praise text.
        likeText.setText(R.string.feed_praise_button_text);

        commentLayout = (LinearLayout) mRoot.findViewById(R.id.comment_layout);
        commentText = (TextView) mRoot.findViewById(R.id.comment_tv);
        commentIcon = (ImageView) mRoot.findViewById(R.id.comment_iv);
        commentText.setText(R.string.feed_comment_button_text);
        moreImg = (ImageView) mRoot.findViewById(R.id.more_img);

        // All of these share one listener and onClick dispatches on view id, so a newly registered
        // view also needs a case in that switch or its taps do nothing.
        coverParent.setOnClickListener(this);

        titleView.setOnClickListener(this);

        bgCover.setOnClickListener(this);
        centerTipIcon.setOnClickListener(this);
        centerTipText.setOnClickListener(this);

        authorIcon.setOnClickListener(this);

        authorInfoLayout.setOnClickListener(this);

        authorNick.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        subscribeView.setOnClickListener(this);
        authorDesc.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        moreImg.setOnClickListener(this);

        // The cover area's height is set once here from ViewUtils.getFeedItemHeight(), overriding
        // whatever height the layout gave it.
        ViewGroup.LayoutParams lp = coverParent.getLayoutParams();
        lp.height = ViewUtils.getFeedItemHeight();
        coverParent.setLayoutParams(lp);
    }

    @Override
    public void onBind(Object data, int position) {
        // Data that is not a FeedEntity is ignored, leaving whatever the holder showed before.
        if (!(data instanceof FeedEntity)) {
            return;
        }
        FeedEntity feed = (FeedEntity) data;
        // The cast assumes every FeedEntity routed to this holder is a FeedExcellentEntity; any
        // other subtype throws ClassCastException here.
        FeedExcellentEntity excellentEntity = (FeedExcellentEntity) feed;
        // Without a video entity nothing is bound and feedEntity keeps its previous item.
        if (excellentEntity.vEntity == null) {
            return;
        }
        feedEntity = excellentEntity;
        // The template name and adapter position are copied onto the entity and its video so later
        // logging and detail screens see where the card appeared.
        feedEntity.vEntity.tplName = feed.tplName;
        feedEntity.mItemPosition = position;
        feedEntity.vEntity.itemPosition = position;
        // The comment text view carries the bound entity under tag_index_comment_click, so code
        // that only has this view can recover the item.
        commentText.setTag(R.id.tag_index_comment_click, feedEntity);

        // The coloured label is used only when both a label text exists and the colour is not -1;
        // otherwise only the plain title is shown.
        if (!TextUtils.isEmpty(feedEntity.vEntity.videoDisplayTypeText) && feedEntity.vEntity.videoDisplayTypeColour != -1) {
            titleView.setTitleWithLabel(feedEntity.vEntity.videoDisplayTypeColour, feedEntity.vEntity.videoDisplayTypeText, feedEntity.vEntity.title);
        } else {
            titleView.setTitle(feedEntity.vEntity.title);
        }
        // Falls back to the bundled tip string when the feed supplies no title.
        if (!TextUtils.isEmpty(feedEntity.excellentTitle)) {
            centerTipText.setText(feedEntity.excellentTitle);
        } else {
            centerTipText.setText(Application.get().getResources().getString(R.string.feed_excellent_center_tip));
        }

        // A remote icon shows the bundled icon as placeholder and on error and fades in over 300
        // ms. With no URL, the bundled drawable is loaded through the same Glide path, so any
        // earlier request on this ImageView is replaced rather than left to finish.
        if (!TextUtils.isEmpty(feedEntity.excellentIcon)) {
            HaokanGlide.with(mContext).load(feedEntity.excellentIcon)
                    .apply(new RequestOptions().error(R.drawable.icon_feed_topic_enter).placeholder(R.drawable.icon_feed_topic_enter))
                    .transition(new DrawableTransitionOptions().crossFade(300))
                    .into(centerTipIcon);
        } else {
            HaokanGlide.with(mContext).load(R.drawable.icon_feed_topic_enter)
                    .apply(new RequestOptions().error(R.drawable.icon_feed_topic_enter).placeholder(R.drawable.icon_feed_topic_enter))
                    .into(centerTipIcon);
        }
        ImageLoaderUtil.displayFeedBgImage(mContext, feedEntity.vEntity.cover_src,
                bgCover, feedEntity, null, position, FeedConfigManager.getInstance().getDisplayOption());
        // The viewer's own videos get no subscribe controls.
        if (feedEntity.isMe) {
            subscribeButton.setVisibility(View.GONE);
            subscribeView.setVisibility(View.GONE);
        } else {
            subscribeButton.setVisibility(View.VISIBLE);
            subscribeView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(feedEntity.vEntity.authorDesc)) {
            authorDesc.setVisibility(View.VISIBLE);
            authorDesc.setText(feedEntity.vEntity.authorDesc);
            authorDesc.setVisibility(View.VISIBLE);
        } else {
            authorDesc.setVisibility(View.GONE);
        }
        // updateSubscribeView also stops any loading animation and reapplies the isMe visibility,
        // so a recycled holder left mid-request shows the new item's state.
        updateSubscribeView(feedEntity.vEntity.isSubcribe);
        styleSubscribeButton();
        authorIcon.setAuthorWithVTag(feedEntity.vEntity.author_icon, feedEntity.vEntity.vTag, false);

        authorNick.setText(feedEntity.vEntity.author);
        likeButton.setPraiseSource("haokan_feed");
        // The praise id prefix is the video id followed by "praise"; for vid "123" it is
        // "123praise".
        likeButton.setPrefixForPraiseId(feedEntity.vEntity.vid+"praise");
        likeButton.setPraiseEnable(true);
        likeButton.setLiked(feedEntity.vEntity.isLike);
        // Zero or negative counts show the praise label instead of a number.
        if (feedEntity.vEntity.likeNum <= 0) {
            likeText.setText(R.string.feed_praise_button_text);
        } else {
            likeText.setText(CoverImageLoader.formatCount(feedEntity.vEntity.likeNum));
        }
        // The listener is set again on each bind; it reads the feedEntity field when it fires, so
        // it always acts on the item bound at tap time.
        bindLikeListener();
        // A count below 1 shows land_comment_button_text, a different resource from the
        // placeholder set in initView.
        if (feedEntity.vEntity.commentCnt < 1) {
            commentText.setText(R.string.land_comment_button_text);
        } else {
            commentText.setText(CoverImageLoader.formatCount(feedEntity.vEntity.commentCnt));
        }
        // The more button is hidden when there is no share info, since showShareMenu passes that
        // info to ShareManager.
        if (feedEntity.vEntity.shareInfo == null) {
            moreImg.setVisibility(View.GONE);
        } else {
            moreImg.setVisibility(View.VISIBLE);
        }

        // hasShowed lives on the entity, not the holder, so scrolling the same item back into view
        // does not log another show.
        if (!feedEntity.hasShowed) {
            feedEntity.hasShowed = true;
            KPILog.sendFeedExcellentShow(feedEntity.tag, feedEntity.vEntity.author, feedEntity.vEntity.vid);
        }
        applySkin();
    }

    /**
     * Reapplies theme colours and drawables on every bind, so a recycled view picks up the current
     * skin.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, bottomViewGroup, R.color.color_bg1);

        if (null != authorIcon) {
            authorIcon.applySkin();
        }

        if (null != likeButton) {
            // Passes the drawable pair the like button uses for its liked and unliked looks.
            likeButton.setLikedDrawable(R.drawable.image_84, R.drawable.image_83);
        }
        SkinViewUtils.setTextColor2(mContext, likeText, R.color.color_tx2);

        SkinViewUtils.setImageDrawable2(mContext, commentIcon, R.drawable.image_79);
        SkinViewUtils.setTextColor2(mContext, commentText, R.color.color_tx2);

        SkinViewUtils.setImageDrawable2(mContext, moreImg, R.drawable.image_141);

        SkinViewUtils.setTextColor2(mContext, authorNick, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, authorDesc, R.color.color_tx4);
    }

    @Override
    public void onClick(View view) {
        // Unlisted ids, including the like button, fall through and do nothing here.
        switch (view.getId()) {
            // needScrollToComment is written on the shared video entity before openVideoDetail
            // reads it. Resetting it to false matters because a prior comment tap may have left it
            // true. The author info layout opens the video detail page, not the author page.
            case R.id.excellent_cover_parent:
            case R.id.iv_bg_cover:
            case R.id.tv_feed_excellent_title:
            case R.id.center_tip_icon:
            case R.id.center_tip_text:
            case R.id.layout_author_info:
                KPILog.sendFeedExcellentClick(feedEntity.tag, feedEntity.vEntity.author, feedEntity.vEntity.vid);
                feedEntity.vEntity.needScrollToComment = false;
                openVideoDetail(view);
                break;
            // Author avatar, name and description open the author page for the video's appid, with
            // source "index".
            case R.id.author_icon:
            case R.id.author_nick:
            case R.id.author_desc:
                UgcActivity.startUgcActivity(mContext, feedEntity.vEntity.appid, "index");
                break;
            // Same detail page as the cover, but the flag set here asks it to scroll to the
            // comments.
            case R.id.comment_layout:
                sendCommentClick();
                feedEntity.vEntity.needScrollToComment = true;
                openVideoDetail(view);
                break;
            case R.id.more_img:
                showShareMenu();
                break;
            case R.id.feed_subscribe_button:
            case R.id.feed_subscribe_view:
                toggleSubscribe();
                break;
        }
    }

    /**
     * Builds an ordered list of key/value extras for the comment click. The vid here comes from
     * the feed entity's own vid field, not from vEntity.
     */
    private void sendCommentClick() {
        List<AbstractMap.SimpleEntry<String, String>> externalExt = new ArrayList<>();
        externalExt.add(new AbstractMap.SimpleEntry("videotype", "jingcai_album"));
        externalExt.add(new AbstractMap.SimpleEntry("vid", feedEntity.vid));
        externalExt.add(new AbstractMap.SimpleEntry("loc", "inc_zone"));
        KPILog.sendRealClickLog("comment_click", "comment_icon_click", "index", feedEntity.tag, externalExt);
    }

    /**
     * Logs first so sendFollowClick still sees the pre-toggle state. It then swaps the button for
     * the Lottie loading view and requests the opposite of the current subscription. INVISIBLE
     * keeps the button's space so the row does not shift while loading.
     */
    private void toggleSubscribe() {
        if (feedEntity != null && feedEntity.vEntity != null) {
            sendFollowClick();
            subscribeButton.setVisibility(View.INVISIBLE);
            subscribeView.setVisibility(View.INVISIBLE);
            subscribeLoadingView.setVisibility(View.VISIBLE);
            subscribeLoadingView.playAnimation();
            AppVideoEntity appVideoEntity = new AppVideoEntity();
            // autoPlay carries the requested target state: true when subscribing, false when
            // unsubscribing.
            appVideoEntity.autoPlay = !feedEntity.vEntity.isSubcribe;
            appVideoEntity.looping = false;
            appVideoEntity.appId = feedEntity.vEntity.appid;
            appVideoEntity.vid = feedEntity.vEntity.vid;
            appVideoEntity.muted = true;
            // The entity is captured because the holder may be rebound to another item before the
            // request finishes.
            final FeedExcellentEntity clickedEntity = feedEntity;
            SubscribeModel.operateSubscribe(mContext, appVideoEntity, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST, new SubscribeModel.SubscribeCallback2() {
                @Override
                public void onSuccess() {
                    // The flag flips only after the server reports success, so a failed request
                    // leaves the entity unchanged.
                    clickedEntity.vEntity.isSubcribe = !clickedEntity.vEntity.isSubcribe;
                    // Views are refreshed only if the holder still shows the clicked item;
                    // otherwise the flag change appears when that item is bound again.
                    if (feedEntity == clickedEntity) {
                        updateSubscribeView(clickedEntity.vEntity.isSubcribe);
                    }
                    // Only a new subscription triggers HomeActivity's subscribe animation. Author
                    // icon, name and vTag travel in the playUrl, authorName and duration fields of
                    // AppVideoEntity.
                    if (clickedEntity.vEntity.isSubcribe) {
                        HomeActivity homeActivity = (HomeActivity) mContext;
                        if (homeActivity != null) {
                            AppVideoEntity appVideoEntity = new AppVideoEntity();
                            appVideoEntity.playUrl = clickedEntity.vEntity.author_icon;
                            appVideoEntity.authorName = clickedEntity.vEntity.author;
                            appVideoEntity.duration = clickedEntity.vEntity.vTag;
                            homeActivity.startSubscribeAnima(appVideoEntity);
                        }
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // On failure the state is unchanged; this restores the button from the
                    // entity's flag and ends the loading animation.
                    updateSubscribeView(feedEntity.vEntity.isSubcribe);
                }
            });
        }
    }

    /**
     * Makes the button show the given state, hides the loading view and reapplies the isMe
     * visibility; the restyle runs last because it reads the checked state just set.
     */
    private void updateSubscribeView(boolean subscribe) {
        subscribeButton.setChecked(subscribe);
        subscribeButton.setVisibility(feedEntity.isMe ? View.GONE : View.VISIBLE);
        subscribeLoadingView.cancelAnimation();
        subscribeLoadingView.setVisibility(View.GONE);
        subscribeView.setVisibility(feedEntity.isMe ? View.GONE : View.VISIBLE);
        styleSubscribeButton();
    }

    /**
     * Reads isSubcribe before it is toggled. Unsubscribed logs stat "follow", subscribed logs
     * "cancel_follow", each with a matching display name under "name".
     */
    private void sendFollowClick() {
        String extExp = "";
        String stat = "";
        if (!feedEntity.vEntity.isSubcribe) {
            extExp = "关注";
            stat = "follow";
        } else {
            extExp = "取消关注";
            stat = "cancel_follow";
        }
        List<AbstractMap.SimpleEntry<String, String>> externalExt = new ArrayList<>();
        externalExt.add(new AbstractMap.SimpleEntry("author_id", feedEntity.vEntity.appid));
        externalExt.add(new AbstractMap.SimpleEntry("videotype", "jingcai_album"));
        externalExt.add(new AbstractMap.SimpleEntry("loc", "inc_zone"));
        externalExt.add(new AbstractMap.SimpleEntry("name", extExp));
        KPILog.sendRealClickLog("follow_click", stat, "index", feedEntity.tag, externalExt);
    }

    private void bindLikeListener() {
        likeButton.setOnLikeListener(new LikeListener() {
            @Override
            public void onLiked(LikeButton likeButton) {
                // Builds a LikeEntity snapshot of the video's fields for LikeManager to store.
                LikeEntity entity = new LikeEntity();
                entity.setUrl(feedEntity.vEntity.url);
                entity.setTitle(feedEntity.vEntity.title);
                entity.setAuthor(feedEntity.vEntity.author);
                entity.setCoversrc(feedEntity.vEntity.cover_src);
                entity.setReadnum(feedEntity.vEntity.read_num);
                entity.setDuration(feedEntity.vEntity.duration);
                entity.setVid(feedEntity.vEntity.vid);
                entity.setBs(feedEntity.vEntity.bs);
                entity.setPlayCntText(feedEntity.vEntity.playcntText);
                LikeManager.getInstance(mContext).like(mContext, entity, feedEntity.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        KPILog.sendLikeLog("index", feedEntity.tag, feedEntity.vEntity.vid, feedEntity.vEntity.url, "jingcai_album", "inc_zone", -1, "");
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                // Local state is updated right after the request is sent, without waiting for the
                // callback, and the failure callbacks leave it as is. A count of 9 becomes 10 and
                // the text shows formatCount(10).
                feedEntity.vEntity.isLike = true;
                feedEntity.vEntity.likeNum = feedEntity.vEntity.likeNum + 1;
                likeText.setText(CoverImageLoader.formatCount(feedEntity.vEntity.likeNum));
                // Records in preferences that the user has liked from the feed at least once.
                PreferenceUtils2.putBoolean("feed_praise", true);
                //检索更新local用户状态
                syncFeedAction();
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                // The decrement is clamped so a stale zero count stays at 0 rather than -1, and
                // the text then falls back to the praise label.
                feedEntity.vEntity.isLike = false;
                feedEntity.vEntity.likeNum = feedEntity.vEntity.likeNum - 1;
                if (feedEntity.vEntity.likeNum < 0) {
                    feedEntity.vEntity.likeNum = 0;
                }
                LikeManager.getInstance(mContext).unlike(mContext, feedEntity.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        KPILog.sendCancekLikeLog("index", feedEntity.tag, feedEntity.vEntity.vid, "", "jingcai_album", "inc_zone", -1, "");
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                if (feedEntity.vEntity.likeNum <= 0) {
                    likeText.setText(R.string.feed_praise_button_text);
                } else {
                    likeText.setText(CoverImageLoader.formatCount(feedEntity.vEntity.likeNum));
                }
                //检索更新local用户状态
                syncFeedAction();
            }
        });
    }

    /**
     * Sends the current like state and count to IndexFeedLogic, keyed by the feed entity's tag as
     * videoId. It runs after each local like change so that queue gets the updated values.
     */
    private void syncFeedAction() {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.videoId = feedEntity.tag;
        videoInfo.url = feedEntity.vEntity.url;
        videoInfo.isLike = feedEntity.vEntity.isLike;
        videoInfo.likeNum = feedEntity.vEntity.likeNum;
        IndexFeedLogic.getInstance().enqueueLikeUpdate(videoInfo);
    }

    /**
     * Inside HomeActivity the shared inline player is hidden before the detail activity starts;
     * other contexts skip that step. needScrollToComment must already be set by the caller.
     */
    public void openVideoDetail(View view) {
        if (mContext instanceof HomeActivity) {
            HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
            if (hkVideoView != null) {
                hkVideoView.hideVideoView();
            }
        }
        VideoDetailActivity.startVideoDetailActivityFromExcellent(mContext, feedEntity.vEntity.cover_src,
                feedEntity.vEntity.vid, feedEntity.mTab, feedEntity.tag, feedEntity.vEntity.needScrollToComment);
    }

    /**
     * Opens the video share menu anchored on the bottom bar, using the video's share info and
     * entity.
     */
    private void showShareMenu() {
        int type = ShareMorePopupView.MODE_SHARE_VIDEO;
        ShareManager.show(mContext, bottomViewGroup, feedEntity.vEntity.shareInfo,
                feedEntity.vEntity, "feed", "", type, "more_zone", null, null);
    }

    /**
     * Fixes the button at 42 by 26.5 dp with 14 dp text. Subscribed state uses a -4 dp top margin
     * and normal typeface; unsubscribed uses -3 dp and bold. It reads isChecked from the button,
     * so it must run after setChecked.
     */
    private void styleSubscribeButton() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();
        subscribeButton.setStyle(5);
        boolean subscribe = subscribeButton.isChecked();
        if (subscribe) {
            //取消关注
            subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            //关注
            subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        layoutParams.height = DisplayUtils.dip2px(mContext, 26.5f);
        layoutParams.width = DisplayUtils.dip2px(mContext, 42);
        layoutParams.topMargin = DisplayUtils.dip2px(mContext, subscribeButton.isChecked() ? -4 : -3);
        subscribeButton.setTypeface(subscribeButton.isChecked() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        subscribeButton.setLayoutParams(layoutParams);
    }
}
