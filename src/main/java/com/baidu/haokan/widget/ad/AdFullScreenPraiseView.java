/*
 * Shows a like button and like count for an ad on the full-screen video page, keeping both in step
 * with the ad model's common data. The layout is inflated once at construction, but taps do
 * nothing useful until bind installs a listener for a model. Each like or unlike edits the model's
 * praised flag and count in place, refreshes the count text, sends the new state through LikeApi,
 * reports a click event, and notifies the listener registry with the same common object.
 */
package com.baidu.haokan.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ImageAdModel;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.feature.collection.LikeApi;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.lorvidor.elvetor.R;

/**
 * @Description 视频全屏页广告点赞按钮
 */
public class AdFullScreenPraiseView extends LinearLayout {

    public LinearLayout praiseLayout;
    public LikeButton likeButton;
    public TextView praiseCountView;

    public AdFullScreenPraiseView(Context context) {
        this(context, null);
    }

    public AdFullScreenPraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFullScreenPraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns the root, which is this view itself, so the cast
        // holds and the lookups below search the freshly inflated children.
        praiseLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ad_full_screen_praise_view, this, true);
        likeButton = (LikeButton) praiseLayout.findViewById(R.id.like_btn_video_view);
        praiseCountView = (TextView) praiseLayout.findViewById(R.id.like_tv_video_view);
        // The liked and unliked icons are set here and again by applySkin at the end of each bind.
        likeButton.setLikedDrawable(R.drawable.full_screen_liked, R.drawable.full_screen_like);
    }

    public void bind(final AdBaseModel model) {
        // A null model or null common data returns early, so the view keeps whatever state and
        // listener an earlier bind left.
        if (model == null || model.mCommon == null) return;
        likeButton.setPraiseSource("haokan_feed_ad");
        // The prefix is the ad id followed by "praise", e.g. id 42 gives "42praise".
        likeButton.setPrefixForPraiseId(model.mId + "praise");
        likeButton.setPraiseEnable(model.common().canPraise);
        likeButton.setLiked(model.mCommon.praised);
        updatePraiseText(model.mCommon.praiseNum);
        // The anonymous listener captures this model, so later taps update this same common object
        // even after the view is shown again.
        likeButton.setOnLikeListener(new LikeListener() {
            @Override
            public void onLike(LikeButton likeButton) {
                model.mCommon.praised = true;
                // Liking adds one with no upper check; only the unlike path guards the lower
                // bound.
                model.mCommon.praiseNum++;
                setPraiseCount(AdFullScreenPraiseView.this, model.mCommon.praiseNum);
                AdBaseModel adModel = model;
                // The id sent to LikeApi is the video URL for a feed video ad, the image URL for
                // an image ad, and null for any other model type.
                String nid = null;
                if (adModel instanceof AdFeedVideoModel) {
                    nid = ((AdFeedVideoModel) adModel).videoUrl;
                } else if (adModel instanceof ImageAdModel) {
                    nid = ((ImageAdModel) adModel).imageUrl;
                }
                LikeApi.like(nid, "haokan_feed_ad", model.mCommon.praiseExt, null);
                // The fifth argument is "1" for a like; onUnlike sends "0" for the same event
                // type.
                AdEventReporter.reportStaticTyped(Als.Type.PRAISE_CLICK,
                        Als.Page.VIDEO_LIST.value,
                        Als.Area.BUTTON,
                        model.common().extraParam,
                        "1",
                        null,
                        null);
                // The object passed is the common data just changed, so listeners see the new
                // praised flag and count.
                ListenerRegistry.instance.get().notifyEvent(20, model.mCommon);
            }

            @Override
            public void onUnlike(LikeButton likeButton) {
                model.mCommon.praised = false;
                // The guard keeps the count from going below zero, e.g. 0 stays 0 while 3 becomes
                // 2.
                if (model.mCommon.praiseNum > 0) {
                    model.mCommon.praiseNum--;
                }
                setPraiseCount(AdFullScreenPraiseView.this, model.mCommon.praiseNum);
                AdBaseModel adModel = model;
                String nid = null;
                if (adModel instanceof AdFeedVideoModel) {
                    nid = ((AdFeedVideoModel) adModel).videoUrl;
                } else if (adModel instanceof ImageAdModel) {
                    nid = ((ImageAdModel) adModel).imageUrl;
                }
                LikeApi.unlike(nid, "haokan_feed_ad", model.mCommon.praiseExt, null);
                AdEventReporter.reportStaticTyped(Als.Type.PRAISE_CLICK,
                        Als.Page.VIDEO_LIST.value,
                        Als.Area.BUTTON,
                        model.common().extraParam,
                        "0",
                        null,
                        null);
                ListenerRegistry.instance.get().notifyEvent(20, model.mCommon);
            }
        });
        applySkin();
    }

    /**
     * A positive count is shown through formatCount; zero or a negative value shows the fixed
     * button label string instead of a number.
     */
    private void updatePraiseText(int count) {
        if (count > 0) {
            praiseCountView.setText(CoverImageLoader.formatCount(count));
        } else {
            praiseCountView.setText(R.string.feed_praise_button_text);
        }
    }


    private void applySkin() {
        if (likeButton != null) {
            likeButton.setLikedDrawable(R.drawable.full_screen_liked, R.drawable.full_screen_like);
        }
    }

    /**
     * Static entry used by the listener with the outer instance; it only forwards to
     * updatePraiseText.
     */
    public static void setPraiseCount(AdFullScreenPraiseView view, int count) {
        view.updatePraiseText(count);
    }
}
