/*
 * Captures the current video frame, saves it under external storage and then animates it as a
 * thumbnail with a share panel over the full-screen player. takeScreenshot resets the overlay and
 * calls saveScreenshot. That method runs SaveTask on a worker thread and builds the share bytes on
 * the calling thread. SaveTask reports through showSavePicResult, which on the UI thread starts
 * revealScreenshot: fit, white flash, then the shrink animation. When the shrink ends, a delayed
 * mRunnable hides the overlay after 3000 ms unless a tap opens the share panel. close then resumes
 * playback and restores the entity's share info. attachTo must run first, because every lookup of
 * the video, entity or root view goes through the stored media controller.
 */
package com.baidu.haokan.newhaokan.bbq.controller.screenshot;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.ScreenshotInfo;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.bbq.controller.ShortVideoFullscreenMediaController;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmersiveScreenshotController extends RelativeLayout implements View.OnClickListener {

    public transient FieldHolder $fh;

    public Context mContext;
    public ImageView screenshotImage;
    public View screenshotBg;
    public View whiteFlash;
    public ImageView shareCover;
    public RelativeLayout sharePannel;
    /**
     * Encoded share image from ShareUtils.captureShareImage. It is the model for every Glide load
     * and is decoded for the share cover; showSharePannel does nothing while it is null.
     */
    public byte[] screenshotBytes;
    /**
     * Created lazily on the first flash and reused afterwards.
     */
    public ObjectAnimator whiteFadeAnimator;
    /**
     * Together with mRunnable this forms the auto-hide: posted with a 3000 ms delay after the
     * shrink ends, and removed on a new screenshot or when the share panel opens.
     */
    public Handler mHandler;
    public Runnable mRunnable;
    public ImmersiveScreenShotPannelShareController shareController;
    public ShortVideoFullscreenMediaController mediaController;
    /**
     * Starts as an empty set so isRunning and cancel can be called before any animation;
     * animateToShare replaces it on each run.
     */
    public AnimatorSet shareAnimatorSet = new AnimatorSet();
    /**
     * Both option sets skip the memory and disk caches, so Glide decodes the current bytes on
     * every load.
     */
    public RequestOptions fitOptions = new RequestOptions().centerInside().skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE);
    /**
     * Rounded-corner transform with radius 18. It is used instead of fitOptions when centerCrop is
     * true, and also by refreshBlurBackground.
     */
    public RequestOptions blurOptions = RequestOptions.bitmapTransform(new RoundCornerTransform(mContext, 18))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE);
    /**
     * Set by fitImageToVideo: true for landscape or square video, false otherwise. It selects the
     * Glide options.
     */
    public boolean centerCrop;
    /**
     * File URI of the last image written by saveBitmap, which runs on the worker thread. The share
     * controller receives it as its image URL.
     */
    public String savedPicUri;
    public ImageView sharePannelClose;
    /**
     * True only when showSharePannel paused a playing video, so close resumes playback only in
     * that case.
     */
    public boolean videoPaused = false;
    /**
     * Together with originalImgDownUrl, a snapshot of the entity's share info taken when the panel
     * opens and written back in close.
     */
    public String originalShareType;
    public String originalImgDownUrl;
    /**
     * Request code passed with the storage permission request in saveScreenshot.
     */
    public static int writeStorageRequestCode = 0x9999;
    public ScreenshotInfo screenshotInfo;

    public ImmersiveScreenshotController(Context context) {
        super(context);
        // Handler() binds to the constructing thread's looper, so the delayed hide runs on that
        // thread.
        this.mHandler = new Handler();
        this.mRunnable = new Runnable() {
            public void run() {
                hide();
            }
        };
        init();
    }

    public ImmersiveScreenshotController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mHandler = new Handler();
        this.mRunnable = new Runnable() {
            public void run() {
                hide();
            }
        };
        init();
    }

    public ImmersiveScreenshotController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mHandler = new Handler();
        this.mRunnable = new Runnable() {
            public void run() {
                hide();
            }
        };
        init();
    }

    /**
     * initView must run before bindListeners, which uses the views it finds.
     */
    private void init() {
        initView();
        bindListeners();
    }

    private void initView() {
        // Inflates with this view as root and attaches the layout, so the findViewById calls below
        // find the child views.
        LayoutInflater.from(getContext()).inflate(R.layout.immersive_screenshots_view, this);
        mContext = getContext();
        screenshotImage = findViewById(R.id.iv_screen_shot);
        screenshotBg = findViewById(R.id.screen_shot_bg);
        shareController = findViewById(R.id.screen_shot_share);
        shareCover = findViewById(R.id.iv_share_cover);
        sharePannel = findViewById(R.id.share_pannel);
        whiteFlash = findViewById(R.id.screen_shot_white);
        sharePannelClose = findViewById(R.id.iv_share_pannel_close);
    }

    private void bindListeners() {
        screenshotImage.setOnClickListener(this);
        screenshotBg.setOnClickListener(this);
        sharePannelClose.setOnClickListener(this);
        // When sharing finishes, the overlay closes, which also resumes playback and restores the
        // share info.
        shareController.setmIShareCallback(new ImmersiveScreenShotPannelShareController.ShareCallback() {
            @Override
            public void onShareFinished() {
                close();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap on the thumbnail or its background logs a click whenever an entity exists, even if
        // showSharePannel returns early.
        int id = v.getId();
        if (id == R.id.iv_screen_shot || id == R.id.screen_shot_bg) {
            showSharePannel();
            if (getVideoEntity() != null) {
                sendClickLog("click", "screenshot_saved", getVideoEntity().vid, null);
            }
        } else if (id == R.id.iv_share_pannel_close) {
            close();
        }
    }

    private void showSharePannel() {
        if (getVideoEntity() == null) {
            return;
        }

        if (screenshotBytes == null) {
            return;
        }

        // Ignores taps while the shrink animation or the white flash is still running.
        if (shareAnimatorSet.isRunning() || whiteFadeAnimator.isRunning()) {
            return;
        }


        // Pauses only a playing video and records that, so close does not resume a video the user
        // had paused.
        if (getVideoView() != null && getVideoView().isPlaying()) {
            videoPaused = true;
            getVideoView().pause();
        }

        // 避免重复的点击，显示出分享面板
        mHandler.removeCallbacks(mRunnable);
        screenshotImage.setVisibility(GONE);
        screenshotBg.setVisibility(GONE);
        sharePannel.setVisibility(VISIBLE);
        // Decodes the full share image each time the panel opens.
        shareCover.setImageBitmap(BitmapFactory.decodeByteArray(screenshotBytes, 0, screenshotBytes.length, null));
        ObjectAnimator alphaAni = ObjectAnimator.ofFloat(sharePannel, "alpha", 0f, 1f);
        alphaAni.setDuration(500);
        alphaAni.start();

        // 为取消截屏保存重置用原始分享信息
        originalShareType = getVideoEntity().shareInfo.type;
        originalImgDownUrl = getVideoEntity().shareInfo.imgDownUrl;

        // The share controller receives the saved file's URI as its image URL, together with type
        // "2".
        shareController.setmShareImageUrl(savedPicUri);
        shareController.setmType("2");
        sendScreenshotDisplayLog("share_zone", getVideoEntity().vid, "screenshot_zone");
    }

    private void close() {
        // Playback resumes only if showSharePannel paused it; the flag is cleared first.
        if (videoPaused) {
            videoPaused = false;
            if (getVideoView() != null) {
                getVideoView().resume();
            }
        }

        setVisibility(GONE);
        sharePannel.setVisibility(GONE);
        if (getVideoEntity() != null) {
            sendClickLog("click_close", "share_zone", getVideoEntity().vid, "screenshot_zone");
            getVideoEntity().shareInfo.imgDownUrl = originalImgDownUrl;
            getVideoEntity().shareInfo.type = originalShareType;
        }
    }

    public void takeScreenshotDefault() {
        // A null info makes saveScreenshot capture the frame from the video view instead.
        takeScreenshot(null);
        logScreenshotClick();
    }

    public void takeScreenshot(final ScreenshotInfo screenshotInfo) {
        // Shows the overlay and cancels any pending auto-hide before the guards run, so an early
        // return still leaves the overlay visible.
        setVisibility(View.VISIBLE);
        sharePannel.setVisibility(GONE);
        mHandler.removeCallbacks(mRunnable);
        // An Application context cannot be cast to the Activity that saveScreenshot needs, so
        // nothing is captured.
        if (mContext instanceof com.baidu.haokan.Application) {
            return;
        }

        if (shareAnimatorSet.isRunning()) {
            return;
        }
        // Clears the previous image and cancels the old shrink before a new capture.
        reset();

        saveScreenshot((Activity) mContext, screenshotInfo);
    }

    private void saveScreenshot(final Activity act, final ScreenshotInfo info) {
        // Without storage permission this call only requests it and returns; nothing is saved here
        // after the grant.
        if (!PermissionUtils.hasPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermissions(act, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, writeStorageRequestCode);
            return;
        }
        if (getVideoView() == null) {
            return;
        }

        ScreenshotInfo tempInfo = info;
        // Falls back to the video view's current frame and the video's width and height.
        if (tempInfo == null && getVideoView().getScreenShotBitmap() != null) {
            tempInfo = ScreenshotInfo.create(getVideoView().getScreenShotBitmap(), getVideoView().getVideoWidth(),
                    getVideoView().getVideoHeight());
        }

        if (tempInfo == null) {
            return;
        }
        screenshotInfo = tempInfo;
        // Saving runs on a worker thread. The share bytes below are built on this thread right
        // away, whether or not the save succeeds.
        ThreadManager.getInstance().run(new SaveTask(act, tempInfo.mFileName, tempInfo.screenshot, tempInfo.mFileType));
        screenshotBytes = ShareUtils.captureShareImage((Activity) mContext, getVideoEntity(), screenshotInfo.screenshot);
    }


    /**
     * Holds the context weakly, so a pending save does not keep it reachable; if it has been
     * collected, nothing is reported.
     */
    private class SaveTask implements Runnable {
        public WeakReference<Context> wContext;
        public Bitmap bitmap;
        public String fileName;
        public String fileType;

        public SaveTask(Context context, String name, Bitmap b, String type) {
            wContext = new WeakReference<>(context);
            bitmap = b;
            fileName = name;
            fileType = type;
        }

        @Override
        public void run() {
            try {
                if (wContext.get() != null) {
                    boolean isSuccess = saveBitmap(wContext.get(), fileName, bitmap, fileType);
                    if (isSuccess) {
                        showSavePicResult(true);
                    } else {
                        showSavePicResult(false);
                    }
                }
            } catch (Exception e) {
                // Any exception while saving is reported as a failed save.
                showSavePicResult(false);
            }
        }
    }

    private void showSavePicResult(final boolean success) {
        // Posts to the UI thread, because the worker thread must not touch views. Success starts
        // the reveal, and failure shows a toast.
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    revealScreenshot();
                } else {
                    MToast.showToastMessage(R.string.save_picture_fail, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void revealScreenshot() {
        if (mContext instanceof com.baidu.haokan.Application) {
            return;
        }

        if (mediaController != null) {
            // Keeps the player controls around for 4000 ms during the reveal.
            mediaController.scheduleHide(4000);
        }

        // Must run before animateToShare, because it sets centerCrop, which loadScreenshotImage
        // reads.
        fitImageToVideo();
        fadeWhiteFlash();
        animateToShare();
    }

    private void fitImageToVideo() {
        ViewGroup.LayoutParams imageParams = screenshotImage.getLayoutParams();
        // If info is missing or the width is 0, the layout params stay as they are and centerCrop
        // keeps its previous value.
        if (screenshotInfo != null && screenshotInfo.mVideoWidth > 0 && getVideoRootView() != null) {
            int wid = screenshotInfo.mVideoWidth;
            int hei = screenshotInfo.mVideoHeight;
            if (wid >= hei && wid != 0 && hei != 0) {
                imageParams.height = getVideoRootView().getHeight();
                // The height is matched to the root and the width keeps the video ratio. For
                // example, root height 1000 and a 1280x720 video give 1000*1280/720 = 1777 after
                // integer division.
                imageParams.width = getVideoRootView().getHeight() * wid / hei;
                screenshotImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                centerCrop = true;
            } else {
                // Portrait video fills the parent and is scaled to fit inside it.
                imageParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                imageParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                screenshotImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                centerCrop = false;
            }
        }
    }

    /**
     * Fades the white overlay from alpha 1 to 0 over 300 ms, then hides it.
     */
    private void fadeWhiteFlash() {
        whiteFlash.setVisibility(VISIBLE);
        whiteFlash.setAlpha(1f);

        if (whiteFadeAnimator == null) {
            whiteFadeAnimator = ObjectAnimator.ofFloat(whiteFlash, "alpha", 1f, 0f);
        }
        whiteFadeAnimator.setDuration(300);
        whiteFadeAnimator.start();
        // Clears earlier listeners so only one end listener stays attached to the reused animator.
        whiteFadeAnimator.removeAllListeners();
        whiteFadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                whiteFlash.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void animateToShare() {
        screenshotImage.setVisibility(VISIBLE);
        // The shrink waits until Glide has delivered the bitmap. If loading fails, the callback
        // never runs and no shrink or auto-hide happens.
        loadScreenshotImage(new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                if (getRootView() == null) {
                    hide();
                    return;
                }

                // Scale factors divide 100 and 56 by the view's width and height as converted by
                // DisplayUtils.px2dip. If width converts to 360, scaleX ends at 100/360 ≈ 0.28.
                ObjectAnimator scaleXAni =
                        ObjectAnimator.ofFloat(screenshotImage,  "scaleX", 1f,
                                100f / DisplayUtils.px2dip(mContext, screenshotImage.getWidth()));
                ObjectAnimator scaleYAni =
                        ObjectAnimator.ofFloat(screenshotImage,  "scaleY", 1f,
                                56f / DisplayUtils.px2dip(mContext, screenshotImage.getHeight()));
                // Moves right by half the root width minus dip2px(125), and up by half the image
                // height minus dip2px(143). With root width 1920 and dip2px returning 375, the
                // shift is 960-375 = 585 px.
                ObjectAnimator xMoveAni = ObjectAnimator.ofFloat(screenshotImage, "translationX", 0f, getVideoRootView().getWidth() / 2 - DisplayUtils.dip2px(mContext, 125f));
                ObjectAnimator yMoveAni = ObjectAnimator.ofFloat(screenshotImage, "translationY", 0f, -(screenshotImage.getHeight() / 2 - DisplayUtils.dip2px(mContext, 143f)));

                shareAnimatorSet = new AnimatorSet();
                shareAnimatorSet.setDuration(500);
                shareAnimatorSet.setInterpolator(new DecelerateInterpolator());
                shareAnimatorSet.playTogether(scaleXAni, scaleYAni, xMoveAni, yMoveAni);
                // Starts 300 ms after the bitmap arrives. The 300 ms flash, started before the
                // load, has ended by then.
                shareAnimatorSet.setStartDelay(300);
                shareAnimatorSet.start();
                shareAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        screenshotBg.setVisibility(View.VISIBLE);
                        if (getVideoEntity() != null) {
                            sendScreenshotDisplayLog("screenshot_saved", getVideoEntity().vid, "screenshot_zone");
                        }
                        // The background becomes tappable, and the overlay hides itself after 3000
                        // ms unless a tap opens the share panel.
                        mHandler.postDelayed(mRunnable, 3000);
                        refreshBlurBackground();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
    }

    private void loadScreenshotImage(BitmapCallback callback) {
        try {
            HaokanGlide.with(mContext).asBitmap().load(screenshotBytes)
                    .apply(centerCrop ? blurOptions : fitOptions)
                    .transition(new BitmapTransitionOptions().crossFade(200))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide still set the bitmap into screenshotImage
                            // after the callback.
                            callback.onBitmapReady(resource);
                            return false;
                        }
                    }).into(screenshotImage);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void refreshBlurBackground() {
        // Only images loaded with fitOptions are reloaded, with rounded corners, once the shrink
        // ends; landscape ones already have them.
        if (centerCrop) {
            return;
        }
        HaokanGlide.with(mContext).load(screenshotBytes).apply(blurOptions).into(screenshotImage);

    }

    public void attachTo(ShortVideoFullscreenMediaController mediaController) {
        // Stores the controller that every lookup depends on, shares it with the share controller,
        // and adds this view to it at full size.
        this.mediaController = mediaController;
        shareController.setMediaController(mediaController);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mediaController.addView(this);
    }

    /**
     * Returns null until attachTo has run.
     */
    private View getVideoRootView() {
        if (mediaController != null) {
            return mediaController.getVideoView().getRootView();
        }
        return null;
    }
    
    private VideoEntity getVideoEntity() {
        if (mediaController != null) {
            return mediaController.getVideoEntity();
        }
        return null;
    }

    private ImmersiveVideoView getVideoView() {
        if (mediaController == null) {
            return null;
        }
        return mediaController.getVideoView();
    }

    /**
     * Writes to <external storage>/Haokan/<fileName>.<fileType>, deleting any existing file first.
     * It returns false on any exception, and true only after the scan broadcast is sent.
     */
    public boolean saveBitmap(Context context, String fileName, Bitmap bitmap, String fileType) {
        try {
            File sdcardDir = new File(Environment.getExternalStorageDirectory().getPath());
            if (!sdcardDir.exists()) {
                sdcardDir.mkdir();//创建文件夹
            }

            String FileName = fileName + "." + fileType;
            String myDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "Haokan";
            File file = new File(myDir);
            if (!file.exists()) {
                file.mkdirs();//创建文件夹
            }

            File f = new File(myDir + File.separator + FileName);
            if (f.exists()) {
                f.delete();
            }
            BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(f));
            try {
                // "png" selects PNG, which ignores the quality value. Every other type is written
                // as JPEG at quality 90.
                if (fileType.equals("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                }
                outStream.flush();
            } finally {
                // The stream is closed even if compress throws.
                outStream.close();
            }
            // The media scan broadcast lets the gallery index the new file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            savedPicUri = uri.toString();
            intent.setData(uri);
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public void hide() {
        // Undoes the scale and translation left by the shrink, so the next capture starts at full
        // size.
        screenshotImage.setScaleX(1f);
        screenshotImage.setScaleY(1f);
        screenshotImage.setTranslationX(0f);
        screenshotImage.setTranslationY(0f);
        reset();
        setVisibility(GONE);
    }

    public void reset() {
        // Drops the image and cancels the shrink set.
        screenshotImage.setImageDrawable(null);
        screenshotImage.setVisibility(GONE);
        screenshotBg.setVisibility(GONE);
        shareAnimatorSet.cancel();
    }

    /**
     * Sends a full_screen display log with the vid; loc is added only when non-empty.
     */
    public static void sendScreenshotDisplayLog(String type, String vid, String loc) {
        JSONObject page = new JSONObject();

        try {
            page.put("vid", vid);
            if (!TextUtils.isEmpty(loc)) {
                page.put("loc", loc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        KPILog.sendDisplayLog(type, "full_screen", null, page);
    }

    private void logScreenshotClick() {
        if (getVideoEntity() != null) {
            // Uses ScreenshotController's click log with "screenshot" as the source, not this
            // class's own sendClickLog.
            ScreenshotController.sendClickLog("click", "screenshot", getVideoEntity().vid, null);
        }

    }

    /**
     * Sends a full_screen click log with extras vid and videotype "video", plus loc when
     * non-empty.
     */
    public static void sendClickLog(String type, String from, String vid, String loc) {
        List ext = new ArrayList();
        ext.add(new AbstractMap.SimpleEntry("vid", vid));
        ext.add(new AbstractMap.SimpleEntry("videotype", "video"));
        if (!TextUtils.isEmpty(loc)) {
            ext.add(new AbstractMap.SimpleEntry("loc", loc));
        }
        KPILog.sendPackageClickLog(type, from, null, "full_screen", null, ext);
    }

    public RelativeLayout getmSharePannel() {
        return sharePannel;
    }

    /**
     * Called from Glide's ready listener. animateToShare ignores the bitmap and uses the view's
     * size.
     */
    interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
