/*
 * Binds one feed row that reposts another piece of content: the reposter's header, their own text
 * with @-mentions, a card for the forwarded item, and a like/comment/forward bar. The constructor
 * calls bindViews once to find child views, register click listeners and build the rounded-corner
 * Glide options. onBind then runs for each item, filling every view and installing per-item
 * listeners. The item is stored in forwardEntity, and the click, like, share and follow handlers
 * all read that field, so they depend on onBind having run first. Likes update the counts on
 * screen and the entity at once, then syncLikeState passes the new state to SubscribeLogic; KPILog
 * records shows, clicks, likes and follows.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.graphics.Rect;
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
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.DynamicForwardOtherEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicTargetEntity;
import com.baidu.haokan.newhaokan.basic.bean.VideoInfo;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeLogic;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeLinearLayout;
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
import java.util.Map;

import org.json.JSONObject;

/**
 * 转发其他内容的动态ViewHolder
 */
public class DynamicForwardOtherViewHolder extends BaseViewHolder implements View.OnClickListener, SerialSwitcher.SerialSwitchListener {

    /*---------------布局相关控件---------------*/
    public View mRootView; // 根视图
    public RelativeLayout containerLayout, layoutTopLeft; // 布局-整体
    public MyImageView mIvCover; // 层视图-图片
    public TextView articleNumText; // 图片数量
    public TextView titleText; // 标题
    public View layoutTop, bottomBlankLayout; // 布局-顶部
    public AuthorImageView logoLayout; // 作者头像布局
    public TextView logoText; // 作者名称文字
    public TextView lineView; // 作者名称和内容文字间的分割线
    public TextView logoDesc; // logo desc
    public TextView subscribeTime; // 发布时间
    public FoldableTextView forwardTitle;// 转发标题
    public TextView forwardText;//转发
    //底部
    public MyImageView forwardImg; //转发图标
    public MyImageView commentImg; //评论图标
    public LikeButton likeButton; //点赞图标
    public TextView likeText; //点赞文案
    public TextView forwardTipView; // 转发提示
    // 图片选项
    public RequestOptions mOptions;

    public LinearLayout forwardLayout;

    public View bottomLine;
    public SubscribeButton subscribeButton; //订阅按钮
    public ImageView moreImg;
    public LikeLinearLayout likeBtn;
    public TextView commentBtn;
    /**
     * When true, clicks on the author area open the detail screen instead of the author page, and
     * the author signature is hidden; the show log also uses the author-detail variant.
     */
    public boolean authorMode = false;
    /**
     * Starts as "pic_text" and is replaced on every bind with "applets", "abnormal" or
     * "left_right", chosen from the forwarded template name; it is copied into logs and into the
     * forward bean.
     */
    public String videoType = "pic_text";
    /**
     * Values handled in this class: 1 shows the follow button and uses the hot-dynamic like key; 0
     * and -1 use the subscribe keys; 2 skips like syncing; 0 also enables the isInserted check.
     */
    public int tabType;

    public int itemPosition;

    /**
     * Only read by syncLikeState, where it picks the top-tab subscribe key over the bottom-bar one
     * for tab types 0 and -1.
     */
    public boolean topTab;

    /**
     * Copied into forwardEntity.mFte.authorId on each bind.
     */
    public String authorId;

    //图片转发
    public DynamicForwardOtherEntity forwardEntity;

    /**
     * Passed to ShareManager.show as the container when the more button is tapped.
     */
    public ViewGroup shareContainer; //分享布局

    //页面来源
    public String mLogFrom;

    /**
     * Passed, together with mLogFrom, into each DynamicDetailEntity built by startDetail.
     */
    public String mPageEntry;

    //频道
    public String mTab;
    /**
     * mTab and mTag are written into the entity and its nested objects on every bind, so the
     * detail screen and the logs see the current channel.
     */
    public String mTag;

    /**
     * Tab type, top-tab flag and author id are stored before bindViews, which keeps the page tab,
     * tag, entry and log source in fields.
     */
    public DynamicForwardOtherViewHolder(Context context, View v, String tab, String tag, String pageEntry,
                                         String logFrom, boolean authorMode, int tabType, boolean topTab, String authorId) {
        super(context, v);
        this.tabType = tabType;
        this.topTab = topTab;
        this.authorId = authorId;
        bindViews(context, v, tab, tag, pageEntry, logFrom);
        // authorMode is assigned after bindViews. This is harmless because only click handlers and
        // onBind read it, after construction.
        this.authorMode = authorMode;
    }


