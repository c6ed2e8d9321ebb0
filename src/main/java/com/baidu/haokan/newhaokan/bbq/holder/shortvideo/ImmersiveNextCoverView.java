/*
 * Shows a faded preview of the next video's cover inside an immersive short-video item, and lets a
 * tap on it act on that item. bind stores the entity and holder. On API levels above 22 it posts
 * loadNextCover so the image has been measured; below that it hides the image, and no Glide
 * options are built. loadNextCover finds the next non-ad video in the shared feed list and loads
 * its cover through Glide with a crop and alpha-shade transform. When the bitmap arrives it runs a
 * delayed fade animator, and with no cover it retries every second. unBind stops the animator and
 * the retry, and updateCoverAlpha fades the container as the item scrolls above the status bar.
 */
package com.baidu.haokan.newhaokan.bbq.holder.shortvideo;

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
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerScreenUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.bbq.BbqFeedListManager;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ImmersiveNextCoverView extends RelativeLayout implements View.OnClickListener {

    public Context mContext;
    public VideoDBEntity entity;
    public ImmersiveBaseShortVideoHolder holder;
    public FrameLayout coverContainer;
    public MyImageView coverImage;
    /**
     * URL of the bitmap currently shown. It is cleared to empty while a load is in flight or when
     * there is no next cover, so the equality check in loadNextCover only skips a URL that has
     * actually been displayed.
     */
    public String coverUrl = "";
    /**
     * Gates the container click in onClick. It is set once a bitmap arrives, and a new load clears
     * it unless ImmersiveUtils.isSameVideo reports true for the bound entity.
     */
    public boolean coverLoaded;
    public MultiTransformation glideTransformation;
    public RequestOptions requestOptions;
    public CutBitmapTransform aspectRatioTransform;
    public AlphaShadeBitmapTransform alphaShadeTransform;
    /**
     * The four settings are read once per instance. The delay and duration are whole seconds,
     * multiplied by 1000 when the animator is built, and the two alphas feed the alpha-shade
     * transform.
     */
    public int animStartDelay = ImmersiveGuideSettings.getNextVideoCoverLightDuration();
    public int animDuration = ImmersiveGuideSettings.getNextVideoCoverAnimationDuration();
    public int startAlpha = ImmersiveGuideSettings.getNextVideoCoverImageStartAlpha();
    public int endAlpha = ImmersiveGuideSettings.getNextVideoCoverImageEndAlpha();
    /**
     * Shared output buffer for window locations, reused on each call so scrolling does not
     * allocate; getCoverLocation returns this same array.
     */
    public int[] locationBuffer = new int[2]; // x,y

    /**
     * Built lazily when the first cover loads and reused afterwards, so its delay and duration
     * keep the values they had at that moment.
     */
    public ValueAnimator coverAnimator;

    // The URL of the cover load in flight; a bitmap for any other URL arrives too late and is
    // dropped.
    private String pendingCoverUrl = "";

    public ImmersiveNextCoverView(Context context) {
        super(context);
        init(context);
    }

    public ImmersiveNextCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImmersiveNextCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.immersive_short_next_cover_view, this, true);
        initView();
        setListener();
    }

    private void setListener() {
        coverContainer.setOnClickListener(this);
    }

    private void initView() {
        coverContainer = (FrameLayout) findViewById(R.id.next_cover_container);
        coverImage = (MyImageView) findViewById(R.id.next_cover);
        // Glide options are built only on API levels above 22, matching bind, which only loads
        // covers on those levels.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            initGlideOptions();
        }
    }

    private void initGlideOptions() {
        // The crop starts over the whole bitmap; loadNextCover sets its aspect ratio from the
        // measured image size before each load.
        aspectRatioTransform = new CutBitmapTransform(0f, 0f, 1f, 1f);

        alphaShadeTransform = new AlphaShadeBitmapTransform();
        alphaShadeTransform.setAlphaStart(startAlpha);
        alphaShadeTransform.setAlphaEnd(endAlpha);

        glideTransformation = new MultiTransformation<>(aspectRatioTransform, alphaShadeTransform);

        requestOptions = new RequestOptions()
                .bitmapTransform(glideTransformation)
                .placeholder(R.drawable.default_next_video_cover)
                .error(R.drawable.default_next_video_cover);
    }

    public void bind(VideoDBEntity entity, ImmersiveBaseShortVideoHolder holder) {
        this.entity = entity;
        this.holder = holder;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Posting defers the load until after layout, since loadNextCover divides the image's
            // measured width by its measured height.
            coverImage.post(new Runnable() {
                @Override
                public void run() {
                    loadNextCover(ImmersiveNextCoverView.this.entity);
                }
            });
        } else {
            coverImage.setVisibility(GONE);
        }
    }

    public void updateCoverAlpha() {
        if (coverContainer != null) {
            float alpha;
            // getCoverLocation writes the holder cover's position into the shared buffer, then the
            // item view's position overwrites it, so the item view's position sets the alpha.
            int[] location = getCoverLocation();
            holder.itemView.getLocationInWindow(location);
            int statusBarHeight = DeviceUtils.getStatusBarHeight(mContext);
            int locationY = location[1] - statusBarHeight;
            // Alpha only changes once the item's top is above the status bar; otherwise it stays
            // at the 1 set by loadNextCover. Example: on a 1920-pixel screen the divisor is 640,
            // so a locationY of -320 gives 1 - 0.5 = 0.5, and -960 gives -0.5, clamped to 0.
            if (locationY < 0) {
                alpha = Math.abs((float) locationY * 1.0f / (PlayerScreenUtils.getScreenHeight(mContext) / 3));
                alpha = Math.max(Math.min(1 - alpha, 1), 0);
                coverContainer.setAlpha(alpha);
            }
        }
    }

    public void loadNextCover(VideoDBEntity curEntity) {
        if (coverImage == null || curEntity == null || curEntity.vEntity == null) {
            return;
        }
        if (coverContainer != null) {
            // Each load restores the full container opacity that updateCoverAlpha may have
            // lowered.
            coverContainer.setAlpha(1f);
        }

        ArrayList<FeedEntity> list = BbqFeedListManager.getInstance().getCurrentList();
        int i = holder.position + 1;
        VideoDBEntity next = null;
        String nextCover = "";

        // Scans from the item after the holder's position, skipping ads and any other non-video
        // entries. The loop stops at the first video even if its cover is empty, and that case
        // takes the retry branch below.
        while (list.size() > i && next == null) {
            FeedEntity item = list.get(i++);
            if (item instanceof AdEntity) {
                continue;
            }
            if (item instanceof VideoDBEntity) {
                next = (VideoDBEntity) item;
                nextCover = next.vEntity.cover_src;
                // In cover mode 1, a non-empty first-frame image replaces the regular cover.
                if (IndexImmersiveMode.videoCoverMode == 1 && !TextUtils.isEmpty(next.vEntity.cover_first_frame)) {
                    nextCover = next.vEntity.cover_first_frame;
                }
            }
        }

        String title = curEntity.vEntity.title;

        if (!TextUtils.isEmpty(nextCover)) {
            // Skips reloading a cover that is already displayed, keeping the current bitmap and
            // its running fade.
            if (!TextUtils.isEmpty(coverUrl) && coverUrl.equals(nextCover)) {
                return;
            }

            if (!ImmersiveUtils.isSameVideo(entity)) {
                coverLoaded = false;
            }
            LogUtils.error("cover_trace", "1position:" + holder.position + ",title:" + title + ",url:" + nextCover);

            // Example: a measured 360 by 640 image gives 0.5625, which the crop transform uses so
            // the bitmap is cut to the view's shape.
            float ratio = (float) coverImage.getMeasuredWidth() * 1f / (float) coverImage.getMeasuredHeight();
            aspectRatioTransform.setAspectRatio(ratio);
            // Shows the placeholder and clears coverUrl until the new bitmap lands;
            // pendingCoverUrl records which request is current.
            coverImage.setImageResource(R.drawable.default_next_video_cover);
            coverUrl = "";
            pendingCoverUrl = nextCover;
            final String loadedUrl = nextCover;
            HaokanGlide.with(mContext).asBitmap().apply(requestOptions).load(nextCover).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // A bitmap from an older request, whose URL is no longer pending, is dropped
                    // so it cannot overwrite a newer cover.
                    if (coverImage == null || !loadedUrl.equals(pendingCoverUrl)) {
                        return;
                    }
                    coverUrl = loadedUrl;
                    coverImage.setImageAlpha(255);
                    coverImage.setImageBitmap(bitmap);
                    runCoverAnimator();
                    coverLoaded = true;
                }
            });
        } else {
            // Reached when nothing follows this item in the list or the next video has no cover.
            // The reload is removed first so only one is queued. It then retries after 1000 ms and
            // repeats until a cover is found or unBind removes it.
            LogUtils.error("cover_trace", "2position:" + holder.position + ",title:" + title + ",url:null");
            coverImage.setImageResource(R.drawable.default_next_video_cover);
            coverUrl = "";
            pendingCoverUrl = "";
            coverImage.removeCallbacks(reloadRunnable);
            coverImage.postDelayed(reloadRunnable, 1000);
        }
    }

    /**
     * Reloads using the entity bound when it runs, not the one bound when it was posted.
     */
    private final Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            loadNextCover(ImmersiveNextCoverView.this.entity);
        }
    };

    private void runCoverAnimator() {

        // Cancelling first restarts the fade from full opacity when a new cover arrives
        // mid-animation.
        if (coverAnimator != null && coverAnimator.isRunning()) {
            coverAnimator.cancel();
        }
        LogUtils.error("cover_trace", "startNextCoverAnimator1:");
        if (coverAnimator == null) {
            // Animates from 1 to 0.2, which maps to image alpha 255 down to 51. A delay setting of
            // 3 makes the fade begin 3000 ms after start().
            coverAnimator = ValueAnimator.ofFloat(1f, 0.2f);
            coverAnimator.setStartDelay(animStartDelay * 1000);
            coverAnimator.setDuration(animDuration * 1000);
            coverAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (coverImage != null) {
                        int newAlpha = (int) ((float) animation.getAnimatedValue() * 255);
                        coverImage.setImageAlpha(newAlpha);
                    }
                }
            });
            coverAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    LogUtils.error("cover_trace", "onAnimationStart:");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtils.error("cover_trace", "onAnimationEnd:");
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

            });
        }
        // Resets to opaque before the start delay, so the new cover stays fully visible until
        // fading begins.
        coverImage.setImageAlpha(255);
        coverAnimator.start();

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.next_cover_container:

                // Ignored until a cover bitmap has loaded, so a tap on the placeholder does
                // nothing.
                if (coverLoaded && entity != null && entity.vEntity != null) {
                    holder.onNextCoverClick();
                    sendCoverClickLog();
                }
                break;

            case R.id.iv_next_btn:

                if (entity != null) {
                    KPILog.sendGlideUpMoreClickLog(entity.mTab, entity.tag, "video");
                }

                if (entity != null && entity.vEntity != null) {
                    // Posts a tab event of type 14015 whose payload is the position after the
                    // current item.
                    EventBus.getDefault().post(new TabParamBuilder().setType(14015).setObj(entity.vEntity.itemPosition + 1));
                }
                break;
        }
    }

    /**
     * Stops a running fade and any queued reload, so neither acts on the view after unbinding.
     */
    public void unBind() {
        if (coverAnimator != null && coverAnimator.isRunning()) {
            coverAnimator.cancel();
        }
        if (coverImage != null) {
            coverImage.removeCallbacks(reloadRunnable);
        }
    }

    private void sendCoverClickLog() {
        if (entity == null || entity.vEntity == null) {
            return;
        }
        // Extra fields for the click log: the entry point is fixed to index, and the video type
        // comes from the bound entity.
        List<AbstractMap.SimpleEntry<String, String>> item = new ArrayList<>();
        item.add(new AbstractMap.SimpleEntry<>("entry", "index"));
        item.add(new AbstractMap.SimpleEntry<>("videotype", entity.vEntity.videoType));
        KPILog.sendClickLog("next_cover", null, entity.mTab, entity.tag, item);
    }

    private int[] getCoverLocation() {
        // If the holder has no cover image, the buffer keeps whatever location was written last.
        if (holder.coverImage != null) {
            holder.coverImage.getLocationInWindow(locationBuffer);
        }
        return locationBuffer;
    }
}
