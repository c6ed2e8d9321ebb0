/*
 * Binds a SubscribeMyEntity from the user's own dynamic feed into a video card and routes taps on
 * it. bindDynamicEntity stores the entity and copies position and template data onto its inner
 * video entity. It then fills the shared author area through bindData and picks either the
 * forwarded video or the item's own video for the text, cover, play info and traffic label.
 * handleClick later reads the stored entity, so taps before any SubscribeMyEntity is bound get
 * only the parent's handling. Night-mode colors are applied when the views are looked up, and skin
 * colors are applied again after every bind.
 */
package com.baidu.haokan.newhaokan.view.my.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.R;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.dynamic.DynamicDetailActivity;
import com.baidu.haokan.app.feature.dynamic.DynamicDetailEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeMyEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.view.PlayCountAndTimeView;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.math.BigDecimal;

/**
 * 我的状态: 播放item
 */


public class CenterDynamicVideoItemHolder extends CenterDynamicAuthorItemHolder implements View.OnClickListener {
    public static /* synthetic */ Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public FoldableTextView contentText;
    public LinearLayout layoutForward;
    public FoldableTextView forwardContent;
    public RelativeLayout videoThumbParent;
    public ImageView videoThumb;
    public PlayCountAndTimeView videoInfoParent;
    public MyImageView startButton;
    public View itemDecoration;
    public View parentView;
    /**
     * Last item bound. It is null until bindDynamicEntity receives a SubscribeMyEntity, and
     * handleClick returns early while it is null.
     */
    public SubscribeMyEntity entity;
    public TextView contentImageTag;

    public CenterDynamicVideoItemHolder(Context context, View view) {
        super(context, view);
        initViews(view);
    }

