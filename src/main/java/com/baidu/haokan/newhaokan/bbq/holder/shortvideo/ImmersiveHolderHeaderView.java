/*
 * Shows the header of an immersive short-video item: author avatar, nickname and follow button,
 * the title with an optional tag prefix, play count and publish time, plus like, comment and share
 * controls. The owning holder calls bindData with a VideoDBEntity before any click can be handled,
 * because the click, like and follow paths read videoDBEntity.vEntity without a null check.
 * Follow, like and share actions change the shared entity in place, so other views reading the
 * same entity see the change. A follow-guide bubble is driven from outside through
 * checkGuideSubscribe, and its lifecycle is tracked in vEntity.isGuideSubscribe.
 */
package com.baidu.haokan.newhaokan.bbq.holder.shortvideo;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerScreenUtils;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.bbq.controller.ImmersiveCommentController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.im.span.TagSpan;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.haokan.newhaokan.view.index.uiutils.SubscribeGuideManager;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

public class ImmersiveHolderHeaderView extends RelativeLayout implements View.OnClickListener {
    public Context mContext;

    //用户信息模块
    public RelativeLayout authorInfoLayout;
    public SubscribeButton subscribeButton;
    public LottieAnimationView subscribeLoadingView;
    public AuthorAnimHeadView authorHeadView;
    public TextView authorNick;

    //视频信息模块
    public VideoTitleView titleView;
    public TextView playCountText;
    public TextView publishTimeText;
    public View lineView;

    /* 底部点赞、评论模块 */
    public LinearLayout likeLayout;
    public LikeButton likeButton;
    public TextView likeText;
    public LinearLayout commentLayout;
    public TextView commentText;
    public ImageView moreImage;

    //点击引导提示
    public ViewStub subscribePopStub;
    public TextView subscribePopText;
    public Animation subscribeGuideAnim;

    /**
     * Set only by bindData, and replaced on every rebind. Listeners created earlier read this
     * field when they fire, so they always act on the entity bound most recently.
     */
    public VideoDBEntity videoDBEntity;
    public ImmersiveBaseShortVideoHolder holder;
    /**
     * Holds the most recent controller from showCommentDialog so that dismissCommentDialog can
     * close it; each new comment click replaces the reference.
     */
    public ImmersiveCommentController commentDialog;

    public ImmersiveHolderHeaderView(Context context) {
        super(context);
        init(context);
    }

