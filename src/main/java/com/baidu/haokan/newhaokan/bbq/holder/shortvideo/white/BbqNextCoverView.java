/*
 * Shows a thumbnail of the entry that follows the bound video in its feed list, dims it over time,
 * and treats a tap on it as the end of the current video. bind posts loadNextCover onto the image
 * view so that it runs after layout. loadNextCover finds the list by key and picks the next
 * entry's cover URL, either an ad poster or a video cover. It loads that URL through Glide with a
 * crop transform and an alpha-shade transform, and rechecks one second later while the URL is
 * empty. Each load bumps coverRequestId so only the newest result is applied; a successful load
 * starts the alpha animator and sets coverLoaded, which gates the container click. On API 22 and
 * lower the transforms are never built and the cover is hidden.
 */
package com.baidu.haokan.newhaokan.bbq.holder.shortvideo.white;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.fc.devkit.DeviceUtils;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerScreenUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.bbq.BbqFeedListManager;
import com.baidu.haokan.newhaokan.bbq.utils.ImmersiveUtils;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.glide.AlphaShadeBitmapTransform;
import com.baidu.haokan.app.feature.video.detail.transform.CutBitmapTransform;
import com.baidu.rm.utils.LogUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BbqNextCoverView extends RelativeLayout implements View.OnClickListener {

    public Context mContext;

    public FrameLayout coverContainer;
    public MyImageView coverView;
    public RequestOptions requestOptions;
    public CutBitmapTransform aspectRatioTransform;
    public AlphaShadeBitmapTransform cornerTransform;
    public MultiTransformation coverTransformation;

    /**
     * URL of the bitmap currently shown; only set once a load result is applied, and compared
     * against the next URL to skip reloading the same image.
     */
    public String coverUrl = "";
    public VideoDBEntity videoEntity;
    public BbqShortVideoHolder shortVideoHolder;
    /**
     * True only after the latest load has been applied; a click on the container is ignored while
     * this is false.
     */
    public boolean coverLoaded;
    /**
     * Incremented on every loadNextCover pass past the list checks; async Glide callbacks compare
     * their captured id with this to drop stale results.
     */
    private int coverRequestId;

    /**
     * These settings are in seconds and are multiplied by 1000 when applied to the animator.
     */
    public int animStartDelaySeconds = ImmersiveGuideSettings.getNextVideoCoverLightDuration();
    public int animDurationSeconds = ImmersiveGuideSettings.getNextVideoCoverAnimationDuration();
    /**
     * Despite their names, these two values are passed to the alpha-shade transform as its start
     * and end alpha.
     */
    public int cornerRadiusTop = ImmersiveGuideSettings.getNextVideoCoverImageStartAlpha();
    public int cornerRadiusBottom = ImmersiveGuideSettings.getNextVideoCoverImageEndAlpha();
    public ValueAnimator alphaAnimator;
    /**
     * List key remembered for the delayed retry; reloadRunnable reuses the currently bound
     * videoEntity rather than the entity of the call that scheduled it.
     */
    private String reloadListKey;
    private final Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            loadNextCover(BbqNextCoverView.this.videoEntity, reloadListKey);
        }
    };

    public BbqNextCoverView(Context mContext) {
        super(mContext);
        init(mContext);
    }

    public BbqNextCoverView(Context mContext, AttributeSet attributeSet) {
        super(mContext, attributeSet);
        init(mContext);
    }

    public BbqNextCoverView(Context mContext, AttributeSet attributeSet, int defStyleAttr) {
        super(mContext, attributeSet, defStyleAttr);
        init(mContext);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflates into this view itself (attachToRoot true), so findViewById in initView must run
        // after this line.
        LayoutInflater.from(mContext).inflate(R.layout.bbq_short_next_cover_view, this, true);
        initView();
        setListener();
    }

    private void setListener() {
        coverContainer.setOnClickListener(this);
    }

    private void initView() {
        coverContainer = findViewById(R.id.next_cover_container);
        coverView = findViewById(R.id.next_cover);
        // Transformations and request options are only built above API 22; below that,
        // aspectRatioTransform stays null and loadNextCover never starts a Glide request.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            initTransformations();
        }
    }

    private void initTransformations() {
        // Starts with the full-bitmap bounds; the aspect ratio is set per load from the view's
        // measured size.
        aspectRatioTransform = new CutBitmapTransform(0f, 0f, 1f, 1f);
        cornerTransform = new AlphaShadeBitmapTransform();
        cornerTransform.setAlphaStart(cornerRadiusTop);
        cornerTransform.setAlphaEnd(cornerRadiusBottom);
        coverTransformation = new MultiTransformation<>(aspectRatioTransform, cornerTransform);
        requestOptions = new RequestOptions();
        // The same default drawable serves as placeholder and error image, so a failed load keeps
        // the default cover and never reaches onResourceReady.
        requestOptions = requestOptions.bitmapTransform(coverTransformation).placeholder(R.drawable.default_next_video_cover).error(R.drawable.default_next_video_cover);
    }

    public void bind(final VideoDBEntity videoEntity, BbqShortVideoHolder bbqShortVideoHolder, final String listKey) {
        this.videoEntity = videoEntity;
        this.shortVideoHolder = bbqShortVideoHolder;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Posting defers the load until after layout, so getMeasuredWidth and
            // getMeasuredHeight in loadNextCover are no longer zero on first bind.
            coverView.post(new Runnable() {
                @Override
                public void run() {
                    loadNextCover(BbqNextCoverView.this.videoEntity, listKey);
                }
            });
        } else {
            coverView.setVisibility(GONE);
        }

    }

    /**
     * Fades the cover container out as the holder scrolls up past the status bar.
     */
    public void updateCoverAlpha() {
        if (coverContainer != null) {
            int[] ints = getLocation();
            // This overwrites the values just written from coverImage, so the result reflects the
            // holder's item view; getLocation is kept for its shared array.
            shortVideoHolder.itemView.getLocationInWindow(ints);
            int offsetY = DeviceUtils.getStatusBarHeight(mContext);
            // Negative diff means the item's top has moved above the status bar; at zero or above,
            // the alpha is left unchanged.
            int diff = ints[1] - offsetY;
            if (diff < 0) {
                // Fade distance is one third of the screen height. Example: height 1920 gives a
                // target of 640; status bar 60 and item top at -260 give diff -320, proportion
                // 0.5, alpha 0.5; at 640 or more pixels the alpha clamps to 0.
                int target = PlayerScreenUtils.getScreenHeight(mContext) / 3;
                int offsetHeight = Math.abs(diff);
                float proportion = offsetHeight * 1.0F / target;
                float alpha = 1 - Math.abs(proportion);
                alpha = Math.min(alpha, 1);
                alpha = Math.max(alpha, 0);
                coverContainer.setAlpha(alpha);
            }
        }
    }

    public void loadNextCover(VideoDBEntity videoEntity, String listKey) {
        if (coverView == null || videoEntity == null || videoEntity.vEntity == null) {
            return;
        }
        // The next-cover decision depends on this entity's position in the shared list, so the
        // same entity shows different covers in different lists.
        ArrayList<FeedEntity> dataList = BbqFeedListManager.getInstance().getCurrentListFor(listKey);
        int index = dataList.indexOf(videoEntity);
        int nextIndex = index + 1;
        // indexOf returns -1 when the entity is absent, giving nextIndex 0, which is rejected; the
        // last entry gives nextIndex equal to size, also rejected, so nothing changes in those
        // cases.
        if (nextIndex > 0 && nextIndex < dataList.size()) {
            if (coverContainer != null) {
                // Resets any fade applied by updateCoverAlpha before showing a new cover.
                coverContainer.setAlpha(1);
            }
            String coverUrl = "";
            FeedEntity itemEntity = dataList.get(nextIndex);
            // Ads show their vertical poster when present, else their video cover; other ad models
            // and other entry types leave the URL empty, which triggers the delayed retry below.
            if (itemEntity instanceof AdEntity) {
                AdBaseModel nextModel = ((AdEntity) itemEntity).model;
                if (nextModel instanceof AdFeedVideoModel) {
                    AdFeedVideoModel model = (AdFeedVideoModel) nextModel;
                    if (!TextUtils.isEmpty(model.verticalVideoPoster)) {
                        coverUrl = model.verticalVideoPoster;
                    } else {
                        coverUrl = model.videoCover;
                    }
                }
            } else if (itemEntity instanceof VideoDBEntity) {
                VideoDBEntity entity = (VideoDBEntity) itemEntity;
                coverUrl = entity.vEntity.cover_src;
                // In cover mode 1 the first-frame image replaces cover_src, but only when it is
                // non-empty.
                if (IndexImmersiveMode.videoCoverMode == 1) {
                    if (!TextUtils.isEmpty(entity.vEntity.cover_first_frame)) {
                        coverUrl = entity.vEntity.cover_first_frame;
                    }
                }
            }
            // Clearing before the id bump makes Glide drop any earlier request bound to this view.
            HaokanGlide.with(mContext).clear(coverView);
            final int requestId = ++coverRequestId;
            final String title = videoEntity.vEntity.title;
            if (!TextUtils.isEmpty(coverUrl) && aspectRatioTransform != null) {
                // When the URL equals the one already shown, no request is made and the current
                // bitmap and animation are left as they are.
                if (TextUtils.isEmpty(this.coverUrl) || !this.coverUrl.equals(coverUrl)) {
                    // coverLoaded is reset unless ImmersiveUtils.isSameVideo reports the bound
                    // entity, so a click keeps working while the same video just gets a new cover.
                    if (!ImmersiveUtils.isSameVideo(this.videoEntity)) {
                        coverLoaded = false;
                    }
                    LogUtils.error("llc_qxl", "1position:" + shortVideoHolder.position + ",title:" + title + ",url:" + coverUrl);
                    // The crop uses the view's own width-to-height ratio, so the transformed
                    // bitmap fills the view without stretching; a 540x960 view gives 0.5625.
                    float aspectRatio = coverView.getMeasuredWidth() * 1.0f / coverView.getMeasuredHeight();
                    aspectRatioTransform.setAspectRatio(aspectRatio);
                    coverView.setImageResource(R.drawable.default_next_video_cover);
                    final String url = coverUrl;
                    HaokanGlide.with(mContext).asBitmap()
                            .apply(requestOptions)
                            .load(coverUrl)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // The view may have been cleared or rebound before the
                                    // async result arrives.
                                    if (coverView == null || requestId != coverRequestId) {
                                        return;
                                    }
                                    // The URL is recorded only once the bitmap is applied, so a
                                    // stale or failed request never blocks a later load of the
                                    // same URL.
                                    BbqNextCoverView.this.coverUrl = url;
                                    // Restores full opacity because a previous animation may have
                                    // left the image dimmed.
                                    coverView.setImageAlpha(255);
                                    coverView.setImageBitmap(resource);
                                    runNextCoverAnimator();
                                    coverLoaded = true;
                                }
                            });
                }
            } else {
                LogUtils.error("llc_qxl", "2position:" + shortVideoHolder.position + ",title:" + title + ",url:null");
                coverView.setImageResource(R.drawable.default_next_video_cover);
                // Retry once the next item's cover may be available.
                coverView.removeCallbacks(reloadRunnable);
                reloadListKey = listKey;
                coverView.postDelayed(reloadRunnable, 1000);
            }
        }
    }

    public int[] location = new int[2];

    /**
     * Fills and returns the shared location array; if coverImage is null, the array keeps its
     * previous values.
     */
    private int[] getLocation() {
        if (shortVideoHolder.coverImage != null) {
            shortVideoHolder.coverImage.getLocationInWindow(location);
        }
        return location;
    }

    private void sendNextCoverClickLog() {
        if (this.videoEntity != null && this.videoEntity.vEntity != null) {
            // Extra click-log fields are key-value pairs: the entry source and the bound video's
            // type.
            List ext = new ArrayList<>();
            ext.add(new AbstractMap.SimpleEntry<>("entry", "index"));
            ext.add(new AbstractMap.SimpleEntry<>("videotype", this.videoEntity.vEntity.videoType));
            KPILog.sendClickLog("next_cover", null, this.videoEntity.mTab, this.videoEntity.tag, ext);
        }
    }

    private void runNextCoverAnimator() {

        // A running animation is cancelled so start below restarts from full opacity with the full
        // start delay.
        if (alphaAnimator != null && alphaAnimator.isRunning()){
            alphaAnimator.cancel();
        }

        LogUtils.error("llc_qxl", "startNextCoverAnimator1:");
        // The animator is created once and reused; later settings changes are not picked up after
        // the first cover loads.
        if(alphaAnimator == null){
            // Animates from 1 to 0.2, which the update listener maps to image alpha 255 down to
            // 51.
            alphaAnimator = ValueAnimator.ofFloat(1,0.2f);
            alphaAnimator.setStartDelay(animStartDelaySeconds * 1000);
            alphaAnimator.setDuration(animDurationSeconds * 1000);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (coverView != null){
                        // Multiplies the float fraction by 255 and truncates, because
                        // setImageAlpha takes an int from 0 to 255.
                        int alpha = (int) ((float) animation.getAnimatedValue() * 255);
                        coverView.setImageAlpha(alpha);
                    }
                }
            });
            alphaAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    LogUtils.error("llc_qxl", "onAnimationStart:");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtils.error("llc_qxl", "onAnimationEnd:");
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // Sets full opacity before the delayed start, so the image stays fully visible during the
        // start delay.
        coverView.setImageAlpha(255);
        alphaAnimator.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_cover_container:
                // Clicks before a cover has been applied are ignored; otherwise the holder is told
                // the video ended, which moves playback on, and then the click is logged.
                if (coverLoaded && this.videoEntity != null && this.videoEntity.vEntity != null) {
                    shortVideoHolder.onVideoEnded();
                    sendNextCoverClickLog();
                    break;
                } else {
                    return;
                }
            case R.id.iv_next_btn:
                if (this.videoEntity != null) {
                    KPILog.sendGlideUpMoreClickLog(this.videoEntity.mTab, this.videoEntity.tag, "video");
                }
                if (videoEntity != null && this.videoEntity.vEntity != null) {
                    // The event payload is the bound video's item position plus one, that is, the
                    // index of the following item.
                    EventBus.getDefault().post(new TabParamBuilder().setType(14015).setObj(this.videoEntity.vEntity.itemPosition+1));
                }
                break;
        }
    }

    /**
     * Call when the view is recycled or detached so neither the animator nor the delayed retry
     * acts on a view bound to other data.
     */
    public void unBind(){
        if (alphaAnimator!=null && alphaAnimator.isRunning()){
            alphaAnimator.cancel();
        }
        if (coverView != null) {
            coverView.removeCallbacks(reloadRunnable);
        }
    }
}
