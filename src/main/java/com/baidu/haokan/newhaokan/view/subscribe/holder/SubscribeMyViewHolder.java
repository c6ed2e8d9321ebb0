/*
 * Binds one SubscribeMyEntity into a feed card and wires every control on it. onBind fills the
 * views and stamps the entity with this list's tab, tag and position. Taps on the author, title,
 * comment count and cover open the author page or the detail page, or start playback. Playback
 * goes through startPlay: it shows the loading animation, hands the video to playerListener, saves
 * the cover's window position in lastLocation and posts locationCheckRunnable. updatePlayButtons
 * and the serial callbacks bring the cover back when the player leaves. Public static helpers
 * expose the holder's views, context and position-check state to other code.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeMyEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.minivideo.plugin.publisher.DynamicForwardBean;
import com.baidu.minivideo.plugin.publisher.PublisherPlugin;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.UrlUtils;
import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

/**
 * A video card of the subscribe feed and of an author's dynamic list: the author with the follow
 * button, the title, the cover that plays the video in place, and forward, comment, like and more
 * buttons. Playing is done by the page, through the player listener; the card only asks.
 */
public class SubscribeMyViewHolder extends BaseViewHolder implements SerialSwitcher.SerialSwitchListener {
    /** Delay between two checks of whether the cover still moves. */
    public static final long LOCATION_CHECK_DELAY = 100L;
    /** How many unchanged readings end the position check. */
    public static final int MAX_LOCATION_CHECK_COUNT = 5;

    /**
     * Set together with feedEntity in onBind; both always point at the same entity.
     */
    public SubscribeMyEntity itemData;
    public SubscribeMyEntity feedEntity;
    public ImageView videoThumb;
    public View videoThumbParent;
    public ImageView playIcon;
    /**
     * startPlay shows and animates it; both updatePlayButtons variants stop and hide it.
     */
    public LottieAnimationView loadingView;
    public TextView durationView;
    public AuthorImageView avatarView;
    public TextView authorView;
    public TextView timeView;
    public TextView followButton;
    public TextView titleView;
    public View forwardLayout;
    public TextView forwardText;
    public TextView commentButton;
    public ViewGroup likeLayout;
    public LikeButton likeButton;
    public TextView likeCountView;
    public ImageView moreButton;

    /**
     * The hosting list's log tab and tag. They are copied into each bound entity and sent with the
     * click logs.
     */
    public String mTab;
    public String mTag;
    /**
     * In author mode the follow button stays hidden, and a tap on the avatar or name does nothing.
     */
    public boolean authorMode;
    public int channelIndex;
    public boolean compactStyle;
    public String feedFrom;
    public String mPageEntry;
    public String mLogFrom;
    public String sourceTag;
    public int position;

    public VideoEntityCallback playerListener;
    public SerialPlayable serialAble;
    /**
     * Read by updatePlayButtonsForSmallWindow to decide whether the play icon shows.
     */
    public boolean smallWindowState;
    /**
     * Window position of the play anchor, recorded by startPlay. The same array is reused across
     * calls rather than reallocated.
     */
    public int[] lastLocation = new int[2];
    /**
     * Reset to 0 by startPlay; the static helpers below set it and increment it.
     */
    public int locationCheckCount;
    public Runnable locationCheckRunnable;

    /**
     * Used by lists that pass a channel index and a style; the log-source fields stay null.
     */
    public SubscribeMyViewHolder(Context context, View view, String tab, String tag, boolean authorMode,
                                 int channelIndex, boolean compactStyle) {
        super(context, view);
        this.channelIndex = channelIndex;
        this.compactStyle = compactStyle;
        init(view, tab, tag, authorMode);
    }

    /**
     * Used by lists that pass log sources; channelIndex stays 0 and compactStyle stays false.
     */
    public SubscribeMyViewHolder(Context context, View view, String tab, String tag, boolean authorMode,
                                 String feedFrom, String pageEntry, String logFrom, String sourceTag) {
        super(context, view);
        this.feedFrom = feedFrom;
        this.mPageEntry = pageEntry;
        this.mLogFrom = logFrom;
        this.sourceTag = sourceTag;
        init(view, tab, tag, authorMode);
    }

