/*
 * Binds one long-video feed item to its card: the cover image, a title with an optional coloured
 * label, a strip with play count and duration, author details, and like, comment and more
 * controls. The constructor looks up the views and fixes the height of the cover container. It
 * also makes this holder the click listener for the cover, the bottom area, the title, share and
 * the author views, and places the play-count strip according to a stored preference. onBind
 * stores the entity in mEntity, which every listener and helper reads afterwards, so a bind must
 * happen before any click is handled. Taps reach openVideo or openAuthorPage through onClick, and
 * both open the entity's scheme URL instead when isSpecialLongVideo is true.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.detail.comment.CommentTextHelper;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.LongVideoDBEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.app.view.PlayCountAndTimeView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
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

public class LongVideoViewHolder extends BaseViewHolder implements View.OnClickListener {
    public static int sScrollThreshold = 200;
    public static int sMaxRecentCount = 10;
    public static int sTitleOffset = 0;
    /**
     * Shared by every holder; showShareButton shifts the share_img_weixin_parent container left by
     * this many pixels.
     */
    public static int sShareWeixinOffset = 0;
    public static int sBottomOffset = 0;

    public ImageView mVideoThumb;
    public View mVideoThumbParent;
    public RelativeLayout mBottomLayout;
    public AuthorImageView mAuthorLogoLayout;
    public TextView mAuthorNick;
    public TextView mAuthorDesc;
    public RelativeLayout mSecondAuthorLayout;

    public VideoTitleView mTitleView;
    public View mTitleGradient;
    public PlayCountAndTimeView mPlayCountView;
    public ImageView mShareImage;
    public ImageView mMoreImage;
    public TextView mShareHintText;
    public RelativeLayout mShareWeixinParent;
    public TextView mCommentButton;
    public TextView mRestartMessage;
    public LinearLayout mLikeLayout;
    public LikeButton mLikeButton;
    public ImageView mAuthorImage;
    public ImageView mAuthorVTag;

    /**
     * Replaced on every onBind and read later by the anonymous listeners, so a click always acts
     * on the most recently bound item; it is null until the first bind.
     */
    public LongVideoDBEntity mEntity;
    /**
     * Field initializers run after the super constructor returns and before the constructor body
     * assigns mContext, so these two values read mContext as BaseViewHolder's constructor left it.
     * adjustTitleHeight uses 60dp for a one-line title and 90dp otherwise.
     */
    public int mTitleMinHeight = DisplayUtils.dip2px(mContext, 60);
    public int mTitleMaxHeight = DisplayUtils.dip2px(mContext, 90);
    public int mCurrentIndex = 0;

    /**
     * Passed to ImageLoaderUtil.displayFeedBgImage on every bind as the KPI callback for the cover
     * image load.
     */
    public KpiCallback mImageListener;

    public LongVideoViewHolder(Context context, View view) {
        super(context, view);
        this.mContext = context;
        this.mRoot = view;

        mVideoThumb = (ImageView) mRoot.findViewById(R.id.video_thumb);
        mVideoThumbParent = mRoot.findViewById(R.id.video_thumb_parent);
        mBottomLayout = (RelativeLayout) mRoot.findViewById(R.id.bottom_blank_layout);
        mAuthorLogoLayout = (AuthorImageView) mRoot.findViewById(R.id.logo_layout);
        mAuthorNick = (TextView) mRoot.findViewById(R.id.author_nick);
        mAuthorDesc = (TextView) mRoot.findViewById(R.id.author_desc);
        mSecondAuthorLayout = (RelativeLayout) mRoot.findViewById(R.id.index_second_author);

        mTitleView = (VideoTitleView) mRoot.findViewById(com.sdk.R.id.title);
        mTitleGradient = mRoot.findViewById(R.id.title_gradient);
        mPlayCountView = (PlayCountAndTimeView) mRoot.findViewById(R.id.video_info_parent);

        mShareImage = (ImageView) mRoot.findViewById(R.id.share_img);
        mMoreImage = (ImageView) mRoot.findViewById(R.id.more_img);
        mShareHintText = (TextView) mRoot.findViewById(R.id.share_hint_text);
        mShareWeixinParent = (RelativeLayout) mRoot.findViewById(R.id.share_img_weixin_parent);
        mCommentButton = (TextView) mRoot.findViewById(R.id.comment_btn);
        mRestartMessage = (TextView) mRoot.findViewById(R.id.restart_message);
        mLikeLayout = (LinearLayout) mRoot.findViewById(R.id.like_btn);
        mLikeButton = (LikeButton) mRoot.findViewById(R.id.like_image);
        // The author image and V tag live inside AuthorImageView, so the click listener registered
        // below goes on the inner image rather than on the wrapper layout.
        mAuthorImage = mAuthorLogoLayout.getAuthorImageView();
        mAuthorVTag = mAuthorLogoLayout.getVImageView();

        // Every card's cover container gets the same feed item height, whatever the size of the
        // loaded image.
        ViewGroup.LayoutParams layoutParams = mVideoThumbParent.getLayoutParams();
        layoutParams.height = ViewUtils.getFeedItemHeight();
        mVideoThumbParent.setLayoutParams(layoutParams);

        mVideoThumb.setOnClickListener(this);
        mBottomLayout.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mShareImage.setOnClickListener(this);
        mAuthorImage.setOnClickListener(this);
        mAuthorNick.setOnClickListener(this);
        mAuthorDesc.setOnClickListener(this);
        // Tagging the root with the holder lets code that holds only the item view find its way
        // back to this holder.
        mRoot.setTag(this);
        // Must run after mPlayCountView has been looked up, because it replaces that view's layout
        // params.
        setupTimeAndCountLayout();

    }

    /**
     * 播放量、时长的排版格式设置
     * 右下、左上
     */
    private void setupTimeAndCountLayout() {
        // The value "ul" selects the upper-left placement. Any other value, including an empty or
        // missing preference, falls through to the bottom-right placement.
        String loc = PreferenceUtils2.getString("time_and_playcount_loc");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int bottom = DisplayUtils.dip2px(mContext, 10);
        //左上角，2边距
        if (!TextUtils.isEmpty(loc) && loc.equals("ul")) {
            // Upper-left layout: the strip sits below the title view, with a 10dp left margin (the
            // bottom value is reused here) and a 2dp top margin.
            params.addRule(RelativeLayout.BELOW, com.sdk.R.id.title);

            params.setMargins(bottom, DisplayUtils.dip2px(mContext, 2), 0, 0);
        } else {
            // 右下角 12 10
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.video_thumb_parent);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.video_thumb_parent);
            params.setMargins(0, 0, DisplayUtils.dip2px(mContext, 12), bottom);
        }
        if (mPlayCountView != null) {
            mPlayCountView.setLayoutParams(params);
        }
    }

    @Override
    public void onBind(Object entity, int itemPosition) {
        // The cast throws ClassCastException if the adapter passes any other entity type. The
        // position is written to both the entity and its nested video entity so that logs drawn
        // from either one report the same slot.
        mEntity = (LongVideoDBEntity) entity;
        mEntity.mItemPosition = itemPosition;
        mEntity.vEntity.itemPosition = itemPosition;

        showShareButton();
        // Starts loading the cover asynchronously; itemPosition and mImageListener are passed
        // along so the load can be reported for this slot.
        ImageLoaderUtil.displayFeedBgImage(mContext, mEntity.vEntity.cover_src, mVideoThumb, mEntity, mImageListener, itemPosition, false);

        // These tags keep the entity on the views themselves, so handlers that only receive the
        // view can recover the item.
        mBottomLayout.setTag(R.id.tag_index_click, mEntity);
        mShareImage.setTag(R.id.share_img, mEntity);
        mCommentButton.setTag(R.id.tag_index_comment_click, mEntity);

        setTitleText(mTitleView);

        // When no text count is given, the numeric playCnt decides. For example, 0 hides the icon,
        // the text and the first divider, while 1500 shows all three with the text "1500".
        if (TextUtils.isEmpty(mEntity.vEntity.playcntText)) {
            if (mEntity.vEntity.playCnt <= 0) { //如果阅读数为0，隐藏
                mPlayCountView.setPlayCountImgVisibility(View.GONE);
                mPlayCountView.setPlayCountTextVisibility(View.GONE);
                mPlayCountView.setLineOneVisibility(View.GONE);
            } else { //正常显示
                mPlayCountView.setPlayCountImgVisibility(View.VISIBLE);
                mPlayCountView.setPlayCountTextVisibility(View.VISIBLE);
                mPlayCountView.setLineOneVisibility(View.VISIBLE);
                mPlayCountView.setPlayCount(mEntity.vEntity.playCnt + "");
            }
        } else {
            // With a text count, "0" hides the strip parts and "12" shows them. A text that does
            // not parse as an integer, such as "1.2k", throws NumberFormatException; the catch
            // keeps the parts visible.
            try {
                if (Integer.parseInt(mEntity.vEntity.playcntText) <= 0) { //如果阅读数为0，隐藏
                    mPlayCountView.setPlayCountImgVisibility(View.GONE);
                    mPlayCountView.setPlayCountTextVisibility(View.GONE);
                    mPlayCountView.setLineOneVisibility(View.GONE);
                } else { //正常显示
                    mPlayCountView.setPlayCountImgVisibility(View.VISIBLE);
                    mPlayCountView.setPlayCountTextVisibility(View.VISIBLE);
                    mPlayCountView.setLineOneVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                mPlayCountView.setPlayCountImgVisibility(View.VISIBLE);
                mPlayCountView.setPlayCountTextVisibility(View.VISIBLE);
                mPlayCountView.setLineOneVisibility(View.VISIBLE);
            }

            // The raw text is set even when the parts were hidden just above, so the view always
            // holds the latest value.
            mPlayCountView.setPlayCount(mEntity.vEntity.playcntText);
        }

        // Episode text, when present, takes the time slot in place of the formatted duration.
        if (!TextUtils.isEmpty(mEntity.episodesTxt)) {
            mPlayCountView.setTime(mEntity.episodesTxt);
        } else {
            mPlayCountView.setTime(TimeUtils.formatSecondsString(mEntity.vEntity.duration));
        }

        // The free-traffic badge and its divider appear only when the device is off Wi-Fi and
        // save-flow mode is on; in every other case both are hidden.
        if (!NetworkMonitor.getInstance().isWifi(Application.get())
                && SaveFlowManager.getInstance().getSaveFlowStatus(mContext)) {
            mPlayCountView.setFreeTrafficVisibility(View.VISIBLE); //打开省流量模式，则显示“已省流量”
            mPlayCountView.setLineTwoVisibility(View.VISIBLE);
            mPlayCountView.setFreeTraffic(mContext.getResources().getString(R.string.feed_free_flow));
        } else {
            mPlayCountView.setFreeTrafficVisibility(View.GONE);
            mPlayCountView.setLineTwoVisibility(View.GONE);
        }

        // The subscribed border is used only while the author is subscribed and the video is not
        // playing.
        if (mEntity.vEntity.isSubcribe && !mEntity.vEntity.isPlaying) {
            mAuthorImage.setBackgroundResource(R.drawable.second_feed_img_border_subscribe);
        } else {
            mAuthorImage.setBackgroundResource(R.drawable.author_image_border);
        }

        // Listeners are recreated on each bind, so they capture the holder, whose mEntity always
        // points to the current item.
        mCommentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set on the shared video entity before the detail page launches;
                // onClick clears it for plain opens from the cover, bottom area and title.
                mEntity.vEntity.needScrollToComment = true;
                List<AbstractMap.SimpleEntry<String, String>> appendedParams = new ArrayList<AbstractMap.SimpleEntry<String, String>>(6);
                appendedParams.add(new AbstractMap.SimpleEntry<String, String>("videotype", "long_video"));
                appendedParams.add(new AbstractMap.SimpleEntry<String, String>("vid", mEntity.vid));
                appendedParams.add(new AbstractMap.SimpleEntry<String, String>("name", UrlUtils.encodeUrl(mEntity.vEntity.url)));
                appendedParams.add(new AbstractMap.SimpleEntry<String, String>("loc", "inc_zone"));
                appendedParams.add(new AbstractMap.SimpleEntry<String, String>("videotype", "long_video"));
                // pos comes from mFte.index, which the first-show block later in onBind sets to
                // the position plus one.
                appendedParams.add(new AbstractMap.SimpleEntry<String, String>("pos", "" + mEntity.mFte.index));
                KPILog.sendRealClickLog("comment_click", "comment_icon_click", mEntity.mTab, mEntity.tag, appendedParams);

                VideoDetailLauncher.launchLongVideoDetail(getCommentContext(LongVideoViewHolder.this), mEntity.vid, mEntity.type);
            }
        });

        mMoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen positions of the more icon, and of the author icon while a video
                // plays, are recorded in the tracker before the popup opens. When nothing plays,
                // the author position is reset to 0,0 so no stale value stays behind.
                int[] location = new int[2];
                mMoreImage.getLocationInWindow(location);
                FeedInteractionTracker.getInstance().setMoreIconLocation(location[0], location[1]);
                if (mEntity.vEntity.isPlaying) {
                    location = new int[2];
                    getAuthorImage(LongVideoViewHolder.this).getLocationInWindow(location);
                    FeedInteractionTracker.getInstance().setAuthorIconLocation(location[0], location[1]);
                } else {
                    FeedInteractionTracker.getInstance().setAuthorIconLocation(0, 0);
                }
                hideHomeGuide(LongVideoViewHolder.this, "mv", "feed_collect");
                // Items of the special long-video type get the minimal works mode of the popup;
                // all other items use MODE_NONE.
                int mode = ShareMorePopupView.MODE_NONE;
                if (checkSpecialLongVideo(LongVideoViewHolder.this)) {
                    mode = ShareMorePopupView.MODE_WORKS_MINIMAL;
                }
                ShareManager.show(getShareContext(LongVideoViewHolder.this), getBottomLayout(LongVideoViewHolder.this), mEntity.vEntity.shareInfo, mEntity.vEntity, "feed", "", mode, "more_zone", null, null);
                KPILog.sendShareVideoClickLog("feed_more", mEntity.mTab, mEntity.tag, mEntity.vid, getMoreContext(LongVideoViewHolder.this).getString(R.string.more), "", null, "long_video", mEntity.vEntity.refreshTimeStampMs);
            }
        });

        // Child index 1 of the like layout must be the count TextView; both the like listener and
        // bindEntityStats depend on that position.
        TextView titleView = (TextView) mLikeLayout.getChildAt(1);

        mLikeButton.setOnLikeListener(new LikeListener() {

            @Override
            public void onLike(LikeButton likeButton) {
                // A LikeEntity copy of the video's display fields is handed to LikeManager; the
                // KPI like log is sent only from the success callback.
                LikeEntity likeEntity = new LikeEntity();
                likeEntity.setUrl(mEntity.vEntity.url);
                likeEntity.setTitle(mEntity.vEntity.title);
                likeEntity.setAuthor(mEntity.vEntity.author);
                likeEntity.setCoversrc(mEntity.vEntity.cover_src);
                likeEntity.setReadnum(mEntity.vEntity.read_num);
                likeEntity.setDuration(mEntity.vEntity.duration);
                likeEntity.setVid(mEntity.vEntity.vid);
                likeEntity.setBs(mEntity.vEntity.bs);
                likeEntity.setPlayCntText(mEntity.vEntity.playcntText);
                LikeManager.getInstance(getLikeAddContext(LongVideoViewHolder.this)).like(getLikeContext(LongVideoViewHolder.this), likeEntity, mEntity.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        KPILog.sendLikeLog(mEntity.vEntity.videoStatisticsEntity.tab, mEntity.vEntity.contentTag, mEntity.vEntity.vid, mEntity.vEntity.url, "long_video", "inc_zone", mEntity.vEntity.itemPosition, mEntity.vEntity.refreshTimeStampMs);
                    }

                    @Override
                    public void onFailure() {

                    }
                });

                // The local state and count change at once, without waiting for the LikeManager
                // callback, so the UI updates immediately.
                mEntity.vEntity.isLike = true;
                mEntity.vEntity.likeNum++;
                titleView.setVisibility(View.VISIBLE);
                CommentTextHelper.setLikeCountText(titleView, mEntity.vEntity.likeNum);
            }

            @Override
            public void onUnlike(LikeButton likeButton) {
                // The decrement is clamped at zero: a count of 0 becomes -1 and is then reset to
                // 0, and the count text is hidden.
                mEntity.vEntity.isLike = false;
                mEntity.vEntity.likeNum--;
                if (mEntity.vEntity.likeNum < 0) {
                    mEntity.vEntity.likeNum = 0;
                }
                LikeManager.getInstance(getLikeRemoveContext(LongVideoViewHolder.this)).unlike(getLikeCancelContext(LongVideoViewHolder.this), mEntity.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        KPILog.sendCancekLikeLog(mEntity.vEntity.videoStatisticsEntity.tab, mEntity.vEntity.contentTag, mEntity.vEntity.vid, mEntity.vEntity.url, "long_video", "inc_zone", mEntity.vEntity.itemPosition, mEntity.vEntity.refreshTimeStampMs);
                    }

                    @Override
                    public void onFailure() {

                    }
                });

                if (mEntity.vEntity.likeNum <= 0) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    CommentTextHelper.setLikeCountText(titleView, mEntity.vEntity.likeNum);
                }
            }
        });

        //fte
        if (mEntity != null && mEntity.mFte != null && !mEntity.mFte.logShowed) {
            // The transient label is moved into mFte.source and then cleared, so it is used only
            // once.
            FeedEntity.TransientHolder th = mEntity.getTransient(false);
            if (th != null && th.label != null) {
                mEntity.mFte.source = th.label;
                th.label = null;
            }
            // The index is one-based: item position 4 gives index 5.
            mEntity.mFte.index = mEntity.mItemPosition + 1;
            if (mEntity.vEntity != null && mEntity.vEntity.videoStatisticsEntity != null) {
                mEntity.mFte.formVid = mEntity.vEntity.videoStatisticsEntity.recFromVid;
            }

            // The item is registered with FeedTimeLog only when the video entity is missing or has
            // not yet logged a show.
            if (mEntity.vEntity == null || !mEntity.vEntity.logShowed) {
                FeedTimeLog.get().bind(mEntity.mTab, mEntity.tag, mEntity.mFte);
            }
            mEntity.mFte.logShowed = true;
        }

        // setAuthorVisibility(true) hides the author description, but bindEntityStats runs right
        // after it and, through bindAuthorInfo, sets the description's visibility from its text
        // again, so the final state comes from bindAuthorInfo.
        if (mEntity != null && mEntity.vEntity != null && !mEntity.vEntity.isPlaying) {
            setAuthorVisibility(true);
        }
        if (mEntity != null && mEntity.vEntity != null) {
            bindEntityStats(mEntity.vEntity);
        }

        if (mEntity != null && mEntity.isAddRecommond) {
            mEntity.isAddRecommond = false;
        }
        // The special long-video type shows neither likes nor comments; all other items show both.
        if (isSpecialLongVideo()) {
            mLikeLayout.setVisibility(View.GONE);
            mCommentButton.setVisibility(View.GONE);
        } else {
            mLikeLayout.setVisibility(View.VISIBLE);
            mCommentButton.setVisibility(View.VISIBLE);
        }
        // The share image ends every bind GONE, which decides whether showShareButton runs its
        // branch on the next bind.
        mShareImage.setVisibility(View.GONE);

        // The skin is applied last, so its colours and drawables win over anything set earlier in
        // the bind.
        applySkin();
    }

    /**
     * Restyles backgrounds, text colours and icons through SkinViewUtils. The comment icon is
     * loaded straight from Resources and set as its left compound drawable, and the like button
     * gets separate drawables for its liked and unliked states.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mBottomLayout, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, mAuthorNick, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, mAuthorDesc, R.color.color_tx4);
        SkinViewUtils.setImageResource2(mContext, mShareImage, R.drawable.image_259);
        SkinViewUtils.setImageResource2(mContext, mMoreImage, R.drawable.image_141);
        SkinViewUtils.setBackground(mContext, mMoreImage, R.color.color_bg1);
        if (mCommentButton != null) {
            Drawable commentDrawable = mContext.getResources().getDrawable(R.drawable.image_79);
            mCommentButton.setCompoundDrawablesWithIntrinsicBounds(commentDrawable, null, null, null);
        }
        SkinViewUtils.setTextColor2(mContext, mCommentButton, R.color.color_tx2);
        if (mLikeButton != null) {
            mLikeButton.setLikedDrawable(R.drawable.image_263, R.drawable.image_262);
        }
    }

    /**
     * These static accessors take the holder explicitly; the anonymous listeners in onBind reach
     * holder state through them.
     */
    public static LongVideoDBEntity getEntity(LongVideoViewHolder holder) {
        return holder.mEntity;
    }

    public static void hideHomeGuide(LongVideoViewHolder holder, String... guideTypes) {
        holder.hideHomeGuideForTypes(guideTypes);
    }

    public static Context getCommentContext(LongVideoViewHolder holder) {
        return holder.mContext;
    }

    public static ImageView getAuthorImage(LongVideoViewHolder holder){
        return holder.mAuthorImage;
    }

    public static boolean checkSpecialLongVideo(LongVideoViewHolder holder) {
        return holder.isSpecialLongVideo();
    }

    public static Context getShareContext(LongVideoViewHolder holder) {
        return holder.mContext;
    }

    public static RelativeLayout getBottomLayout(LongVideoViewHolder holder) {
        return holder.mBottomLayout;
    }

    public static Context getMoreContext(LongVideoViewHolder holder) {
        return holder.mContext;
    }

    public static Context getLikeContext(LongVideoViewHolder holder) {
        return holder.mContext;
    }

    public static Context getLikeAddContext(LongVideoViewHolder holder) {
        return holder.mContext;
    }

    public static Context getLikeCancelContext(LongVideoViewHolder holder) {
        return holder.mContext;
    }

    public static Context getLikeRemoveContext(LongVideoViewHolder holder) {
        return holder.mContext;
    }

    public static View getTitleGradient(LongVideoViewHolder holder) {
        return holder.mTitleGradient;
    }

    /**
     * The labelled title is used only when the colour is not -1 and the label text is non-empty;
     * otherwise the plain title is set. The height adjustment runs on every call.
     */
    public void setTitleText(VideoTitleView titleTextView) {
        if (titleTextView != null && mEntity != null && mEntity.vEntity != null) {
            int color = mEntity.vEntity.videoDisplayTypeColour;
            String labelStr = mEntity.vEntity.videoDisplayTypeText;
            if (color != -1 && !TextUtils.isEmpty(labelStr)) {
                titleTextView.setTitleWithLabel(color, labelStr, mEntity.vEntity.title);
            } else {
                titleTextView.setTitle(mEntity.vEntity.title);
            }
        }
        adjustTitleHeight(titleTextView);
    }

    private void adjustTitleHeight(final VideoTitleView titleTextView) {
        // Posting defers the measurement until after layout; before layout getLineCount can return
        // 0, which would count as one line.
        titleTextView.post(new Runnable() {
            @Override
            public void run() {
                int lines = titleTextView.getLineCount();
                if (getTitleGradient(LongVideoViewHolder.this) != null) {
                    ViewGroup.LayoutParams params = getTitleGradient(LongVideoViewHolder.this).getLayoutParams();
                    params.height = mTitleMaxHeight;
                    // One line or fewer gives the 60dp gradient; for example, a two-line title
                    // keeps the 90dp height.
                    if (lines <= 1) {
                        params.height = mTitleMinHeight;
                    }
                    getTitleGradient(LongVideoViewHolder.this).setLayoutParams(params);
                }
            }
        });
    }

    private void bindEntityStats(VideoEntity entity) {
        // The praise id prefix is the video id followed by "praise", so vid "abc" gives
        // "abcpraise".
        mLikeButton.setPraiseSource("haokan_feed");
        mLikeButton.setPrefixForPraiseId(entity.vid + "praise");
        mLikeButton.setPraiseEnable(true);
        TextView titleView = (TextView) mLikeLayout.getChildAt(1);
        // The count set here is replaced by the likeNum check further down, which also hides the
        // text when the count is zero or below.
        CommentTextHelper.setLikeCountText(titleView, entity.likeNum);
        titleView.setVisibility(View.VISIBLE);
        if (mShareImage.getVisibility() != View.INVISIBLE) {
            bindAuthorInfo();
        } else {
            bindAuthorInfo();
        }

        // The author avatar and V tag are updated only when an icon URL exists; otherwise the
        // avatar from the previous bind stays in place.
        if (entity.author_icon != null) {
            mAuthorLogoLayout.setImageData(entity.author_icon, entity.vTag);
        }
        // Both branches set the button from entity.isLike, whether or not hasLikeStatus is set.
        if (entity.hasLikeStatus) {
            mLikeButton.setLiked(entity.isLike);
        } else {
            boolean liked = entity.isLike;
            mLikeButton.setLiked(liked);
        }

        if (entity.likeNum <= 0) {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            CommentTextHelper.setLikeCountText(titleView, entity.likeNum);
        }

        // A comment count below one leaves the button with its icon and empty text; for example, a
        // count of 0 shows no number.
        if (entity.commentCnt < 1) {
            mCommentButton.setText("");
        } else {
            CommentTextHelper.setLikeCountText(mCommentButton, entity.commentCnt);
        }
    }

    /**
     * Does nothing when the entity or its video entity is null. The special type opens its scheme
     * URL; every other item launches the long-video detail page by vid and type.
     */
    public void openVideo(LongVideoDBEntity entity) {
        if (entity != null && entity.vEntity != null) {
            if (isSpecialLongVideo()) {
                new SchemeBuilder(entity.schemeUrl).handle(mContext);
                return;
            }
            VideoDetailLauncher.launchLongVideoDetailAlt(mContext, entity.vEntity.vid, entity.type);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_thumb:
            case R.id.bottom_blank_layout:
            case com.sdk.R.id.title:
                // A plain open records the position "feed_d" on both the feed-time entity and the
                // statistics entity, and clears any scroll-to-comment request left by the comment
                // button, before the read log is sent.
                mEntity.mFte.pos = "feed_d";
                mEntity.vEntity.needScrollToComment = false;
                mEntity.vEntity.videoStatisticsEntity.pos = mEntity.mFte.pos;
                ReadLog.get().sendReadLog(mEntity.vEntity);
                openVideo(mEntity);
                break;
            case R.id.share_img:
                // The share path marks the previous tab as "feed", logs the click, hides the "mv"
                // guide and then shows the share popup anchored to the bottom layout.
                mEntity.vEntity.videoStatisticsEntity.preTab = "feed";
                KPILog.sendShareVideoClickLog("share_clk", mEntity.vEntity.videoStatisticsEntity.tab, mEntity.vEntity.contentTag, mEntity.vid, mContext.getString(com.baidu.spswitch.R.string.share), "", null, "long_video", mEntity.vEntity.refreshTimeStampMs);
                hideHomeGuideForTypes("mv");
                ShareManager.show(mContext, mBottomLayout, mEntity.vEntity.shareInfo, mEntity.vEntity, "share_zone");
                break;
            case R.id.feed_author_img:
            case R.id.author_nick:
            case R.id.author_desc:
                openAuthorPage();
                break;
            default:
                break;
        }
    }

    /**
     * The special type opens its scheme URL. A live author with a room id above zero opens the
     * live room URL. Every other case, including a live author with room id 0, opens the author
     * page by appid with the source "index".
     */
    private void openAuthorPage() {
        if (mEntity != null && mEntity.vEntity != null) {
            if (isSpecialLongVideo()) {
                new SchemeBuilder(mEntity.schemeUrl).handle(mContext);
                return;
            }
            boolean isLiving = mEntity.vEntity.isLiving;
            long mRoomId = mEntity.vEntity.roomId;
            if (isLiving && mRoomId > 0) {
                String tabRoad = mEntity.mTab;
                String contentTag = mEntity.tag;
                // When there is no feed-time entity, the live URL gets an empty source.
                String fromSource = mEntity.mFte != null ? mEntity.mFte.source : "";
                String roomId = String.valueOf(mRoomId);
                String liveRealUrl = LiveSchemeHelper.buildHomeLiveUrl(roomId, tabRoad, contentTag, fromSource, String.valueOf(mEntity.vEntity.mixLiveType), mEntity.vEntity.liveScheme);
                new SchemeBuilder(liveRealUrl).handle(mContext);
            } else {
                UgcActivity.startUgcActivity(mContext, mEntity.vEntity.appid, "index");
            }
        }
    }

    /**
     * Runs only while the share image is INVISIBLE. It makes the image visible and shifts the like
     * and comment controls by shareLeft - commentRight, e.g. 600 - 500 = 100px to the right.
     * Because onBind later sets the image to GONE, a later bind skips this branch unless the image
     * is INVISIBLE at that time.
     */
    private void showShareButton() {
        if (mShareImage.getVisibility() == View.INVISIBLE) {
            mShareImage.setVisibility(View.VISIBLE);
            mLikeLayout.setTranslationX(mShareImage.getLeft() - mCommentButton.getRight());
            mCommentButton.setTranslationX(mShareImage.getLeft() - mCommentButton.getRight());
            mShareWeixinParent.setTranslationX(0 - sShareWeixinOffset);
            mShareWeixinParent.setVisibility(View.INVISIBLE);

            bindAuthorInfo();
        }
    }

    /**
     * The nickname is overwritten only when it is non-empty, so an empty author keeps the text
     * from the item previously bound to this recycled view. An empty description is hidden.
     */
    private void bindAuthorInfo() {
        if (!TextUtils.isEmpty(mEntity.vEntity.author)) {
            mAuthorNick.setText(mEntity.vEntity.author);
        }

        if (!TextUtils.isEmpty(mEntity.vEntity.authorDesc)) {
            mAuthorDesc.setVisibility(View.VISIBLE);
            mAuthorDesc.setText(mEntity.vEntity.authorDesc);
        } else {
            mAuthorDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when the context is a HomeActivity and the item view is attached to a parent;
     * otherwise the guides are left as they are.
     */
    private void hideHomeGuideForTypes(String... guideTypes) {
        if (mContext != null) {
            Activity activity = (Activity) mContext;
            if (activity instanceof HomeActivity) {
                if (mRoot.getParent() != null) {
                    HomeActivity homeActivity = (HomeActivity) activity;
                    homeActivity.hinddenHomeGuideForType(guideTypes);
                }
            }
        }
    }

    /**
     * Shows or hides the author image, its V tag (chosen at size 12 when shown), the logo layout
     * and the nickname together. The description takes the opposite visibility, so showing the
     * author hides the description.
     */
    private void setAuthorVisibility(boolean isShow) {
        mAuthorImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) { //展示，才需要展示官方标识
            ViewUtils.choseImageForAuthorVTag(mEntity.vEntity.vTag, mAuthorVTag, ViewUtils.IconDimen.SIZE_12);
        } else {
            mAuthorVTag.setVisibility(View.GONE);
        }
        if (mEntity != null && mEntity.vEntity != null) {
            mAuthorLogoLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mAuthorNick.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mAuthorDesc.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * True only when longVideoType equals the string "10". A null entity or a null type gives
     * false.
     */
    private boolean isSpecialLongVideo() {
        if (mEntity == null) {
            return false;
        }
        return TextUtils.equals(mEntity.longVideoType, "10");
    }
}
