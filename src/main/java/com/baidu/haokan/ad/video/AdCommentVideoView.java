/*
 * Comment-area video ad view built on AdCommentBaseView. createRootView inflates the layout,
 * initSubViews looks up the cover, duration and operate views, and bindAd then fills them from an
 * AdFeedVideoModel and wires two click targets. A click on the root opens the charge URL, logs a
 * HOTAREA click and opens the video detail screen. A click on the operate view jumps to the
 * operator URL and logs an AVATAR click.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCommentBaseView;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.Als;
import com.baidu.haokan.activity.AdVideoDetailActivity;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.lorvidor.elvetor.R;

/**
 * 评论区视频广告视图
 */
public class AdCommentVideoView extends AdCommentBaseView {

    /**
     * Public sub-views set in initSubViews. bindAd dereferences them, so initSubViews must have
     * run before any bind.
     */
    public ImageView coverImage;
    public View operateView;
    public TextView durationText;

    public AdCommentVideoView(Context context) {
        super(context);
    }

    public AdCommentVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdCommentVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View createRootView(LayoutInflater inflater) {
        // Passing this as the root attaches the inflated layout to this view, and inflate then
        // returns this view itself.
        return inflater.inflate(R.layout.ad_comment_big_image_video, this);
    }

    @Override
    public void initSubViews(Context context) {
        super.initSubViews(context);
        coverImage = (ImageView) findViewById(R.id.ad_show_area_image);
        durationText = (TextView) findViewById(R.id.ad_video_duration);
        operateView = findViewById(R.id.ad_comment_top_operate);
    }

    @Override
    public void bindAd(final AdBaseModel baseModel, final String info) {
        super.bindAd(baseModel, info);
        // Precondition: the model must be an AdFeedVideoModel. Any other subtype throws
        // ClassCastException here.
        final AdFeedVideoModel model = (AdFeedVideoModel) baseModel;
        final AdEventReporter eventReporter = new AdEventReporter(baseModel);
        // 设置时长
        final String durationString = String.format(mContext.getString(R.string.ad_unit_second),
                String.valueOf(model.duration));
        durationText.setText(durationString);
        imageLoader.displayRounded(model.videoCover, coverImage, 5);
        // setOnClickListener replaces any earlier listener, so rebinding a reused view leaves only
        // the listeners for the current model. The order matters: the charge URL is opened and the
        // click is reported before the detail activity starts.
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                eventReporter.openCommonChargeUrl();
                eventReporter.reportAreaClick(Als.Area.HOTAREA, info);
                final AdVideoEntity entity = new AdVideoEntity((AdFeedVideoModel) baseModel);
                AdVideoDetailActivity.startVideoDetailActivity(mContext, entity);
            }
        });
        operateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                eventReporter.jumpPreferOperatorUrl(mContext);
                eventReporter.reportAreaClick(Als.Area.AVATAR, info);
            }
        });
    }

    @Override
    public void setDisplayMode(int mode) {
        // 无需处理
    }
}