    /**
     * 绑定子控件
     *
     * @param context
     * @param v
     */
    private void bindViews(Context context, View v, String tab, String tag, String pageEntry, String logFrom) {
        // mRoot is inherited; it is set here because the touch delegate and every findViewById
        // below go through it.
        mRoot = v;
        mTab = tab;
        mTag = tag;
        mPageEntry = pageEntry;
        mLogFrom = logFrom;
        mRootView = mRoot.findViewById(R.id.cl_root);
        containerLayout = (RelativeLayout) mRoot.findViewById(R.id.rl_container);
        mIvCover = (MyImageView) mRoot.findViewById(R.id.iv_cover);
        articleNumText = (TextView) mRoot.findViewById(R.id.tv_article_num);
        titleText = (TextView) mRoot.findViewById(R.id.tv_title);
        layoutTop = mRoot.findViewById(R.id.layout_top);
        logoLayout = mRoot.findViewById(R.id.logo_layout);
        layoutTopLeft = mRoot.findViewById(R.id.layout_top_left);
        logoText = (TextView) mRoot.findViewById(R.id.logo_text);
        lineView = mRoot.findViewById(R.id.line_tv);
        logoDesc = mRoot.findViewById(R.id.logo_desc);
        subscribeTime = mRoot.findViewById(R.id.subscribe_time);
        forwardTitle = mRoot.findViewById(R.id.forward_title);
        forwardText = mRoot.findViewById(R.id.forward_text);
        bottomBlankLayout = mRoot.findViewById(R.id.bottom_blank_layout);
        forwardImg = mRoot.findViewById(R.id.forward_img);
        commentImg = mRoot.findViewById(R.id.comment_img);
        likeButton = mRoot.findViewById(R.id.like_button);
        likeText = mRoot.findViewById(R.id.like_text);
        forwardLayout = mRoot.findViewById(R.id.forward_layout);
        forwardTitle = mRoot.findViewById(R.id.forward_title);
        moreImg = mRoot.findViewById(R.id.more_img);
        likeBtn = mRoot.findViewById(R.id.like_btn);
        commentBtn = mRoot.findViewById(R.id.comment_btn);
        forwardTipView = mRoot.findViewById(R.id.forward_tip_view);
        subscribeButton = mRoot.findViewById(R.id.subscribe_button);
        bottomLine = mRoot.findViewById(R.id.bottom_line);

        // The widened hit rectangle is rebuilt on every layout pass, because the button's bounds
        // are only known after layout. It reaches 30dp further left and right and 50dp further up
        // and down. At density 2, a button from x=600 to x=700 accepts touches from 540 to 760.
        // The root holds a single TouchDelegate, so each call replaces the previous one.
        subscribeButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, final int right, final int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //增大点击区域
                mRoot.setTouchDelegate(new TouchDelegate(new Rect(left - DisplayUtils.dip2pix(mContext, 30), top - DisplayUtils.dip2pix(mContext, 50), right +
                        DisplayUtils.dip2pix(mContext, 30), bottom + DisplayUtils.dip2pix(mContext, 50)),subscribeButton));
            }
        });

        logoLayout.setBackgroundRes(0); // 去掉背景
        // All of these go to onClick and then handleClick. forwardLayout's listener is replaced in
        // onBind, because a View keeps only one OnClickListener.
        containerLayout.setOnClickListener(this);
        layoutTopLeft.setOnClickListener(this);
        bottomBlankLayout.setOnClickListener(this);
        forwardLayout.setOnClickListener(this);
        logoLayout.setOnClickListener(this);
        layoutTop.setOnClickListener(this);
        logoText.setOnClickListener(this);
        logoDesc.setOnClickListener(this);
        subscribeTime.setOnClickListener(this);

        // Taps on the text and on the fold toggle both open the detail screen without scrolling to
        // comments. A tapped link opens the author page for the link content in the entity's tab.
        forwardTitle.setOnTextClickListener(new FoldableTextView.TextClickListener() {
            @Override
            public void onTextAreaClick(View v) {
                openDetail(false);
            }

            @Override
            public void onToggleClick(View v) {
                openDetail(false);
            }

            @Override
            public void onUrlClick(String urlContent) {
                // Items flagged as inserted ignore link taps, like every other handler guarded by
                // isInserted.
                if (isInserted()) {
                    return;
                }
                UgcActivity.startUgcActivity(mContext, urlContent, forwardEntity.mTab);
            }
        });
        // The reposter's text shows at most two lines while folded.
        forwardTitle.setMaxLineInShrink(2);

        // 图片圆角
        mOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.color_e8e8e8)
                .transform(new RoundCornerTransform(context, 8));
        // Tagging the root with the holder lets code that only has the row view get back to this
        // holder.
        mRoot.setTag(this);
    }


    @Override
    public void onBind(Object t, final int position) {
        // Binding stops early, leaving the views as they were, when the item is not a FeedEntity,
        // not a DynamicForwardOtherEntity, or lacks forward info or its video entity.
        FeedEntity entity = null;
        if (t instanceof FeedEntity) {
            entity = (FeedEntity) t;
        }

        if (entity == null) {
            return;
        }

        // itemPosition is updated before the type checks, so it changes even when the rest of the
        // bind is skipped.
        itemPosition = position;

        if (!(entity instanceof DynamicForwardOtherEntity)) {
            return;
        }
        forwardEntity = (DynamicForwardOtherEntity) entity;

        if (forwardEntity == null || forwardEntity.dynamicForwardInfo == null || forwardEntity.vEntity == null) {
            return;
        }

        // The first row gets a 3dp top margin and every other row gets 10dp; the params object is
        // changed in place and then set again so the new margin takes effect.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) layoutTop.getLayoutParams();
        if (position == 0) {
            layoutParams.topMargin = DisplayUtils.dip2px(Application.get(), 3.0F);
        } else {
            layoutParams.topMargin = DisplayUtils.dip2px(Application.get(), 10.0F);
        }

        layoutTop.setLayoutParams(layoutParams);


        // Tab and tag go into the entity, its mFte, the nested video entity's mFte and statistics;
        // these copies are what later clicks and logs read.
        forwardEntity.tag = mTag;
        forwardEntity.mTab = mTab;
        forwardEntity.vEntity.mFte.tab = mTab;
        forwardEntity.vEntity.mFte.tag = mTag;
        forwardEntity.vEntity.videoStatisticsEntity.tab = mTab;
        forwardEntity.vEntity.contentTag = mTag;

        forwardEntity.mItemPosition = position;
        forwardEntity.vEntity.tplName = entity.tplName;
        forwardEntity.vEntity.itemPosition = position;
        forwardEntity.mFte.tab = mTab;
        forwardEntity.mFte.tag = mTag;
        forwardEntity.mFte.authorId = authorId;

        // TextUtils.equals accepts null, so a missing template name falls into the last branch.
        // For example, "forward_applets" gives "applets", "forward_abnormal" gives "abnormal", and
        // anything else gives "left_right".
        if (TextUtils.equals("forward_applets", forwardEntity.dynamicForwardInfo.tplName)) {
            videoType = "applets";
        } else if (TextUtils.equals("forward_abnormal", forwardEntity.dynamicForwardInfo.tplName)){
            videoType = "abnormal";
        } else {
            videoType = "left_right";
        }

        forwardEntity.vEntity.videoType = videoType;
        // Because rows are recycled, both branches set the cover and the count visibility and the
        // title colour. An abnormal forward hides the cover and the count and greys the title;
        // otherwise the thumbnail is loaded with the rounded options.
        if (TextUtils.equals("forward_abnormal", forwardEntity.dynamicForwardInfo.tplName)){
            articleNumText.setVisibility(View.GONE);
            mIvCover.setVisibility(View.GONE);
            titleText.setTextColor(mContext.getResources().getColor(R.color.color_888888));
        } else {
            titleText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mIvCover.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(forwardEntity.dynamicForwardInfo.pic_count)) {
                articleNumText.setText(forwardEntity.dynamicForwardInfo.pic_count);
                articleNumText.setVisibility(View.VISIBLE);
            } else {
                articleNumText.setVisibility(View.GONE);
            }
            Glide.with(mContext)
                    .load(forwardEntity.dynamicForwardInfo.thumbpic)
                    .apply(mOptions)
                    .into(mIvCover);
        }
        // Ready-made text wins. Otherwise publishTime is taken as seconds and multiplied by 1000
        // before formatting, so 90 becomes 90000 ms. A zero time hides the label.
        if (!TextUtils.isEmpty(forwardEntity.publishTimeText)) {
            subscribeTime.setText(forwardEntity.publishTimeText);
            subscribeTime.setVisibility(View.VISIBLE);
        } else {
            if (forwardEntity.publishTime != 0) {
                subscribeTime.setText(TimeUtils.formatRecentDate(forwardEntity.publishTime * 1000));
                subscribeTime.setVisibility(View.VISIBLE);
            } else {
                subscribeTime.setVisibility(View.GONE);
            }
        }
        // Priority for the description line: signature, then "videos · fans", then whichever count
        // exists, else hide. For example, counts "12" and "3k" give "12 · 3k". authorMode only
        // hides the signature branch; the count branches still show in author mode. The separator
        // is shown or hidden together with the description.
        if (!TextUtils.isEmpty(forwardEntity.vEntity.authorSign)) {
            if (!authorMode) {
                logoDesc.setText(forwardEntity.vEntity.authorSign);
                logoDesc.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            } else {
                logoDesc.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(forwardEntity.vEntity.authorVideoCnt) && !TextUtils.isEmpty(forwardEntity.vEntity.authorFansCnt)) {
            logoDesc.setText(String.format("%s · %s", forwardEntity.vEntity.authorVideoCnt, forwardEntity.vEntity.authorFansCnt));
            logoDesc.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(forwardEntity.vEntity.authorVideoCnt)) {
            logoDesc.setText(forwardEntity.vEntity.authorVideoCnt);
            logoDesc.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(forwardEntity.vEntity.authorFansCnt)) {
            logoDesc.setText(forwardEntity.vEntity.authorFansCnt);
            logoDesc.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            logoDesc.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        // The entity is stored under these tag ids on the bottom area and the comment button, for
        // code that reads it back from the view.
        bottomBlankLayout.setTag(R.id.tag_index_click, forwardEntity);
        commentBtn.setTag(R.id.tag_index_comment_click, forwardEntity);

        titleText.setText(forwardEntity.dynamicForwardInfo.title);

        // The reposter's own text is hidden when empty; otherwise it is rendered with the
        // @-mention targets so those spans become tappable links.
        if (TextUtils.isEmpty(forwardEntity.vEntity.title)) {
            forwardTitle.setVisibility(View.GONE);
        } else {
            forwardTitle.setVisibility(View.VISIBLE);
            forwardTitle.setDynamicTitleWithAtTag(forwardEntity.vEntity.title, forwardEntity.targetEntityList);
        }

        ((View) commentBtn.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isInserted()) {
                    return;
                }

                forwardEntity.vEntity.needScrollToComment = true;
                List<AbstractMap.SimpleEntry<String, String>> extra = new ArrayList<>(7);
                extra.add(new AbstractMap.SimpleEntry("videotype", forwardEntity.vEntity.videoType));
                if (forwardEntity.dynamicForwardInfo != null) {
                    extra.add(new AbstractMap.SimpleEntry("is_forward", "1"));
                } else {
                    extra.add(new AbstractMap.SimpleEntry("is_forward", "0"));
                }
                extra.add(new AbstractMap.SimpleEntry("vid", forwardEntity.nid));
                extra.add(new AbstractMap.SimpleEntry("name", UrlUtils.encodeUrl(forwardEntity.vEntity.url)));
                extra.add(new AbstractMap.SimpleEntry("loc", "inc_zone"));
                extra.add(new AbstractMap.SimpleEntry("pos", String.valueOf(forwardEntity.mFte.index)));
                KPILog.sendRealClickLog("comment_click", "comment_icon_click", mTab, mTag, extra);
                startDetail(forwardEntity, true);
            }
        });

        // An abnormal forward only shows a toast. Otherwise the publisher is opened first and the
        // forward click is logged afterwards with the current videoType.
        forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals("forward_abnormal", forwardEntity.dynamicForwardInfo.tplName)){
                    MToast.showToastMessage(R.string.dynamic_abnormal_forward_tip);
                    return;
                }

                publishForward();

                List<AbstractMap.SimpleEntry<String, String>> extraLog = new ArrayList<>();
                extraLog.add(new AbstractMap.SimpleEntry("videotype", videoType));
                if (forwardEntity.dynamicForwardInfo != null) {
                    extraLog.add(new AbstractMap.SimpleEntry("is_forward", "1"));
                } else {
                    extraLog.add(new AbstractMap.SimpleEntry("is_forward", "0"));
                }
                KPILog.sendClickLog("forward", "", mTab, mTag, "inc_zone", forwardEntity.vid, "", extraLog);
            }
        });

        // The follow button appears only in tab type 1 while the author is not yet followed; the
        // header's right margin grows from 60dp to 120dp to make room for it. requestLayout
        // applies the changed margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutTopLeft.getLayoutParams();
        if (tabType == 1 && forwardEntity != null && forwardEntity.vEntity != null && !forwardEntity.vEntity.isSubcribe) {
            params.rightMargin = UIUtils.dip2px(mContext, 120);

            subscribeButton.setChecked(false);
            subscribeButton.setVisibility(View.VISIBLE);
        } else {
            params.rightMargin = UIUtils.dip2px(mContext, 60);
            subscribeButton.setVisibility(View.GONE);
        }
        layoutTopLeft.requestLayout();

        // Reinstalled on every bind; the guards stop it for inserted items and for a holder whose
        // entity or video entity is missing.
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInserted()) {
                    return;
                }
                if (forwardEntity == null) {
                    return;
                }

                if (forwardEntity.vEntity == null) {
                    return;
                }

                if (subscribeButton.getVisibility() != View.VISIBLE) {
                    UgcActivity.startUgcActivity(mContext, forwardEntity.vEntity.appid, "dynamic");
                    return;
                }

                // This toggles the follow state. On success the new state is stored on the clicked
                // item; the button is hidden and the click logged only if the holder still shows
                // that item. A failure changes nothing.
                final boolean isFollow = !forwardEntity.vEntity.isSubcribe;
                final DynamicForwardOtherEntity clicked = forwardEntity;

                // The subscribe request carries author and video fields from the current entity;
                // autoPlay follows the intended follow state.
                AppVideoEntity videoEntity = new AppVideoEntity();
                videoEntity.autoPlay = isFollow;
                videoEntity.looping = true;
                videoEntity.appId = forwardEntity.vEntity.appid;
                videoEntity.vid = forwardEntity.vEntity.vid;
                videoEntity.playUrl = forwardEntity.vEntity.author_icon;
                videoEntity.authorName = forwardEntity.vEntity.author;
                videoEntity.duration = forwardEntity.vEntity.vTag;
                videoEntity.muted = true;
                SubscribeModel.subscribe(mContext, videoEntity, SubscribeModel.SubscribeOperateModel.EntrySource.DYNAMIC_HOT,
                        new SubscribeModel.SubscribeCallback2() {
                            @Override
                            public void onSuccess() {

                                // Works on the captured item rather than forwardEntity, because
                                // the holder may have been rebound to another row before the
                                // callback arrives.
                                if (clicked.vEntity == null) {
                                    return;
                                }
                                clicked.vEntity.isSubcribe = isFollow;
                                if (forwardEntity == clicked) {
                                    subscribeButton.setVisibility(View.GONE);
                                    reportFollowClick(isFollow);
                                }
                            }

                            @Override
                            public void onFailed(String msg) {

                            }
                        });
            }
        });

        // Records the button's window position in FeedInteractionTracker, marks the share info as
        // a forward when forward info exists, opens the simple share panel, and then logs the tap.
        moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInserted()) {
                    return;
                }

                int[] loc = new int[2];
                moreImg.getLocationInWindow(loc);
                FeedInteractionTracker.getInstance().recordClickPosition(loc[0], loc[1]);

                if (forwardEntity.dynamicForwardInfo != null && forwardEntity.vEntity != null && forwardEntity.vEntity.shareInfo != null) {
                    forwardEntity.vEntity.shareInfo.isForward = "1";
                }
                ShareManager.show(mContext, shareContainer, forwardEntity.vEntity.shareInfo, forwardEntity.vEntity, "follow",
                        "", ShareMorePopupView.MODE_WORKS_SIMPLE, "more_zone", null, null);

                String isForward = "0";
                if (forwardEntity.dynamicForwardInfo == null) {
                    isForward = "0";
                } else {
                    isForward = "1";
                }

                KPILog.sendShareVideoClickLog("feed_more", mTab, mTag,
                        forwardEntity.vid, mContext.getString(R.string.more), "inc_zone",
                        null, videoType, forwardEntity.vEntity.refreshTimeStampMs, isForward, forwardEntity.vEntity.videoStatisticsEntity.preTab);
            }
        });
        // The like area is read by child index: child 0 must be the LikeButton and child 1 the
        // count TextView, and bindLikeState relies on the same order. This local hides the
        // likeButton field for the rest of onBind.
        LikeButton likeButton = (LikeButton) likeBtn.getChildAt(0);
        final TextView likeCountView = (TextView) likeBtn.getChildAt(1);
        // The like is shown at once without waiting for LikeManager: isLike becomes true and
        // likeNum goes up by one, so 9 becomes 10, and formatCount renders the new value. The
        // LikeManager callback only sends the like log on success.
        likeButton.setOnLikeListener(new LikeListener() {
            @Override
            public void onLiked(LikeButton likeButton) {
                if (isInserted()) {
                    return;
                }
                LikeEntity entity = new LikeEntity();
                entity.setUrl(forwardEntity.vEntity.url);
                entity.setTitle(forwardEntity.vEntity.title);
                entity.setAuthor(forwardEntity.vEntity.author);
                entity.setCoversrc(forwardEntity.vEntity.cover_src);
                entity.setReadnum(forwardEntity.vEntity.read_num);
                entity.setDuration(forwardEntity.vEntity.duration);
                entity.setVid(forwardEntity.vEntity.vid);
                entity.setBs(forwardEntity.vEntity.bs);
                entity.setPlayCntText(forwardEntity.vEntity.playcntText);
                LikeManager.getInstance(mContext).like(mContext, entity, forwardEntity.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        String isForward = "0";
                        if (forwardEntity.dynamicForwardInfo != null) {
                            isForward = "1";
                        } else {
                            isForward = "0";
                        }

                        KPILog.sendLikeLog(mTab, mTag,
                                forwardEntity.vEntity.vid, forwardEntity.vEntity.url,
                                "mv", "inc_zone", forwardEntity.vEntity.itemPosition, null, isForward);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                forwardEntity.vEntity.isLike = true;
                forwardEntity.vEntity.likeNum = forwardEntity.vEntity.likeNum + 1;
                likeCountView.setText(CoverImageLoader.formatCount(forwardEntity.vEntity.likeNum));
                likeCountView.setVisibility(View.VISIBLE);
                KPILog.sendClickLog("like", UrlUtils.encodeUrl(forwardEntity.vEntity.url), forwardEntity.mTab, forwardEntity.tag);

                // Passes the new like state to the current list through SubscribeLogic.
                syncLikeState();
            }

            // The count goes down by one and is kept at zero or above, so a count of 0 becomes -1
            // and is reset to 0. The count view is updated before the unlike request finishes.
            @Override
            public void onUnliked(LikeButton likeButton) {
                if (isInserted()) {
                    return;
                }
                forwardEntity.vEntity.isLike = false;
                forwardEntity.vEntity.likeNum = forwardEntity.vEntity.likeNum - 1;
                if (forwardEntity.vEntity.likeNum < 0) {
                    forwardEntity.vEntity.likeNum = 0;
                }
                LikeManager.getInstance(mContext).unlike(mContext, forwardEntity.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        String isForward = "0";
                        if (forwardEntity.dynamicForwardInfo != null) {
                            isForward = "1";
                        } else {
                            isForward = "0";
                        }

                        KPILog.sendCancekLikeLog(mTab, mTag,
                                forwardEntity.vEntity.vid, forwardEntity.vEntity.url,
                                videoType, "inc_zone", forwardEntity.vEntity.itemPosition, null, isForward);
                    }

                    @Override
                    public void onFailure() {

                    }
                });

                // A zero count shows the placeholder "like" label instead of a number; the text
                // colour is reset to the normal grey in both cases.
                if (forwardEntity.vEntity.likeNum <= 0) {
                    likeCountView.setText("点赞");
                    likeBtn.getChildAt(1).setVisibility(View.VISIBLE);
                } else {
                    likeCountView.setText(CoverImageLoader.formatCount(forwardEntity.vEntity.likeNum));
                    likeCountView.setVisibility(View.VISIBLE);
                }
                likeCountView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(forwardEntity.vEntity.url), forwardEntity.mTab, forwardEntity.tag);

                syncLikeState();
            }
        });

        //log
        if (forwardEntity.mFte != null && !forwardEntity.mFte.logShowed) {
            forwardEntity.mFte.index = forwardEntity.mItemPosition + 1;
            forwardEntity.mFte.postindex = forwardEntity.mDataPosition + 1;
            forwardEntity.mFte.is_followed = forwardEntity.vEntity.isSubcribe;
            forwardEntity.mFte.vid = forwardEntity.vEntity.vid;
            forwardEntity.mFte.url = forwardEntity.vEntity.url;
            if (forwardEntity.dynamicForwardInfo != null) {
                forwardEntity.mFte.is_forward = true;
            } else {
                forwardEntity.mFte.is_forward = false;
            }

            // Author pages and subscribe lists send different show logs; both label the item
            // "text" or "pic_text" from mFte.isText.
            if (authorMode) {
                KPILog.sendAuthorDetailDynamicShowLog(forwardEntity.mFte.isText ? "text" : "pic_text", forwardEntity.mFte.vid);
            } else {
                KPILog.sendSubscribeDynamicShowLog(forwardEntity.mFte.isText ? "text" : "pic_text", forwardEntity.mFte.vid);
            }

            KPILog.sendDynamicPicTextReadOrShowLog("show", mTab, mTag, forwardEntity.mFte);

            forwardEntity.mFte.logShowed = true;
        }

        // Unlike the show log above, this display log is sent on every bind. Any exception while
        // building the JSON or sending is caught and ignored.
        try {
            JSONObject jo = new JSONObject();
            jo.put("loc", "inc_zone");
            jo.put("vid", forwardEntity.vEntity.vid);
            KPILog.sendDisplayLog(videoType, "forward", mTab, mTag, jo);
        } catch (Exception ex) {
        }

        // Fills the author name, avatar, like state and the like, comment and forward counts from
        // the video entity.
        bindLikeState(forwardEntity.vEntity);


        // Clears the one-shot isAddRecommond flag after the item has been shown.
        if (forwardEntity.isAddRecommond) {
            forwardEntity.isAddRecommond = false;
        }

        // Skin colours and drawables are applied again on every bind so a recycled row picks up
        // the current skin.
        applySkin();

    }

    /**
     * Applies themed backgrounds, text colours and icons to the row's views; the follow button and
     * the like button field are null-checked before use.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        SkinViewUtils.setBackground(mContext, logoLayout, R.drawable.author_image_border);
        SkinViewUtils.setTextColor2(mContext, logoText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, subscribeTime, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(mContext, lineView, R.color.color_li7);
        SkinViewUtils.setTextColor2(mContext, logoDesc, R.color.color_tx4);
        SkinViewUtils.setImageResource2(mContext, moreImg, R.drawable.image_141);
        SkinViewUtils.setBackgroundColor(mContext, moreImg, R.color.color_bg1);
        if (subscribeButton != null) {
            subscribeButton.applySkin();
        }
        SkinViewUtils.setBackgroundColor(mContext, containerLayout, R.color.color_bg6);
        SkinViewUtils.setTextColor2(mContext, forwardTitle, R.color.color_tx2);
        SkinViewUtils.setBackgroundColor(mContext, mIvCover, R.color.color_bg5);
        SkinViewUtils.setTextColor2(mContext, titleText, R.color.color_tx10);
        SkinViewUtils.setBackgroundColor(mContext, bottomBlankLayout, R.color.color_bg1);
        SkinViewUtils.setImageResource2(mContext, forwardImg, R.drawable.image_78);
        SkinViewUtils.setImageResource2(mContext, commentImg, R.drawable.image_79);
        SkinViewUtils.setTextColor2(mContext, forwardText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, commentBtn, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, likeText, R.color.color_tx2);
        if (likeButton != null) {
            likeButton.setLikedDrawable(R.drawable.image_84, R.drawable.image_83);
        }
        SkinViewUtils.setBackgroundColor(mContext, bottomLine, R.color.color_li1);
    }

    /**
     * bind like state(likes & comments)
     *
     * @param entity Video Entity
     */
    private void bindLikeState(VideoEntity entity) {
        if (entity == null) {
            return;
        }

        LikeButton likeButton = (LikeButton) likeBtn.getChildAt(0);
        likeButton.setPraiseSource("haokan_feed");
        likeButton.setPrefixForPraiseId(entity.vid + "praise");

        ((TextView) likeBtn.getChildAt(1)).setText(CoverImageLoader.formatCount(forwardEntity.vEntity.likeNum));
        likeBtn.getChildAt(1).setVisibility(View.VISIBLE);

        logoText.setText(entity.author);
        logoLayout.setImageData(entity.author_icon, entity.vTag);
        // Both branches pass entity.isLike, so the button shows the stored like flag whether or
        // not hasLikeStatus is set.
        if (entity.hasLikeStatus) {
            ((LikeButton) likeBtn.getChildAt(0)).setLiked(entity.isLike);
        } else {
            boolean isLiked = entity.isLike;
            ((LikeButton) likeBtn.getChildAt(0)).setLiked(isLiked);
        }

        // Zero or negative like counts show the "like" label; comment counts below one show the
        // "comment" label; forward counts of zero or less show the "forward" label.
        if (entity.likeNum <= 0) {
            ((TextView) (likeBtn.getChildAt(1))).setText("点赞");
            likeBtn.getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            ((TextView) (likeBtn.getChildAt(1))).setText(CoverImageLoader.formatCount(forwardEntity.vEntity.likeNum));
            likeBtn.getChildAt(1).setVisibility(View.VISIBLE);
        }

        if (entity.commentCnt < 1) {
            commentBtn.setText("评论");
            commentBtn.setVisibility(View.VISIBLE);
        } else {
            commentBtn.setText(CoverImageLoader.formatCount(entity.commentCnt));
            commentBtn.setVisibility(View.VISIBLE);
        }

        if (entity.forward_num <= 0) {
            forwardText.setText("转发");
        } else {
            forwardText.setText(CoverImageLoader.formatCount(forwardEntity.vEntity.forward_num));
        }
    }

    /**
     * 打开详情
     */
    public void openDetail(boolean needScrollToComment) {
        if (isInserted()) {
            return;
        }
        forwardEntity.vEntity.needScrollToComment = needScrollToComment;
        startDetail(forwardEntity, needScrollToComment);
        reportRead(authorMode);
    }

    /**
     * The scroll-to-comment choice is passed into DynamicDetailEntity as 1 or 0, together with the
     * page entry and log source.
     */
    public void startDetail(DynamicForwardOtherEntity entity, boolean needScrollToComment) {
        if (isInserted()) {
            return;
        }
        DynamicDetailEntity detailEntity = new DynamicDetailEntity(entity, mLogFrom, mPageEntry,
                needScrollToComment ? 1 : 0);

        DynamicDetailActivity.startActivity(mContext, detailEntity);
    }

    /**
     * 点击处理
     *
     * @param view
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.layout_top:
            case R.id.subscribe_time:
            case R.id.bottom_blank_layout: {//打开详情
                openDetail(false);
                break;
            }
            case R.id.rl_container: {
                final DynamicForwardOtherEntity dynamicEntity = forwardEntity;
                if (dynamicEntity == null || dynamicEntity.dynamicForwardInfo == null) {
                    return;
                }
                if (!TextUtils.isEmpty(dynamicEntity.dynamicForwardInfo.scheme)) {
                    new SchemeBuilder(dynamicEntity.dynamicForwardInfo.scheme).handle(mContext);
                }
                break;
            }
            case R.id.layout_top_left:
            case R.id.logo_desc:
            case R.id.logo_layout:
            case R.id.logo_text://作者主页
                if (authorMode) {
                    openDetail(false);

                    return;
                }
                // Opens the author page for the reposter's app id and sends a read log with
                // authorMode false.
                UgcActivity.startUgcActivity(mContext, forwardEntity.vEntity.appid, "followed", "4");
                reportRead(false);
                break;
            default:
                break;
        }
    }

    /**
     * Starts a custom play-flow log keyed by the item's vid before routing the click; this reads
     * forwardEntity, so it needs a prior onBind.
     */
    @Override
    public void onClick(View view) {
        VideoPlayFlowLogger.startCustomFlow(forwardEntity.vid);
        handleClick(view);
    }

    /**
     * Refreshes the 1-based index, post index, vid and url in mFte before sending the "read" log;
     * the authorMode parameter is not read.
     */
    private void reportRead(boolean authorMode) {
        if (forwardEntity == null) {
            return;
        }
        forwardEntity.mFte.index = forwardEntity.mItemPosition + 1;
        forwardEntity.mFte.postindex = forwardEntity.mDataPosition + 1;
        forwardEntity.mFte.vid = forwardEntity.vEntity.vid;
        forwardEntity.mFte.url = forwardEntity.vEntity.url;
        KPILog.sendDynamicPicTextReadOrShowLog("read", mTab, mTag, forwardEntity.mFte);
    }

    /**
     * Sends "follow" or "cancel_follow" with the matching label; the tab comes from the video
     * entity's statistics, which onBind set to mTab.
     */
    public void reportFollowClick(boolean isFollow) {

        if (forwardEntity == null) {
            return;
        }

        if (forwardEntity.vEntity == null) {
            return;
        }

        List<AbstractMap.SimpleEntry<String, String>> extra = new ArrayList<>();
        extra.add(new AbstractMap.SimpleEntry<>("dynamic", "dynamic_hot"));
        extra.add(new AbstractMap.SimpleEntry<>("vid", forwardEntity.vEntity.getVid()));
        String behavior, name;
        if (isFollow) {
            behavior = "follow";
            name = "关注";
        } else {
            behavior = "cancel_follow";
            name = "取消关注";
        }

        extra.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        extra.add(new AbstractMap.SimpleEntry<>("name", name));
        extra.add(new AbstractMap.SimpleEntry("entry", forwardEntity.vEntity.videoStatisticsEntity.preTab));

        KPILog.sendRealClickLog("follow_click", behavior, forwardEntity.vEntity.videoStatisticsEntity.tab, mTag, extra);

    }

    private void publishForward() {

        if (isInserted()) {
            return;
        }

        DynamicForwardBean forwardBean = new DynamicForwardBean();
        if (forwardEntity.dynamicForwardInfo != null) {
            forwardBean.forwardContent = "@" + forwardEntity.vEntity.author + "：" + forwardEntity.vEntity.title;
            forwardBean.originTitle = forwardEntity.dynamicForwardInfo.title;
            forwardBean.originPic = forwardEntity.dynamicForwardInfo.thumbpic;
            forwardBean.id = forwardEntity.dynamicForwardInfo.resourceId;
            forwardBean.nid = forwardEntity.dynamicForwardInfo.nid;
            if (!TextUtils.isEmpty(forwardEntity.dynamicForwardInfo.shoubaiH5Url)) {
                forwardBean.url = forwardEntity.dynamicForwardInfo.shoubaiH5Url;
            } else {
                forwardBean.url = forwardEntity.vEntity.shoubaiH5Url;
            }
            forwardBean.channel = forwardEntity.dynamicForwardInfo.channel;
        }
        forwardBean.vid = forwardEntity.vEntity.vid;
        forwardBean.recType = "imagetext";
        forwardBean.videoType = videoType;
        forwardBean.threadId = forwardEntity.threadId;

        if (forwardEntity.targetEntityList != null && forwardEntity.targetEntityList.size() > 0) {
            DynamicForwardBean.DynamicForwardAtUserBean atUserBean;
            for (DynamicTargetEntity targetEntity : forwardEntity.targetEntityList) {
                atUserBean = new DynamicForwardBean.DynamicForwardAtUserBean();
                atUserBean.mAtUserName = targetEntity.key;
                atUserBean.mAtUKey = targetEntity.uk;
                forwardBean.dynamicForwardAtUserBeans.add(atUserBean);
            }
        }

        if (forwardEntity.dynamicForwardInfo != null) {
            DynamicForwardBean.DynamicForwardAtUserBean forwardAtUserBean = new DynamicForwardBean.DynamicForwardAtUserBean();
            forwardAtUserBean.mAtUserName = "@" + forwardEntity.vEntity.author;
            forwardAtUserBean.mAtUKey = forwardEntity.vEntity.appid;
            forwardBean.dynamicForwardAtUserBeans.add(0, forwardAtUserBean);
        }

        PublisherPlugin.startDynamicForwardPublisher(mContext, forwardBean);

    }

    /**
     * Returns true for an item in tab type 0 whose insertDt is "1". Every click, like and forward
     * handler checks this first and does nothing for such items. It reads forwardEntity directly,
     * so it must only run after onBind has set that field.
     */
    private boolean isInserted() {
        return tabType == 0
                && TextUtils.equals(forwardEntity.insertDt, "1");
    }

    // 把点赞状态同步给当前所在的列表
    private void syncLikeState() {

        if (tabType == 2) {
            return;
        }

        VideoInfo video = new VideoInfo();
        switch (tabType) {
            case 1:
                video.videoId = "BOTTOM_BAR_DYNAMIC_HOT_KEY";
                break;
            case 0:
            case -1:
                if (topTab) {
                    video.videoId = "TOP_TAB_SUBSCRIBE_KEY";
                } else {
                    video.videoId = "BOTTOM_BAR_SUBSCRIBE_KEY";
                }
                break;
            default:
                break;
        }
        video.url = forwardEntity.vEntity.url;
        video.isLike = forwardEntity.vEntity.isLike;
        video.likeNum = forwardEntity.vEntity.likeNum;
        SubscribeLogic.getInstance().updateLikeState(video);
    }

    @Override
    public void onSerialChanged(SerialPlayable playable) {

    }

    @Override
    public void onSerialStopped(SerialPlayable recycleEntity) {

    }

}
