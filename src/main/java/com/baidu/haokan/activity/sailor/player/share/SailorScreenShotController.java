/*
 * Shows a captured video frame as an overlay, saves it to external storage, shrinks it toward the
 * top of the player and offers a share panel for it. onScreenShot resets the overlay, then
 * saveScreenShot hands the full bitmap to a ThreadManager worker for writing and keeps a
 * quality-30 JPEG copy in screenShotBytes. The worker reports back on the UI thread. On success
 * startShotAnimation sizes the image, flashes a white layer and plays the flight animation. When
 * the flight ends a background appears and mHandler hides everything after three seconds, unless a
 * tap cancels that timer and opens the share panel with the saved file's URI.
 */
package com.baidu.haokan.activity.sailor.player.share;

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
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.rm.utils.UiUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * Acts as the click listener for its own image, background and close button, and every constructor
 * inflates its children through init.
 */
public class SailorScreenShotController extends RelativeLayout implements View.OnClickListener {
    public ImageView screenShotView;
    public View screenShotBg;
    public ImageView shareCover;
    public View whiteOverlay;
    public ImageView shareCloseButton;
    public RelativeLayout sharePanel;
    public SailorScreenShotPanelShareController shareController;
    public Context mContext;
    public SailorControlCallback videoCallback;
    public ControllerCallback controllerCallback;

    public ObjectAnimator whiteFadeAnimator;
    /**
     * Starts as an empty set so isRunning and cancel are safe before any flight; playShotFlight
     * replaces it with a new set on each shot.
     */
    public AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Null until a shot is compressed, which happens only when storage permission is already
     * granted; while it is null, showSharePanel does nothing.
     */
    public byte[] screenShotBytes;
    /**
     * Set by adjustImageSize; true makes loadShotWithCallback use the rounded-corner options and
     * makes loadShotIntoView skip its reload.
     */
    public boolean isWideVideo;

    public RequestOptions centerCropOptions;
    public RequestOptions roundedCornerOptions;
    /**
     * File URI string written by saveBitmapToFile on the worker thread and later passed to the
     * share controller as the image URL.
     */
    public String savedImageUri;

    /**
     * Static and bound to the main looper, so all instances share it; mRunnable is posted after
     * each flight and removed when a new shot starts or the panel opens.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public SailorScreenShotController(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SailorScreenShotController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SailorScreenShotController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    /**
     * Views must exist before bindListeners attaches click listeners to them.
     */
    private void init() {
        initView();
        bindListeners();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.sailor_screenshots_view, this);
        screenShotView = (ImageView) findViewById(R.id.iv_screen_shot);
        screenShotBg = findViewById(R.id.screen_shot_bg);
        shareController = (SailorScreenShotPanelShareController) findViewById(R.id.screen_shot_share);
        shareCover = (ImageView) findViewById(R.id.iv_share_cover);
        sharePanel = (RelativeLayout) findViewById(R.id.share_pannel);
        whiteOverlay = findViewById(R.id.screen_shot_white);
        shareCloseButton = (ImageView) findViewById(R.id.iv_share_pannel_close);

