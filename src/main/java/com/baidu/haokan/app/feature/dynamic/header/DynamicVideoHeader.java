/*
 * Builds and fills a video header for a dynamic-detail page. createView inflates the layout and
 * caches its child views in fields, and bind then reads a SubscribeMyEntity and shows either its
 * forwarded video or its own video. bind must come after createView, because it uses the cached
 * views and mContext. The thumbnail, duration and size label come from whichever video is chosen.
 * handleContentClick opens the forwarded video's detail page for clicks on the forwarded area.
 */
package com.baidu.haokan.app.feature.dynamic.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeMyEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.view.PlayCountAndTimeView;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.TimeFormatUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorvidor.elvetor.R;

import java.math.BigDecimal;

public class DynamicVideoHeader extends BaseHeaderContent {
    public SubscribeMyEntity entity;
    public MyImageView startButton;
    public RelativeLayout thumbParent;
    public ImageView videoThumb;
    public PlayCountAndTimeView videoInfoView;
    public Context mContext;
    public FoldableTextView contentText;
    public FoldableTextView forwardText;
    public LinearLayout forwardLayout;

    @Override
    public View createView(Context context) {
        this.mContext = context;
        // Inflating with no parent leaves attaching the view to the caller.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_detail_header_video, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        this.contentText = (FoldableTextView) rootView.findViewById(com.airbnb.lottie.R.id.content);
        this.forwardLayout = (LinearLayout) rootView.findViewById(R.id.layout_forward);
        this.forwardText = (FoldableTextView) rootView.findViewById(R.id.forward_content);
        this.thumbParent = (RelativeLayout) rootView.findViewById(R.id.video_thumb_parent);
        this.videoThumb = (ImageView) rootView.findViewById(R.id.video_thumb);
        this.videoInfoView = (PlayCountAndTimeView) rootView.findViewById(R.id.video_info_parent);
        this.startButton = (MyImageView) rootView.findViewById(R.id.start_button);
        // Integer.MAX_VALUE as the shrink limit keeps every line of text visible even when shrunk.
        this.contentText.setMaxLineInShrink(Integer.MAX_VALUE);
        this.forwardText.setMaxLineInShrink(Integer.MAX_VALUE);
        // Both text views and the forward layout register this header as their click listener.
        this.contentText.setOnTextClickListener(this);
        this.forwardText.setOnTextClickListener(this);
        this.forwardLayout.setOnClickListener(this);
        // applySkin reads the looked-up views, so it must run after them.
        applySkin();
    }

    public void applySkin() {
        SkinViewUtils.setTextColor2(this.mContext, this.contentText, R.color.color_tx2);
        SkinViewUtils.setBackgroundColor(this.mContext, this.forwardLayout, R.color.color_bg6);
        SkinViewUtils.setTextColor2(this.mContext, this.forwardText, R.color.color_tx2);
    }

    @Override
    public void bind(FeedEntity feedEntity) {
        String videoUrl;
        // Entities of any other type are ignored, and the views and entity keep whatever the
        // previous bind set.
        if (feedEntity instanceof SubscribeMyEntity) {
            this.entity = (SubscribeMyEntity) feedEntity;
            if (this.entity.forwardEntity != null) {
                // Forwarded case: a 12dp bottom padding and the bg6 background frame the forwarded
                // video, and the play-count icon, text and first divider are hidden (8 is
                // View.GONE).
                this.forwardLayout.setPadding(0, 0, 0, DisplayUtils.dip2pix(Application.get(), 12));
                this.forwardLayout.setBackgroundColor(this.contentText.getResources().getColor(R.color.color_bg6));
                this.forwardText.setVisibility(View.VISIBLE);
                this.videoInfoView.setPlayCountImgVisibility(8);
                this.videoInfoView.setPlayCountTextVisibility(8);
                this.videoInfoView.setLineOneVisibility(8);
                this.forwardText.setDynamicTitleWithAtTag(this.entity.forwardEntity.title, this.entity.forwardTargetList);
                videoUrl = this.entity.forwardEntity.cover_src;
            } else {
                // Own-video case: a transparent background, zero padding and visible play-count
                // parts (0 is View.VISIBLE) reset a header that was bound earlier to a forwarded
                // entity.
                this.forwardLayout.setBackgroundColor(0);
                this.forwardLayout.setPadding(0, 0, 0, 0);
                this.forwardText.setVisibility(View.GONE);
                this.videoInfoView.setPlayCountImgVisibility(0);
                this.videoInfoView.setPlayCountTextVisibility(0);
                this.videoInfoView.setLineOneVisibility(0);
                videoUrl = this.entity.vEntity.cover_src;
            }
            // The main text always shows the entity's own video title, even when a forwarded video
            // is shown below it.
            this.contentText.setDynamicTitleWithAtTag(this.entity.vEntity.title, this.entity.targetEntityList);
            // The thumbnail comes from the cover URL chosen above and fades in over 200 ms.
            HaokanGlide.with(this.mContext).load(videoUrl).apply(ImageLoaderUtil.subscribeFeedOptions).transition(new DrawableTransitionOptions().crossFade(200)).into(this.videoThumb);
            bindVideoInfo(this.entity);
        }
    }

