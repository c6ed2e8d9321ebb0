/*
 * Binds one feed item that wraps a mini video, either posted directly or forwarded from another
 * post, into a card. The card has an author row, a foldable title, a rounded cover image and a
 * like/comment/forward bar. The constructors call bindViews, which looks up the child views and
 * attaches the click handlers that do not depend on the item. Every onBind then stores the item in
 * the entity field, fills the views and re-attaches the per-item listeners. Those listeners read
 * the entity field when a click happens, so they always act on whatever item the holder shows at
 * that moment. Clicks open the detail screen, the dynamic detail screen, the author page, the
 * share popup or the forward publisher, and most of them also send KPILog events.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.dynamic.DynamicDetailActivity;
import com.baidu.haokan.app.feature.dynamic.DynamicDetailEntity;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.newhaokan.basic.bean.DynamicMinVideoEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicTargetEntity;
import com.baidu.haokan.newhaokan.basic.bean.VideoInfo;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeLogic;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.minivideo.plugin.publisher.DynamicForwardBean;
import com.baidu.minivideo.plugin.publisher.PublisherPlugin;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.searchbox.common.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DynamicMinVideoViewHolder extends BaseViewHolder implements View.OnClickListener, SerialSwitcher.SerialSwitchListener {
    public View mRootView;
    public View minVideoContainer;

    public View minVideoParent;
    public ImageView minVideoImage;

    public View topLayout;
    public AuthorImageView logoLayout;
    public TextView logoText;
    public TextView lineText;
    public TextView logoDesc;
    public TextView subscribeTime;
    public RelativeLayout topLeftLayout;
    public FoldableTextView titleText;
    public FoldableTextView forwardTitle;
    public LinearLayout forwardLayout;
    public LinearLayout forwardContentLayout;
    public MyImageView forwardImg;
    public MyImageView commentImg;
    public TextView forwardTipView;
    public View bottomBlankLayout;
    public TextView forwardText;
    public ImageView moreImg;
    public LikeButton likeButton;
    public TextView likeText;
    public LinearLayout likeContainer;
    public TextView commentButton;
    public View bottomLine;
    public SubscribeButton subscribeButton;
    public ViewGroup shareContainer;

    /**
     * The item currently shown. It is replaced only when onBind receives a DynamicMinVideoEntity,
     * and every click handler dereferences it at click time.
     */
    public DynamicMinVideoEntity entity;
    public int position;
    public String mPageEntry;
    public String mLogFrom;
    /**
     * When true, tapping the author row opens the video or dynamic detail instead of the author
     * page, and the author signature is hidden rather than shown.
     */
    public boolean authorMode = false;
    public String mTab;
    public String mTag;
    public String authorId;
    /**
     * Chooses both whether the subscribe button can appear (only at 1) and which key
     * postSubscribeEvent sends the like state under (0, -1, 1, or nothing at 2).
     */
    public int tabType;
    /**
     * Read only by postSubscribeEvent for tabType 0 or -1. It is set only by the second
     * constructor, so the first constructor leaves it false.
     */
    public boolean isTopTab;

    /**
     * Used where the page entry, log source and author id are known. authorId is later copied into
     * the item's mFte on every bind.
     */
    public DynamicMinVideoViewHolder(Context context, View rootView, String mTab, String mTag, boolean authorMode,
                                     int tabType, String pageEntry, String logFrom, String authorId) {
        super(context, rootView);
        this.tabType = tabType;
        this.authorMode = authorMode;
        this.authorId = authorId;
        bindViews(context, rootView, mTab, mTag, pageEntry, logFrom);
    }

    /**
     * Variant without entry or log source: it passes empty strings for both. authorId stays null,
     * and that null is what onBind copies into mFte.authorId.
     */
    public DynamicMinVideoViewHolder(Context context, View rootView, String mTab, String mTag, boolean authorMode, int tabType, boolean isTopTab) {
        super(context, rootView);
        this.tabType = tabType;
        this.authorMode = authorMode;
        this.isTopTab = isTopTab;
        bindViews(context, rootView, mTab, mTag, "", "");
    }

    /**
     * Runs once per holder, from either constructor. Everything set up here outlives rebinding, so
     * handlers registered here must read the entity field lazily and never capture a particular
     * item.
     */
    private void bindViews(Context context, View rootView, String mTab, String mTag, String mPageEntry, String mLogFrom) {
        mRoot = rootView;
        this.mTab = mTab;
        this.mTag = mTag;
        this.mPageEntry = mPageEntry;
        this.mLogFrom = mLogFrom;
        mRootView = mRoot.findViewById(R.id.cl_root);
        minVideoContainer = mRoot.findViewById(R.id.minvideo_container);
        minVideoParent = mRoot.findViewById(R.id.minvideo_parent);
        minVideoImage = (ImageView) mRoot.findViewById(R.id.minvideo_iv);
        topLayout = mRoot.findViewById(R.id.layout_top);
        logoLayout = (AuthorImageView) mRoot.findViewById(R.id.logo_layout);
        topLeftLayout = (RelativeLayout) mRoot.findViewById(R.id.layout_top_left);
        logoText = (TextView) mRoot.findViewById(R.id.logo_text);
        lineText = (TextView) mRoot.findViewById(R.id.line_tv);
        logoDesc = (TextView) mRoot.findViewById(R.id.logo_desc);
        subscribeTime = (TextView) mRoot.findViewById(R.id.subscribe_time);
        titleText = (FoldableTextView) mRoot.findViewById(com.sdk.R.id.title);
        forwardImg = (MyImageView) mRoot.findViewById(R.id.forward_img);
        commentImg = (MyImageView) mRoot.findViewById(R.id.comment_img);
        likeButton = (LikeButton) mRoot.findViewById(R.id.like_button);
        likeText = (TextView) mRoot.findViewById(R.id.like_text);
        forwardText = (TextView) mRoot.findViewById(R.id.forward_text);
        forwardTitle = (FoldableTextView) mRoot.findViewById(R.id.forward_title);
        forwardContentLayout = (LinearLayout) mRoot.findViewById(R.id.forward_content_layout);
        forwardTipView = (TextView) mRoot.findViewById(R.id.forward_tip_view);
        bottomBlankLayout = mRoot.findViewById(R.id.bottom_blank_layout);
        forwardLayout = (LinearLayout) mRoot.findViewById(R.id.forward_layout);
        moreImg = (ImageView) mRoot.findViewById(R.id.more_img);
        likeContainer = (LinearLayout) mRoot.findViewById(R.id.like_btn);
        commentButton = (TextView) mRoot.findViewById(R.id.comment_btn);
        bottomLine = mRoot.findViewById(R.id.bottom_line);
        // Clears the avatar view's own background resource; applySkin later sets the bordered
        // drawable through SkinViewUtils.
        logoLayout.setBackgroundRes(0);
        subscribeButton = (SubscribeButton) mRoot.findViewById(R.id.subscribe_button);
        // Enlarges the touch area of the subscribe button
        subscribeButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The delegate rectangle is rebuilt on each layout pass from the button's new
                // bounds. For example, with bounds 100,20,160,50 and dip2pix returning 60 for 30
                // and 100 for 50, the rectangle becomes 40,-80,220,150. Only one delegate exists
                // per root view, so each call replaces the previous one.
                mRoot.setTouchDelegate(new TouchDelegate(
                        new Rect(left - DisplayUtils.dip2pix(mContext, 30),
                                top - DisplayUtils.dip2pix(mContext, 50),
                                right + DisplayUtils.dip2pix(mContext, 30),
                                bottom + DisplayUtils.dip2pix(mContext, 50)), subscribeButton));
            }
        });
        topLeftLayout.setOnClickListener(this);
        bottomBlankLayout.setOnClickListener(this);
        forwardLayout.setOnClickListener(this);
        logoLayout.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        logoText.setOnClickListener(this);
        logoDesc.setOnClickListener(this);
        subscribeTime.setOnClickListener(this);

        // Taps on a forwarded post's own comment text open the dynamic detail for the whole item
        // with mode 0. A link inside the text opens UgcActivity with that url.
        forwardTitle.setOnTextClickListener(new FoldableTextView.TextClickListener() {
            @Override
            public void onToggleClick(View view) {
                DynamicDetailEntity dynamicDetailEntity = new DynamicDetailEntity(entity, mLogFrom, mPageEntry, 0);
                DynamicDetailActivity.startActivity(mContext, dynamicDetailEntity);
            }

            @Override
            public void onTextAreaClick(View view) {
                DynamicDetailEntity dynamicDetailEntity = new DynamicDetailEntity(entity, mLogFrom, mPageEntry, 0);
                DynamicDetailActivity.startActivity(mContext, dynamicDetailEntity);
            }

            @Override
            public void onUrlClick(String url) {
                UgcActivity.startUgcActivity(mContext, url, entity.mTab);
            }
        });
        // Both foldable titles collapse to at most five lines, so long text expands through the
        // toggle instead of stretching the card.
        forwardTitle.setMaxLineInShrink(5);

        // Unlike forwardTitle, the main title routes to openDetailPage, which picks the forwarded
        // video or the item's own video and also logs a read.
        titleText.setOnTextClickListener(new FoldableTextView.TextClickListener() {
            @Override
            public void onToggleClick(View view) {
                openDetailPage(view, false);
            }

            @Override
            public void onTextAreaClick(View view) {
                openDetailPage(view, false);
            }

            @Override
            public void onUrlClick(String url) {
                UgcActivity.startUgcActivity(mContext, url, entity.mTab);
            }
        });
        titleText.setMaxLineInShrink(5);

        // 播放
        minVideoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetailPage(view, false);
            }
        });
        // Lets code that holds only the root view, such as an adapter or scroll listener, get back
        // to this holder.
        mRoot.setTag(this);
    }

    /**
     * Returns early for anything that is not a FeedEntity, or when no DynamicMinVideoEntity with a
     * vEntity is available. Nothing is reset in those cases, so the views keep their previous
     * contents. The rest of the method runs in a fixed order: copy tab, tag and position into the
     * model, load the cover, fill the texts, re-attach the listeners, send the show and display
     * logs, then fill the counts and apply the skin.
     */
    @Override
    public void onBind(Object data, int position) {
        FeedEntity basicEntity = null;
        if (data instanceof FeedEntity) {
            basicEntity = (FeedEntity) data;
        }
        if (basicEntity == null) {
            return;
        }

        this.position = position;
        if (basicEntity instanceof DynamicMinVideoEntity) {
            this.entity = (DynamicMinVideoEntity) basicEntity;
        }
        if (entity == null) {
            return;
        }
        if (entity.vEntity == null) {
            return;
        }

        // The first row sits closer to the list top: position 0 gets a 3 dp top margin, and every
        // other position gets 10 dp.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        if (position == 0) {
            lp.topMargin = DisplayUtils.dip2px(Application.get(), 3.0F);
        } else {
            lp.topMargin = DisplayUtils.dip2px(Application.get(), 10.0F);
        }
        topLayout.setLayoutParams(lp);

        // The tab, tag and position are written into the item, its video and both statistics
        // objects. Every later log call and the detail screens read them from there rather than
        // from the holder.
        entity.tag = mTag;
        entity.mTab = mTab;
        entity.vEntity.mFte.tab = mTab;
        entity.vEntity.mFte.tag = mTag;
        entity.vEntity.videoStatisticsEntity.tab = mTab;
        entity.vEntity.contentTag = mTag;
        entity.mItemPosition = position;
        entity.vEntity.tplName = basicEntity.tplName;
        entity.vEntity.itemPosition = position;

        // 上报需要
        entity.mFte.tab = mTab;
        entity.mFte.tag = mTag;
        entity.vEntity.videoType = "mv";
        entity.mFte.authorId = authorId;
        // uiSize, when present, holds width at index 0 and height at index 1 in layout units and
        // fixes the image size before Glide loads into it.
        if (entity.uiSize != null) {
            minVideoImage.getLayoutParams().width = entity.uiSize[0];
            minVideoImage.getLayoutParams().height = entity.uiSize[1];
        }
        // One RoundCornerTransform with radius 8 and all four corners enabled is shared by both
        // cover branches. The placeholder shows until the load finishes.
        int radius = 8;
        RoundCornerTransform roundTransform = new RoundCornerTransform(mContext, radius);
        roundTransform.setCornerFlags(true, true, true, true);
        RequestOptions mOption = new RequestOptions()
                .placeholder(R.drawable.bg_video_detail_list_blank)
                .transform(roundTransform);
        // For a forwarded item, the forwarder's text goes in forwardTitle, the original video's
        // cover is loaded, and the content block gets 12 dp vertical padding and a tinted
        // background. The else branch undoes all of that, which matters because recycled holders
        // keep the previous item's padding and background.
        if (entity.forwardEntity != null) {
            showIfNotEmpty(forwardTitle, entity.vEntity.title);
            int padding = UIUtils.dip2px(mContext, 12.0F);
            forwardContentLayout.setPadding(0, padding, 0, padding);
            forwardContentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg6));
            Glide.with(mContext)
                    .load(entity.forwardEntity.cover_src)
                    .apply(mOption)
                    .into(minVideoImage);
        } else {
            forwardTitle.setVisibility(View.GONE);
            forwardContentLayout.setPadding(0, 0, 0, 0);
            forwardContentLayout.setBackground(null);
            Glide.with(mContext)
                    .load(entity.vEntity.cover_src)
                    .apply(mOption)
                    .into(minVideoImage);
        }
        // Taps on the cover parent and on the container set in bindViews both open the video
        // detail without scrolling to comments.
        minVideoParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetailPage(view, false);
            }
        });

        // The time label is made visible first because an earlier bind may have left it INVISIBLE
        // or GONE. Ready-made text wins; otherwise publishTime is multiplied by 1000 before
        // formatting, so 1,600,000,000 becomes 1,600,000,000,000.
        subscribeTime.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(entity.publishTimeText)) {
            subscribeTime.setText(entity.publishTimeText);
        } else if (entity.publishTime != 0) {
            String timeStr = TimeUtils.formatRecentDate(entity.publishTime * 1000);
            subscribeTime.setText(timeStr);
        } else {
            subscribeTime.setVisibility(View.INVISIBLE);
        }

        // The author description falls back in order: signature, then video count with fan count,
        // then either count alone, then nothing. A signature in authorMode hides the line instead
        // of falling through to the counts.
        if (!TextUtils.isEmpty(entity.vEntity.authorSign)) {
            if (!authorMode) {
                logoDesc.setText(entity.vEntity.authorSign);
                logoDesc.setVisibility(View.VISIBLE);
                lineText.setVisibility(View.VISIBLE);
            } else {
                logoDesc.setVisibility(View.INVISIBLE);
                lineText.setVisibility(View.INVISIBLE);
            }
        } else if (!TextUtils.isEmpty(entity.vEntity.authorVideoCnt)
                && !TextUtils.isEmpty(entity.vEntity.authorFansCnt)) {
            // Both counts are joined by a middle dot, so a video count of "12" and a fan count of
            // "3k" produce "12 · 3k".
            logoDesc.setText(String.format("%s · %s",
                    entity.vEntity.authorVideoCnt, entity.vEntity.authorFansCnt));
            logoDesc.setVisibility(View.VISIBLE);
            lineText.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(entity.vEntity.authorVideoCnt)) {
            logoDesc.setText(entity.vEntity.authorVideoCnt);
            logoDesc.setVisibility(View.VISIBLE);
            lineText.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(entity.vEntity.authorFansCnt)) {
            logoDesc.setText(entity.vEntity.authorFansCnt);
            logoDesc.setVisibility(View.VISIBLE);
            lineText.setVisibility(View.VISIBLE);
        } else {
            logoDesc.setVisibility(View.INVISIBLE);
            lineText.setVisibility(View.INVISIBLE);
        }

        // isShowVinTro equal to 0 overrides the branches above and collapses the time, description
        // and divider to GONE, so they take no space at all.
        if (entity.vEntity.isShowVinTro == 0) {
            subscribeTime.setVisibility(View.GONE);
            logoDesc.setVisibility(View.GONE);
            lineText.setVisibility(View.GONE);
        }
        // These tags hand the item to code that reads it back from the view by tag id, outside the
        // click handlers shown here.
        bottomBlankLayout.setTag(R.id.tag_index_click, entity);
        commentButton.setTag(R.id.tag_index_comment_click, entity);

        // In a forwarded item the main title shows the original post's text with its own
        // at-targets, and forwardTitle shows the forwarder's text. Text is set only when the
        // matching showIfNotEmpty call left the view visible.
        if (entity.forwardEntity != null) {
            if (forwardTitle.getVisibility() == View.VISIBLE) {
                forwardTitle.setDynamicTitleWithAtTag(entity.vEntity.title, entity.targetEntityList);
            }
            showIfNotEmpty(titleText, entity.forwardEntity.title);
            if (titleText.getVisibility() == View.VISIBLE) {
                titleText.setDynamicTitleWithLabel("小视频", entity.forwardEntity.title, entity.forwardTargetList);
            }
        } else {
            showIfNotEmpty(titleText, entity.vEntity.title);
            if (titleText.getVisibility() == View.VISIBLE) {
                titleText.setDynamicTitleWithLabel("小视频", entity.vEntity.title, entity.targetEntityList);
            }
        }
        ((View) commentButton.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set on the item's video before branching. Forwarded items open the
                // dynamic detail with mode 1 instead of the 0 used elsewhere. Plain items open the
                // video detail with isNeedShowComment true.
                entity.vEntity.needScrollToComment = true;
                List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>(7);
                params.add(new AbstractMap.SimpleEntry<String, String>("videotype", "mv"));
                if (entity.forwardEntity != null) {
                    params.add(new AbstractMap.SimpleEntry<String, String>("is_forward", "1"));
                } else {
                    params.add(new AbstractMap.SimpleEntry<String, String>("is_forward", "0"));
                }
                params.add(new AbstractMap.SimpleEntry<String, String>("vid", entity.vid));
                params.add(new AbstractMap.SimpleEntry<String, String>("name", UrlUtils.encodeUrl(entity.vEntity.url)));
                params.add(new AbstractMap.SimpleEntry<String, String>("loc", "inc_zone"));
                params.add(new AbstractMap.SimpleEntry<String, String>("pos", String.valueOf(entity.mFte.index)));
                KPILog.sendRealClickLog("comment_click", "comment_icon_click", mTab, mTag, params);
                if (entity.forwardEntity != null) {
                    DynamicDetailEntity dynamicDetailEntity = new DynamicDetailEntity(entity, mLogFrom, mPageEntry, 1);
                    DynamicDetailActivity.startActivity(mContext, dynamicDetailEntity);
                } else {
                    startDetailActivity(entity.vEntity, true);
                }
            }
        });
        // Replaces the listener set in bindViews, because a View keeps only one click listener.
        // After the first bind, forward taps never reach handleItemClick.
        forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The publisher is launched before the click log is sent. The log marks is_forward
                // from forwardEntity, just as the comment handler does.
                launchForwardPublisher();
                List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
                params.add(new AbstractMap.SimpleEntry<String, String>("videotype", "mv"));
                if (entity.forwardEntity != null) {
                    params.add(new AbstractMap.SimpleEntry<String, String>("is_forward", "1"));
                } else {
                    params.add(new AbstractMap.SimpleEntry<String, String>("is_forward", "0"));
                }
                KPILog.sendClickLog("forward", "", mTab, mTag, "inc_zone", entity.vid, "", params);
            }
        });

        // A visible subscribe button needs a 120 dp right margin to keep the author row clear of
        // it; otherwise 60 dp is enough. The button appears only when tabType is 1 and the author
        // is not yet subscribed, and it is reset to unchecked each time.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLeftLayout.getLayoutParams();
        if (tabType == 1 && entity != null && entity.vEntity != null
                && !entity.vEntity.isSubcribe) {
            params.rightMargin = UIUtils.dip2px(mContext, 120.0F);
            subscribeButton.setChecked(false);
            subscribeButton.setVisibility(View.VISIBLE);
        } else {
            params.rightMargin = UIUtils.dip2px(mContext, 60.0F);
            subscribeButton.setVisibility(View.GONE);
        }
        topLeftLayout.requestLayout();
        // The handler re-checks entity and vEntity because it may fire long after binding.
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entity == null) {
                    return;
                }
                if (entity.vEntity == null) {
                    return;
                }
                // When the button is not visible, for example after a successful subscribe hid it,
                // a click that still arrives opens the author page instead.
                if (subscribeButton.getVisibility() != View.VISIBLE) {
                    UgcActivity.startUgcActivity(mContext, entity.vEntity.appid, "dynamic");
                    return;
                }
                // The target state is the inverse of the stored flag. The item is captured as
                // clicked so the asynchronous callback can tell whether the holder has since been
                // rebound to another item.
                boolean subscribe = !entity.vEntity.isSubcribe;
                final DynamicMinVideoEntity clicked = entity;
                AppVideoEntity videoEntity = new AppVideoEntity();
                videoEntity.autoPlay = subscribe;
                videoEntity.looping = true;
                videoEntity.appId = entity.vEntity.appid;
                videoEntity.vid = entity.vEntity.vid;
                videoEntity.playUrl = entity.vEntity.author_icon;
                videoEntity.authorName = entity.vEntity.author;
                videoEntity.duration = entity.vEntity.vTag;
                videoEntity.muted = true;
                SubscribeModel.operateSubscribe(mContext, videoEntity, SubscribeModel.SubscribeOperateModel.EntrySource.DYNAMIC_HOT,
                        new SubscribeModel.SubscribeCallback2() {
                            // The state is stored on the item that was clicked; the button is
                            // hidden and the click logged only if the holder still shows that
                            // item. On failure the button and isSubcribe are left as they were.
                            @Override
                            public void onSuccess() {
                                if (clicked.vEntity == null) {
                                    return;
                                }
                                clicked.vEntity.isSubcribe = subscribe;
                                if (entity == clicked) {
                                    subscribeButton.setVisibility(View.GONE);
                                    reportFollowClick(subscribe);
                                }
                            }

                            @Override
                            public void onFailed(String errorMsg) {

                            }
                        });
            }
        });
        // Records the icon's window position for FeedInteractionTracker before the popup opens. A
        // forwarded item gets shareInfo.isForward set to "1" first, so the share sheet is told the
        // content is forwarded.
        moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int[] location = new int[2];
                moreImg.getLocationInWindow(location);
                FeedInteractionTracker.getInstance().recordClickLocation(location[0], location[1]);
                if (entity.forwardEntity != null && entity.vEntity != null && entity.vEntity.shareInfo != null) {
                    entity.vEntity.shareInfo.isForward = "1";
                }
                ShareManager.show(mContext, shareContainer, entity.vEntity.shareInfo, entity.vEntity, "follow", "", ShareMorePopupView.MODE_WORKS_NO_SPEED, "more_zone", null, null);
                String forward = entity.forwardEntity == null ? "0" : "1";
                KPILog.sendShareVideoClickLog("feed_more", mTab, mTag, entity.vid, mContext.getString(R.string.more), "inc_zone", null, "mv", entity.vEntity.refreshTimeStampMs, forward, entity.vEntity.videoStatisticsEntity.preTab);
            }
        });
        // The like container is expected to hold the LikeButton at child 0 and its count text at
        // child 1. updateActionCounts relies on the same layout.
        LikeButton likeChild = (LikeButton) likeContainer.getChildAt(0);
        final TextView likeCountView = (TextView) likeContainer.getChildAt(1);
        likeChild.setOnLikeListener(new LikeListener() {
            @Override
            public void onLiked(LikeButton likeButton) {

                // Liking builds a LikeEntity from the video's fields and hands it to LikeManager.
                // The like log is sent only when that call succeeds.
                LikeEntity likeEntity = new LikeEntity();
                likeEntity.setUrl(entity.vEntity.url);
                likeEntity.setTitle(entity.vEntity.title);
                likeEntity.setAuthor(entity.vEntity.author);
                likeEntity.setCoversrc(entity.vEntity.cover_src);
                likeEntity.setReadnum(entity.vEntity.read_num);
                likeEntity.setDuration(entity.vEntity.duration);
                likeEntity.setVid(entity.vEntity.vid);
                likeEntity.setBs(entity.vEntity.bs);
                likeEntity.setPlayCntText(entity.vEntity.playcntText);
                LikeManager.getInstance(mContext).like(mContext,
                        likeEntity, entity.vEntity, new LikeManager.LikeCallback() {
                            @Override
                            public void onSuccess() {
                                String forward = entity.forwardEntity != null ? "1" : "0";
                                KPILog.sendLikeLog(mTab, mTag, entity.vEntity.vid, entity.vEntity.url, "mv", "inc_zone", entity.vEntity.itemPosition, null, forward);
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                // The local state and count change right away, without waiting for LikeManager.
                // onFailure does nothing, so a failed request leaves the incremented count
                // showing. postSubscribeEvent then passes the new state on.
                entity.vEntity.isLike = true;
                entity.vEntity.likeNum = entity.vEntity.likeNum + 1;
                likeCountView.setText(CoverImageLoader.formatCount(entity.vEntity.likeNum));
                likeCountView.setVisibility(View.VISIBLE);
                KPILog.sendClickLog("like", UrlUtils.encodeUrl(entity.vEntity.url), entity.mTab, entity.tag);

                postSubscribeEvent();
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                // The count is decremented and clamped at zero before LikeManager is called, so a
                // count of 0 stays 0 instead of becoming -1.
                entity.vEntity.isLike = false;
                entity.vEntity.likeNum = entity.vEntity.likeNum - 1;
                if (entity.vEntity.likeNum < 0) {
                    entity.vEntity.likeNum = 0;
                }
                LikeManager.getInstance(mContext).unlike(mContext,
                        entity.vEntity, new LikeManager.LikeCallback() {
                            @Override
                            public void onSuccess() {
                                String forward = entity.forwardEntity != null ? "1" : "0";
                                KPILog.sendCancekLikeLog(mTab, mTag, entity.vEntity.vid, entity.vEntity.url, "mv", "inc_zone", entity.vEntity.itemPosition, null, forward);
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                // A count of zero or less shows the fixed label text instead of a number. The text
                // color is reset to the neutral grey either way.
                if (entity.vEntity.likeNum <= 0) {
                    likeCountView.setText("点赞");
                    likeContainer.getChildAt(1).setVisibility(View.VISIBLE);
                } else {
                    likeCountView.setText(CoverImageLoader.formatCount(entity.vEntity.likeNum));
                    likeCountView.setVisibility(View.VISIBLE);
                }
                likeCountView.setTextColor(mContext.getResources().getColor(R.color.color_666666));

                KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(entity.vEntity.url), entity.mTab, entity.tag);
                postSubscribeEvent();
            }
        });

        // logShowed makes the show log fire once per item, even when the same item is bound again
        // after scrolling. Position 0 becomes index 1, and is_followed and is_forward are taken at
        // that moment.
        if (entity.mFte != null && !entity.mFte.logShowed) {
            entity.mFte.index = entity.mItemPosition + 1;
            entity.mFte.postindex = entity.mDataPosition + 1;
            entity.mFte.is_followed = entity.vEntity.isSubcribe;
            if (entity.forwardEntity != null) {
                entity.mFte.is_forward = true;
            } else {
                entity.mFte.is_forward = false;
            }
            KPILog.sendDynamicMiniVideoReadOrShowLog("show", mTab, mTag, entity.mFte);
            entity.mFte.logShowed = true;
        }

        // JSONObject.put declares JSONException. The catch keeps a failure here from stopping the
        // count and skin updates that follow.
        try {
            JSONObject ext = new JSONObject();
            ext.put("loc", "inc_zone");
            ext.put("vid", entity.vEntity.vid);
            KPILog.sendDisplayLog("mv", "forward", mTab, mTag, ext);
        } catch (Exception e) {

        }

        // The counts and author info are filled last from the same vEntity the listeners use.
        // isAddRecommond is only cleared here.
        updateActionCounts(entity.vEntity);
        if (entity.isAddRecommond) {
            entity.isAddRecommond = false;
        }
        // Applied at the end of every bind so the current skin colors and drawables are set after
        // the data.
        applySkin();
    }

    /**
     * Resolves each color and drawable through SkinViewUtils, so the card follows the active skin.
     * subscribeButton and likeButton are null-checked before use; the other views are used
     * directly.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        SkinViewUtils.setBackground(mContext, logoLayout, R.drawable.author_image_border);
        SkinViewUtils.setTextColor2(mContext, logoText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, subscribeTime, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(mContext, lineText, R.color.color_li7);
        SkinViewUtils.setTextColor2(mContext, logoDesc, R.color.color_tx4);
        SkinViewUtils.setImageResource2(mContext, moreImg, R.drawable.image_141);
        SkinViewUtils.setBackgroundColor(mContext, moreImg, R.color.color_bg1);
        if (subscribeButton != null) {
            subscribeButton.applySkin();
        }
        SkinViewUtils.setTextColor2(mContext, forwardTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, titleText, R.color.color_tx2);
        SkinViewUtils.setBackgroundColor(mContext, bottomBlankLayout, R.color.color_bg1);
        SkinViewUtils.setImageResource2(mContext, forwardImg, R.drawable.image_78);
        SkinViewUtils.setImageResource2(mContext, commentImg, R.drawable.image_79);
        SkinViewUtils.setTextColor2(mContext, forwardText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, commentButton, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, likeText, R.color.color_tx2);
        if (likeButton != null) {
            likeButton.setLikedDrawable(R.drawable.image_84, R.drawable.image_83);
        }
        SkinViewUtils.setBackgroundColor(mContext, bottomLine, R.color.color_li1);
    }

    /**
     * 更新 点赞、评论数
     */
    private void updateActionCounts(VideoEntity entity) {
        // The parameter shadows the entity field. Some lines read this.entity.vEntity instead,
        // which is the same object when called from onBind.
        if (entity == null) {
            return;
        }

        // Sets a praise source and a per-video id prefix of the vid followed by "praise" on the
        // LikeButton before its liked state is applied.
        LikeButton likeChild = (LikeButton) likeContainer.getChildAt(0);
        likeChild.setPraiseSource("haokan_feed");
        likeChild.setPrefixForPraiseId(entity.vid + "praise");
        ((TextView) likeContainer.getChildAt(1)).setText(CoverImageLoader.formatCount(this.entity.vEntity.likeNum));
        likeContainer.getChildAt(1).setVisibility(View.VISIBLE);

        logoText.setText(entity.author);
        logoLayout.setImageData(entity.author_icon, entity.vTag);

        // Both branches pass entity.isLike to setLiked, whatever hasLikeStatus holds.
        if (entity.hasLikeStatus) {
            ((LikeButton) likeContainer.getChildAt(0)).setLiked(entity.isLike);
        } else {
            boolean isLiked = entity.isLike;
            ((LikeButton) likeContainer.getChildAt(0)).setLiked(isLiked);
        }
        // A like count of zero or less shows the fixed label; any positive count is shown through
        // CoverImageLoader.formatCount. The count view is made visible in both cases.
        if (entity.likeNum <= 0) {
            ((TextView) likeContainer.getChildAt(1)).setText("点赞");
            likeContainer.getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            ((TextView) likeContainer.getChildAt(1)).setText(CoverImageLoader.formatCount(this.entity.vEntity.likeNum));
            likeContainer.getChildAt(1).setVisibility(View.VISIBLE);
        }
        // A comment count below 1 shows the fixed label instead of 0. The forward count, on the
        // next lines, uses the same rule at zero or less.
        if (entity.commentCnt < 1) {
            commentButton.setText("评论");
            commentButton.setVisibility(View.VISIBLE);
        } else {
            commentButton.setText(CoverImageLoader.formatCount(entity.commentCnt));
            commentButton.setVisibility(View.VISIBLE);
        }
        if (entity.forward_num <= 0) {
            forwardText.setText("转发");
        } else {
            forwardText.setText(CoverImageLoader.formatCount(this.entity.vEntity.forward_num));
        }

    }

    /**
     * Forwarded items open the original video, and others open their own video. isShowComment is
     * stored on vEntity, but the detail is always launched with false. A read log follows every
     * call.
     */
    public void openDetailPage(View view, boolean isShowComment) {
        entity.vEntity.needScrollToComment = isShowComment;
        if (entity.forwardEntity != null) {
            startDetailActivity(entity.forwardEntity, false);
        } else {
            startDetailActivity(entity.vEntity, false);
        }
        reportRead(authorMode);
    }

    /**
     * Packs the cover, vid and previous tab into a Bundle and opens the detail screen with an
     * animation under the "authordynamiclist" source. preTag is always empty and hasMore is always
     * "0".
     */
    public void startDetailActivity(VideoEntity entity, boolean isShowComment) {
        Bundle bundle = new Bundle();
        bundle.putString("poster", entity.cover_src);
        bundle.putString("vid", entity.vid);
        bundle.putString("preTab", mTab);
        bundle.putString("preTag", "");
        bundle.putString("hasMore", "0");
        bundle.putBoolean("isNeedShowComment", isShowComment);
        DetailActivity.startActivityWithAnimation(mContext, "authordynamiclist", bundle, null, 0, entity.vid, entity.url);
    }

    /**
     * Dispatches by view id, covering only views registered with this in bindViews. Ids without a
     * case, including the forward layout's, do nothing.
     */
    private void handleItemClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
            case R.id.logo_layout:
            case R.id.logo_text:
            case R.id.logo_desc:
                // Outside authorMode the author row opens the author page with "followed" and "4"
                // and logs a read. In authorMode it follows the same detail route as the body.
                if (!authorMode) {
                    UgcActivity.startUgcActivity(mContext, entity.vEntity.appid, "followed", "4");
                    reportRead(false);
                } else {
                    if (entity.forwardEntity != null) {
                        DynamicDetailEntity dynamicDetailEntity = new DynamicDetailEntity(entity, mLogFrom, mPageEntry, 0);
                        DynamicDetailActivity.startActivity(mContext, dynamicDetailEntity);
                    } else {
                        openDetailPage(v, false);
                    }
                }
                break;
            // Forwarded items go to the dynamic detail with mode 0; others go through
            // openDetailPage.
            case R.id.layout_top:
            case R.id.subscribe_time:
            case com.sdk.R.id.title:
            case R.id.bottom_blank_layout:
                if (entity.forwardEntity != null) {
                    DynamicDetailEntity dynamicDetailEntity = new DynamicDetailEntity(entity, mLogFrom, mPageEntry, 0);
                    DynamicDetailActivity.startActivity(mContext, dynamicDetailEntity);
                } else {
                    openDetailPage(v, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A playback flow is started for the item's vid before dispatch, on every click routed here,
     * even one that hits no case.
     */
    @Override
    public void onClick(View v) {
        VideoPlayFlowLogger.startCustomFlow(entity.vid);
        handleItemClick(v);
    }

    /**
     * 上报read数据。
     */
    private void reportRead(boolean isUploadExt) {
        // Sets the one-based index and postindex before the read log, since a read can happen
        // without the show-log branch having set them.
        if (entity == null) return;
        entity.mFte.index = entity.mItemPosition + 1;
        entity.mFte.postindex = entity.mDataPosition + 1;
        KPILog.sendDynamicMiniVideoReadOrShowLog("read", mTab, mTag, entity.mFte);
    }

    /**
     * 可关注未关注上报
     */
    public void reportFollowClick(final boolean isFollow) {
        // Logs the follow or unfollow click with videotype "mv" and the source tab taken from the
        // video's statistics entity. The callback in onBind calls it only after the subscribe
        // request succeeds.
        if (entity == null) {
            return;
        }
        if (entity.vEntity == null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<String, String>("dynamic", "dynamic_hot"));
        params.add(new AbstractMap.SimpleEntry<String, String>("vid", entity.vEntity.getVid()));
        String value, name;
        // The value and display name are chosen from isFollow, so true logs "follow" and false
        // logs "cancel_follow".
        if (isFollow) {
            value = "follow";
            name = "关注";
        } else {
            value = "cancel_follow";
            name = "取消关注";
        }
        params.add(new AbstractMap.SimpleEntry<String, String>("videotype", "mv"));
        params.add(new AbstractMap.SimpleEntry<String, String>("name", name));
        params.add(new AbstractMap.SimpleEntry<String, String>("entry", entity.vEntity.videoStatisticsEntity.preTab));
        KPILog.sendRealClickLog("follow_click", value, entity.vEntity.videoStatisticsEntity.tab, mTag, params);
    }

    /**
     * Builds the publisher input. For a forwarded item, the title, cover, ids, url and channel
     * come from the original and the forward text is composed; otherwise they come from the item's
     * own video. vid, threadId and the at-user list always come from the item itself.
     */
    private void launchForwardPublisher() {
        DynamicForwardBean dynamicForwardBean = new DynamicForwardBean();
        // The composed text is the author's name with an at sign, then a full-width colon, then
        // the title. Author "A" with title "hi" gives "@A：hi".
        if (entity.forwardEntity != null) {
            dynamicForwardBean.forwardContent = "@" + entity.vEntity.author + "：" + entity.vEntity.title;
            dynamicForwardBean.originTitle = entity.forwardEntity.title;
            dynamicForwardBean.originPic = entity.forwardEntity.cover_src;
            dynamicForwardBean.id = entity.forwardEntity.id;
            dynamicForwardBean.nid = entity.forwardEntity.feedId;
            dynamicForwardBean.url = entity.forwardEntity.shoubaiH5Url;
            dynamicForwardBean.channel = entity.forwardEntity.channel;
        } else {
            dynamicForwardBean.originTitle = entity.vEntity.title;
            dynamicForwardBean.originPic = entity.vEntity.cover_src;
            dynamicForwardBean.id = entity.vEntity.id;
            dynamicForwardBean.nid = entity.vEntity.feedId;
            dynamicForwardBean.url = entity.vEntity.shoubaiH5Url;
            dynamicForwardBean.channel = entity.vEntity.channel;
        }
        // An empty original title is replaced by a string resource so the publisher never gets
        // blank text.
        if (TextUtils.isEmpty(dynamicForwardBean.originTitle)) {
            dynamicForwardBean.originTitle = mContext.getString(R.string.forward_nice_mini_video);
        }
        dynamicForwardBean.vid = entity.vEntity.vid;
        dynamicForwardBean.recType = "video";
        dynamicForwardBean.videoType = "mv";
        dynamicForwardBean.threadId = entity.threadId;
        // Each at-target of the item's text becomes one at-user entry. The target's key is used as
        // the display name and uk as the key.
        if (entity.targetEntityList != null && entity.targetEntityList.size() > 0) {
            for (DynamicTargetEntity targetEntity : entity.targetEntityList) {
                DynamicForwardBean.DynamicForwardAtUserBean dynamicForwardAtUserBean = new DynamicForwardBean.DynamicForwardAtUserBean();
                dynamicForwardAtUserBean.mAtUserName = targetEntity.key;
                dynamicForwardAtUserBean.mAtUKey = targetEntity.uk;
                dynamicForwardBean.dynamicForwardAtUserBeans.add(dynamicForwardAtUserBean);
            }
        }

        // For a forwarded item, the current author is inserted at index 0, ahead of the targets
        // copied above, with an at sign prefixed and the appid as key.
        if (entity.forwardEntity != null) {
            DynamicForwardBean.DynamicForwardAtUserBean dynamicForwardAtUserBean = new DynamicForwardBean.DynamicForwardAtUserBean();
            dynamicForwardAtUserBean.mAtUserName = "@" + entity.vEntity.author;
            dynamicForwardAtUserBean.mAtUKey = entity.vEntity.appid;
            dynamicForwardBean.dynamicForwardAtUserBeans.add(0, dynamicForwardAtUserBean);
        }
        PublisherPlugin.startDynamicForwardPublisher(mContext, dynamicForwardBean);
    }

    /**
     * Only sets visibility, GONE for null or empty, VISIBLE otherwise. Callers set the text
     * afterward, and only when the view is visible.
     */
    private void showIfNotEmpty(FoldableTextView textView, String title) {
        if (TextUtils.isEmpty(title)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }


    // Passes the current like state to the subscribe logic
    private void postSubscribeEvent() {
        // tabType 2 sends nothing. 0 and -1 choose between the top-tab and bottom-bar keys using
        // isTopTab, and 1 uses the dynamic-hot key. Any other value leaves videoId as VideoInfo
        // was constructed.
        if (tabType == 2) {
            return;
        }
        VideoInfo videoInfo = new VideoInfo();
        switch (tabType) {
            case 0:
            case -1:
                if (isTopTab) {
                    videoInfo.videoId = "TOP_TAB_SUBSCRIBE_KEY";
                } else {
                    videoInfo.videoId = "BOTTOM_BAR_SUBSCRIBE_KEY";
                }
                break;
            case 1:
                videoInfo.videoId = "BOTTOM_BAR_DYNAMIC_HOT_KEY";
                break;
        }
        videoInfo.url = entity.vEntity.url;
        videoInfo.isLike = entity.vEntity.isLike;
        videoInfo.likeNum = entity.vEntity.likeNum;
        SubscribeLogic.getInstance().updateLikeState(videoInfo);
    }

    /**
     * The holder registers as a serial switch listener but does nothing when the serial playable
     * changes or stops.
     */
    @Override
    public void onSerialChanged(SerialPlayable serialPlayable) {

    }

    @Override
    public void onSerialStopped(SerialPlayable serialPlayable) {

    }
}