    public ImmersiveHolderHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImmersiveHolderHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so the layout is inflated into this view and every child
     * reference is resolved before setListener runs. A missing id in the layout would fail at the
     * first call made on that child.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.immersive_short_holder_header, this, true);

        authorInfoLayout = (RelativeLayout) findViewById(R.id.author_info_layout);
        authorHeadView = (AuthorAnimHeadView) findViewById(R.id.author_head_view);
        authorHeadView.refreshContext();
        authorNick = (TextView) findViewById(R.id.author_nick);
        subscribeButton = (SubscribeButton) findViewById(R.id.feed_subscribe_button);
        subscribePopStub = (ViewStub) findViewById(R.id.vs_subscribe_pop);//此时只是将该项加入视图树，并没有实际执行加载
        subscribeLoadingView = (LottieAnimationView) findViewById(R.id.subscribe_loading_view);
        // The loading animation is loaded once here. toggleSubscribe only plays it and
        // updateSubscribeState only cancels it.
        subscribeLoadingView.setAnimation("feed_subscribe_loading.json");
        titleView = (VideoTitleView) findViewById(com.sdk.R.id.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setLineSpacing(DisplayUtils.dip2px(mContext, 2f), 1);

        playCountText = (TextView) findViewById(R.id.bellow_title_playcount);
        publishTimeText = findViewById(R.id.tv_publish_time);
        lineView = findViewById(R.id.v_line);

        likeLayout = findViewById(R.id.like_layout);
        likeButton = findViewById(R.id.like_btn);
        likeButton.setUnlikeImage(R.drawable.unlike_immersive_v4);
        likeButton.setLikeImage(R.drawable.like_immersive_v4);
        likeText = findViewById(R.id.like_tv);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        commentText = (TextView) findViewById(R.id.comment_tv);
        commentText.setText(R.string.feed_comment_button_text);
        moreImage = findViewById(R.id.more_img);

        // Wired last because it needs every field found above to be non-null.
        setListener();
    }

    /**
     * Routes clicks on the follow button, title, avatar, nickname, more icon and comment area to
     * onClick. The like button gets its own listener in bindLikeListener.
     */
    private void setListener() {
        subscribeButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        authorHeadView.setOnClickListener(this);
        authorNick.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }


    /**
     * The fields are stored first because setTitleText and every listener read them. The tag on
     * commentText lets code that receives that view recover the entity it belongs to.
     */
    public void bindData(VideoDBEntity videoDBEntity, ImmersiveBaseShortVideoHolder holder) {
        this.videoDBEntity = videoDBEntity;
        this.holder = holder;

        commentText.setTag(R.id.tag_index_comment_click, videoDBEntity);

        bindVideoInfo(this.videoDBEntity.vEntity);
        bindLikeListener();
        setTitleText(titleView);
        // In young mode the follow button is hidden on each bind.
        if (isYoungModeEnabled() && subscribeButton != null) {
            subscribeButton.setVisibility(GONE);
        }
    }


    /**
     * Returns early when the title view or the bound entity is missing, leaving the old text in
     * place. The play-count and publish-time rows are also skipped in that case.
     */
    public void setTitleText(VideoTitleView title) {
        if (title == null) {
            return;
        }

        if (videoDBEntity == null || videoDBEntity.vEntity == null) {
            return;
        }

        String signText = videoDBEntity.vEntity.videoDisplayTypeText;
        // With a tag text, the title becomes the tag, a space and the title, and both spans cover
        // only the tag. For example, tag "AB" and title "X" give "AB X", and the spans cover
        // indexes 0 to 2, which leaves the space and the title at normal size.
        if (!TextUtils.isEmpty(signText)) {
            SpannableStringBuilder spannableStr = new SpannableStringBuilder(signText + " " + videoDBEntity.vEntity.title);
            // Shrinks the tag characters to 11sp so they fit inside the pill background that the
            // TagSpan draws.
            spannableStr.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext, 11f)), 0, signText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TagSpan tagSpan = new TagSpan(mContext.getResources().getColor(R.color.color_white_20), mContext.getResources().getColor(R.color.color_ccffffff),
                    DisplayUtils.dip2pix(mContext, 16));
            tagSpan.setHorizontalPadding(DisplayUtils.sp2px(mContext, 8f));
            tagSpan.setVerticalPadding(DisplayUtils.sp2px(mContext, 4f));
            tagSpan.setRightMargin(DisplayUtils.dip2pix(mContext, 4));
            spannableStr.setSpan(tagSpan, 0, signText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(spannableStr);
            title.setTextColor(mContext.getResources().getColor(R.color.color_ccffffff));
        } else {
            title.setText(videoDBEntity.vEntity.title);
            title.setTextColor(mContext.getResources().getColor(R.color.color_ccffffff));
        }

        //播放次数和发布时间
        String playcntText = videoDBEntity.vEntity.playcntText;
        // The row shows the count followed by a fixed suffix, and is hidden when the count text is
        // null or empty.
        if (!TextUtils.isEmpty(playcntText)) {
            playCountText.setVisibility(VISIBLE);
            playCountText.setText(playcntText + "次播放");
        } else {
            playCountText.setVisibility(GONE);
        }

        //发表时间
        if (!TextUtils.isEmpty(videoDBEntity.vEntity.publishTimeText)) {
            lineView.setVisibility(VISIBLE);
            publishTimeText.setVisibility(VISIBLE);
            publishTimeText.setText(videoDBEntity.vEntity.publishTimeText);
        } else {
            lineView.setVisibility(GONE);
            publishTimeText.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Comment, share and follow need no mode check, while
        // the author branch is blocked in young mode with a toast and returns before any
        // navigation.
        switch (view.getId()) {
            case R.id.comment_layout:
                showCommentDialog(false);
                break;
            case R.id.share_tv:
            case R.id.more_img:
            case R.id.more_weixin_loading_view:
                showShareMenu();
                break;
            case R.id.rel_author_info:
            case R.id.author_head_view:
            case R.id.author_nick:
                if (isYoungModeEnabled()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    return;
                }
                openAuthorOrLive();
                break;
            case R.id.immersive_subscribe_button:
                toggleSubscribe();
                break;
            case R.id.feed_subscribe_button:
                toggleSubscribe();
                break;
        }
    }

    /**
     * Building the controller is enough to show the dialog. commentText is passed so the
     * controller can update the count shown here.
     */
    public void showCommentDialog(boolean isReply) {
        //打开沉浸式评论弹窗
        commentDialog = new ImmersiveCommentController(
                mContext,
                isReply,
                videoDBEntity,
                holder,
                commentText);
    }

    /**
     * The guide bubble is hidden first, which also marks it closed for this video. With no
     * network, a toast is shown and nothing else changes.
     */
    private void toggleSubscribe() {
        hideSubscribeGuide();

        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.player_error_toast);
            return;
        }

        // The button is swapped for the loading animation except under the autoplay types named by
        // the helper. The animation is started in both cases.
        if (!AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            subscribeButton.setVisibility(INVISIBLE);
            subscribeLoadingView.setVisibility(VISIBLE);
        }

        subscribeLoadingView.playAnimation();
        // The target state is the opposite of the current one. It is written back only in
        // onSuccess, so a failed request leaves isSubcribe unchanged.
        final boolean result = !videoDBEntity.vEntity.isSubcribe;


        AppVideoEntity subscribeEntity = new AppVideoEntity();
        subscribeEntity.autoPlay = result;
        subscribeEntity.looping = true;
        subscribeEntity.appId = videoDBEntity.vEntity.appid;
        subscribeEntity.vid = videoDBEntity.vEntity.vid;
        subscribeEntity.authorName = videoDBEntity.vEntity.author;
        subscribeEntity.playUrl = videoDBEntity.vEntity.author_icon;
        subscribeEntity.muted = true;

        SubscribeModel.operateSubscribe(mContext, subscribeEntity, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST, new SubscribeModel.SubscribeCallback2() {
            @Override
            public void onSuccess() {
                // The new state is saved before updateSubscribeState, which reads it to set the
                // button's checked state.
                videoDBEntity.vEntity.isSubcribe = result;
                updateSubscribeState();
                FollowClickStats.getInstance().sendFollowClickWithEntry(videoDBEntity, videoDBEntity.vEntity);
            }

            @Override
            public void onFailed(String msg) {
                // Restores the button from the unchanged isSubcribe, so the control returns to its
                // state before the click.
                updateSubscribeState();
            }
        });
    }

    /**
     * Does nothing when no entity is bound. A live room opens only when isLiving is true and
     * roomId is above zero, so a roomId of 0 goes to the author page. The click log is sent in
     * both cases.
     */
    public void openAuthorOrLive() {
        if (null != videoDBEntity && videoDBEntity.vEntity != null) {
            boolean isLiving = videoDBEntity.vEntity.isLiving;
            long roomId = videoDBEntity.vEntity.roomId;
            if (isLiving && roomId > 0) {
                String tab = videoDBEntity.mTab;
                String tag = videoDBEntity.tag;
                // Uses an empty source when there is no mFte, so the live URL builder never
                // receives null for it.
                String source = videoDBEntity.mFte != null ? videoDBEntity.mFte.source : "";
                String homeLiveUri = LiveSchemeHelper.buildHomeLiveUrl(String.valueOf(roomId), tab, tag, source, String.valueOf(videoDBEntity.vEntity.mixLiveType), videoDBEntity.vEntity.liveScheme);
                SchemeBuilder schemeBuilder = new SchemeBuilder(homeLiveUri);
                schemeBuilder.handle(mContext);
            } else {
                UgcActivity.startUgcActivity(mContext, videoDBEntity.vEntity.appid, "index", videoDBEntity.vEntity.vid, videoDBEntity.vEntity.type);
            }
            KPILog.sendFeedPortraitLog("click", "video", videoDBEntity.vEntity.author, videoDBEntity.vid, videoDBEntity.tag, "0");
        }
    }

    /**
     * The icon's position in the window is recorded before the holder check, so it is logged even
     * when no share menu opens.
     */
    private void showShareMenu() {
        int[] position = new int[2];
        moreImage.getLocationInWindow(position);
        FeedInteractionTracker.getInstance().recordClickPosition(position[0], position[1]);
        if (holder == null) {
            return;
        }
        // The holder's next-video tips are turned off while the menu is open, and the hide
        // callback below turns them back on.
        holder.resetNextTips(false);
        ShareManager.show(mContext, holder.rootLayout, videoDBEntity.vEntity.shareInfo, videoDBEntity.vEntity,
                "feed", "", ShareMorePopupView.MODE_LIVE_SHARE, "more_zone", new ShareMorePopupView.PopupController() {
                    @Override
                    public void hide() {
                        videoDBEntity.vEntity.isInterceptNextTipShow = false;
                        if (holder != null) {
                            holder.resetNextTips(true);
                        }
                    }
                }, null, false, false, false, null);
        // Set after the menu is shown and cleared in the hide callback, so the flag stays true for
        // as long as the menu is open.
        videoDBEntity.vEntity.isInterceptNextTipShow = true;

        KPILog.sendShareVideoClickLog("feed_more", videoDBEntity.mTab, videoDBEntity.tag, videoDBEntity.vid, mContext.getString(R.string.more),
                "", null, null, videoDBEntity.vEntity.refreshTimeStampMs, false, videoDBEntity.vEntity.videoStatisticsEntity.relate);
    }

    /**
     * Ends the loading state on both success and failure: it stops and hides the animation, then
     * shows the button again and checks it to match isSubcribe.
     */
    private void updateSubscribeState() {
        subscribeLoadingView.cancelAnimation();
        subscribeLoadingView.setVisibility(GONE);
        subscribeButton.setChecked(videoDBEntity.vEntity.isSubcribe);
        subscribeButton.setVisibility(VISIBLE);
    }

    /**
     * Likes are applied optimistically. The entity, count and colour change at once, the callbacks
     * only send a log on success, and a failure does not roll anything back.
     */
    private void bindLikeListener() {
        likeButton.setOnLikeListener(new LikeListener() {
            @Override
            public void onLiked(LikeButton likeButton) {
                LikeEntity like = new LikeEntity();
                like.setUrl(videoDBEntity.vEntity.url);
                like.setTitle(videoDBEntity.vEntity.title);
                like.setAuthor(videoDBEntity.vEntity.author);
                like.setCoversrc(videoDBEntity.vEntity.cover_src);
                like.setReadnum(videoDBEntity.vEntity.read_num);
                like.setDuration(videoDBEntity.vEntity.duration);
                like.setVid(videoDBEntity.vEntity.vid);
                like.setBs(videoDBEntity.vEntity.bs);
                like.setPlayCntText(videoDBEntity.vEntity.playcntText);
                LikeManager.getInstance(mContext).like(mContext, like, videoDBEntity.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        KPILog.sendLikeLogImmersive(videoDBEntity.vEntity.videoStatisticsEntity.tab, videoDBEntity.vEntity.contentTag, videoDBEntity.vEntity.vid,
                                videoDBEntity.vEntity.url, "video", "inc_zone", videoDBEntity.vEntity.itemPosition, videoDBEntity.vEntity.refreshTimeStampMs, videoDBEntity.vEntity.videoStatisticsEntity.relate, videoDBEntity.vEntity.videoStatisticsEntity.preTab);

                    }

                    @Override
                    public void onFailure() {
                    }
                });

                // After one like, a likeNum of 41 becomes 42 and is shown formatted in red.
                // syncVideoLikeState then passes the new state to the feed logic.
                videoDBEntity.vEntity.isLike = true;
                videoDBEntity.vEntity.likeNum++;
                likeText.setText(CoverImageLoader.formatCount(videoDBEntity.vEntity.likeNum));
                likeText.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));

                PreferenceUtils2.putBoolean("feed_praise", true);
                KPILog.sendClickLog("like", UrlUtils.encodeUrl(videoDBEntity.vEntity.url), videoDBEntity.mTab, videoDBEntity.tag);

                IndexFeedLogic.getInstance().syncVideoLikeState(videoDBEntity);
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                videoDBEntity.vEntity.isLike = false;
                // The count is clamped so it never goes below zero. For example, 0 goes to -1 and
                // is reset to 0, and the placeholder text is shown instead of a number.
                videoDBEntity.vEntity.likeNum--;
                if (videoDBEntity.vEntity.likeNum < 0) {
                    videoDBEntity.vEntity.likeNum = 0;
                }
                LikeManager.getInstance(mContext).unlike(mContext, videoDBEntity.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        KPILog.sendCancekLikeLogImmersive(videoDBEntity.vEntity.videoStatisticsEntity.tab, videoDBEntity.vEntity.contentTag, videoDBEntity.vEntity.vid,
                                videoDBEntity.vEntity.url, "video", "inc_zone", videoDBEntity.vEntity.itemPosition, videoDBEntity.vEntity.refreshTimeStampMs, videoDBEntity.vEntity.videoStatisticsEntity.relate, videoDBEntity.vEntity.videoStatisticsEntity.preTab);

                    }

                    @Override
                    public void onFailure() {
                    }
                });
                // Same rule as bindVideoInfo: a zero count shows the like button text rather than
                // "0".
                if (videoDBEntity.vEntity.likeNum <= 0) {
                    likeText.setText(R.string.feed_praise_button_text);
                } else {
                    likeText.setText(CoverImageLoader.formatCount(videoDBEntity.vEntity.likeNum));
                }
                likeText.setTextColor(mContext.getResources().getColor(R.color.color_ccffffff));
                KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(videoDBEntity.vEntity.url), videoDBEntity.mTab, videoDBEntity.tag);

                IndexFeedLogic.getInstance().syncVideoLikeState(videoDBEntity);
            }
        });
    }

    /**
     * Fills the author, like, comment and follow views from the entity. It runs on every bind, so
     * each view is set in both branches and no value from a recycled item carries over.
     */
    private void bindVideoInfo(VideoEntity entity) {
        authorHeadView.setAuthorInfo(entity.author_icon, entity.vTag, "");
        authorHeadView.setBorderBg(R.drawable.author_image_border_1);
        authorHeadView.setInlineBorderVisible(View.VISIBLE);
        authorNick.setText(entity.author);

        likeButton.setPraiseSource("haokan_feed");
        // The praise id prefix is the vid followed by "praise", which gives each video its own id.
        likeButton.setPrefixForPraiseId(entity.vid + "praise");
        likeButton.setPraiseEnable(true);

        likeButton.setLiked(entity.isLike);
        if (entity.likeNum <= 0) {
            likeText.setText(R.string.feed_praise_button_text);
        } else {
            likeText.setText(CoverImageLoader.formatCount(entity.likeNum));
        }

        if (entity.isLike) {
            likeText.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
        } else {
            likeText.setTextColor(mContext.getResources().getColor(R.color.color_ccffffff));
        }
        // With no comments, a text label is shown instead of a count; from 1 upward, the formatted
        // count is shown.
        if (entity.commentCnt < 1) {
            commentText.setText(R.string.land_comment_button_text);
        } else {
            commentText.setText(CoverImageLoader.formatCount(entity.commentCnt));
        }

        if (entity.isSubcribe) {
            subscribeButton.setChecked(true);
        } else {
            subscribeButton.setChecked(false);
        }

    }

    //是否满足显示关注引导开关
    public void checkGuideSubscribe(long progress) {
        // Needs a guide config with tips text. isGuideSubscribe must be exactly 1: 0 means the
        // manager refused, -1 means already shown, -2 means closed, and any of these stops all
        // later checks for this video.
        if (SubscribeGuideManager.getInstance().getGuideConfig() == null || TextUtils.isEmpty(SubscribeGuideManager.getInstance().getGuideConfig().getTipsText())) {
            return;
        }

        if (videoDBEntity == null || videoDBEntity.vEntity.isGuideSubscribe != 1) {
            return;
        }

        // progress is compared with duration times 1000 times the play rate, so duration must
        // parse as a whole number. For example, with a rate of 1, a duration of "60" needs
        // progress above 60000.
        if (progress > Long.parseLong(videoDBEntity.vEntity.duration) * SubscribeGuideManager.getInstance().getGuideConfig().getPlayRate() * 1000) {
            //满足播放进度之后，先看看是否满足定位展示,达到最大展示次数也不展示
            if (subscribeButton != null) {
                int[] position = new int[2];
                subscribeButton.getLocationOnScreen(position);
                // Skips when less than 135dp is free to the right of the button. The flag stays 1,
                // so a later call can still show the guide. For example, on a 1080px screen, a
                // button at x 900 with a width of 80 leaves 100px.
                if (PlayerScreenUtils.getScreenWidth(mContext) - position[0] - subscribeButton.getMeasuredWidth() < DisplayUtils.dip2pix(Application.get(), 135)) {
                    return;
                }
            }

            if (!SubscribeGuideManager.getInstance().isShow()) {
                // When the manager says not to show, the flag is set to 0 so this video never asks
                // again.
                videoDBEntity.vEntity.isGuideSubscribe = 0;
                return;
            }

            //现在先将该控件加载出来
            showSubscribeGuide();
        }
    }

    //显示关注引导
    private void showSubscribeGuide() {
        //设置不需要再检查了,等同于不展示
        if (videoDBEntity != null) {
            // Marked as shown before the view work, so a later progress update cannot show the
            // bubble a second time.
            videoDBEntity.vEntity.isGuideSubscribe = -1;
        }

        //subscribePopText还没有被inflate进来
        if (subscribePopStub != null && subscribePopStub.getParent() != null) {
            // A stub still has a parent only before it is inflated, so this block runs once per
            // header. Later calls reuse the cached text view and animation.
            subscribePopStub.inflate();

            subscribePopText = (TextView) findViewById(R.id.tv_subscribe_pop);
            subscribeGuideAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_subscribe_guide);
            subscribePopText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接触发关注事件
                    toggleSubscribe();
                }
            });
        }

        if (subscribePopText != null) {
            subscribePopText.setVisibility(VISIBLE);
            subscribePopText.setText(SubscribeGuideManager.getInstance().getGuideConfig().getTipsText());
            subscribePopText.startAnimation(subscribeGuideAnim);
            subscribePopText.setAnimation(subscribeGuideAnim);

            // The auto-hide delay is set in seconds and converted to milliseconds. The same
            // runnable instance is posted so that hideSubscribeGuide can remove it.
            subscribePopText.postDelayed(hideGuideRunnable, SubscribeGuideManager.getInstance().getGuideConfig().getAutoDisappearTime() * 1000);

            //记录展示次数
            SubscribeGuideManager.getInstance().incrementDayShowCount();
            SubscribeGuideManager.getInstance().incrementTotalShowCount();
        }
    }

    /**
     * A single shared instance, because removeCallbacks matches the exact Runnable that was
     * posted.
     */
    public Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            hideSubscribeGuide();
        }
    };

    //隐藏引导
    public void hideSubscribeGuide() {
        //标记引导已关闭
        if (videoDBEntity != null) {
            // Sets -2 even when no bubble is showing. A follow tap therefore stops any later guide
            // for this video.
            videoDBEntity.vEntity.isGuideSubscribe = -2;
        }

        if (subscribePopText != null && subscribePopText.getVisibility() == VISIBLE) {
            if (subscribeGuideAnim != null) {
                subscribeGuideAnim.cancel();
            }

            subscribePopText.setVisibility(GONE);

            // Removes a pending auto-hide, so a manual hide followed by a new show cannot be cut
            // short by the old timer.
            subscribePopText.removeCallbacks(hideGuideRunnable);
        }
    }

    //是否为青少年模式
    public boolean isYoungModeEnabled() {
        return YoungModeManager.getInstance().isYoungMode();
    }

    public LikeButton getLikeButton() {
        return likeButton;
    }

    public TextView getLikeTextView() {
        return likeText;
    }

    /**
     * Closes the last comment controller if one was created; the onPause argument is not read.
     */
    public void dismissCommentDialog(boolean onPause) {
        if (commentDialog != null) {
            commentDialog.dismissDialog();
        }
    }
}
