/*
 * Binds one topic-list row (a TopicEntity) to its inflated views and turns taps on the row into
 * playback, detail navigation, sharing, liking and subscribing. inflateItemView must run first: it
 * sets mContext and mRoot, caches the child views and registers this holder as their click
 * listener. bindItem then fills those views for one entity and position, and can run again when
 * the row is reused for another entity. Playback goes to the HkVideoView owned by
 * TopicListActivity. markPlayed records the URL in the static lastPlayedUrl and slides the action
 * row so the pair of share buttons replaces the single share icon. The static nested listeners
 * keep a reference to the holder and read its current item when they fire; SubscribeCallback also
 * captures the item at tap time.
 */
package com.baidu.haokan.app.feature.topic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.detail.comment.CommentTextHelper;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.calibrate.PositionCalibrator;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.view.PlayCountAndTimeView;
import com.baidu.haokan.app.view.SmallWindowView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.ItemShowUtil;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.RoundRectSpan;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * mContext, mRoot and listener are not declared here, so they come from PositionCalibrator. Both
 * SerialSwitchListener methods have empty bodies.
 */
public class TopicItemHolder2 extends PositionCalibrator implements View.OnClickListener, SerialSwitcher.SerialSwitchListener {
    /**
     * Shared by every holder. markPlayed stores the played row's URL here. bindItem compares each
     * row's URL with it to decide whether that row shows the expanded pair of share buttons. The
     * empty string matches no row, because bindItem requires both values to be non-empty.
     */
    public static String lastPlayedUrl = "";
    /**
     * Static horizontal offsets in pixels, computed in markPlayed. They are static so the static
     * TitleWidthRunnable can read shareOffsetX through getShareOffsetX. Until a row has been
     * played, all three are 0.
     */
    public static int shareOffsetX = 0;
    public static int subscribeOffsetX = 0;
    public static int moreOffsetX = 0;

    public MyImageView videoThumb;
    /**
     * Shared window-coordinate buffer. scrollChecker keeps the last seen thumbnail y in slot 1.
     * getThumbLocation and startPlayback overwrite both slots, so any of them can change the y
     * that scrollChecker compares against.
     */
    public int[] locationBuffer = new int[2];

    /**
     * When false, startPlayback subtracts the title bar height and the status bar height from the
     * thumbnail's window y before handing it to the player.
     */
    public boolean isTopOnScreen;
    public TopicEntity item;
    public View videoThumbParent;

    public TextView mTitle;
    public TextView authorText;
    public ViewGroup bottomBlankGroup;
    public ViewGroup noWifiMask;
    public View shadowView;
    public View bottomBlankLayout;
    public PlayCountAndTimeView playCountAndTimeView;
    public ImageView startButton;
    public TextView continueButton;
    public TextView restartButton;
    public TextView restartMessage;
    public LottieAnimationView restartLoadingView;
    public RelativeLayout subscribeLayout;
    public LottieAnimationView subscribeLoadingView;
    public RelativeLayout secondAuthorLayout;
    public ImageView shareImage;
    public ImageView moreImage;
    public RelativeLayout shareWeixinParent;
    public ImageView shareCircleImage;
    public ImageView shareWeixinImage;
    public LinearLayout likeLayout;
    public LikeButton likeImage;
    public TextView commentButton;
    public TextView logoText;
    public TextView logoTextNew;

    public TextView subscribeText;

    public MyImageView subscribeImage;
    public SmallWindowView smallWindowView;

    /**
     * Called once each time startPlayback reaches the player, right after videoView.startPlayback.
     */
    public PlayListener playListener;
    /**
     * Notified with the item's VideoEntity when playback starts or when the start, title or
     * restart buttons are tapped.
     */
    public VideoEntityCallback videoStartListener;
    public int mPosition;
    public String mSource;

    /**
     * Chooses the shadow tint for rows other than the current sIndex row: color_black_70 when
     * true, color_black_50 when false.
     */
    public boolean dimBackground;
    /** Set by the topic page's adapter for rows shown on the topic page itself. */
    public boolean inTopicPage;

    /**
     * Package-private callback set through setPlayListener.
     */
    interface PlayListener {
        void onPlay();
    }

    // Re-posts itself while the thumbnail keeps moving on screen, up to maxPollCount idle checks
    public Runnable scrollChecker = new Runnable() {
        // A separate buffer, so each new reading can be compared with the y stored in
        // locationBuffer before that value is overwritten.
        private final int[] currentLocation = new int[2];

        @Override
        public void run() {
            videoThumb.getLocationInWindow(currentLocation);
            // Trace with the defaults: if the y never changes, pollCount goes 1, 2, … 10, and the
            // runnable stops at 10 after ten runs spaced 200 ms apart. After any movement,
            // pollCount is set to maxPollCount, so the first unchanged reading raises it to 11 and
            // stops the polling.
            if (currentLocation[1] != locationBuffer[1]) {
                locationBuffer[1] = currentLocation[1];
                videoThumb.postDelayed(scrollChecker, pollDelayMs);
                pollCount = maxPollCount;
            } else {
                pollCount++;
                if (pollCount < maxPollCount) {
                    videoThumb.postDelayed(scrollChecker, pollDelayMs);
                }
            }
        }
    };

    /**
     * Counts unchanged readings in scrollChecker; it is compared against maxPollCount.
     */
    public int pollCount = 0;
    /**
     * Delay between scrollChecker runs, and the cap on unchanged readings. Both are static and
     * shared by every holder.
     */
    public static int pollDelayMs = 200;
    public static int maxPollCount = 10;