    /**
     * Looks up the child views once per holder. The divider starts hidden and is shown again only
     * for items without a forward. Both foldable texts and the forward block send their clicks to
     * this holder.
     */
    private void initViews(View view) {
        contentText = view.findViewById(R.id.content);

        layoutForward = view.findViewById(com.lorvidor.elvetor.R.id.layout_forward);
        forwardContent = view.findViewById(com.lorvidor.elvetor.R.id.forward_content);

        videoThumbParent = (RelativeLayout) view.findViewById(com.lorvidor.elvetor.R.id.video_thumb_parent);
        videoThumb = (ImageView) view.findViewById(com.lorvidor.elvetor.R.id.video_thumb);
        videoInfoParent = (PlayCountAndTimeView) view.findViewById(com.lorvidor.elvetor.R.id.video_info_parent);
        startButton = view.findViewById(com.lorvidor.elvetor.R.id.start_button);
        itemDecoration = view.findViewById(com.lorvidor.elvetor.R.id.view_item_decoration);
        itemDecoration.setVisibility(View.GONE);
        parentView = view.findViewById(com.lorvidor.elvetor.R.id.parent_view);
        contentImageTag = view.findViewById(com.lorvidor.elvetor.R.id.content_image_tag);

        contentText.setOnTextClickListener(this);
        forwardContent.setOnTextClickListener(this);
        layoutForward.setOnClickListener(this);
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }
    }


    /**
     * Reapplies skin colors to the card background, the texts and the divider, then to the
     * parent's views through applySkin. Any exception is swallowed, so a failed color lookup
     * leaves the current colors instead of breaking the bind.
     */
    public void fixDarkMode() {
        try {
            SkinViewUtils.setBackgroundColor(mContext, parentView, com.lorvidor.elvetor.R.color.color_bg1);
            SkinViewUtils.setTextColor2(mContext, contentText, com.lorvidor.elvetor.R.color.color_tx2);
            SkinViewUtils.setTextColor2(mContext, forwardContent, com.lorvidor.elvetor.R.color.color_tx2);
            SkinViewUtils.setBackgroundColor(mContext, itemDecoration, com.lorvidor.elvetor.R.color.color_li2);
            SkinViewUtils.setTextColor2(mContext, contentImageTag, com.lorvidor.elvetor.R.color.color_tx2);
            applySkin(mContext);
        } catch (Exception e) {
            //ignore
        }

    }

    @Override
    public void onBind(FeedEntity target, int position) {
        bindDynamicEntity(target, position);
    }

    /**
     * Items that are not SubscribeMyEntity are ignored and the card keeps its previous contents.
     * Position, template name and the fixed type "video" are written onto vEntity before bindData,
     * so the parent sees them.
     */
    public void bindDynamicEntity(FeedEntity entity, int itemPosition) {

        if (!(entity instanceof SubscribeMyEntity)) return; // 非数据不填

        this.entity = (SubscribeMyEntity) entity;
        this.entity.mItemPosition = itemPosition;
        this.entity.vEntity.tplName = this.entity.tplName;
        this.entity.vEntity.itemPosition = itemPosition;
        this.entity.vEntity.videoType = "video";

        bindData(this.entity.vEntity, this.entity.publishTimeText, this.entity.publishTime, this.entity.auditStatus, this.entity.auditStatusText);

        String videoThumbUrl;

        // With a forward, the forward block gets the color_bg6 background and shows the forwarded
        // title, the play count and its separator are hidden, and the cover comes from
        // forwardEntity. Without a forward, each of these is reset, so a view left in the other
        // state by an earlier bind is restored.
        if (this.entity.forwardEntity != null) {//有转发
            if (mContext != null) {
                layoutForward.setBackgroundColor(mContext.getResources().getColor(com.lorvidor.elvetor.R.color.color_bg6));
            }
            forwardContent.setVisibility(View.VISIBLE);
            videoInfoParent.setPlayCountImgVisibility(View.GONE);
            videoInfoParent.setPlayCountTextVisibility(View.GONE);
            videoInfoParent.setLineOneVisibility(View.GONE);
            itemDecoration.setVisibility(View.GONE);

            forwardContent.setDynamicTitleWithAtTag(this.entity.forwardEntity.title, this.entity.forwardTargetList);
            videoThumbUrl = this.entity.forwardEntity.cover_src;

        } else {
            layoutForward.setBackgroundColor(Color.TRANSPARENT);
            forwardContent.setVisibility(View.GONE);
            videoInfoParent.setPlayCountImgVisibility(View.VISIBLE);
            videoInfoParent.setPlayCountTextVisibility(View.VISIBLE);
            videoInfoParent.setLineOneVisibility(View.VISIBLE);
            itemDecoration.setVisibility(View.VISIBLE);

            videoThumbUrl = this.entity.vEntity.cover_src;
        }

        // An empty or null title hides the main text instead of leaving a blank line.
        if (TextUtils.isEmpty(this.entity.vEntity.title)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setDynamicTitleWithAtTag(this.entity.vEntity.title, this.entity.targetEntityList);
        }

        HaokanGlide.with(mContext).load(videoThumbUrl)
                .apply(ImageLoaderUtil.subscribeFeedOptions)
                .transition(new DrawableTransitionOptions().crossFade(200))
                .into(videoThumb);

        bindPlayInfo(this.entity);
        // Runs after every bind, not only in night mode, so colors set above, such as color_bg6,
        // pass through the skin helpers.
        fixDarkMode();
    }

    /**
     * Fills the duration, the play count and the data-traffic label. For a forward, only the
     * forwarded duration is set. Otherwise the server's play-count text is preferred and falls
     * back to the raw playCnt, so an empty playcntText with playCnt 1234 shows "1234".
     */
    private void bindPlayInfo(SubscribeMyEntity entity) {

        if (entity.forwardEntity != null) {
            videoInfoParent.setTime(TimeUtils.formatSecondsString(entity.forwardEntity.duration));
        } else {
            if (TextUtils.isEmpty(entity.vEntity.playcntText)) {
                videoInfoParent.setPlayCount("" + entity.vEntity.playCnt);
            } else {
                videoInfoParent.setPlayCount(entity.vEntity.playcntText);
            }
            videoInfoParent.setTime(TimeUtils.formatSecondsString(entity.vEntity.duration));
        }

        // Off Wi-Fi with traffic saving on, the label reads 免流量 and the second separator is shown;
        // otherwise both are hidden.
        if (!NetworkMonitor.getInstance().isWifi(Application.get()) && SaveFlowManager.getInstance().getSaveFlowStatus(mContext)) {
            videoInfoParent.setFreeTrafficVisibility(View.VISIBLE);
            videoInfoParent.setLineTwoVisibility(View.VISIBLE);
            videoInfoParent.setFreeTraffic("免流量");
        } else {
            videoInfoParent.setFreeTrafficVisibility(View.GONE);
            videoInfoParent.setLineTwoVisibility(View.GONE);
        }

        // This second check sets the final visibility of the label: hidden on Wi-Fi, and shown off
        // Wi-Fi with the size from setFreeTrafficSize, which replaces the 免流量 text whenever a size
        // parses.
        if (NetworkMonitor.getInstance().isWifi(Application.get())) {
            videoInfoParent.setFreeTrafficVisibility(View.GONE);
        } else {
            videoInfoParent.setFreeTrafficVisibility(View.VISIBLE);
            if (entity.forwardEntity != null) {
                setFreeTrafficSize(entity.forwardEntity.getSdSize(), entity.forwardEntity.getHdSize(), entity.forwardEntity.getScSize());
            } else {
                setFreeTrafficSize(entity.vEntity.getSdSize(), entity.vEntity.getHdSize(), entity.vEntity.getScSize());
            }
        }
    }

    /**
     * Uses the first non-empty value of sd, hd and sc, divides it by 1024, rounds it half-up to
     * one decimal and adds an M. For example, with sd and hd empty and sc "1500", 1500/1024 =
     * 1.4648438, which shows as "1.5M". If all three are empty the label is hidden; a value that
     * fails to parse is logged and the label keeps its text.
     */
    private void setFreeTrafficSize(String sd, String hd, String sc) {
        if (TextUtils.isEmpty(sc)) sc = null;
        if (TextUtils.isEmpty(hd)) hd = sc;
        if (TextUtils.isEmpty(sd)) sd = hd;
        if (TextUtils.isEmpty(sd)) {
            videoInfoParent.setFreeTrafficVisibility(View.GONE);
            return;
        }
        try {
            float size = Float.parseFloat(sd) / 1024;
            double s = new BigDecimal(String.valueOf(size)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            videoInfoParent.setFreeTraffic(s + "M");
        } catch (Exception e) {
            LogUtils.warn("warn", e.getMessage());
        }
    }

    /**
     * Does nothing beyond the parent's handling until an entity is bound, and an item with a
     * non-zero auditStatus only shows its auditStatusText as a toast. For a forward, taps on the
     * forward text or block open the forwarded video, and taps on any other view open the dynamic
     * detail page with the whole entity. Without a forward, every tap opens the item's own video.
     * Both pages receive the source "my".
     */
    @Override
    public void handleClick(View v) {
        super.handleClick(v);
        if (entity == null) {
            return;
        }
        if (entity.auditStatus != 0) {
            MToast.showToastMessage(entity.auditStatusText);
            return;
        }
        boolean loadOriginVideoInDynamicdetail = false;
        String vid = "";
        String coverSrcVideo = "";
        if (entity.forwardEntity != null) {
            switch (v.getId()) {
                case com.lorvidor.elvetor.R.id.forward_content:
                case com.lorvidor.elvetor.R.id.layout_forward:
                    vid = entity.forwardEntity.vid;
                    coverSrcVideo = entity.forwardEntity.cover_src;
                    break;
                default:
                    loadOriginVideoInDynamicdetail = true;
                    break;
            }
        } else {
            vid = entity.vEntity.vid;
            coverSrcVideo = entity.vEntity.cover_src;
        }
        if (!loadOriginVideoInDynamicdetail) {
            VideoDetailActivity.startVideoDetailActivityFromDynamic(mContext, coverSrcVideo, vid, "my", "");
        } else {
            DynamicDetailEntity dynamicDetailEntity = new DynamicDetailEntity(entity, "my", "", 0);
            DynamicDetailActivity.startActivity(mContext, dynamicDetailEntity);
        }
    }
}
