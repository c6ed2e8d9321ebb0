/*
 * Shows the next feed item's cover over an immersive feed ad, and a tap on it moves on to that
 * item. bind stores the ad and its position. updateVisibility decides whether the view shows and
 * posts a load. loadCover scans the channel list after that position for the first usable cover
 * URL and loads it through Glide with a crop-then-alpha-shade transform. When the bitmap arrives
 * it fades from full to partial opacity and coverShown turns true, which gates taps. While no URL
 * is found, a reload is retried every second until a URL turns up, the view detaches or unBind
 * runs.
 */
package com.baidu.haokan.ad.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.LoadState;
import com.baidu.haokan.ad.AdActionListener;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.newhaokan.bbq.BbqFeedListManager;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.AlphaShadeBitmapTransform;
import com.baidu.haokan.app.feature.video.detail.transform.CutBitmapTransform;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AdImmersiveFeedNextCoverViewV4Plus extends FrameLayout {
    /**
     * Image view for the cover, found in the inflated layout by next_cover, so that layout must
     * contain it.
     */
    public ImageView coverView;

    public AdEntity feedItem;
    /**
     * URL of the bitmap last delivered to coverTarget. loadCover skips the load when the URL it
     * finds equals this, and unBind resets it to "" so a rebound view loads again.
     */
    public String currentCoverUrl = "";
    /**
     * Built only above API 22 and left null below it; loadCover returns before using it on those
     * devices.
     */
    public MultiTransformation<Bitmap> coverTransformation;
    /**
     * Kept as a field so loadCover can set its aspect ratio from the view's measured size before
     * each load.
     */
    public CutBitmapTransform ratioTransformation;

    // 渐隐动画
    public ValueAnimator fadeAnimator;

    // 当前封面是否显示
    public boolean coverShown;
    // 渐隐动画延迟时长，单位：秒
    public int fadeStartDelay = ImmersiveGuideSettings.getNextVideoCoverLightDuration();
    // 渐隐动画时长，单位：秒
    public int fadeDuration = ImmersiveGuideSettings.getNextVideoCoverAnimationDuration();

    // 封面默认渐变颜色区间
    public int topCornerRadius = ImmersiveGuideSettings.getNextVideoCoverImageStartAlpha();
    /**
     * Read once per instance. initCoverTransformation passes it as the shade's end alpha, and
     * topCornerRadius as the start alpha.
     */
    public int bottomCornerRadius = ImmersiveGuideSettings.getNextVideoCoverImageEndAlpha();

    /**
     * Receives onAdRefresh on a valid tap, before the next-item event is posted.
     */
    public AdActionListener scrollNextListener;

    /**
     * Feed index of the bound ad; the cover search starts at mPosition + 1, and a tap posts
     * mPosition + 1.
     */
    public int mPosition;

    public AdImmersiveFeedNextCoverViewV4Plus(Context context) {
        this(context, null);
    }

    public AdImmersiveFeedNextCoverViewV4Plus(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        coverView = findViewById(R.id.next_cover);

        // On API 22 and below no transforms exist; updateVisibility hides the image and loadCover
        // stops before loading.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            initCoverTransformation();
        }

        setOnClickListener(v -> onNextClicked(v));
    }

    /**
     * 点击封面播放下一个
     */
    private void onNextClicked(View v) {
        // A tap counts only once a cover is on screen: the image view is visible and coverShown
        // was set by a loaded or already-bound cover.
        if (coverView.getVisibility() != View.VISIBLE)
            return;
        if (!coverShown) return;

        if (scrollNextListener != null) scrollNextListener.onAdRefresh();
        // Event 14015 carries the next index, e.g. an ad bound at position 3 posts 4.
        EventBus.getDefault().post(new TabParamBuilder().setType(14015).setObj(mPosition+1));
    }


    /**
     * 初始化封面裁剪与渐变参数
     */
    private void initCoverTransformation() {
        // 构造trans，用于裁剪封面
        ratioTransformation = new CutBitmapTransform(0, 0, 1, 1);
        AlphaShadeBitmapTransform shadeTransformation = new AlphaShadeBitmapTransform();
        shadeTransformation.setAlphaStart(topCornerRadius);
        shadeTransformation.setAlphaEnd(bottomCornerRadius);

        // Applied in order, so the shade works on the already cropped bitmap.
        coverTransformation = new MultiTransformation<>(ratioTransformation, shadeTransformation);
    }

    public void bind(Object item, int position) {
        // A non-ad item hides the whole view and keeps the previous feedItem and mPosition.
        if (!(item instanceof AdEntity)) {
            setVisibility(View.GONE);
            return;
        }
        feedItem = (AdEntity) item;
        mPosition = position;
        // Taps are ignored until a cover for this binding is shown again.
        coverShown = false;
        updateVisibility();
    }

    public void setScrollNextListener(AdActionListener listener) {
        scrollNextListener = listener;
    }

    private void updateVisibility() {
        Rect rect = new Rect();
        boolean isGlobalVisible = getGlobalVisibleRect(rect);

        // Skips only when the global load state reports not visible and no part of this view is on
        // screen; either one being visible lets it continue.
        if (!LoadState.instance.get().isVisible() && !isGlobalVisible) {
            return;
        }

        if (feedItem == null) return;

        // A flag of 1 shows the cover and 0 hides it; any other value leaves the visibility as it
        // was.
        if (IndexImmersiveMode.coverModeFlag == 1) {
            setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Posted so the load runs after layout, when coverView has the measured size used
                // for the crop ratio.
                coverView.post(() -> loadCoverForCurrentItem());
            } else {
                // API 22 及以下不显示封面
                coverView.setVisibility(View.GONE);
            }
        } else if (IndexImmersiveMode.coverModeFlag == 0) {
            setVisibility(View.GONE);
        }
    }

    private void loadCoverForCurrentItem() {
        boolean isCurrentVideoPlaying = isCurrentVideoPlaying(feedItem);
        loadCover(isCurrentVideoPlaying);
    }

    private void loadCover(final boolean isCurrentVideoPlaying) {
        setAlpha(1f);
        String url = "";

        ArrayList<FeedEntity> channelList;
        // The list to scan comes from the immersive list manager when that mode is on by default,
        // otherwise from the index feed channel list.
        if (IndexImmersiveMode.isEnabledByDefault()) {
            channelList = BbqFeedListManager.getInstance().getCurrentListFor(feedItem.tag);
        } else {
            channelList = IndexFeedLogic.getInstance().getChannelList(feedItem.tag);
        }
        // Stops at the first non-empty URL or the list end. For example, at position 2 with an ad
        // of a non-video model at 3 and a video at 4, index 3 yields nothing and the URL comes
        // from 4.
        for (int i = mPosition + 1; channelList.size() > i && TextUtils.isEmpty(url); i++) {
            FeedEntity fei = channelList.get(i);
            if (fei instanceof AdEntity) {
                AdEntity adItem = (AdEntity) fei;
                if (adItem.model instanceof AdFeedVideoModel) {
                    AdFeedVideoModel model = (AdFeedVideoModel) adItem.model;
                    // The vertical poster is preferred, with videoCover as the fallback.
                    if (!TextUtils.isEmpty(model.verticalVideoPoster))
                        url = model.verticalVideoPoster;
                    else
                        url = model.videoCover;
                }
            }
            if (fei instanceof VideoDBEntity) {
                VideoDBEntity next = (VideoDBEntity) fei;

                //默认竖版
                url = next.vEntity.cover_src;
                // A videoCoverMode of 1 swaps in the first frame when one exists, else keeps
                // cover_src.
                if (IndexImmersiveMode.videoCoverMode == 1) {
                    //首帧
                    if (!TextUtils.isEmpty(next.vEntity.cover_first_frame))
                        url = next.vEntity.cover_first_frame;
                }
            }
        }
        // Nothing later has a cover, so the default image is shown and a retry is set for 1000 ms.
        // Removing the retry first keeps only one pending.
        if (TextUtils.isEmpty(url)) {
            coverView.setImageResource(getDefaultCoverImageId());
            coverView.removeCallbacks(reloadRunnable);
            coverView.postDelayed(reloadRunnable, 1000);
            return;
        }

        // This URL is already showing, so the view is marked shown without a reload or a new fade.
        if (!TextUtils.isEmpty(currentCoverUrl) && currentCoverUrl.equals(url)) {
            // 封面已经被绑定了，直接显示
            coverShown = true;
            return;
        }
        // If the bound ad is the video now playing, coverShown keeps its earlier value while the
        // new cover loads.
        if (!isCurrentVideoPlaying(feedItem)) {
            coverShown = false;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) return;
        // Width over height, e.g. 1080×1920 gives 0.5625 for the crop.
        float ratio = (coverView.getMeasuredWidth() * 1.0f) / (coverView.getMeasuredHeight() * 1.0f);
        ratioTransformation.setAspectRatio(ratio);

        RequestOptions requestOptions = RequestOptions.bitmapTransform(coverTransformation)
                .placeholder(getDefaultCoverImageId())
                .error(getDefaultCoverImageId());

        final String curUrl = url;
        coverView.setImageResource(R.drawable.default_next_video_cover);
        // Stored in a field so unBind can clear the pending Glide request.
        coverTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (coverView == null) return;
                // 将加载完成的封面与记录的封面相关联
                currentCoverUrl = curUrl;
                coverView.setImageAlpha(0xff);
                coverView.setImageBitmap(resource);
                startFadeAnimation();
                coverShown = true;
            }
        };

        HaokanGlide.with(getContext()).asBitmap()
                .apply(requestOptions)
                .load(url)
                .into(coverTarget);
    }

    public SimpleTarget<Bitmap> coverTarget;

    /**
     * A single instance, so removeCallbacks can cancel the exact runnable that was posted.
     */
    private final Runnable reloadRunnable = () -> loadCoverForCurrentItem();

    private void reloadCover(boolean isCurrentVideoPlaying) {
        loadCover(isCurrentVideoPlaying);
    }

    /**
     * 返回默认封面图资源id
     */
    private int getDefaultCoverImageId() {
        // Mode B uses the white-skin default drawable; the placeholder, the error image and unBind
        // all use this choice.
        if (IndexImmersiveMode.isModeBActive()) {
            return R.drawable.default_next_video_cover_v4_5_white;
        } else {
            return R.drawable.default_next_video_cover;
        }

    }

    /**
     * 开始渐隐动画
     */
    private void startFadeAnimation() {
        // A running fade is cancelled so a new cover starts again from full opacity.
        if (fadeAnimator != null) {
            if (fadeAnimator.isRunning())
                fadeAnimator.cancel();
        }

        // Created once. Delay and duration are read at that point and converted from seconds to
        // milliseconds, e.g. 3 becomes 3000.
        if (fadeAnimator == null) {
            fadeAnimator = ValueAnimator.ofFloat(1f, 0.2f);
            fadeAnimator.setStartDelay(fadeStartDelay * 1000);
            fadeAnimator.setDuration(fadeDuration * 1000);
            fadeAnimator.addUpdateListener(valueAnimator -> onFadeUpdate(valueAnimator));
        }
        // Made opaque before start, so the cover sits at full alpha during the start delay.
        coverView.setImageAlpha(0xff);
        fadeAnimator.start();
    }

    /**
     * 渐隐动画更新
     */
    private void onFadeUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Scales the animated fraction to 0–255, e.g. 0.2 gives 51, the final alpha.
        int alpha = (int) (0xff * value);
        coverView.setImageAlpha(alpha);
    }

    /**
     * 是否当前视频正在播放
     */
    private boolean isCurrentVideoPlaying(AdEntity nextItem) {
        // The player is reached only through HomeActivity; any other context counts as not
        // playing.
        if (getContext() == null || !(getContext() instanceof HomeActivity))
            return false;
        HkVideoView hkVideoPlayer = ((HomeActivity) getContext()).getHkVideoView();
        if (hkVideoPlayer == null) return false;

        VideoEntity current = hkVideoPlayer.getVideoEntity();
        if (current != null) {
            // True only when both vids are non-empty and equal.
            if (!TextUtils.isEmpty(current.vid) && !TextUtils.isEmpty(nextItem.vid) && current.vid.equals(nextItem.vid))
                return true;
        }
        return false;
    }

    public void unBind() {
        // Cancelled so no update listener keeps writing alpha into the reset image.
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        coverView.setImageResource(getDefaultCoverImageId());
        coverView.setTag(null);
        // Drops a pending retry so it cannot load a cover for the old binding.
        coverView.removeCallbacks(reloadRunnable);
        currentCoverUrl = "";

        if (coverTarget != null) {
            // Clears Glide's request for this target so a late bitmap does not land after
            // unbinding.
            HaokanGlide.with(getContext()).clear(coverTarget);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On return to portrait, a cover that never showed gets another visibility check and load.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !coverShown) {
            updateVisibility();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching retries only while no cover is shown.
        if (!coverShown) {
            updateVisibility();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the one-second retry loop once the view leaves the window.
        coverView.removeCallbacks(reloadRunnable);
        super.onDetachedFromWindow();
    }

    public int getLayoutId() {
        return R.layout.ad_feed_immersive_next_cover_view_v4plus;
    }

}