    /**
     * Must run before bindItem, because it sets mContext and mRoot, which every other method
     * reads. The thumbnail parent takes its height from ViewUtils.getFeedItemHeight. The
     * small-window overlay gets the same height so it covers the thumbnail exactly.
     */
    public View inflateItemView(Context context, LayoutInflater inflater) {
        mContext = context;
        mRoot = inflater.inflate(R.layout.topic_list_item, null, false);
        videoThumb = (MyImageView) mRoot.findViewById(R.id.video_thumb);
        videoThumbParent = mRoot.findViewById(R.id.video_thumb_parent);
        ViewGroup.LayoutParams layoutParams = videoThumbParent.getLayoutParams();
        layoutParams.height = ViewUtils.getFeedItemHeight();
        videoThumbParent.setLayoutParams(layoutParams);

        smallWindowView = (SmallWindowView) mRoot.findViewById(R.id.small_window_hint);
        ViewGroup.LayoutParams params1 = smallWindowView.getLayoutParams();
        params1.height = layoutParams.height;
        smallWindowView.setLayoutParams(params1);

        // authorText and logoText are both looked up by R.id.logo_text, so they are the same view
        // and share one click listener. bottomBlankGroup and bottomBlankLayout likewise both use
        // R.id.bottom_blank_layout.
        authorText = (TextView) mRoot.findViewById(R.id.logo_text);
        mTitle = (TextView) mRoot.findViewById(com.sdk.R.id.title);
        shadowView = mRoot.findViewById(R.id.shaddow);
        bottomBlankLayout = mRoot.findViewById(R.id.bottom_blank_layout);
        restartButton = (TextView) mRoot.findViewById(R.id.restart_button);
        restartMessage = (TextView) mRoot.findViewById(R.id.restart_message);
        noWifiMask = (ViewGroup) mRoot.findViewById(R.id.mask_no_wifi);
        restartLoadingView = (LottieAnimationView) mRoot.findViewById(R.id.loading_restart_view);
        startButton = (ImageView) mRoot.findViewById(R.id.start_button);
        continueButton = (TextView) mRoot.findViewById(R.id.continue_button);
        playCountAndTimeView = (PlayCountAndTimeView) mRoot.findViewById(R.id.video_info_parent);
        bottomBlankGroup = (ViewGroup) mRoot.findViewById(R.id.bottom_blank_layout);
        logoText = (TextView) mRoot.findViewById(R.id.logo_text);
        logoTextNew = (TextView) mRoot.findViewById(R.id.logo_text_new);

        subscribeText = (TextView) mRoot.findViewById(R.id.subscribe_text);
        subscribeLayout = (RelativeLayout) mRoot.findViewById(R.id.subscribe_layout);
        subscribeImage = (MyImageView) mRoot.findViewById(R.id.subscribe_image);
        subscribeLoadingView = (LottieAnimationView) mRoot.findViewById(R.id.subscribe_loading_view);

        secondAuthorLayout = (RelativeLayout) mRoot.findViewById(R.id.index_second_author);
        shareImage = (ImageView) mRoot.findViewById(R.id.share_img);
        moreImage = (ImageView) mRoot.findViewById(R.id.more_img);
        shareWeixinParent = (RelativeLayout) mRoot.findViewById(R.id.share_img_weixin_parent);
        shareCircleImage = (ImageView) mRoot.findViewById(R.id.share_img_pengyouquan);
        shareWeixinImage = (ImageView) mRoot.findViewById(R.id.share_img_weixin);
        likeLayout = (LinearLayout) mRoot.findViewById(R.id.like_btn);

        commentButton = (TextView) mRoot.findViewById(R.id.comment_btn);
        likeImage = (LikeButton) mRoot.findViewById(R.id.like_image);
        // Every click below goes to onClick, which dispatches on the view id.
        likeImage.setUnlikeImage(R.drawable.topic_feed_unlike);

        bottomBlankGroup.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        shareWeixinImage.setOnClickListener(this);
        shareCircleImage.setOnClickListener(this);
        logoText.setOnClickListener(this);
        logoTextNew.setOnClickListener(this);
        subscribeLayout.setOnClickListener(this);
        bottomBlankLayout.setOnClickListener(this);
        videoThumb.setOnClickListener(this);
        startButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        authorText.setOnClickListener(this);

        // Tagging the root with the holder lets code that has only the row view get back to this
        // holder.
        mRoot.setTag(this);
        // Needs mContext, which is set at the top of this method.
        applyTimeInfoLayout();

        return mRoot;
    }