    private void init(View view, String tab, String tag, boolean authorMode) {
        // mRoot must be set before the tag call at the end of init, and before getRootLocation or
        // openVideoFromRoot are used.
        mRoot = view;
        this.mTab = tab;
        this.mTag = tag;
        this.authorMode = authorMode;
        avatarView = (AuthorImageView) view.findViewById(R.id.logo_layout);
        authorView = (TextView) view.findViewById(R.id.logo_text);
        timeView = (TextView) view.findViewById(R.id.subscribe_time);
        followButton = (TextView) view.findViewById(R.id.subscribe_follow_btn);
        titleView = (TextView) view.findViewById(R.id.video_title);
        videoThumbParent = view.findViewById(R.id.video_thumb_parent);
        videoThumb = (ImageView) view.findViewById(R.id.video_thumb);
        playIcon = (ImageView) view.findViewById(R.id.video_play_icon);
        loadingView = (LottieAnimationView) view.findViewById(R.id.video_loading);
        durationView = (TextView) view.findViewById(R.id.video_duration);
        forwardLayout = view.findViewById(R.id.forward_layout);
        forwardText = (TextView) view.findViewById(R.id.forward_text);
        commentButton = (TextView) view.findViewById(R.id.comment_btn);
        likeLayout = (ViewGroup) view.findViewById(R.id.like_btn);
        likeButton = (LikeButton) view.findViewById(R.id.like_button);
        likeCountView = (TextView) view.findViewById(R.id.like_text);
        moreButton = (ImageView) view.findViewById(R.id.more_img);
        // There is one runnable per holder, so startPlay can cancel a pending check before it
        // posts the next one.
        locationCheckRunnable = new SubscribeMyViewHolder$1(this);

        View.OnClickListener authorClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAuthorPage();
            }
        };
        avatarView.setOnClickListener(authorClick);
        authorView.setOnClickListener(authorClick);
        // The follow, forward, like and more actions go to the separate classes
        // SubscribeMyViewHolder$11, $10, $13 and $12, each of which is given this holder.
        followButton.setOnClickListener(new SubscribeMyViewHolder$11(this));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // feedEntity is null until the first successful bind, so taps before that do
                // nothing.
                if (feedEntity != null) {
                    openVideo(v, feedEntity.vEntity);
                }
            }
        });
        videoThumbParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback starts first; the page's item click listener, if one is set, is
                // notified after.
                startPlayback();
                if (clickListener != null) {
                    clickListener.onItemClick(SubscribeMyViewHolder.this);
                }
            }
        });
        forwardLayout.setOnClickListener(new SubscribeMyViewHolder$10(this));
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedEntity != null && feedEntity.vEntity != null) {
                    // The flag travels with the entity. openVideo reads it for the detail page and
                    // then clears it, so a later title tap opens at the top.
                    feedEntity.vEntity.needScrollToComment = true;
                    openVideo(v, feedEntity.vEntity);
                }
            }
        });
        likeButton.setOnLikeListener(new SubscribeMyViewHolder$13(this));
        moreButton.setOnClickListener(new SubscribeMyViewHolder$12(this));
        // Code that holds only the item view gets this holder back from its tag.
        mRoot.setTag(this);
    }

    /**
     * setPlayerListener and setVideoListener write the same field, so whichever is called last
     * wins.
     */
    public void setPlayerListener(VideoEntityCallback listener) {
        this.playerListener = listener;
    }

    public void setVideoListener(VideoEntityCallback listener) {
        this.playerListener = listener;
    }

    public void setHolderClickListener(OnHolderClickListener listener) {
        // Registers through the base class's setClickListener; a cover tap calls that listener
        // after playback is started.
        setClickListener(listener);
    }

    @Override
    public void onBind(Object data, int position) {
        // Data of another type, or an entity without a video, is ignored; the holder then keeps
        // its previous fields and views.
        if (!(data instanceof SubscribeMyEntity)) {
            return;
        }
        SubscribeMyEntity entity = (SubscribeMyEntity) data;
        if (entity.vEntity == null) {
            return;
        }
        // Stamps the entity, its video and the video's statistics with this list's tab, tag and
        // position; binding the same entity in another list overwrites these.
        this.itemData = entity;
        this.feedEntity = entity;
        this.position = position;
        entity.tag = mTag;
        entity.mTab = mTab;
        entity.mItemPosition = position;
        VideoEntity v = entity.vEntity;
        v.itemPosition = position;
        v.mFte.tab = mTab;
        v.mFte.tag = mTag;
        v.videoStatisticsEntity.tab = mTab;

        avatarView.setImageData(v.author_icon, v.vTag);
        authorView.setText(v.author);
        timeView.setText(entity.publishTimeText == null ? "" : entity.publishTimeText);
        // The follow button shows only for others' videos that the user does not follow yet.
        followButton.setVisibility(isOwnVideo(this) || v.isSubcribe || authorMode ? View.GONE : View.VISIBLE);
        titleView.setText(v.title);
        // The duration value is formatted as seconds by TimeUtils.
        durationView.setText(TimeUtils.formatSecondsString(v.duration));
        Glide.with(mContext).load(v.cover_src).into(videoThumb);
        // A positive comment count shows as a formatted number; zero or less shows the plain
        // comment label from resources.
        commentButton.setText(v.commentCnt > 0 ? CoverImageLoader.formatCount(v.commentCnt) : mContext.getString(R.string.b5_comment));
        likeButton.setLiked(v.isLike);
        // A count of zero or less shows a fixed text label instead of a number.
        if (v.likeNum <= 0) {
            likeCountView.setText("点赞");
        } else {
            likeCountView.setText(CoverImageLoader.formatCount(v.likeNum));
        }
        likeCountView.setVisibility(View.VISIBLE);
        // Every bind resets the cover, play icon and loading animation, so a recycled card does
        // not keep another video's playback state.
        updatePlayButtons();
    }

    // ---- play -----------------------------------------------------------------------------

    /** Plays the card when the page plays automatically and this card is the one in view. */
    public void autoPlay(IndexPageState state) {
        if (itemData == null || itemData.vEntity == null) {
            return;
        }
        // Plays the card's own video with the cover image as the anchor. The play icon hides at
        // once while the loading animation started by startPlay runs.
        startPlay(this, videoThumb, null);
        playIcon.setVisibility(View.GONE);
    }

    /** A click on the cover: plays when there is a network, else tells the user. */
    public void startPlayback() {
        // The work is done in SubscribeMyViewHolder$5, which runs at once on the calling thread.
        new SubscribeMyViewHolder$5(this).run();
    }

    /**
     * Asks the page to play the card's video (the given entity, or the card's own), then watches
     * whether the cover still moves so that the page can place the player on it.
     */
    public static void startPlay(SubscribeMyViewHolder holder, View anchor, VideoEntity entity) {
        // An explicit entity wins, then the bound video; with neither, nothing is shown or sent.
        VideoEntity target = entity != null ? entity : (holder.itemData == null ? null : holder.itemData.vEntity);
        if (target == null) {
            return;
        }
        holder.loadingView.setVisibility(View.VISIBLE);
        holder.loadingView.playAnimation();
        if (holder.playerListener != null) {
            holder.playerListener.onEntityChanged(target);
        }
        holder.locationCheckCount = 0;
        // The anchor's window position at this moment is the baseline for the first position
        // check.
        anchor.getLocationInWindow(holder.lastLocation);
        // Removing before posting keeps one check chain per holder, even when play is asked for
        // twice in quick succession; each chain starts 100 ms out.
        anchor.removeCallbacks(holder.locationCheckRunnable);
        anchor.postDelayed(holder.locationCheckRunnable, LOCATION_CHECK_DELAY);
    }

    /** Shows the cover and the play icon again (the player left this card). */
    public void updatePlayButtons() {
        // Unlike the small-window variant, this always shows the play icon.
        playIcon.setVisibility(View.VISIBLE);
        videoThumb.setVisibility(View.VISIBLE);
        loadingView.cancelAnimation();
        loadingView.setVisibility(View.GONE);
    }

    /** While the video goes on in the small window, the card shows its cover without the icon. */
    public void updatePlayButtonsForSmallWindow() {
        videoThumb.setVisibility(View.VISIBLE);
        // Only the play icon depends on smallWindowState; the cover and the loading view are reset
        // the same way as in updatePlayButtons.
        playIcon.setVisibility(smallWindowState ? View.GONE : View.VISIBLE);
        loadingView.cancelAnimation();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The new state is applied to the card's views at once.
     */
    public void setSmallWindowState(boolean inSmallWindow) {
        this.smallWindowState = inSmallWindow;
        updatePlayButtonsForSmallWindow();
    }

    public void setSerialAble(SerialPlayable serialAble) {
        this.serialAble = serialAble;
    }

    /**
     * Same as setSerialAble; unlike onSerialChanged, it leaves the views unchanged.
     */
    public void updateSerialAble(SerialPlayable serialAble) {
        setSerialAble(serialAble);
    }

    @Override
    public void onSerialChanged(SerialPlayable serialAble) {
        // Stores the new serial playable first, then resets the cover and icons.
        setSerialAble(serialAble);
        updatePlayButtons();
    }

    /** The card's video stopped: its cover and play icon show again. */
    @Override
    public void onSerialStopped(SerialPlayable stopped) {
        updatePlayButtons();
    }

    /** The card's position in the window. */
    public int[] getRootLocation() {
        // Returns a fresh array on each call, unlike lastLocation, so callers may keep it.
        int[] location = new int[2];
        mRoot.getLocationInWindow(location);
        return location;
    }

    // ---- open ----------------------------------------------------------------------------

    /** Opens the video's detail page (at its comments when the entity asks for them). */
    public void openVideo(View view, VideoEntity entity) {
        if (entity == null) {
            return;
        }
        // When the card shows a forward and the tapped video is the forwarding one, the detail
        // page opens the forwarded original instead. Any other entity opens as given.
        VideoEntity target = itemData != null && itemData.forwardEntity != null && entity == itemData.vEntity
                ? itemData.forwardEntity : entity;
        // The scroll-to-comment flag is read from the tapped entity, not from the target, and
        // cleared right after. For example, a comment tap on a forward card opens the original's
        // detail page at its comments, and the flag is then false again.
        VideoDetailActivity.startVideoDetailActivity(mContext, target.url, target.vid, mTab, mTag, "subscribe",
                entity.needScrollToComment);
        entity.needScrollToComment = false;
    }

    public void openVideoFromRoot() {
        if (feedEntity != null) {
            // Uses the bound video with the root as the view, so the same forward rule as
            // openVideo applies.
            openVideo(mRoot, feedEntity.vEntity);
        }
    }

    private void openAuthorPage() {
        // Taps on the author do nothing in author mode or before a bind.
        if (itemData != null && itemData.vEntity != null && !authorMode) {
            UgcActivity.startUgcActivity(mContext, itemData.vEntity.appid, "dynamic");
        }
    }

    public void logFollowClick(boolean follow) {
        // Sends an empty id when nothing is bound.
        KPILog.sendClickLog(follow ? "follow" : "unfollow", itemData == null ? "" : itemData.vid, mTab, mTag);
    }

    // ---- like, forward -------------------------------------------------------------------

    /** Likes the video at once and sends the like; success is logged. */
    public static void performLike(SubscribeMyViewHolder holder, VideoEntity entity, boolean fromDoubleTap) {
        if (entity == null) {
            return;
        }
        // Copies the video's url, title, author, cover and vid into the record handed to
        // LikeManager, together with the callback SubscribeMyViewHolder$4.
        LikeEntity likeEntity = new LikeEntity();
        likeEntity.setUrl(entity.url);
        likeEntity.setTitle(entity.title);
        likeEntity.setAuthor(entity.author);
        likeEntity.setCoversrc(entity.cover_src);
        likeEntity.setVid(entity.vid);
        LikeManager.getInstance(holder.mContext).like(holder.mContext, likeEntity, entity, new SubscribeMyViewHolder$4(holder, entity));
        // The entity and the count change right away, before the like request's callback; for
        // example, a count of 9 shows 10 at once. The like button's own state is not set here.
        entity.isLike = true;
        entity.likeNum = entity.likeNum + 1;
        holder.likeCountView.setText(CoverImageLoader.formatCount(entity.likeNum));
        holder.likeCountView.setVisibility(View.VISIBLE);
        // The url-encoded video url serves as the log id for a like.
        KPILog.sendClickLog("like", UrlUtils.encodeUrl(entity.url), holder.mTab, holder.mTag);
    }

    /** After an unlike the button shows the unliked state. */
    public static void afterUnlike(SubscribeMyViewHolder holder) {
        // Only the button changes; the entity's isLike and likeNum stay as they are.
        holder.likeButton.setLiked(false);
    }

    /** Opens the forward publisher for the card's video (the original one for a forward). */
    public static void doForward(SubscribeMyViewHolder holder) {
        SubscribeMyEntity entity = holder.itemData;
        if (entity == null || entity.vEntity == null) {
            return;
        }
        // The title, cover, ids, url and channel come from the original, but vid always comes from
        // the card's own video.
        VideoEntity origin = entity.forwardEntity != null ? entity.forwardEntity : entity.vEntity;
        DynamicForwardBean bean = new DynamicForwardBean();
        // For a forward, the new post quotes the forwarder as "@name：title" and tags that author
        // by name and appid.
        if (entity.forwardEntity != null) {
            bean.forwardContent = "@" + entity.vEntity.author + "：" + entity.vEntity.title;
            DynamicForwardBean.DynamicForwardAtUserBean atUser = new DynamicForwardBean.DynamicForwardAtUserBean();
            atUser.mAtUserName = "@" + entity.vEntity.author;
            atUser.mAtUKey = entity.vEntity.appid;
            bean.dynamicForwardAtUserBeans.add(atUser);
        }
        bean.originTitle = origin.title;
        bean.originPic = origin.cover_src;
        bean.id = origin.id;
        bean.nid = origin.feedId;
        bean.url = origin.shoubaiH5Url;
        bean.channel = origin.channel;
        bean.vid = entity.vEntity.vid;
        bean.recType = "video";
        bean.videoType = "video";
        // threadId comes from the card entity, not from either video.
        bean.threadId = entity.threadId;
        PublisherPlugin.startDynamicForwardPublisher(holder.mContext, bean);
    }

    // ---- accessors used by the split-out listeners -----------------------------------------

    /** The card shows the user's own video (its entity says so). */
    public static boolean isOwnVideo(SubscribeMyViewHolder holder) {
        // False before any bind.
        return holder.itemData != null && holder.itemData.isMe;
    }

    public static String getLogTab(SubscribeMyViewHolder holder) {
        return holder.mTab;
    }

    public static String getLogTag(SubscribeMyViewHolder holder) {
        return holder.mTag;
    }

    public static TextView getLikeCountView(SubscribeMyViewHolder holder) {
        return holder.likeCountView;
    }

    public static ViewGroup getLikeLayout(SubscribeMyViewHolder holder) {
        return holder.likeLayout;
    }

    public static View getFollowButton(SubscribeMyViewHolder holder) {
        return holder.followButton;
    }

    public static View getMoreButton(SubscribeMyViewHolder holder) {
        return holder.moreButton;
    }

    public static View getPlayIcon(SubscribeMyViewHolder holder) {
        return holder.playIcon;
    }

    public static View getPlayCover(SubscribeMyViewHolder holder) {
        return holder.videoThumb;
    }

    public static LottieAnimationView getLoadingView(SubscribeMyViewHolder holder) {
        return holder.loadingView;
    }

    public static View getShareHost(SubscribeMyViewHolder holder) {
        return holder.mRoot;
    }

    /**
     * Returns the live array, so writing through it changes the holder's baseline.
     */
    public static int[] getLastLocation(SubscribeMyViewHolder holder) {
        return holder.lastLocation;
    }

    public static Runnable getLocationCheckRunnable(SubscribeMyViewHolder holder) {
        return holder.locationCheckRunnable;
    }

    public static void setLocationCheckCount(SubscribeMyViewHolder holder, int count) {
        holder.locationCheckCount = count;
    }

    /**
     * Pre-increment returns the new count; for example, the first call after startPlay's reset to
     * 0 returns 1.
     */
    public static int incrementLocationCheckCount(SubscribeMyViewHolder holder) {
        return ++holder.locationCheckCount;
    }

    public static Context getSubscribeContext(SubscribeMyViewHolder holder) {
        return holder.mContext;
    }

    /**
     * Every context getter here returns the same mContext.
     */
    public static Context getAuthorPageContext(SubscribeMyViewHolder holder) {
        return holder.mContext;
    }

    public static Context getShareContext(SubscribeMyViewHolder holder) {
        return holder.mContext;
    }

    public static Context getResContext(SubscribeMyViewHolder holder) {
        return holder.mContext;
    }

    public static Context getToastContext(SubscribeMyViewHolder holder) {
        return holder.mContext;
    }

    public static Context getNetworkContext(SubscribeMyViewHolder holder) {
        return holder.mContext;
    }

    public static Context getLikeManagerContext(SubscribeMyViewHolder holder) {
        return holder.mContext;
    }

    public static Context getUnlikeContext(SubscribeMyViewHolder holder) {
        return holder.mContext;
    }
}
