/*
 * Builds and maintains the header view at the top of a topic list screen from a TopicDetail.
 * bindTopic stores the topic and calls buildHeader, which builds only once. If topicSubtitle is
 * non-empty it inflates the cover layout; otherwise it inflates the description layout. In both
 * cases bindAuthor, bindTitle, bindDesc and bindShopping then fill the view and hide any section
 * whose fields are empty. The bind steps share the topic, the view fields and headerHeight, which
 * layoutCover sets and the later margin steps read. The activity later calls updateFollowState on
 * subscription events and changeNavBarColor with scroll offsets.
 */
package com.baidu.haokan.app.feature.topic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper.SubscribeEvent;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the author views, title, description, cover image and shopping
 * entry; onClick tells them apart by view id.
 */
public class TopicHeaderHolder implements View.OnClickListener {
    public TopicListActivity activity;
    /**
     * Pixel height of the cover image, set only by layoutCover, so it stays 0 in the description
     * layout and any margin derived from it is then 0.
     */
    public int headerHeight;
    public TopicDetail topic;
    public ImageView coverImage;
    public TextView descText;
    public TextView titleText;
    public View topMask;
    public View bottomMask;
    public View titleRoot;
    public ImageView bgCover;
    public SubscribeButton followButton;
    public View headerView;
    public View mask;
    /**
     * Scroll distance over which changeNavBarColor fades the title bar from transparent to opaque;
     * it must be set before scrolling starts.
     */
    public int scrollRange;
    public String mTopicId;
    /**
     * Attached to the follow button only when the topic is not the user's own (see bindAuthor).
     */
    public View.OnClickListener mListenerFollow = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (topic == null) {
                return;
            }