    /**
     * Fills duration, play count and the traffic label from the forwarded video when there is one,
     * otherwise from the entity's own video; play count is set only for the own video.
     */
    private void bindVideoInfo(SubscribeMyEntity entity) {
        if (entity.forwardEntity != null) {
            this.videoInfoView.setTime(TimeFormatUtils.formatDuration(entity.forwardEntity.duration));
        } else {
            // When no preformatted count text exists, the raw playCnt number is shown as a string.
            if (TextUtils.isEmpty(entity.vEntity.playcntText)) {
                this.videoInfoView.setPlayCount(entity.vEntity.playCnt + "");
            } else {
                this.videoInfoView.setPlayCount(entity.vEntity.playcntText);
            }
            this.videoInfoView.setTime(TimeFormatUtils.formatDuration(entity.vEntity.duration));
        }
        // Line two and the label text here depend on being off Wi-Fi with save-flow on; line two
        // keeps this state, but the label's visibility is decided again below.
        if (!NetworkMonitor.getInstance().isWifi(Application.get()) && SaveFlowManager.getInstance().getSaveFlowStatus(this.mContext)) {
            this.videoInfoView.setFreeTrafficVisibility(0);
            this.videoInfoView.setLineTwoVisibility(0);
            this.videoInfoView.setFreeTraffic("免流量");
        } else {
            this.videoInfoView.setFreeTrafficVisibility(8);
            this.videoInfoView.setLineTwoVisibility(8);
        }
        // This second check overrides the label visibility set above: off Wi-Fi the label is shown
        // even with save-flow off, and showFreeTraffic replaces the earlier label text with the
        // size when a size parses.
        if (NetworkMonitor.getInstance().isWifi(Application.get())) {
            this.videoInfoView.setFreeTrafficVisibility(8);
        } else {
            this.videoInfoView.setFreeTrafficVisibility(0);
            if (entity.forwardEntity != null) {
                showFreeTraffic(entity.forwardEntity.getSdSize(), entity.forwardEntity.getHdSize(), entity.forwardEntity.getScSize());
            } else {
                showFreeTraffic(entity.vEntity.getSdSize(), entity.vEntity.getHdSize(), entity.vEntity.getScSize());
            }
        }
    }

    private void showFreeTraffic(String SdSize, String HdSize, String ScSize) {
        // Fall back from SD to HD to SC size, whichever is present first
        if (TextUtils.isEmpty(ScSize)) {
            ScSize = null;
        }
        if (TextUtils.isEmpty(HdSize)) {
            HdSize = ScSize;
        }
        if (TextUtils.isEmpty(SdSize)) {
            SdSize = HdSize;
        }
        // With all three sizes empty, the label is hidden and its text is left unchanged.
        if (TextUtils.isEmpty(SdSize)) {
            this.videoInfoView.setFreeTrafficVisibility(8);
            return;
        }
        try {
            // The size is divided by 1024 and rounded to one decimal: "2048" gives 2.0 and shows
            // "2.0M"; "1500" gives 1.46484375, which rounds to 1.5 and shows "1.5M".
            float tempSzies = Float.parseFloat(SdSize) / 1024.0f;
            // Going through String.valueOf gives BigDecimal the float's short decimal form rather
            // than its full binary expansion.
            BigDecimal bg = new BigDecimal(String.valueOf(tempSzies));
            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP.
            double sizeInMb = bg.setScale(1, 4).doubleValue();
            this.videoInfoView.setFreeTraffic(sizeInMb + "M");
        } catch (Exception e) {
            LogUtils.warn("warn", e.getMessage());
        }
    }

    @Override
    public void handleContentClick(View view) {
        // Clicks before any SubscribeMyEntity has been bound are ignored.
        if (this.entity == null) {
            return;
        }
        int id = view.getId();
        // Only clicks on the forwarded text or layout act, and only when a forwarded video exists.
        if ((id == R.id.forward_content || id == R.id.layout_forward) && this.entity.forwardEntity != null) {
            boolean isPayColumnVideo = "pay_column_video".equals(this.entity.tplName);
            // The detail page gets the own video's cover URL together with the forwarded video's
            // id, and is flagged as a pay-column video when tplName is "pay_column_video".
            VideoDetailActivity.startVideoDetailActivity(this.mContext, this.entity.vEntity.cover_src, "", this.entity.forwardEntity.getVid(), "my", "", false, null, isPayColumnVideo);
        }
    }
}
