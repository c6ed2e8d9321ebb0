/*
 * Full-screen overlay that captures the current video frame, saves it to external storage, and
 * flashes and shrinks the image into a corner thumbnail. Tapping that thumbnail opens a share
 * panel. A capture starts in showScreenshot, which needs an Activity context and write permission.
 * The file write runs on a background thread, and its result returns through a UI-thread runnable
 * that starts the animation. The byte array screenshotBytes feeds both the thumbnail load and the
 * share cover, and the running state of the shared animator set and the flash animator blocks new
 * captures and panel opens. The video controller supplies the root view and the current video
 * entity, and each logging call here fires only when an entity is present.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.Manifest;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.ScreenshotInfo;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareUtils;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.rm.utils.UiUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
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

public class ScreenshotController extends RelativeLayout implements View.OnClickListener {
    public ControllerCallback controllerCallback;
    /**
     * Handler and runnable for the delayed auto-hide; the same runnable instance is posted and
     * removed, so removeCallbacks can cancel it.
     */
    public Handler mHandler;
    public Runnable mRunnable;
    public ImageView screenshotView;
    public ScreenShotPannelShareController shareController;
    /**
     * Set in initView from getContext; showScreenshot and saveScreenshot cast it to Activity.
     */
    public Context mContext;
    public View screenshotBgView;
    public VideoPlayerInfo videoController;
    /**
     * Reused for every shrink run; its isRunning state blocks new captures and panel opens.
     */
    public AnimatorSet showAnimatorSet;
    public View whiteFlashView;
    public ObjectAnimator whiteFlashAnimator;
    /**
     * True when the last layout matched the video height and cropped a landscape frame; it selects
     * the rounded-corner options for loading and skips the later reload.
     */
    public boolean centerCropped;
    public ScreenshotInfo screenshotInfo;
    /**
     * Both option sets skip the memory and disk caches, so each load decodes the current bytes
     * again.
     */
    public RequestOptions centerInsideOptions;
    public RequestOptions transformOptions;
    /**
     * File URI of the last saved picture, written by saveBitmapToFile on the worker thread and
     * handed to the share controller when the panel opens.
     */
    public String sharedImageUri;
    public ImageView shareCoverView;
    /**
     * Null until a capture builds it; showSharePanel does nothing while it is null.
     */
    public byte[] screenshotBytes;
    public RelativeLayout sharePanel;
    public ImageView shareCloseView;
    /**
     * Share type and image URL of the entity, kept when the panel opens and written back in close.
     */
    public String savedShareType;
    public String savedImgDownUrl;
    /**
     * Request code sent with the storage write permission request.
     */
    public static int writePermissionRequestCode = 39321;

    /**
     * All three constructors set up the same animator set, request options, handler and hide
     * runnable, then call init; the handler is bound to the looper of the creating thread.
     */
    public ScreenshotController(Context context) {
        super(context);
        showAnimatorSet = new AnimatorSet();
        centerInsideOptions = new RequestOptions().centerInside()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        transformOptions = RequestOptions
                .bitmapTransform(new RoundCornerTransform(mContext, 18))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        mHandler = new Handler();
        mRunnable = new ScreenshotController$6(this);
        init();
    }


    public ScreenshotController(Context context, AttributeSet attrs) {
        super(context, attrs);
        showAnimatorSet = new AnimatorSet();
        centerInsideOptions = new RequestOptions().centerInside()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        transformOptions = RequestOptions
                .bitmapTransform(new RoundCornerTransform(mContext, 18))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        mHandler = new Handler();
        mRunnable = new ScreenshotController$6(this);
        init();
    }

    public ScreenshotController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showAnimatorSet = new AnimatorSet();
        centerInsideOptions = new RequestOptions().centerInside()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        transformOptions = RequestOptions
                .bitmapTransform(new RoundCornerTransform(mContext, 18))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        mHandler = new Handler();
        mRunnable = new ScreenshotController$6(this);
        init();
    }

    private void init() {
        initView();
        setupListeners();
    }

    private void initView() {
        // Inflates with this view as the root, so the looked-up children below belong to the
        // controller itself.
        LayoutInflater.from(getContext()).inflate(R.layout.screenshots_view, this);
        mContext = getContext();
        screenshotView = (ImageView) findViewById(R.id.iv_screen_shot);
        screenshotBgView = findViewById(R.id.screen_shot_bg);
        shareController = (ScreenShotPannelShareController) findViewById(R.id.screen_shot_share);
        shareCoverView = (ImageView) findViewById(R.id.iv_share_cover);
        sharePanel = (RelativeLayout) findViewById(R.id.share_pannel);
        whiteFlashView = findViewById(R.id.screen_shot_white);
        shareCloseView = (ImageView) findViewById(R.id.iv_share_pannel_close);
    }

    private void setupListeners() {
        screenshotView.setOnClickListener(this);
        screenshotBgView.setOnClickListener(this);
        shareCloseView.setOnClickListener(this);
        // Finishing a share closes the overlay through the same path as the close icon.
        shareController.setmIShareCallback(new ScreenshotController$1(this));
    }


    @Override
    public void onClick(View v) {
        // Tapping the thumbnail or its background opens the share panel and logs the click; the
        // close icon dismisses everything.
        switch (v.getId()) {
            case R.id.iv_screen_shot:
            case R.id.screen_shot_bg:
                showSharePanel();
                if (getVideoEntity() != null) {
                    sendClickLog("click", "screenshot_saved",
                            getVideoEntity().vid, null);
                }
                break;
            case R.id.iv_share_pannel_close:
                close();
                break;
            default:
                break;
        }
    }

    private void showSharePanel() {
        if (getVideoEntity() == null) {
            return;
        }
        if (screenshotBytes == null) {
            return;
        }
        // Opening is refused mid-animation, so the thumbnail isn't replaced while it is still
        // moving or the flash is still fading.
        if (showAnimatorSet.isRunning() || whiteFlashAnimator.isRunning()) {
            return;
        }

        if (controllerCallback != null) {
            controllerCallback.onSharePanelOpen();
        }
        // Cancels the pending auto-hide so the panel stays up until it is closed.
        mHandler.removeCallbacks(mRunnable);
        screenshotView.setVisibility(GONE);
        screenshotBgView.setVisibility(GONE);
        sharePanel.setVisibility(VISIBLE);
        // The panel cover is decoded from the same bytes that were used for the thumbnail.
        shareCoverView.setImageBitmap(BitmapFactory.decodeByteArray(screenshotBytes, 0, screenshotBytes.length));
        ObjectAnimator animator = ObjectAnimator.ofFloat(sharePanel, "alpha", new float[]{0f, 1f});
        animator.setDuration(500);
        animator.start();
        // Keeps the entity's current share type and image URL so close can write them back.
        savedShareType = getVideoEntity().shareInfo.type;
        savedImgDownUrl = getVideoEntity().shareInfo.imgDownUrl;
        shareController.setmShareImageUrl(sharedImageUri);
        shareController.setmType("2");
        sendShareDisplayLog("share_zone",
                getVideoEntity().vid, "screenshot_zone");
    }

    /**
     * If close runs before any panel has opened, the saved fields are still null and those nulls
     * are written back to the entity.
     */
    private void close() {
        if (controllerCallback != null) {
            controllerCallback.onClose();
        }
        setVisibility(GONE);
        sharePanel.setVisibility(GONE);
        if (getVideoEntity() != null) {
            sendClickLog("click_close", "share_zone",
                    getVideoEntity().vid, "screenshot_zone");
            getVideoEntity().shareInfo.imgDownUrl = savedImgDownUrl;
            getVideoEntity().shareInfo.type = savedShareType;
        }
    }


    public void captureAndShow() {
        // Passing null makes saveScreenshot grab the frame from the entity's texture view.
        showScreenshot((ScreenshotInfo) null);
    }

    public void showScreenshot(ScreenshotInfo screenshotInfo) {
        // These three steps run before any guard, so they take effect even when no capture
        // follows.
        setVisibility(View.VISIBLE);
        sharePanel.setVisibility(GONE);
        mHandler.removeCallbacks(mRunnable);
        // An application context can't be cast to Activity below, so capture stops here.
        if (mContext instanceof Application) {
            return;
        }
        // A shrink animation still in progress blocks a new capture.
        if (showAnimatorSet.isRunning()) {
            return;
        }
        // Clears the previous thumbnail and cancels the animator set before the next frame is
        // taken.
        reset();

        saveScreenshot((Activity) mContext, screenshotInfo);
    }

    private void saveScreenshot(Activity activity, ScreenshotInfo screenshotInfo) {
        // Without write permission only the permission request is made, and no capture happens in
        // this call.
        if (!PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, writePermissionRequestCode);
        } else {
            if (getVideoEntity() != null) {
                // With no frame supplied, one is taken from the texture view's current bitmap and
                // paired with the current player's video size; if the view isn't available or no
                // player exists, nothing is captured.
                if (screenshotInfo == null) {
                    if (getVideoEntity() != null && getVideoEntity().getTextureView() != null
                            && getVideoEntity().getTextureView().isAvailable()) {
                        if (HkVideoManager.getInstance().getCurrentPlayer() == null) {
                            return;
                        }
                        screenshotInfo =
                                ScreenshotInfo.create((getVideoEntity().getTextureView().getBitmap()),
                                        HkVideoManager.getInstance().getCurrentPlayer().getVideoWidth(),
                                        HkVideoManager.getInstance().getCurrentPlayer().getVideoHeight());
                    }
                }
                if (screenshotInfo == null) {
                    return;
                }
                this.screenshotInfo = screenshotInfo;
                // The file write runs through the thread manager; its result later starts the
                // animation through showSavePicResult.
                ThreadManager.getInstance().run(new SaveScreenshotTask(activity,
                        screenshotInfo.mFileName, screenshotInfo.screenshot, screenshotInfo.mFileType));
                // screenshotBytes is assigned here on the calling thread after the save task is
                // handed off; the thumbnail load and share cover read it later.
                screenshotBytes = ShareUtils.captureShareImage(
                        (Activity) mContext, getVideoEntity(),
                        this.screenshotInfo.screenshot);
            }
        }
    }

    private void showSavePicResult(final boolean success) {
        // Called from the worker thread; posting keeps the toast and view changes on the UI
        // thread.
        UiUtils.runOnUiThread(new ScreenshotController$2(this, success));
    }

    private void startScreenshotAnimation() {
        // Steps run in order: notify the callback, size the image view for the video aspect, start
        // the white flash, then load the bytes and shrink once the bitmap is ready.
        if (mContext instanceof Application) {
            return;
        }

        notifyScreenshotStart();
        adjustImageLayout();
        flashWhiteOverlay();
        loadAndAnimateToPanel();
    }

    private void notifyScreenshotStart() {
        if (controllerCallback != null) {
            controllerCallback.onScreenshotStart();
        }
    }

    private void adjustImageLayout() {
        ViewGroup.LayoutParams layoutParams = screenshotView.getLayoutParams();
        // If there is no frame info, no known width or no root view, the layout and centerCropped
        // keep the values from the previous capture.
        if (screenshotInfo != null && screenshotInfo.mVideoWidth > 0 && getVideoRootView() != null) {
            int videoWidth = screenshotInfo.mVideoWidth;
            int videoHeight = screenshotInfo.mVideoHeight;
            // For landscape or square video the view is as tall as the root and wide by aspect
            // ratio, cropped centrally; a 1080 px root with 1920 by 1080 video gives a width of
            // 1080*1920/1080 = 1920. Portrait video fills the parent and is shown whole.
            if (videoWidth >= videoHeight && videoWidth != 0 && videoHeight != 0) {
                layoutParams.height = getVideoRootView().getHeight();
                layoutParams.width = layoutParams.height * videoWidth / videoHeight;
                screenshotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                centerCropped = true;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                screenshotView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                centerCropped = false;
            }
        }
    }

    private void flashWhiteOverlay() {
        whiteFlashView.setVisibility(View.VISIBLE);
        whiteFlashView.setAlpha(1f);
        // The flash animator and its GONE-on-end listener are created once and reused, so the
        // listener is added only once.
        if (whiteFlashAnimator == null) {
            whiteFlashAnimator = ObjectAnimator.ofFloat(whiteFlashView, "alpha", new float[]{1f, 0f});
            whiteFlashAnimator.addListener(new ScreenshotController$3(this));
        }
        whiteFlashAnimator.setDuration(300);
        whiteFlashAnimator.start();
    }

    private void loadAndAnimateToPanel() {
        screenshotView.setVisibility(View.VISIBLE);
        // The shrink starts only after Glide delivers the bitmap; if the load fails, no shrink or
        // auto-hide is scheduled.
        loadPictureThen(new ScreenshotController$4(this));

    }

    /**
     * These static helpers let the listener and runnable classes reach the controller's private
     * methods and its handler, animator set and context.
     */
    public static void closeController(ScreenshotController screenshotController) {
        screenshotController.close();
    }

    public static void triggerScreenshotAnimation(ScreenshotController screenshotController) {
        screenshotController.startScreenshotAnimation();
    }

    public static Runnable getHideRunnable(ScreenshotController screenshotController) {
        return screenshotController.mRunnable;
    }

    public static AnimatorSet getAnimatorSet(ScreenshotController screenshotController) {
        return screenshotController.showAnimatorSet;
    }

    public static Context getHostContext(ScreenshotController screenshotController) {
        return screenshotController.mContext;
    }

    public static VideoEntity getVideoEntityOf(ScreenshotController screenshotController) {
        return screenshotController.getVideoEntity();
    }

    public static Handler getHandlerOf(ScreenshotController screenshotController) {
        return screenshotController.mHandler;
    }

    public static View getRootViewOf(ScreenshotController screenshotController) {
        return screenshotController.getVideoRootView();
    }

    public static void reloadScreenshotImageOf(ScreenshotController screenshotController) {
        screenshotController.reloadScreenshotImage();
    }

    /**
     * Centre-cropped images get the rounded-corner options and others get centre-inside; the 200
     * ms cross-fade and the listener then pass the bitmap to the callback. An exception while
     * building the request is caught, and in that case the callback never runs.
     */
    private void loadPictureThen(PictureLoadCallback callback) {
        try {
            HaokanGlide.with(mContext)
                    .asBitmap()
                    .load(screenshotBytes)
                    .apply(centerCropped ? transformOptions : centerInsideOptions)
                    .transition(new BitmapTransitionOptions().crossFade(200))
                    .listener(new ScreenshotController$5(this, callback))
                    .into(screenshotView);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void reloadScreenshotImage() {
        // Only centre-inside images are reloaded, now with rounded corners, once the shrink ends;
        // centre-cropped ones were already loaded with those options.
        if (!centerCropped) {
            HaokanGlide.with(mContext)
                    .load(screenshotBytes)
                    .apply(transformOptions)
                    .into(screenshotView);
        }
    }

    public void setVideoController(VideoPlayerInfo videoController) {
        this.videoController = videoController;
        // The same provider goes to the share controller; until it is set, getVideoEntity and
        // getVideoRootView return null and most actions stop early.
        this.shareController.setVideoProvider(videoController);
    }


    private View getVideoRootView() {
        if (videoController != null) {
            return videoController.getVideoRootView();
        }
        return null;
    }

    private VideoEntity getVideoEntity() {
        if (videoController != null) {
            return videoController.getCurrentVideoEntity();
        }
        return null;
    }

    public void setmControllerCallback(ControllerCallback mControllerCallback) {
        this.controllerCallback = mControllerCallback;
    }

    /**
     * Hooks for the host: a capture animation starting, the share panel opening, and the overlay
     * closing.
     */
    public interface ControllerCallback {
        void onScreenshotStart();

        void onSharePanelOpen();

        void onClose();
    }

    /**
     * Writes the bitmap into a folder under external storage, replacing any file of the same name,
     * then broadcasts a media scan and records the file URI for sharing. Any exception gives
     * false.
     */
    public boolean saveBitmapToFile(Context context, String filename, Bitmap bitmap, String fileType) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory().getPath());
            if (!dir.exists()) {
                dir.mkdir();
            }

            // For example, name shot and type jpg give shot.jpg.
            String fullName = filename + "." + fileType;
            String pathDirect = Environment.getExternalStorageDirectory().getPath() + File.separator + "Haokan";

            File dir1 = new File(pathDirect);
            if (!dir1.exists()) {
                dir1.mkdirs();
            }

            File file = new File(pathDirect + File.separator + fullName);

            if (file.exists()) {
                file.delete();
            }
            final BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            try {
            // The comparison is case-sensitive, so type PNG is written as JPEG. The quality value
            // 90 only affects JPEG, because PNG is lossless.
            if (fileType.equals("png")) {
                // 输出到文件
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }

            os.flush();
            } finally {
                os.close();
            }

            // 通知图库更新
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            // Recorded on the worker thread for showSharePanel to pass to the share controller.
            sharedImageUri = uri.toString();
            mediaScanIntent.setData(uri);
            context.sendBroadcast(mediaScanIntent);
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    public void hide() {
        // Undoes the shrink transforms so the next capture starts from full size, then clears and
        // hides everything.
        screenshotView.setScaleX(1f);
        screenshotView.setScaleY(1f);
        screenshotView.setTranslationX(0f);
        screenshotView.setTranslationY(0f);
        reset();
        setVisibility(GONE);
    }

    public void resetIf(boolean active) {
        // With true, the bytes are dropped as well, so showSharePanel stays closed until a new
        // capture.
        if (active) {
            reset();
            clearScreenshotBytes();
        }
    }

    public void reset() {
        screenshotView.setImageDrawable(null);
        screenshotView.setVisibility(GONE);
        screenshotBgView.setVisibility(GONE);
        // Stops a pending or running shrink so a stale animation can't move the next thumbnail.
        showAnimatorSet.cancel();
    }

    public void clearScreenshotBytes() {
        screenshotBytes = null;
    }

    public static void sendShareDisplayLog(String from, String id, String loc) {
        // A JSON error is printed, and the partly filled object is still sent as a display event
        // on the full_screen page.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vid", id);
            if (!TextUtils.isEmpty(loc)) {
                jsonObject.put("loc", loc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendDisplayLog(from, "full_screen", null, jsonObject);
    }

    public static void sendClickLog(String from, String page, String id, String loc) {
        // Sends vid and a fixed videotype of video as key-value pairs, and adds loc only when it
        // is non-empty.
        final List list = new ArrayList<>();
        list.add(new AbstractMap.SimpleEntry("vid", id));
        list.add(new AbstractMap.SimpleEntry("videotype", "video"));
        if (!TextUtils.isEmpty(loc)) {
            list.add(new AbstractMap.SimpleEntry("loc", loc));
        }
        KPILog.sendPackageClickLog(from, page, null, "full_screen", null, list);
    }

    interface PictureLoadCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Not a static class, so it can call saveBitmapToFile and showSavePicResult on the controller;
     * only the context is held weakly.
     */
    private class SaveScreenshotTask implements Runnable {
        public WeakReference<Context> wContext;
        public Bitmap bitmap;
        public String fileName;
        public String fileType;

        public SaveScreenshotTask(Context context, String fileName, Bitmap bitmap, String type) {
            wContext = new WeakReference<>(context);
            this.bitmap = bitmap;
            this.fileName = fileName;
            this.fileType = type;
        }

        @Override
        public void run() {
            try {
                // If the context has been collected, nothing is saved and no result is posted, so
                // the animation never starts.
                if (wContext.get() != null) {
                    boolean saveSuccess = saveBitmapToFile(wContext.get(), fileName, bitmap, fileType);
                    if (saveSuccess) {
                        showSavePicResult(true);
                    } else {
                        showSavePicResult(false);
                    }
                }
            } catch (Exception e) {
                showSavePicResult(false);
            }
        }

    }

    public RelativeLayout getmSharePannel() {
        return sharePanel;
    }


}