    /**
     * Places the play-count/time view from the "time_and_playcount_loc" preference. Only "ul" puts
     * it below the title, with a 10dp left margin and a 2dp top margin. Any other value, including
     * a missing or empty one, pins it to the bottom-right with a 13dp right margin and a 10dp
     * bottom margin. The ALIGN_PARENT rules only need a nonzero value, which the id supplies.
     */
    private void applyTimeInfoLayout() {
        String loc = PreferenceUtils2.getString("time_and_playcount_loc");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin = DisplayUtils.dip2px(mContext, 10);
        if (!TextUtils.isEmpty(loc) && loc.equals("ul")) {
            layoutParams.addRule(RelativeLayout.BELOW, com.sdk.R.id.title);
            layoutParams.setMargins(margin, DisplayUtils.dip2px(mContext, 2), 0, 0);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.video_thumb_parent);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.video_thumb_parent);
            layoutParams.setMargins(0, 0, DisplayUtils.dip2px(mContext, 13), margin);
        }

        if (playCountAndTimeView != null) {
            playCountAndTimeView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Does nothing for null or non-TopicEntity input. It copies the template name, type and
     * position into vEntity so that playback and logging see them. The title uses one of three
     * modes: a model-name badge for subscribed vlog items, a rank medal image, or an optional
     * coloured rank prefix. Later steps set the share row state, play count, duration,
     * free-traffic label, like listeners, a one-time show log, and the shadow.
     */
    public void bindItem(final FeedEntity entity, int position) {
        if (entity != null && entity instanceof TopicEntity) {
            mPosition = position;
            final TopicEntity item = (TopicEntity) entity;
            item.vEntity.tplName = entity.tplName;
            item.vEntity.videoType = entity.type;
            item.vEntity.type = entity.type;
            item.mItemPosition = position;
            item.vEntity.itemPosition = position;
            ImageLoaderUtil.displayBgImage(mContext, item.getCoverSrc(), videoThumb, false);
            authorText.setText(item.getAuthor());
            authorText.setVisibility(View.VISIBLE);

            String rankIcon = item.getRankIcon();
            String rankColor = item.getRankColor();
            String rankTitle = item.getRankText();
            String title = item.getTitle();
            this.item = item;
            if (isVlogSource()) {
                if (this.item.isSubscribed()) {
                    setTitleWithModel();
                } else {
                    mTitle.setText(this.item.getTitle());
                }
                // mSource is assigned only on this branch. It is the value that the detail-page
                // launches in onClick and CommentClickListener pass along.
                mSource = this.item.vEntity.mFte.searchFrom;
            } else if (!TextUtils.isEmpty(rankIcon)) {
                // Positions 0, 1 and 2 get the medals top1, top2 and top3. Any other position
                // keeps the top1 default. The drawable id goes into the img src as a decimal
                // number, which createImageGetter parses back into a resource id.
                int resId = R.drawable.topic_list_top1;
                if (position == 0) {
                    resId = R.drawable.topic_list_top1;
                } else if (position == 1) {
                    resId = R.drawable.topic_list_top2;
                } else if (position == 2) {
                    resId = R.drawable.topic_list_top3;
                }
                String imgTitle = "<img src='" + resId + "'/>  " + title;
                mTitle.setText(Html.fromHtml(imgTitle, createImageGetter(), null));
            } else {
                // Both parts are needed for the prefix. For example, rankTitle "Hot" with
                // rankColor "#ff0000" produces "<font color='#ff0000'>Hot / </font>" followed by
                // the title. In this branch and the medal branch the title is parsed as HTML; the
                // vlog branch sets it as plain text.
                if (!TextUtils.isEmpty(rankTitle) && !TextUtils.isEmpty(rankColor)) {
                    title = "<font color='" + rankColor + "'>" + rankTitle + " / </font>" + title;
                }
                mTitle.setText(Html.fromHtml(title));
            }

            // The row whose URL was played last goes straight to the expanded share state, without
            // the markPlayed animation.
            if (!TextUtils.isEmpty(lastPlayedUrl) && !TextUtils.isEmpty(this.item.vEntity.url) && lastPlayedUrl.equals(this.item.vEntity.url)) {
                hideShareButtons();
            } else {
                showShareButtons();
            }
            bottomBlankGroup.setTag(R.id.tag_index_click, this.item);
            shareImage.setTag(R.id.share_img, this.item);

            commentButton.setTag(R.id.tag_index_comment_click, this.item);

            // With no playcntText, the numeric playCnt decides: 0 or less hides the icon, the
            // count and the first separator. When text is present, it is always shown as the
            // count. Parsing only decides visibility: a value of 0 or less hides it, and
            // non-numeric text such as "12k" throws and is shown.
            if (TextUtils.isEmpty(this.item.vEntity.playcntText)) {
                if (this.item.vEntity.playCnt <= 0) {
                    playCountAndTimeView.setPlayCountImgVisibility(View.GONE);
                    playCountAndTimeView.setPlayCountTextVisibility(View.GONE);
                    playCountAndTimeView.setLineOneVisibility(View.GONE);
                } else {
                    playCountAndTimeView.setPlayCountImgVisibility(View.VISIBLE);
                    playCountAndTimeView.setPlayCountTextVisibility(View.VISIBLE);
                    playCountAndTimeView.setLineOneVisibility(View.VISIBLE);
                    playCountAndTimeView.setPlayCount("" + this.item.vEntity.playCnt);
                }
            } else {
                try {
                    int playCount = Integer.parseInt(this.item.vEntity.playcntText);
                    if (playCount <= 0) {
                        playCountAndTimeView.setPlayCountImgVisibility(View.GONE);
                        playCountAndTimeView.setPlayCountTextVisibility(View.GONE);
                        playCountAndTimeView.setLineOneVisibility(View.GONE);
                    } else {
                        playCountAndTimeView.setPlayCountImgVisibility(View.VISIBLE);
                        playCountAndTimeView.setPlayCountTextVisibility(View.VISIBLE);
                        playCountAndTimeView.setLineOneVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    playCountAndTimeView.setPlayCountImgVisibility(View.VISIBLE);
                    playCountAndTimeView.setPlayCountTextVisibility(View.VISIBLE);
                    playCountAndTimeView.setLineOneVisibility(View.VISIBLE);
                }
                playCountAndTimeView.setPlayCount(this.item.vEntity.playcntText);
            }
            // The duration is in seconds and is formatted for display.
            String time = TimeUtils.formatSecondsString(this.item.vEntity.duration);
            playCountAndTimeView.setTime(time);

            NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
            boolean isWifi = networkMonitor.isWifi(Application.get());
            // The free-traffic label and the second separator appear only when the device is not
            // on Wi-Fi and the save-flow status is on.
            if (!isWifi && SaveFlowManager.getInstance().getSaveFlowStatus(mContext)) {
                playCountAndTimeView.setFreeTrafficVisibility(View.VISIBLE);
                playCountAndTimeView.setLineTwoVisibility(View.VISIBLE);
                playCountAndTimeView.setFreeTraffic(mContext.getResources().getString(R.string.feed_free_flow));
            } else {
                playCountAndTimeView.setFreeTrafficVisibility(View.GONE);
                playCountAndTimeView.setLineTwoVisibility(View.GONE);
            }

            // New listener objects are created on every bind, and each keeps a reference to this
            // holder. The like count is expected at child index 1 of likeLayout, as in
            // updateLikeAndComment and the double-click listener.
            commentButton.setOnClickListener(new CommentClickListener(this));
            moreImage.setOnClickListener(new MoreClickListener(this));
            likeImage.setPraiseSource("haokan_feed");
            likeImage.setPrefixForPraiseId(item.vid + "praise");

            TextView likeCountView = (TextView) likeLayout.getChildAt(1);
            likeImage.setOnLikeListener(new LikeButtonListener(this, likeCountView));

            // Sends the show log at most once per entity, because logShowed stays set across
            // rebinds. The transient label is moved into mFte.source and cleared, so it is
            // consumed once. The index is 1-based: position 0 is logged as 1.
            if (this.item != null && this.item.mFte != null && !this.item.mFte.logShowed) {
                FeedEntity.TransientHolder holder = this.item.getTransient(false);
                if (holder != null && holder.label != null) {
                    this.item.mFte.source = holder.label;
                    holder.label = null;
                }
                this.item.mFte.index = this.item.mItemPosition + 1;
                if (this.item.vEntity != null && this.item.vEntity.videoStatisticsEntity != null) {
                    this.item.mFte.formVid = this.item.vEntity.videoStatisticsEntity.recFromVid;
                }
                ItemShowUtil.getInstance().bind(this.item.mTab, this.item.tag, this.item.mFte);
                this.item.mFte.logShowed = true;
            }

            // A row that is not playing goes back to the plain author logo. A playing row keeps
            // whatever state markPlayed and the subscribe flow left.
            if (this.item != null && this.item.vEntity != null && !this.item.vEntity.isPlaying) {
                showAuthorLogo();
            }

            if (this.item != null && this.item.vEntity != null) {
                updateLikeAndComment(this.item.vEntity);
                setSmallWindowMode(this.item.vEntity.isPlayInSmallWindow);
            }
            // TopicListAdapter2.sIndex is set by startPlayback. The row at that position has no
            // shadow; every other row gets the tinted overlay.
            if (position == TopicListAdapter2.sIndex) {
                shadowView.setVisibility(View.GONE);
            } else {
                setDimBackground(dimBackground);
                shadowView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setDimBackground(boolean dim) {
        shadowView.setBackgroundColor(dim ? mContext.getResources().getColor(R.color.color_black_70) : mContext.getResources().getColor(R.color.color_black_50));
    }

    /**
     * Small-window mode hides the title, the play buttons and the info view, and shows the
     * overlay. Leaving that mode shows the title and info again, and refreshSubscribeStatus then
     * picks the start or continue button.
     */
    public void setSmallWindowMode(boolean smallWindowMode) {
        if (smallWindowMode) {
            startButton.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
            playCountAndTimeView.setVisibility(View.GONE);
            smallWindowView.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            playCountAndTimeView.setVisibility(View.VISIBLE);
            smallWindowView.setVisibility(View.GONE);
            refreshSubscribeStatus();
        }
    }

    /**
     * Requires item to be bound, because it reads item.vEntity.url. While the overlay is visible,
     * all play controls and the no-Wi-Fi mask stay hidden. Otherwise saved progress in
     * HistoryStore shows the continue button, and no progress shows the start button.
     */
    private void refreshSubscribeStatus() {
        if (smallWindowView.getVisibility() == View.VISIBLE) {
            startButton.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
            noWifiMask.setVisibility(View.GONE);
            return;
        }

        if (HistoryStore.getInstance(mContext).hasCurrentProgress(item.vEntity.url)) {
            startButton.setVisibility(View.GONE);
            continueButton.setVisibility(View.VISIBLE);
            noWifiMask.setVisibility(View.GONE);
        } else {
            startButton.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.GONE);
            noWifiMask.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Playback starts from the thumbnail's location, whichever of the two views was
            // tapped.
            case R.id.start_button:
            case com.sdk.R.id.title: {
                startPlayback(videoThumb, null);
                if (videoStartListener != null) {
                    videoStartListener.onEntityChanged(item.vEntity);
                }
                break;
            }
            // Plays from the tapped view. onCalibrated is called here again after startPlayback.
            case R.id.video_thumb: {
                startPlayback(v, null);
                if (listener != null) {
                    listener.onCalibrated(this);
                }
                break;
            }
            // Swaps the restart button for a loading animation. After 600 ms, RestartRunnable
            // checks the network again and either plays or restores the button.
            case R.id.restart_button: {
                restartLoadingView.setVisibility(View.VISIBLE);
                restartLoadingView.playAnimation();
                restartButton.setVisibility(View.GONE);
                restartLoadingView.postDelayed(new RestartRunnable(this), 600);
                if (videoStartListener != null) {
                    videoStartListener.onEntityChanged(item.vEntity);
                }
                break;
            }
            // Opens the author page with the item's appid and the fixed source values "topic_list"
            // and "3", then sends an author click log.
            case R.id.logo_text:
                if (item != null && item.vEntity != null) {
                    UgcActivity.startUgcActivity(mContext, item.vEntity.appid, "topic_list", "3");
                    List<Map.Entry<String, String>> ext = new ArrayList<Map.Entry<String, String>>(6);
                    ext.add(new AbstractMap.SimpleEntry<String, String>("entry", "index"));
                    ext.add(new AbstractMap.SimpleEntry<String, String>("author", item.getAuthor()));
                    KPILog.sendClickLog("click", "author", item.mTab, item.tag, ext);
                }
                break;
            case R.id.name_textView:
            case R.id.bottom_blank_layout:
            case R.id.logo_text_new:
            case R.id.author_imageView: {
                // Opens the detail page with the boolean argument false, where
                // CommentClickListener passes true. markPlayed then animates this row as the
                // played one.
                if (item != null && item.vEntity != null) {
                    VideoEntity entity = item.vEntity;
                    VideoDetailActivity.startVideoDetailActivity(mContext, entity.url, entity.vid, "", "",
                            mSource,
                            "", false,
                            entity.likeNum, entity.isLike, entity.isSubcribe);
                    markPlayed();
                    List<Map.Entry<String, String>> ext = new ArrayList<Map.Entry<String, String>>(6);
                    ext.add(new AbstractMap.SimpleEntry<String, String>("entry", "index"));
                    ext.add(new AbstractMap.SimpleEntry<String, String>("author", item.getAuthor()));
                    KPILog.sendClickLog("click", "go_detail", item.mTab, item.tag, ext);
                }
                break;
            }
            case R.id.share_img_pengyouquan: {
                // The share result is logged asynchronously, with the result code as a string. The
                // click log below is sent at once, whatever the outcome.
                ShareManager.shareToTimeLine(mContext, item.vEntity.shareInfo,
                        new ShareManager.OnShareResultListener() {
                            @Override
                            public void onResult(final int resultCode, String errorMsg) {
                                KPILog.sendShareResultLog(mContext.getString(R.string.sharetoweixincicle), item.mTab, item.tag,
                                        String.valueOf(resultCode), item.vid, "inc_zone", "video");
                            }
                        });
                KPILog.sendShareVideoClickLog("shareto", item.mTab, item.tag,
                        item.vid, mContext.getString(R.string.sharetoweixincicle), "inc_zone",
                        null, item.vEntity.videoType, item.vEntity.refreshTimeStampMs);
                break;
            }
            case R.id.share_img_weixin: {
                ShareManager.shareToWeixin(mContext, item.vEntity.shareInfo,
                        new ShareManager.OnShareResultListener() {
                            @Override
                            public void onResult(final int resultCode, String errorMsg) {
                                KPILog.sendShareResultLog(mContext.getString(R.string.sharetoweixinfriend), item.mTab, item.tag,
                                        String.valueOf(resultCode), item.vid, "inc_zone", "video");
                            }
                        });
                KPILog.sendShareVideoClickLog("shareto", item.mTab, item.tag,
                        item.vid, mContext.getString(R.string.sharetoweixinfriend), "inc_zone",
                        null, item.vEntity.videoType, item.vEntity.refreshTimeStampMs);
                break;
            }
            case R.id.share_img: {
                // preTab is set before the share panel opens, anchored on bottomBlankGroup.
                item.vEntity.videoStatisticsEntity.preTab = "feed";
                KPILog.sendShareVideoClickLog("share_clk", "immersion_page", item.vEntity.contentTag,
                        item.vid, mContext.getString(com.baidu.spswitch.R.string.share), "",
                        null, item.vEntity.videoType, item.vEntity.refreshTimeStampMs);
                hideHomeGuide("mv");
                ShareManager.show(mContext, bottomBlankGroup, item.vEntity.shareInfo,
                        item.vEntity, "share_zone");
                break;
            }
            case R.id.subscribe_layout: {
                // The button becomes INVISIBLE rather than GONE, so it keeps its space while the
                // loading animation plays. isSubcribe is not changed here; SubscribeCallback flips
                // it only when the operation succeeds.
                subscribeLayout.setVisibility(View.INVISIBLE);
                subscribeLoadingView.setVisibility(View.VISIBLE);
                subscribeLoadingView.playAnimation();
                com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity subscribeInfo = new com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity();
                subscribeInfo.autoPlay = !item.vEntity.isSubcribe;
                subscribeInfo.looping = true;
                subscribeInfo.appId = item.vEntity.appid;
                subscribeInfo.vid = item.vEntity.vid;
                subscribeInfo.muted = true;
                SubscribeModel.operateSubscribe(mContext, subscribeInfo, SubscribeModel.SubscribeOperateModel.EntrySource.TOPIC_LIST, new SubscribeCallback(this));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns the shared buffer, not a copy. A later call, or startPlayback, overwrites it, so
     * callers that keep the value should copy it.
     */
    public int[] getThumbLocation() {
        if (videoThumb != null) {
            videoThumb.getLocationInWindow(locationBuffer);
        }
        return locationBuffer;
    }

    public View getThumbView() {
        return videoThumb;
    }

    /**
     * Entry point for outside callers. A non-null state with loaded set makes playback record the
     * page in VideoPlaybackState and skip onCalibrated.
     */
    public void playVideo(IndexPageState state) {
        startPlayback(videoThumb, state);
    }

    /**
     * Offline, it shows the restart UI and no-Wi-Fi mask and returns before markPlayed. Online, it
     * casts mContext to Activity, so the context must be an Activity. The player is driven only
     * when that activity is a TopicListActivity, the row is attached and an item is bound.
     * markPlayed runs on every online path.
     */
    private void startPlayback(View srcView, IndexPageState state) {
        if (!NetworkMonitor.getInstance().isNetWorkConnected(mContext)) {
            restartButton.setVisibility(View.VISIBLE);
            restartMessage.setVisibility(View.VISIBLE);
            noWifiMask.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
            restartLoadingView.cancelAnimation();
            restartLoadingView.setVisibility(View.GONE);
            return;
        } else {
            if (mContext != null) {
                Activity activity = (Activity) mContext;
                if (activity instanceof TopicListActivity && mRoot.getParent() != null && item != null) {
                    TopicListActivity topicListActivity = (TopicListActivity) activity;
                    HkVideoView videoView = topicListActivity.getHkVideoView();
                    srcView.getLocationInWindow(locationBuffer);
                    int titleBarHeight = topicListActivity.getTitleBarRootHeight();
                    // Example: a window y of 500, a title bar of 120 and a status bar of 60 give
                    // 320, which is passed to the player.
                    if (!isTopOnScreen) {
                        locationBuffer[1] = locationBuffer[1] - titleBarHeight - ScreenManager.get().getStatusBarHeight();
                    }

                    boolean fromDetail = state != null && state.loaded;
                    if (fromDetail && state != null) {
                        VideoPlaybackState.getInstance().setVideoAndPage(item.vEntity, state.pageTag);
                    }

                    if (listener != null && !fromDetail) {
                        listener.onCalibrated(this);
                    }
                    // The parent's hashCode identifies the list container to the player. The
                    // thumbnail drawable and this holder are passed along with the adjusted
                    // location.
                    videoView.startPlayback(mRoot.getParent().hashCode(), item.vEntity, locationBuffer, videoThumb.getDrawable(), this);
                    if (playListener != null) {
                        playListener.onPlay();
                    }
                    // Points the player's double tap at this holder, and records this row as
                    // sIndex so the next bind leaves its shadow off.
                    bindDoubleClick();
                    TopicListAdapter2.sIndex = mPosition;

                    if (videoStartListener != null) {
                        videoStartListener.onEntityChanged(item.vEntity);
                    }
                    HistoryStore.getInstance(mContext).clearCurrentEntry();
                }
            }
        }
        markPlayed();
    }

    public void setVideoStartListener(VideoEntityCallback callback) {
        videoStartListener = callback;
    }


    /**
     * Acts only when the context is a HomeActivity and the row is attached; in any other activity
     * it does nothing.
     */
    private void hideHomeGuide(String... types) {
        if (this.mContext != null) {
            Activity activity = (Activity) this.mContext;
            if (activity instanceof HomeActivity && mRoot.getParent() != null) {
                ((HomeActivity) activity).hinddenHomeGuideForType(types);
            }
        }
    }

    /**
     * Requires item to be bound. The slide runs only while the single share icon is still showing
     * and the screen is not small, so an already expanded row is not animated again. Example at 3
     * px per dp: a Weixin icon 90 px wide gives shareOffsetX = -90 - 15 = -105, and a circle icon
     * 90 px wide gives subscribeOffsetX = -105 - 90 - 3 = -198.
     */
    public void markPlayed() {
        lastPlayedUrl = item.vEntity.url;

        if (shareImage != null && shareImage.getVisibility() != View.INVISIBLE && !ImageUtils2.isSmallScreen(mContext)) {
            shareOffsetX = 0 - shareWeixinImage.getWidth() - DisplayUtils.dip2px(mContext, 5);
            subscribeOffsetX = shareOffsetX - shareCircleImage.getWidth() - DisplayUtils.dip2px(mContext, 1);
            moreOffsetX = DisplayUtils.dip2px(mContext, 20);
            shareImage.setVisibility(View.INVISIBLE);
            shareWeixinParent.setVisibility(View.VISIBLE);

            AnimatorSet animatorSet = new AnimatorSet();
            // Likes and comments shift left by shareOffsetX, and the share pair shifts further by
            // subscribeOffsetX, all at the same time.
            animatorSet.playTogether(ObjectAnimator.ofFloat(likeLayout, "translationX", shareOffsetX),
                    ObjectAnimator.ofFloat(commentButton, "translationX", shareOffsetX),
                    ObjectAnimator.ofFloat(shareWeixinParent, "translationX", subscribeOffsetX)
            );
            animatorSet.addListener(new TitleAnimatorListener(this));
            animatorSet.start();
        }
        // isPlaying makes bindItem skip showAuthorLogo and makes a failed subscribe keep the
        // button visible.
        item.vEntity.isPlaying = true;
        FeedVideoInfo feedVideoInfo = new FeedVideoInfo();
        feedVideoInfo.setVid(item.vEntity.vid);
    }

    /**
     * Reaches the same visibility as markPlayed but sets no translation, so a rebound row is shown
     * expanded without the slide.
     */
    private void hideShareButtons() {
        if (shareImage != null && shareImage.getVisibility() != View.INVISIBLE && !ImageUtils2.isSmallScreen(mContext)) {
            shareImage.setVisibility(View.INVISIBLE);
            shareWeixinParent.setVisibility(View.VISIBLE);
            updateSubscribeButton(true);
        }
    }

    /**
     * Only changes anything when the row was expanded; a row already showing the single share icon
     * is left as it is.
     */
    private void showShareButtons() {
        if (shareImage.getVisibility() == View.INVISIBLE) {
            shareImage.setVisibility(View.VISIBLE);
            shareWeixinParent.setVisibility(View.INVISIBLE);
            updateSubscribeButton(false);
        }
    }

    private void showAuthorLogo() {
        logoText.setVisibility(View.VISIBLE);
        logoTextNew.setVisibility(View.GONE);
        subscribeLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing for null. A like count of 0 or less is cleared and hidden. A comment count
     * below 1 shows an empty label instead of "0". The subscribe button is always made visible,
     * with the flag chosen by whether the share icon is hidden.
     */
    private void updateLikeAndComment(VideoEntity videoEntity) {
        if (videoEntity == null) {
            return;
        }

        TextView likeCountView = (TextView) likeLayout.getChildAt(1);
        CommentTextHelper.setLikeCountText(likeCountView, videoEntity.likeNum);
        likeCountView.setVisibility(View.VISIBLE);
        if (shareImage.getVisibility() != View.INVISIBLE) {
            updateSubscribeButton(false);
        } else {
            updateSubscribeButton(true);
        }
        if (videoEntity.hasLikeStatus) {
            likeImage.setLiked(videoEntity.isLike);
        } else {
            boolean ret = videoEntity.isLike;
            likeImage.setLiked(ret);
        }

        if (videoEntity.likeNum <= 0) {
            likeCountView.setText("");
            likeCountView.setVisibility(View.GONE);
        } else {
            CommentTextHelper.setLikeCountText(likeCountView, videoEntity.likeNum);
            likeCountView.setVisibility(View.VISIBLE);
        }

        if (videoEntity.commentCnt < 1) {
            commentButton.setText("");
        } else {
            commentButton.setText(String.valueOf(videoEntity.commentCnt));
        }
    }

    @Override
    public void onSerialChanged(SerialPlayable currentPlayable) {
    }

    @Override
    public void onSerialStopped(SerialPlayable currentPlayable) {
    }

    /**
     * True only for the search sources "vlog_index" and "vlog_detail"; bindItem uses it to choose
     * the vlog title and to set mSource.
     */
    private boolean isVlogSource() {
        return item != null && item.vEntity != null && item.mFte != null && ("vlog_index".equals(item.vEntity.mFte.searchFrom)
                || "vlog_detail".equals(item.vEntity.mFte.searchFrom));
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Prepends the model name and draws the rounded span over exactly its characters. For example,
     * model "Vlog" and title "Trip" give "VlogTrip" with the span on indices 0 to 3.
     * INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span.
     */
    private void setTitleWithModel() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(item.getModelName()).append(item.getTitle());
        RoundRectSpan span = new RoundRectSpan(ContextCompat.getColor(mContext, com.baidu.ufosdk.R.color.white), DisplayUtils.dip2px(mContext, 12), ContextCompat.getColor(mContext, R.color.color_ff3d37), 3, DisplayUtils.dip2px(mContext, 3.5f), 0, 0, 0, DisplayUtils.dip2px(mContext, 5));
        builder.setSpan(span, 0, item.getModelName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTitle.setText(builder);
    }

    /**
     * Always makes the layout visible. A subscribed item shows only the focused icon, with no text
     * and no padding. An unsubscribed item shows the follow label in bold, with 3dp left padding
     * and the add icon.
     */
    private void updateSubscribeButton(boolean hide) {
        subscribeLayout.setVisibility(View.VISIBLE);
        if (item != null && item.vEntity != null && item.vEntity.isSubcribe) {
            subscribeText.setText("");

            subscribeText.setPadding(0, 0, 0, 0);
            subscribeText.setGravity(Gravity.CENTER_VERTICAL);
            subscribeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topic_feed_focused));
        } else {
            subscribeText.setText(mContext.getString(R.string.focus_text_feed));

            subscribeText.setPadding(DisplayUtils.dip2px(mContext, 3), 0, 0, 0);
            subscribeText.getPaint().setFakeBoldText(true);
            subscribeText.setTextColor(mContext.getResources().getColor(R.color.allauthor_add_text_color));
            subscribeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topic_feed_add));
        }
    }

    /**
     * The action is "follow" when the flag is true and "cancel_follow" otherwise, and the name
     * entry switches with it. SubscribeCallback passes the flag after it has been flipped.
     */
    public void sendFollowLog(boolean isSubscribed) {
        List<Map.Entry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        ext.add(new AbstractMap.SimpleEntry<>("loc", "inc_zone"));
        ext.add(new AbstractMap.SimpleEntry<>("vid", item.vid));
        ext.add(new AbstractMap.SimpleEntry<>("name", isSubscribed ? "关注" : "取消关注"));
        KPILog.sendRealClickLog("follow_click", isSubscribed ? "follow" : "cancel_follow", item.mTab, item.tag, ext);
    }

    /**
     * Turns the numeric img src written by bindItem back into a drawable id; a non-numeric source
     * falls back to the top1 medal. Each drawable is given fixed bounds of 50 by 21 dp, so medal
     * images share one size whatever their intrinsic size.
     */
    private Html.ImageGetter createImageGetter() {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int resId = 0;
                try {
                    resId = Integer.parseInt(source);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    resId = R.drawable.topic_list_top1;
                }
                Drawable d = mContext.getResources().getDrawable(resId);
                d.setBounds(0, 0, DisplayUtils.dip2px(mContext, 50), DisplayUtils.dip2px(mContext, 21));
                return d;
            }
        };
    }

    /**
     * Needs item.mFte to be set. The pos value is the 1-based index assigned in bindItem's
     * show-log step.
     */
    private void sendRealClickLog(String action) {
        List<Map.Entry<String, String>> ext = new ArrayList<Map.Entry<String, String>>(6);
        ext.add(new AbstractMap.SimpleEntry<String, String>("videotype", "video"));
        ext.add(new AbstractMap.SimpleEntry<String, String>("pos", String.valueOf(item.mFte.index)));
        ext.add(new AbstractMap.SimpleEntry<String, String>("loc", "inc_zone"));
        ext.add(new AbstractMap.SimpleEntry<String, String>("vid", item.vid));
        ext.add(new AbstractMap.SimpleEntry<String, String>("url", item.url));
        ext.add(new AbstractMap.SimpleEntry<String, String>("ext", item.ext));
        KPILog.sendRealClickLog(action, "", item.mTab, item.tag, ext);
    }

    /**
     * Only a TopicListActivity with a non-null player is affected. The player's double-tap
     * listener is set to one that likes this holder's item.
     */
    public void bindDoubleClick() {
        if (!(mContext instanceof TopicListActivity)) {
            return;
        }
        HkVideoView hkVideoView = ((TopicListActivity) mContext).getHkVideoView();
        if (hkVideoView == null) {
            return;
        }

        hkVideoView.setOnDoubleClickListener(new VideoDoubleClickListener(this));
    }

    public void setPlayListener(PlayListener listener) {
        this.playListener = listener;
    }

    /**
     * Sends the "like" log only after the like operation succeeds. Failure does nothing, so the
     * count already raised in onLike stays.
     */
    private static class LikeSuccessCallback implements LikeManager.LikeCallback {

        private final LikeButtonListener owner;

        public LikeSuccessCallback(LikeButtonListener owner) {

            this.owner = owner;
        }

        @Override
        public void onSuccess() {
            owner.holder.sendRealClickLog("like");
        }

        @Override
        public void onFailure() {
        }
    }

    /**
     * Sets needScrollToComment before opening the detail page with the boolean argument true, then
     * marks the row as played. The log uses the URL-encoded video URL as the name entry and the
     * 1-based feed index as pos.
     */
    private static class CommentClickListener implements View.OnClickListener {
        private final TopicItemHolder2 holder;

        public CommentClickListener(TopicItemHolder2 holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (holder.item != null) {
                holder.item.vEntity.needScrollToComment = true;
                List<Map.Entry<String, String>> ext = new ArrayList<Map.Entry<String, String>>(6);
                ext.add(new AbstractMap.SimpleEntry<String, String>("videotype", "video"));
                ext.add(new AbstractMap.SimpleEntry<String, String>("vid", holder.item.vid));
                ext.add(new AbstractMap.SimpleEntry<String, String>("name", UrlUtils.encodeUrl(holder.item.vEntity.url)));
                ext.add(new AbstractMap.SimpleEntry<String, String>("loc", "inc_zone"));
                ext.add(new AbstractMap.SimpleEntry<String, String>("videotype", "video"));
                ext.add(new AbstractMap.SimpleEntry<String, String>("pos", String.valueOf(holder.item.mFte.index)));
                KPILog.sendRealClickLog("comment_click", "comment_icon_click", holder.item.mTab, holder.item.tag, ext);
                if (holder.item.vEntity != null) {
                    VideoDetailActivity.startVideoDetailActivity(holder.mContext, holder.item.vEntity.url,
                            holder.item.vEntity.vid, "", "",
                            getSearchSource(holder),
                            "", true,
                            holder.item.vEntity.likeNum, holder.item.vEntity.isLike, holder.item.vEntity.isSubcribe);
                    holder.markPlayed();
                }
            }
        }
    }

    /**
     * Posts TitleWidthRunnable to the like layout, so the width measurement runs as a later
     * UI-thread message rather than inside the animation-start callback.
     */
    private static class TitleAnimatorListener extends AnimatorListenerAdapter {

        private final TopicItemHolder2 holder;

        public TitleAnimatorListener(TopicItemHolder2 holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            holder.getLikeLayout().post(new TitleWidthRunnable(this));
        }
    }

    /**
     * Runs 600 ms after a restart tap. If the device is still offline, it brings the restart
     * button back and shows a toast. Otherwise it plays from the thumbnail and hides the no-Wi-Fi
     * mask.
     */
    private static class RestartRunnable implements Runnable {
        private final TopicItemHolder2 holder;

        public RestartRunnable(TopicItemHolder2 holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            if (!NetworkMonitor.getInstance().isNetWorkConnected(holder.mContext)) {
                holder.getRestartButton().setVisibility(View.VISIBLE);
                holder.getRestartLoadingView().cancelAnimation();
                holder.getRestartLoadingView().setVisibility(View.GONE);
                MToast.showToastMessage(holder.mContext.getResources().getString(R.string.wifi_diff));
            } else {
                holder.playVideoAt(holder.videoThumb, null);
                holder.getNoWifiMask().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the author name in logoTextNew when one is present, then fits secondAuthorLayout to
     * the space left of the like layout. Example: like layout x = 600 and shareOffsetX = -105 give
     * a width of 600 - 105 - 30 = 465 px; the 30 is raw pixels, not dp.
     */
    private static class TitleWidthRunnable implements Runnable {

        private final TitleAnimatorListener owner;

        public TitleWidthRunnable(TitleAnimatorListener owner) {

            this.owner = owner;
        }

        @Override
        public void run() {
            if (owner.holder.getLogoTextNew() != null && !TextUtils.isEmpty(owner.holder.item.vEntity.author)) {
                owner.holder.getLogoTextNew().setText(owner.holder.item.vEntity.author);
            }
            int[] location = new int[2];
            owner.holder.getLikeLayout().getLocationInWindow(location);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.holder.getSecondAuthorLayout().getLayoutParams();
            layoutParams.width = location[0] - Math.abs(getShareOffsetX()) - 30;
            owner.holder.getSecondAuthorLayout().requestLayout();
        }
    }

    /**
     * Double tap only ever likes, never unlikes. When the entity passed by the player is not liked
     * yet, it sends a like for the holder's current item. It then updates the flag, count and
     * button at once, without waiting for the result.
     */
    private static class VideoDoubleClickListener implements HkVideoView.DoubleClickListener {
        private final TopicItemHolder2 holder;

        public VideoDoubleClickListener(TopicItemHolder2 holder) {
            this.holder = holder;
        }

        @Override
        public void onDoubleClick(VideoEntity item) {
            if (!item.isLike) {
                TextView likeCountView = (TextView) holder.getLikeLayout().getChildAt(1);
                LikeEntity like = new LikeEntity();
                like.setUrl(holder.item.vEntity.url);
                like.setTitle(holder.item.vEntity.title);
                like.setAuthor(holder.item.vEntity.author);
                like.setCoversrc(holder.item.vEntity.cover_src);
                like.setReadnum(holder.item.vEntity.read_num);
                like.setDuration(holder.item.vEntity.duration);
                like.setVid(holder.item.vEntity.vid);
                like.setBs(holder.item.vEntity.bs);
                like.setPlayCntText(holder.item.vEntity.playcntText);
                LikeManager.getInstance(holder.mContext).like(holder.mContext, like, holder.item.vEntity, new DoubleClickLikeCallback(this));
                holder.item.vEntity.isLike = true;
                holder.item.vEntity.likeNum += 1;
                CommentTextHelper.setLikeCountText(likeCountView, holder.item.vEntity.likeNum);
                likeCountView.setVisibility(View.VISIBLE);
                holder.getLikeImage().setLiked(true);
            }
        }
    }


    /**
     * Logs "like" for the holder's current item only on success; a failure leaves the optimistic
     * count and state as they are.
     */
    private static class DoubleClickLikeCallback implements LikeManager.LikeCallback {
        private final VideoDoubleClickListener owner;

        public DoubleClickLikeCallback(VideoDoubleClickListener owner) {

            this.owner = owner;
        }

        @Override
        public void onSuccess() {
            owner.holder.sendRealClickLog("like");
        }

        @Override
        public void onFailure() {

        }
    }

    /**
     * Both outcomes stop the loader. On failure the button comes back only while the item is
     * playing; otherwise it is removed. A success switches the tapped item; the button and the log
     * follow only while the holder still shows that item.
     */
    private static class SubscribeCallback implements SubscribeModel.SubscribeCallback2 {
        private final TopicItemHolder2 holder;
        private final TopicEntity item;

        public SubscribeCallback(TopicItemHolder2 holder) {
            this.holder = holder;
            // Captured at tap time, so a result arriving after the row is rebound still flips the
            // entity that was tapped.
            this.item = holder.item;
        }

        @Override
        public void onFailed(String msg) {
            holder.getSubscribeLoadingView().cancelAnimation();
            holder.getSubscribeLoadingView().setVisibility(View.GONE);
            if (holder.item.vEntity.isPlaying) {
                holder.updateSubscribeState(true);
            } else {
                holder.getSubscribeLayout().setVisibility(View.GONE);
            }
        }

        @Override
        public void onSuccess() {
            holder.getSubscribeLoadingView().cancelAnimation();
            holder.getSubscribeLoadingView().setVisibility(View.GONE);
            // The flip comes before the identity check, so the tapped entity is updated even when
            // the holder now shows another item.
            item.vEntity.isSubcribe = !item.vEntity.isSubcribe;
            if (holder.item != item) {
                return;
            }
            holder.updateSubscribeState(true);
            // Logs using isSubcribe after it has been switched to the new state.
            holder.sendFollowLog(item.vEntity.isSubcribe);
        }
    }

    /**
     * Keeps the count view captured at bind time and updates the holder's current item without
     * waiting for the like result. Example: likeNum 0 on unlike becomes -1, is clamped to 0, and
     * the count is hidden.
     */
    private static class LikeButtonListener implements LikeListener {
        private final TopicItemHolder2 holder;
        private final TextView likeCountView;

        public LikeButtonListener(TopicItemHolder2 holder, TextView likeCountView) {
            this.holder = holder;
            this.likeCountView = likeCountView;
        }

        @Override
        public void onLike(LikeButton likeButton) {
            LikeEntity like = new LikeEntity();
            like.setUrl(holder.item.vEntity.url);
            like.setTitle(holder.item.vEntity.title);
            like.setAuthor(holder.item.vEntity.author);
            like.setCoversrc(holder.item.vEntity.cover_src);
            like.setReadnum(holder.item.vEntity.read_num);
            like.setDuration(holder.item.vEntity.duration);
            like.setVid(holder.item.vEntity.vid);
            like.setBs(holder.item.vEntity.bs);
            like.setPlayCntText(holder.item.vEntity.playcntText);
            LikeManager.getInstance(holder.mContext).like(holder.mContext, like, holder.item.vEntity, new LikeSuccessCallback(this));
            holder.item.vEntity.isLike = true;
            holder.item.vEntity.likeNum += 1;
            CommentTextHelper.setLikeCountText(likeCountView, holder.item.vEntity.likeNum);
            likeCountView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onUnlike(LikeButton likeButton) {
            if (holder.item == null) {
                return;
            }
            holder.item.vEntity.isLike = false;
            holder.item.vEntity.likeNum -= 1;
            if (holder.item.vEntity.likeNum < 0) {
                holder.item.vEntity.likeNum = 0;
            }
            LikeManager.getInstance(holder.mContext).unlike(holder.mContext, holder.item.vEntity, new CancelLikeSuccessCallback(this));
            if (holder.item.vEntity.likeNum <= 0) {
                likeCountView.setVisibility(View.GONE);
            } else {
                CommentTextHelper.setLikeCountText(likeCountView, holder.item.vEntity.likeNum);
                likeCountView.setVisibility(View.VISIBLE);
            }
        }
    }

    private static class CancelLikeSuccessCallback implements LikeManager.LikeCallback {

        private final LikeButtonListener owner;

        public CancelLikeSuccessCallback(LikeButtonListener owner) {

            this.owner = owner;
        }

        @Override
        public void onSuccess() {
            owner.holder.sendRealClickLog("cancel_like");
        }

        @Override
        public void onFailure() {

        }
    }

    /**
     * Records the more icon's window position in FeedInteractionTracker before opening the simple
     * share panel, then logs a "feed_more" click for the current item.
     */
    private static class MoreClickListener implements View.OnClickListener {

        private final TopicItemHolder2 holder;

        public MoreClickListener(TopicItemHolder2 holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int[] loc = new int[2];
            holder.getMoreImage().getLocationInWindow(loc);
            FeedInteractionTracker.getInstance().setClickLocation(loc[0], loc[1]);
            holder.hideHomeGuideForFeed("mv", "feed_collect");
            ShareManager.show(holder.mContext, holder.getBottomBlankGroup(), holder.item.vEntity.shareInfo,
                    holder.item.vEntity, "feed", "", ShareMorePopupView.MODE_SHARE_SIMPLE,
                    "more_zone", null, null, false, true,
                    false, null);
            KPILog.sendShareVideoClickLog("feed_more", holder.item.mTab, holder.item.tag,
                    holder.item.vid, holder.mContext.getString(R.string.more), "",
                    null, holder.item.vEntity.videoType, holder.item.vEntity.refreshTimeStampMs);
        }
    }

    /**
     * Private accessors that the static nested listeners use to reach this holder's views.
     */
    private ViewGroup getNoWifiMask() {
        return noWifiMask;
    }

    private TextView getRestartButton() {
        return restartButton;
    }

    private RelativeLayout getSubscribeLayout() {
        return subscribeLayout;
    }

    /**
     * Read by TitleWidthRunnable; the value is set by the most recent markPlayed that ran its
     * slide.
     */
    public static int getShareOffsetX() {
        return shareOffsetX;
    }

    private LottieAnimationView getRestartLoadingView() {
        return restartLoadingView;
    }

    private ImageView getMoreImage() {
        return moreImage;
    }

    private TextView getLogoTextNew() {
        return logoTextNew;
    }

    private LinearLayout getLikeLayout() {
        return likeLayout;
    }

    private RelativeLayout getSecondAuthorLayout() {
        return secondAuthorLayout;
    }

    private LottieAnimationView getSubscribeLoadingView() {
        return subscribeLoadingView;
    }

    private LikeButton getLikeImage() {
        return likeImage;
    }

    private void hideHomeGuideForFeed(String... feed) {
        hideHomeGuide(feed);
    }

    private ViewGroup getBottomBlankGroup() {
        return bottomBlankGroup;
    }

    /**
     * Used by RestartRunnable to reach the private startPlayback with no page state.
     */
    private void playVideoAt(View srcView, IndexPageState state) {
        startPlayback(srcView, state);
    }

    /**
     * Forwards to updateSubscribeButton for SubscribeCallback.
     */
    private void updateSubscribeState(boolean hide) {
        updateSubscribeButton(hide);
    }

    /**
     * Returns the source last set by bindItem's vlog branch, for CommentClickListener.
     */
    private static String getSearchSource(TopicItemHolder2 holder) {
        return holder.mSource;
    }
}