            // Disabling the button until onSuccess or onFailed runs blocks repeated taps while a
            // request is in flight.
            followButton.setClickable(false);
            followButton.setClickable(false);
            AppVideoEntity video = new AppVideoEntity();
            // autoPlay receives the negation of isSubscribed; the other topic fields are copied
            // into the entity exactly as assigned here.
            video.autoPlay = !topic.isSubscribed;
            video.looping = true;
            video.appId = topic.appId;
            video.playUrl = topic.avatar;
            video.authorName = topic.authorName;
            video.duration = topic.vTag;
            video.muted = true;
            SubscribeModel.subscribe(Application.get(), video,
                    SubscribeModel.SubscribeOperateModel.EntrySource.TOPIC_LIST,
                    new SubscribeModel.SubscribeCallback2() {
                @Override
                public void onSuccess() {
                    followButton.setClickable(true);
                    followButton.setClickable(true);

                    // This logs whatever isSubscribed holds when the callback runs; within this
                    // class only updateFollowState changes that flag.
                    logFollowClick(topic.isSubscribed);
                }

                @Override
                public void onFailed(String reason) {
                    followButton.setClickable(true);
                    followButton.setClickable(true);
                }
            });
        }
    };

    /**
     * No views exist until bindTopic is called.
     */
    public TopicHeaderHolder(TopicListActivity activity) {
        this.activity = activity;
    }

    public void setScrollRange(int scrollRange) {
        this.scrollRange = scrollRange;
    }

    public void setTopicId(String id) {
        mTopicId = id;
    }

    /**
     * Only the first call builds anything; later calls replace the topic but return the existing
     * header unchanged.
     */
    public View bindTopic(TopicDetail topic) {
        this.topic = topic;
        buildHeader();

        return headerView;
    }

    /**
     * The headerView check makes building one-shot, and a null topic leaves headerView null, so
     * bindTopic returns null.
     */
    public void buildHeader() {
        if (headerView == null) {
            if (topic != null) {
                if (hasCover()) {
                    buildCoverHeader();
                } else {
                    buildDescHeader();
                }
            }
        }
    }

    private void buildCoverHeader() {
        // Returning here on a finishing activity leaves headerView null, so the header is never
        // shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        inflateCoverHeader();
        // layoutCover must run before the bind steps because bindTitle, bindDesc and bindShopping
        // compute top margins from headerHeight.
        layoutCover();
        bindAuthor();
        bindShopping();
        bindTitle();
        bindDesc();
        // With an author block, the title area sits below the cover; without one, bindTitle and
        // bindDesc instead overlay it on the cover's bottom edge through a top margin.
        if (hasAuthor()) {
            ((RelativeLayout.LayoutParams) titleRoot.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.iv_header_cover);
        }
        // The display event is logged only when some title or description text is visible;
        // otherwise the whole title block is removed.
        if (hasDesc() || hasTitle()) {
            TopicLogger.logDisplay("topic_describe", mTopicId, topic.shareImage);
        } else {
            titleRoot.setVisibility(View.GONE);
        }
        loadHeadPic();
    }

    private void buildDescHeader() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        inflateDescHeader();
        bindAuthor();
        bindTitle();
        bindDesc();
        bindShopping();
        // The background load is posted so that it runs after the header has been laid out and has
        // a real height.
        loadCoverLater();
        if (hasDesc() || hasTitle()) {
            TopicLogger.logDisplay("topic_describe", mTopicId, topic.shareImage);
        } else {
            titleRoot.setVisibility(View.GONE);
        }
    }

    /**
     * The author section is shown only when all four author fields are non-empty (see hasAuthor).
     */
    private void bindAuthor() {
        if (isUnavailable() || headerView == null) {
            return;
        }

        RelativeLayout authorLayout = (RelativeLayout) headerView.findViewById(R.id.author_layout);
        if (!hasAuthor()) {
            authorLayout.setVisibility(View.GONE);
            return;
        }

        AuthorImageView logoLayout = (AuthorImageView) headerView.findViewById(R.id.logo_layout);
        ImageView logo = logoLayout.getAuthorImageView();
        ImageView subTag = logoLayout.getVImageView();
        TextView authorName = (TextView) headerView.findViewById(R.id.author_name);
        TextView desc = (TextView) headerView.findViewById(R.id.author_desc);
        followButton = (SubscribeButton) headerView.findViewById(R.id.topic_header_follow_btn);
        followButton.setStyle(9);
        authorLayout.setVisibility(View.VISIBLE);
        logo.setClickable(false);
        logoLayout.setOnClickListener(this);
        authorName.setOnClickListener(this);
        desc.setOnClickListener(this);
        if (topic.avatar != null) {
            ImageLoaderUtil.displayCircleImage(activity, topic.avatar, logo);
        }
        ViewUtils.choseImageForAuthorVTag(topic.vTag, subTag, ViewUtils.IconDimen.SIZE_12);
        authorName.setText(topic.authorName);
        desc.setText(topic.authorDesc);
        // For the user's own topic the button is hidden with no listener, but followButton still
        // refers to it, so updateFollowState keeps toggling its checked state.
        if (topic.isMe) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setOnClickListener(mListenerFollow);
        }
        if (topic.isSubscribed) {
            followButton.setChecked(true);
            followButton.setChecked(true);
        } else {
            followButton.setChecked(false);
            followButton.setChecked(false);
        }
    }

    private void loadCoverLater() {
        if (isUnavailable()) {
            return;
        }
        headerView.post(new Runnable() {
            @Override
            public void run() {
                ((RelativeLayout.LayoutParams)bgCover.getLayoutParams()).height = headerView.getHeight();
                HaokanGlide.with(activity)
                        .asBitmap()
                        .load(topic.playCountText)
                        .transition(new BitmapTransitionOptions().crossFade(200))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,  Transition<? super Bitmap> transition) {
                                bgCover.setScaleType(ImageView.ScaleType.MATRIX);
                                bgCover.setImageBitmap(resource);
                                // A bitmap taller than the header is scaled to the view width and
                                // anchored at the top-left, so its lower part is clipped; for
                                // example a 540-pixel-wide bitmap in a 1080-pixel view gets scale
                                // 2.0. The test compares the raw bitmap height, not the scaled
                                // height. Shorter bitmaps are center-cropped instead.
                                if (resource.getHeight() > headerView.getHeight()) {
                                    Matrix imageMatrix = bgCover.getImageMatrix();
                                    float scale = bgCover.getWidth() / (float) bgCover.getDrawable().getIntrinsicWidth();
                                    imageMatrix.setScale(scale, scale, 0, 0);
                                    bgCover.setImageMatrix(imageMatrix);
                                } else {
                                    bgCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    bgCover.setImageBitmap(resource);
                                }
                            }
                        });
            }
        });
    }

    public void inflateCoverHeader() {
        if (activity == null) {
            return;
        }
        // The layout is inflated with no parent, so the caller must add the returned view to a
        // container.
        headerView = LayoutInflater.from(activity).inflate(R.layout.topic_list_header, null, false);
        coverImage = (ImageView) headerView.findViewById(R.id.iv_header_cover);
        descText = (TextView) headerView.findViewById(R.id.tv_header_desc);
        titleText = (TextView) headerView.findViewById(R.id.tv_middle_title);
        topMask = headerView.findViewById(R.id.top_mask);
        bottomMask = headerView.findViewById(R.id.bottom_mask);
        mask = headerView.findViewById(R.id.mask);
        titleRoot = headerView.findViewById(R.id.title_root);
        // Only the cover listener is set here; the other click listeners are attached by the bind
        // methods.
        coverImage.setOnClickListener(this);
    }

    private void inflateDescHeader() {
        if (activity == null) {
            return;
        }
        headerView = LayoutInflater.from(activity).inflate(R.layout.topic_list_desc_view, null, false);
        descText = (TextView) headerView.findViewById(R.id.tv_header_desc);
        titleText = (TextView) headerView.findViewById(R.id.tv_middle_title);
        titleRoot = headerView.findViewById(R.id.title_root);
        // bgCover exists only in this layout and is filled later by loadCoverLater.
        bgCover = (ImageView) headerView.findViewById(R.id.iv_bg_cover);
    }

    private void bindTitle() {
        if (isUnavailable()) {
            return;
        }
        // The title text comes from shareUrl; when it is empty, only the title TextView is hidden.
        if (TextUtils.isEmpty(topic.shareUrl)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(topic.shareUrl);
            titleText.setOnClickListener(this);
            if (!hasCover()) {
                return;
            }
            // Without an author, the title block is pulled up to overlap the cover bottom by 17dp,
            // or by 33dp when a description follows. Example: with headerHeight 600 and density 3,
            // the margin is 549 for a title alone and 501 with a description.
            if (!hasAuthor()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleRoot.getLayoutParams();
                if (!hasDesc()) {
                    layoutParams.topMargin = headerHeight - DisplayUtils.dip2px(activity, 17.0F);
                } else {
                    layoutParams.topMargin = headerHeight - DisplayUtils.dip2px(activity, 33.0F);
                }
            }
        }
    }

    private void bindDesc() {
        if (isUnavailable()) {
            return;
        }
        if (TextUtils.isEmpty(topic.topicDesc)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(topic.topicDesc);
            descText.setOnClickListener(this);
            if (!hasCover()) {
                return;
            }
            // In cover mode bindDesc runs after bindTitle, so a margin set there stands; only a
            // description alone, with no author or title, gets the 14dp overlap.
            if (!hasAuthor() && !hasTitle()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleRoot.getLayoutParams();
                layoutParams.topMargin = headerHeight - DisplayUtils.dip2px(activity, 14.0F);
            }
        }
    }

    private void loadHeadPic() {
        if (isUnavailable()) {
            return;
        }
        // topicSubtitle is the same field hasCover tests, so this loads the cover image into
        // coverImage with a 200ms cross-fade.
        HaokanGlide.with(activity)
                .asBitmap()
                .load(topic.topicSubtitle)
                .transition(new BitmapTransitionOptions().crossFade(200))
                .into(coverImage);
        TopicLogger.logDisplay("head_pic", mTopicId, topic.shareText);
    }

    private void bindShopping() {
        // The shopping entry is bound only when the topic has an authorBlock.
        if (isUnavailable() || topic.authorBlock == null || headerView == null) {
            return;
        }
        RelativeLayout shoppingLayout = (RelativeLayout) headerView.findViewById(R.id.topic_shopping);
        ImageView shoppingIcon = (ImageView) headerView.findViewById(R.id.iv_shopping_icon);
        TextView shoppingText = (TextView) headerView.findViewById(R.id.tv_shopping_name);
        shoppingLayout.setVisibility(View.VISIBLE);
        shoppingText.setText(topic.authorBlock.shoppingTitle);
        shoppingLayout.setOnClickListener(this);
        ImageLoaderUtil.displayRoundImage(activity, topic.authorBlock.shoppingIcon, shoppingIcon, DisplayUtils.dip2pix(activity, 5));
        // When the shopping entry is the only content, its top margin is headerHeight, which
        // places it under the cover; in the description layout that margin is 0.
        if (!hasAuthor() && !hasDesc() && !hasTitle()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shoppingLayout.getLayoutParams();
            layoutParams.topMargin = headerHeight;
        }
        TopicLogger.logDisplay("jump_entrance", mTopicId, topic.authorBlock.shoppingCmd);
    }

    private boolean hasTitle() {
        if (isUnavailable()) {
            return false;
        }
        return !TextUtils.isEmpty(topic.shareUrl);
    }

    private boolean hasDesc() {
        if (isUnavailable()) {
            return false;
        }
        return !TextUtils.isEmpty(topic.topicDesc);
    }

    /**
     * This decides which layout is built and whether changeNavBarColor does anything.
     */
    public boolean hasCover() {
        return topic != null && !TextUtils.isEmpty(topic.topicSubtitle);
    }

    /**
     * All four fields must be non-empty; one missing field hides the whole author section.
     */
    private boolean hasAuthor() {
        return topic != null
                && !TextUtils.isEmpty(topic.authorName)
                && !TextUtils.isEmpty(topic.authorDesc)
                && !TextUtils.isEmpty(topic.avatar)
                && !TextUtils.isEmpty(topic.appId);
    }

    private void layoutCover() {
        if (isUnavailable()) {
            return;
        }
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        layoutParams.width = ViewUtils.getRealWindowWidth(activity);
        // The multiplication happens before the integer division. Example: width 1080 with
        // subscriberCount 9 and videoTotal 16 gives 9720 / 16 = 607.
        layoutParams.height = ViewUtils.getRealWindowWidth(activity) * topic.subscriberCount / topic.videoTotal;
        headerHeight = layoutParams.height;
        coverImage.setLayoutParams(layoutParams);

        float titleOverlayPer;
        // Covers under 300 pixels get a larger share as overlay. Example: height 607 uses 0.23, so
        // the overlay is (int) 139.61 = 139 pixels.
        if (headerHeight < 300) {
            titleOverlayPer = 0.28F;
        } else {
            titleOverlayPer = 0.23F;
        }
        int titleOverlay = (int) (layoutParams.height * titleOverlayPer);
        // The top mask also covers the status bar, so its height is the status bar height plus the
        // overlay.
        topMask.getLayoutParams().height = ScreenManager.get().getStatusBarHeight() + titleOverlay;
        RelativeLayout.LayoutParams bottomLayout = (RelativeLayout.LayoutParams) bottomMask.getLayoutParams();
        bottomLayout.height = titleOverlay;
        bottomLayout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_header_cover);
        ((RelativeLayout.LayoutParams) mask.getLayoutParams()).height = headerHeight;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.author_name:
            case R.id.author_desc:
            case R.id.logo_layout:
                // The author page opens only when appId is non-empty, but the click is logged
                // either way as "author" for the logo or "nickname" for the text.
                if (topic != null && !TextUtils.isEmpty(topic.appId)) {
                    UgcActivity.startUgcActivity(activity, topic.appId, "index", "3");
                }
                if (view.getId() == R.id.logo_layout) {
                    logClick("author");
                } else {
                    logClick("nickname");
                }
                break;
            case R.id.tv_header_desc:
            case R.id.tv_middle_title:
                if (topic != null) {
                    // The title and description share one action: the scheme in shareImage is
                    // handled and logged under "topic_describe".
                    new SchemeBuilder(topic.shareImage).handle(activity);
                    TopicLogger.logClick("topic_describe", mTopicId, topic.shareImage);
                }
                break;

            case R.id.iv_header_cover:
                if (topic != null){
                    new SchemeBuilder(topic.shareText).handle(activity);
                    TopicLogger.logClick("head_pic", mTopicId, topic.shareText);
                }
                break;
            case R.id.topic_shopping:
                if (topic != null &&topic.authorBlock != null){
                    new SchemeBuilder(topic.authorBlock.shoppingCmd).handle(activity);
                    TopicLogger.logClick("jump_entrance", mTopicId, topic.authorBlock.shoppingCmd);
                }
                break;
        }
    }

    /**
     * Sends a click log carrying the author name, topic type and topic id; nothing is sent without
     * a topic.
     */
    private void logClick(String button) {
        if (topic == null) {
            return;
        }
        List extList = new ArrayList<>();
        extList.add(new AbstractMap.SimpleEntry("author", topic.authorName));
        extList.add(new AbstractMap.SimpleEntry("disting_type", topic.topicType));
        extList.add(new AbstractMap.SimpleEntry("vid", topic.id));
        KPILog.sendClickLog(button, null, "immersion_page", null, extList);
    }

    public void logFollowClick(boolean isFollowed) {
        if (topic == null) {
            return;
        }
        // A true argument maps to the "follow" button and name; false maps to the cancel variants.
        String button = isFollowed ? "follow" : "cancel_follow";
        String name = isFollowed ? "关注" : "取消关注";
        List extList = new ArrayList<>();
        extList.add(new AbstractMap.SimpleEntry("videotype", "album"));
        extList.add(new AbstractMap.SimpleEntry("loc", "top_zone"));
        extList.add(new AbstractMap.SimpleEntry("vid", topic.id));
        extList.add(new AbstractMap.SimpleEntry("disting_type", topic.topicType));
        extList.add(new AbstractMap.SimpleEntry("name", name));
        extList.add(new AbstractMap.SimpleEntry("author_id", topic.appId));
        KPILog.sendRealClickLog("follow_click", button, "immersion_page", null, extList);
    }

    /**
     * An event applies only when its appId equals the topic's, and event.appId must be non-null
     * because equals is called on it. The view and topic.isSubscribed are both updated, so later
     * follow requests and logs see the new state.
     */
    public void updateFollowState(SubscribeEvent event) {
        if (event != null && topic != null && event.appId.equals(topic.appId)) {
            if (event.subscribed) {
                if (followButton != null) {
                    followButton.setChecked(true);
                    followButton.setChecked(true);
                }
                topic.isSubscribed = true;
            } else {
                if (followButton != null) {
                    followButton.setChecked(false);
                    followButton.setChecked(false);
                }
                topic.isSubscribed = false;
            }
        }
    }

    /**
     * Only headers built with a cover react to scrolling.
     */
    public void changeNavBarColor(int offset) {

        if (headerView == null || !hasCover() || activity == null) {
            return;
        }
        int alpha;
        // Alpha grows linearly with the absolute offset; with scrollRange 400 and offset -100 it
        // is (int)(0.25 * 255) = 63. At or beyond the range it is 255, and a zero range always
        // goes straight to opaque without dividing.
        if (Math.abs(offset) < scrollRange) {
            alpha = (int) ((Math.abs(offset) / (float) scrollRange) * 0xff);
        } else {
            alpha = 0xFF;
        }
        int color = Color.argb(alpha, 0, 0, 0); //颜色透明度
        ((RelativeLayout) activity.getmTitltBarRootParent()).setBackgroundColor(color);
        // The status bar flags are reapplied on every call, whatever the alpha.
        if (StatusBarUtils.supportsDarkStatusBarIcon()) {
            StatusBarUtils.setSystemUiFlags(activity.getWindow(), true, false, false);
        } else {
            StatusBarUtils.setStatusBar(activity.getWindow(), true, 0, false);
        }
    }

    /**
     * Most bind steps check this first, so a missing topic or activity makes them do nothing.
     */
    private boolean isUnavailable() {
        if (topic == null || activity == null) {
            return true;
        }
        return false;

    }
}