        // Despite the field name this fits the image inside the view without cropping; both option
        // sets skip the memory and disk caches, so no decoded shot is kept in either cache.
        centerCropOptions = new RequestOptions()
                .centerInside()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        roundedCornerOptions = RequestOptions.bitmapTransform(new RoundCornerTransform(mContext, 18))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    private void bindListeners() {
        screenShotView.setOnClickListener(this);
        screenShotBg.setOnClickListener(this);
        shareCloseButton.setOnClickListener(this);
        // A finished share closes the overlay the same way as the close button.
        shareController.setIShareCallback(new SailorScreenShotPanelShareController.ShareCallback() {
            @Override
            public void onShareDone() {
                close();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Tapping the image or its background opens the share panel; the panel's close button
        // dismisses the whole overlay.
        switch (view.getId()) {
            case R.id.screen_shot_bg:
            case R.id.iv_screen_shot:
                showSharePanel();
                break;
            case R.id.iv_share_pannel_close:
                close();
                break;
        }
    }

    private void showSharePanel() {
        if (screenShotBytes == null) {
            return;
        }

        //点击分享之前的动画还未完成
        if (animatorSet.isRunning() || whiteFadeAnimator.isRunning()) {
            return;
        }

        if (controllerCallback != null) {
            controllerCallback.notifyPanelOpen();
        }
        // Removing the auto-hide keeps the panel up until it is closed or a share finishes.
        mHandler.removeCallbacks(mRunnable);
        screenShotView.setVisibility(GONE);
        screenShotBg.setVisibility(GONE);
        sharePanel.setVisibility(VISIBLE);

        // The cover shows the low-quality in-memory copy, not the file written to storage.
        shareCover.setImageBitmap(BitmapFactory.decodeByteArray(screenShotBytes, 0, screenShotBytes.length, null));
        // The panel fades in from fully transparent over 500 ms.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(sharePanel, "alpha", 0f, 1.0f);
        fadeAnimator.setDuration(500);
        fadeAnimator.start();

        if (controllerCallback != null) {
            shareController.setShareEntity(controllerCallback.getShareEntity());
        }
        // This is the URI of the most recent successful save made by this instance.
        shareController.setShareImageUrl(savedImageUri);
        shareController.setType("2");
    }

    /**
     * Scale and translation from the flight are left as they are; hide is what restores them.
     */
    private void close() {
        if (controllerCallback != null) {
            controllerCallback.onClose();
        }
        setVisibility(GONE);
        sharePanel.setVisibility(GONE);
    }

    /**
     * Entry point for a new capture: the overlay becomes visible at once, but its image only
     * appears once the save succeeds and the animations start.
     */
    public void onScreenShot(Bitmap bitmap) {
        setVisibility(VISIBLE);
        sharePanel.setVisibility(GONE);
        // A pending auto-hide from the previous shot would otherwise fire in the middle of this
        // one.
        mHandler.removeCallbacks(mRunnable);

        // The Activity casts below cannot work with an Application context, so the shot is dropped
        // here.
        if (mContext instanceof Application) {
            return;
        }

        // A shot arriving while the previous flight animation is still running is ignored.
        if (animatorSet.isRunning()) {
            return;
        }
        reset();
        // The current time in milliseconds gives each shot its own name, and the ".png" suffix is
        // what the extension is later taken from.
        saveScreenShot((Activity) mContext, bitmap, System.currentTimeMillis() + ".png");
    }

    private void saveScreenShot(Activity context, final Bitmap bitmap, String name) {
        // Without permission, only the system request (request code 39321) is made and this shot
        // goes no further.
        if (!PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 39321);
        } else {
            String fileName = ImageUtils2.getFileNameFromUrl(name);
            String imageFormat = ImageUtils2.getImageExtension(name);
            // The full-quality file write runs off the calling thread, while the small in-memory
            // copy below is made synchronously.
            ThreadManager.getInstance().run(new SaveScreenShotTask(context, fileName, bitmap, imageFormat));
            screenShotBytes = compressToBytes((Activity) mContext, bitmap);
        }
    }

    /**
     * Holds the context weakly so a queued save does not keep the Activity alive; if the context
     * has been collected, the task ends with no toast and no animation.
     */
    private class SaveScreenShotTask implements Runnable {
        public WeakReference<Context> wContext;
        public Bitmap bitmap;
        public String fileName;
        public String imageFormat;

        public SaveScreenShotTask(Context context, String fileName, Bitmap bitmap, String imageFormat) {
            this.wContext = new WeakReference<>(context);
            this.bitmap = bitmap;
            this.fileName = fileName;
            this.imageFormat = imageFormat;
        }

        @Override
        public void run() {
            try {
                if (wContext.get() != null) {
                    if (saveBitmapToFile(wContext.get(), fileName, bitmap, imageFormat)) {
                        showSavePicResult(true);
                    } else {
                        showSavePicResult(false);
                    }
                }
            } catch (Exception e) {
                // Any exception during the save is reported the same way as a save that returned
                // false.
                showSavePicResult(false);
            }
        }
    }

    /**
     * The worker calls this, so the result is posted to the UI thread, because both the animation
     * and the toast touch views.
     */
    private void showSavePicResult(final boolean saveSucceeded) {
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (saveSucceeded) {
                    startShotAnimation();
                } else {
                    MToast.showToastMessage(R.string.save_picture_fail, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * The white fade lasts 300 ms and the flight has a 300 ms start delay, so the image starts
     * shrinking just as the flash finishes.
     */
    private void startShotAnimation() {
        if (mContext instanceof Application) {
            return;
        }
        //保存成功 播放顶部通知和播放器收缩动画
        notifyAnimationStart();

        //调整图片尺寸
        adjustImageSize();

        //全屏白色渐变动画
        fadeWhiteOverlay();

        //顶部收缩动画
        playShotFlight();

    }


    private void notifyAnimationStart() {
        if (controllerCallback != null) {
            controllerCallback.notifyShotStart();
        }
    }

    private void adjustImageSize() {
        ViewGroup.LayoutParams imageParams = screenShotView.getLayoutParams();

        // Without a player, the layout size and isWideVideo from the previous shot are kept.
        if (videoCallback.getSailorMediaPlayer() == null) {
            return;
        }

        if(getVideoRootView() != null){
            int width = videoCallback.getSailorMediaPlayer().getVideoWidth();
            int height = videoCallback.getSailorMediaPlayer().getVideoHeight();

            // Landscape or square video of known size counts as wide; a zero width or height falls
            // to the else branch.
            if (width >= height && width != 0 && height != 0) {
                //宽视频 按照播放区高度 设定实际宽度, 剪切上下部分图片
                imageParams.height = getVideoRootView().getHeight();
                // Keeps the video's aspect ratio at the root's height. For example, a root 600 px
                // tall and a 1920x1080 video give 600*1920/1080 = 1066 px after integer division.
                imageParams.width = getVideoRootView().getHeight() * width / height;
                screenShotView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                isWideVideo = true;
            } else {
                //竖视频 宽高撑满，图片居中完整显示
                imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                imageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                screenShotView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                isWideVideo = false;
            }
        }
    }


    private void fadeWhiteOverlay() {
        whiteOverlay.setVisibility(VISIBLE);
        // Alpha is set back to full so a reused animator always starts from solid white.
        whiteOverlay.setAlpha(1f);
        // Created once and reused for every later shot.
        if (whiteFadeAnimator == null) {
            whiteFadeAnimator = ObjectAnimator.ofFloat(whiteOverlay, "alpha", 1.0f, 0f);
        }
        whiteFadeAnimator.setDuration(300);
        whiteFadeAnimator.start();
        // Old listeners are cleared before adding one, so reuse does not stack end listeners; the
        // listener hides the layer once it has faded out.
        whiteFadeAnimator.removeAllListeners();
        whiteFadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                whiteOverlay.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * The flight depends on the view's measured size with the bitmap loaded, so the animators are
     * built only in Glide's ready callback.
     */
    private void playShotFlight() {
        screenShotView.setVisibility(VISIBLE);
        loadShotWithCallback(new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap source) {
                if (getRootView() == null) {
                    hide();
                    return;
                }

                // Scales toward 100 by 56 in px2dip units. For example, if px2dip gives 360 for
                // the width, scaleX ends at 100/360, about 0.28.
                ObjectAnimator x = ObjectAnimator.ofFloat(screenShotView, "scaleX", 1.0f, 100f / DisplayUtils.px2dip(mContext, screenShotView.getWidth()));
                ObjectAnimator y = ObjectAnimator.ofFloat(screenShotView, "scaleY", 1.0f, 56f / DisplayUtils.px2dip(mContext, screenShotView.getHeight()));
                // The X shift is half the root width minus dip2px(125); the Y shift moves the view
                // up by half its height minus dip2px(143), from 7 + 136.
                ObjectAnimator tranX = ObjectAnimator.ofFloat(screenShotView, "translationX", 0f, getVideoRootView().getWidth() / 2 - DisplayUtils.dip2px(mContext, 125));
                ObjectAnimator tranY = ObjectAnimator.ofFloat(screenShotView, "translationY", 0f, -((screenShotView.getHeight() / 2) - DisplayUtils.dip2px(mContext, 7 + 136)));

                // A fresh set per shot, so reset cancels and the isRunning checks look at the
                // latest flight.
                animatorSet = new AnimatorSet();
                animatorSet.setDuration(500);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.playTogether(x, y, tranX, tranY);
                // The delay matches the 300 ms white fade.
                animatorSet.setStartDelay(300);
                animatorSet.start();
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The background is shown under the thumbnail so it can be tapped, and the
                        // overlay hides itself after 3000 ms unless the panel is opened.
                        screenShotBg.setVisibility(VISIBLE);
                        mHandler.postDelayed(mRunnable, 3000);
                        loadShotIntoView();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

            }
        });
    }

    /**
     * onLoadFailed returns false, so Glide handles the failure itself and the callback is not
     * called; no flight follows a failed decode.
     */
    private void loadShotWithCallback(final BitmapCallback callback) {
        try {
            // An exception thrown while building or starting the request is swallowed, and the
            // flight then never starts.
            HaokanGlide.with(mContext)
                    .asBitmap()
                    .load(screenShotBytes)
                    .apply(isWideVideo ? roundedCornerOptions : centerCropOptions)
                    .transition(new BitmapTransitionOptions().crossFade(200))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            callback.onBitmapReady(resource);
                            return false;
                        }
                    })
                    .into(screenShotView);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    interface BitmapCallback {
        void onBitmapReady(Bitmap source);
    }

    /**
     * Wide shots are already loaded with rounded corners; portrait shots are reloaded with them
     * once they sit as a thumbnail.
     */
    private void loadShotIntoView() {
        if (!isWideVideo) {
            HaokanGlide.with(mContext)
                    .load(screenShotBytes)
                    .apply(roundedCornerOptions)
                    .into(screenShotView);
        }
    }

    public void setVideoCallback(SailorControlCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    /**
     * Falls back to the window's decor view when no video callback is set, which requires mContext
     * to be an Activity.
     */
    private View getVideoRootView() {
        if (videoCallback != null) {
            return videoCallback.getVideoRootView();
        }

        return ((Activity) mContext).getWindow().getDecorView();
    }

    /**
     * JPEG quality 30 keeps the in-memory copy small; a null bitmap makes it capture the whole
     * window instead.
     */
    public static byte[] compressToBytes(Activity activity, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
            return out.toByteArray();
        } else {
            return captureDecorView(activity);
        }
    }

    /**
     * Returns an empty array when the drawing cache is null or a RuntimeException is caught; the
     * cache is turned off again right after compressing.
     */
    public static byte[] captureDecorView(Activity activity) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            View v = activity.getWindow().getDecorView();
            v.setDrawingCacheEnabled(true);
            Bitmap bitmap = v.getDrawingCache();
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
            }
            v.setDrawingCacheEnabled(false);

        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * 保存截取的图片到相册
     *
     * @param context                  上下文context
     * @param name                     图片名
     * @param bitmap                   要保存的图片
     * @param compressFormatExtensions 图片格式扩展名
     * @return true表示保存成功, 失败返回false
     */
    public boolean saveBitmapToFile(Context context, String name, Bitmap bitmap, String compressFormatExtensions) {
        String photoFileName = name;  //最终存储的文件名

        try {
            File path = new File(Environment.getExternalStorageDirectory().getPath());
            if (!path.exists()) {
                boolean mkdir = path.mkdir();
                if (!mkdir) {
                    LogUtils.d("SwanHostImpl", "mkdir == false");
                    return false;
                }
            }

            // For example, name "a" with extension "png" becomes the file Haokan/a.png under
            // external storage.
            String fileName = photoFileName + "." + compressFormatExtensions;
            String folder = Environment.getExternalStorageDirectory().getPath() + File.separator + "Haokan";
            File dir = new File(folder);

            if (!dir.exists() && !dir.mkdirs()) {
                LogUtils.d("SwanHostImpl", "mkdirs == false");
                return false;
            }

            File file = new File(folder + File.separator + fileName);

            // An existing file with the same name is replaced; if it cannot be deleted, the save
            // fails.
            if (file.exists() && !file.delete()) {
                LogUtils.d("SwanHostImpl", "delete == false");
                return false;
            }

            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // Only the exact lowercase "png" writes PNG, where the quality value is ignored;
                // any other extension, including "PNG", writes JPEG at quality 90.
                if (compressFormatExtensions.equals("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, bufferedOutputStream);//PNG/High quality
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bufferedOutputStream);//JPEG/High quality
                }
                // Flushing in the try and closing in the finally closes the stream even if
                // compress throws; the exception then reaches the outer catch and the method
                // returns false.
                bufferedOutputStream.flush();
            } finally {
                bufferedOutputStream.close();
            }

            //insertImageToSystemGallery
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // savedImageUri is set before the media-scan broadcast, which asks the system to index
            // the new file for the gallery.
            Uri uri = Uri.fromFile(file);
            savedImageUri = uri.toString();
            intent.setData(uri);
            LogUtils.d("SwanHostImpl", "sendBroadcast to notify system photoList：" + savedImageUri);
            context.sendBroadcast(intent);

            return true;
        } catch (Exception e) {
            LogUtils.error("SwanHostImpl", "saveImg2Favorite: " + e.getMessage());
            return false;
        }
    }

    /**
     * onClose runs on close, getShareEntity is read when the panel opens, notifyShotStart fires
     * after a successful save before the animations, and notifyPanelOpen fires as the panel opens.
     */
    public interface ControllerCallback {
        void onClose();

        ShareEntity getShareEntity();

        void notifyShotStart();

        void notifyPanelOpen();
    }

    /**
     * Undoes the flight's scale and translation so the next shot starts at full size; it runs from
     * the auto-hide timer or when the root view check fails.
     */
    public void hide() {
        screenShotView.setScaleX(1.0f);
        screenShotView.setScaleY(1.0f);
        screenShotView.setTranslationX(0f);
        screenShotView.setTranslationY(0f);
        reset();
        setVisibility(GONE);
    }

    /**
     * Clears only the image, its background and the flight; the overlay itself and the white layer
     * keep their visibility.
     */
    public void reset() {
        screenShotView.setImageDrawable(null);
        screenShotView.setVisibility(GONE);
        screenShotBg.setVisibility(GONE);
        animatorSet.cancel();
    }

    public void setControllerCallback(ControllerCallback controllerCallback) {
        this.controllerCallback = controllerCallback;
    }

    public RelativeLayout getSharePanel() {
        return sharePanel;
    }
}
