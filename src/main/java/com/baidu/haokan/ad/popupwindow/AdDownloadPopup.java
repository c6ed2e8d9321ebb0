/*
 * Drives the in-app feedback for one ad's APK download: a toast near the bottom of the activity,
 * an icon that flies toward the top, and a popup window at the top that holds a notification view.
 * init must run before bindAd, because bindAd reads mContextRef and every delayed step goes
 * through the main-thread Handler that init creates. bindAd builds the views and schedules the
 * toast and fly sequence, and the listener that createPopup hands to the notification view reacts
 * to each download state by updating the presenter and posting timed messages. Instances share
 * state through PopupRegistry maps keyed by AdDownload, and showing one popup dismisses any other
 * instance's shown popup.
 */
package com.baidu.haokan.ad.popupwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.ApkInstaller2;
import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdDownloadExtra;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.BitmapCallback;
import com.baidu.fc.sdk.DownloadController;
import com.baidu.fc.sdk.ImageLoadOptions;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.ReadyChecker;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.rm.utils.NotchUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;

public class AdDownloadPopup {
    public PopupWindow popupWindow;
    public WeakReference<DownloadController> adPresenterRef;
    public AdDownload mAdDownload;
    /**
     * Set true by showPopupInstance and false by dismissPopupInstance; other instances read it to
     * decide which popups to dismiss when they show their own.
     */
    public boolean popupShown;
    /**
     * Wall-clock time of the last show; handleShowRequestInstance postpones requests made within
     * 10000 ms of it, and its initial 0 means the first request is never postponed.
     */
    public long shownAtMillis;
    /**
     * Set when an install-pending request goes through; after that, msgInstallPending no longer
     * re-shows the popup.
     */
    public boolean timedOut;
    /**
     * Limits the retry message to a single checkDownload call on the controller.
     */
    public boolean installPromptShown;
    public WeakReference<Context> mContextRef;
    public Bitmap iconBitmap;
    public ImageView notificationIcon;
    public TextView toastText;
    public ViewGroup toastView;
    public ImageView flyIcon;
    /**
     * Allows exactly one reload of the icon when the first load returns a null bitmap.
     */
    public boolean iconLoadFailed;
    /**
     * Status bar height on notched screens and 0 otherwise; used both as the popup's y offset and
     * as the fly path's end y.
     */
    public int topOffset;
    public int mScreenWidth;
    public int mScreenHeight;
    public String source;
    /**
     * These three flags make the success, install-success and none statuses each act once, however
     * often onStatusChanged repeats them.
     */
    public boolean downloadSuccess;
    public boolean installSuccessSent;
    public boolean noneHandled;
    public PathMeasure pathMeasure;
    public AdFakeNotification notificationView;
    public AdDownloadNotification presenter;
    public Handler mHandler;
    /**
     * Set by msgFlyIn; playIconBounceInstance starts the bounce and fly sequence only after it is
     * true.
     */
    public boolean flyReady;

    /**
     * Once true, no new bounce or fly sequence starts; msgToastOut also sets it, so a toast that
     * leaves first blocks the fly.
     */
    public boolean flyAnimationStarted;
    /**
     * Window coordinates of notificationIcon captured by playIconBounceInstance and reused as the
     * start of the fly path, so the bounce must run before the fly.
     */
    public int[] iconLocation;
    /**
     * Reused buffer that getPosTan fills with x and y on every animation frame.
     */
    public float[] position = new float[2];
    public DownloadProgressListener downloadListener;
    public ImageLoader imageLoader = ImageLoader.instance.get();
    public AdEnvironment adContext = AdEnvironment.instance.get();

    // Handler message codes
    public int msgDismiss = 0;
    public int msgToastOut = 1;

    /**
     * Keeps a weak reference even to a null context; on null it returns before creating mHandler
     * and the listener, so every later sendDelayedMessageInstance call does nothing.
     */
    public void init(Context context) {
        mContextRef = new WeakReference<>(context);
        if (context == null) {
            return;
        }
        if (NotchUtils.hasNotchInScreen(context)) {
            topOffset = ScreenManager.get().getStatusBarHeight();
        }
        // Bound to the main looper, so each view change below runs on the UI thread whatever
        // thread posted the message.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == msgDismiss) {
                    dismissPopupInstance();
                } else if (msg.what == msgToastOut) {
                    // Marks the fly as started so that a later status update cannot start the
                    // bounce after the toast has gone.
                    animateToastOutInstance();
                    flyAnimationStarted = true;
                } else if (msg.what == msgInstallCheck) {
                    // Runs 600000 ms after a download succeeds: package missing gives request 2,
                    // installed with no data dir gives request 3, and installed with a data dir
                    // cancels the notification.
                    boolean isInstalled = ApkInstaller2.isAppInstalled(adContext.getContext(), mAdDownload.packageName);
                    if (!isInstalled) {
                        handleShowRequestInstance(2);
                    } else if (isAppInstalled()) {
                        handleShowRequestInstance(3);
                    } else {
                        presenter.cancelNotification();
                    }
                } else if (msg.what == msgInstallPending) {
                    // Runs 600000 ms after install success and re-shows only while the install
                    // check still holds and no earlier pending request has gone through.
                    if (isAppInstalled() && !timedOut) {
                        handleShowRequestInstance(3);
                    }
                } else if (msg.what == msgRetry) {
                    // Hides the toast, then asks the controller to check the download once if it
                    // finished but the package is still not installed.
                    animateToastOutInstance();
                    DownloadController adDownloadPresenter = adPresenterRef.get();
                    if (downloadSuccess && !ApkInstaller2.isAppInstalled(adContext.getContext(), mAdDownload.packageName)) {
                        if (adDownloadPresenter != null) {
                            if (!installPromptShown) {
                                installPromptShown = true;
                                adDownloadPresenter.checkDownload(mAdDownload);
                            }
                        }
                    }
                } else if (msg.what == msgToastIn) {
                    // Reveals the copied icon that playIconBounceInstance added as invisible 1000
                    // ms earlier, then flies it to the popup only when the same show conditions as
                    // handleShowRequestInstance hold.
                    flyIcon.setVisibility(View.VISIBLE);
                    if (!PopupRegistry.isPopupShowing() && PopupRegistry.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT
                            && !PopupRegistry.isDeviceTypeSupported()) {
                        showPopupInstance();
                        animateFlyToTargetInstance();
                    }
                    sendDelayedMessageInstance(msgToastHide, 1000);
                } else if (msg.what == msgToastHide) {
                    // Removes the fly icon and schedules the popup's dismissal 4500 ms later, 5500
                    // ms after the fly began.
                    sendDelayedMessageInstance(msgDismiss, 4500);
                    flyIcon.clearAnimation();
                    flyIcon.setVisibility(View.GONE);
                } else if (msg.what == msgFlyIn) {
                    // Arrives 800 ms after binding; when isDeviceTypeSupported returns true the
                    // toast is sent out 2500 ms later, 3300 ms after binding.
                    if (PopupRegistry.isDeviceTypeSupported()) {
                        sendDelayedMessageInstance(msgToastOut, 2500);
                    }
                    flyReady = true;
                }
            }
        };
        // Built once per instance; a later init call replaces the handler but keeps this listener,
        // which keeps referring to this instance's fields.
        if (downloadListener != null) return;
        downloadListener = new DownloadProgressListener() {
            @Override
            public void onDownloadBegin(AdDownload adDownload) {
                // Each callback stores the latest AdDownload, so handler messages and
                // isAppInstalled read the newest package and status.
                mAdDownload = adDownload;
                presenter.hideDownloadSpeed();
            }

            @Override
            public void onProgress(AdDownload adDownload, float speed) {
                mAdDownload = adDownload;
                presenter.setDownloadSpeed(speed);
            }

            @Override
            public void onBytesProgress(AdDownload adDownload, long progress, long total) {
                mAdDownload = adDownload;
                presenter.setTotalSize(progress, total);
            }

            @Override
            public void onStatusChanged(AdDownload adDownload) {
                mAdDownload = adDownload;
                // The icon image is refreshed for every status except STATUS_NONE, and the view is
                // shown either way.
                if (AdDownloadExtra.STATUS.STATUS_NONE != adDownload.extra().getStatus()) {
                    if (!TextUtils.isEmpty(mAdDownload.downloadApkIcon)) {
                        ImageLoadOptions imageLoadOptions = new ImageLoadOptions();
                        imageLoadOptions.setRadius(6).setRoundTopLeft(true).setRoundTopRight(true)
                                .setRoundBottomLeft(true).setRoundBottomRight(true)
                                .setPlaceholderResId(R.drawable.ad_download_natification_bg)
                                .setErrorResId(R.drawable.ad_download_default_icon);
                        imageLoader.displayWithOptions(mAdDownload.downloadApkIcon, notificationIcon, imageLoadOptions);
                    } else {
                        notificationIcon.setImageResource(R.drawable.ad_download_default_icon);
                    }
                }

                notificationIcon.setVisibility(View.VISIBLE);

                // The bounce runs only in portrait, while no popup is showing, when
                // isDeviceTypeSupported returns false, and before success; playIconBounceInstance
                // then applies its own one-time checks.
                if (PopupRegistry.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT && !PopupRegistry.isPopupShowing()
                        && !PopupRegistry.isDeviceTypeSupported()
                        && AdDownloadExtra.STATUS.STATUS_SUCCESS != adDownload.extra().getStatus()) {
                    playIconBounceInstance();
                }

                presenter.onDownloadUpdate(adDownload);

                if (AdDownloadExtra.STATUS.STATUS_SUCCESS == adDownload.extra().getStatus()) {
                    // Setting the flag before scheduling means repeated success callbacks queue
                    // one 600000 ms install check and one success toast.
                    if (!downloadSuccess) {
                        downloadSuccess = true;
                        sendDelayedMessageInstance(msgInstallCheck, 600000);
                        showToastSuccessInstance();
                    }
                }

                if (AdDownloadExtra.STATUS.STATUS_INSTALL_SUCCESS == adDownload.extra().getStatus()) {
                    if (!installSuccessSent) {
                        installSuccessSent = true;
                        sendDelayedMessageInstance(msgInstallPending, 600000);
                    }
                }
                // A reset to none dismisses at once and removes any queued install checks so they
                // cannot re-show the popup later, then drops the registry entries for this
                // download.
                if (AdDownloadExtra.STATUS.STATUS_NONE == adDownload.extra().getStatus()) {
                    if (!noneHandled) {
                        noneHandled = true;
                        sendDelayedMessageInstance(msgDismiss, 0);
                        if (null != mHandler) {
                            mHandler.removeMessages(msgInstallCheck);
                            mHandler.removeMessages(msgInstallPending);
                        }
                        releasePresenterInstance();
                    }
                }
            }

            @Override
            public void onIdle() {
                // Removing the queued dismissal first means each idle call pushes the dismissal
                // back to 3000 ms after the latest one.
                if (null != mHandler) {
                    mHandler.removeMessages(msgDismiss);
                }
                sendDelayedMessageInstance(msgDismiss, 3000);
            }

            @Override
            public void onCancel() {
                // Cancellation only clears the notification; popup and toast stay until their own
                // messages.
                presenter.cancelNotification();
            }
        };
    }

    /**
     * Does nothing once the activity is gone; at the animation's end the toast is set to GONE so
     * it stops taking layout space.
     */
    private void animateToastOutInstance() {
        Context ctx = mContextRef.get();
        if (ctx == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(adContext.getContext(), R.anim.ad_download_toast_out);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toastView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (toastView != null) {
            toastView.startAnimation(animation);
        }
    }

    /**
     * True only when the package is installed and PopupRegistry reports no app data dir for it;
     * getDownloadStatusCode and the handler use this to tell status 3 from status 0.
     */
    private boolean isAppInstalled() {
        boolean isDirExist = PopupRegistry.isAppDataDirExists(mAdDownload.packageName);
        return ApkInstaller2.isAppInstalled(adContext.getContext(), mAdDownload.packageName) && !isDirExist;
    }

    /**
     * msgType doubles as the handler code for the postponed retry: 2 equals msgInstallCheck and 3
     * equals msgInstallPending, so a postponed request runs its own checks again.
     */
    private void handleShowRequestInstance(int msgType) {
        boolean isInDelay = false;
        // A popup shown within the last 10 seconds postpones the request
        Collection<AdDownloadPopup> collection = PopupRegistry.getPopups().values();
        // The loop matches only this instance, so only its own last show time counts; for example,
        // shown at t=0 and requested at 4 s, it retries at 9 s, then 14 s, and proceeds.
        for (AdDownloadPopup item : collection) {
            if (item != this) continue;
            if (System.currentTimeMillis() - item.shownAtMillis > 10000) continue;
            isInDelay = true;
            sendDelayedMessageInstance(msgType, 5000);
            break;
        }

        if (!isInDelay) {
            if (msgType == msgInstallPending) {
                // Marked before showing so that a later pending message cannot show the popup
                // again.
                timedOut = true;
            }
            if (!PopupRegistry.isPopupShowing() && PopupRegistry.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT
                    && !PopupRegistry.isDeviceTypeSupported()) {
                showPopupInstance();
                // A popup shown for an install request dismisses itself 6500 ms later.
                sendDelayedMessageInstance(msgDismiss, 6500);
            }

            // The presenter is refreshed only while it is still registered;
            // releasePresenterInstance removes it when the status returns to none.
            if (PopupRegistry.getPopupHolders().containsValue(presenter)) {
                presenter.onDownloadUpdate(mAdDownload);
            }
        }
    }

    /**
     * Removes both registry maps' entries under the same AdDownload key, so a later bindAd for it
     * builds new views.
     */
    private void releasePresenterInstance() {
        presenter.cancelNotification();
        PopupRegistry.getPopupHolders().remove(mAdDownload);
        PopupRegistry.getPopups().remove(mAdDownload);
    }

    /**
     * The first binding of an AdDownload builds the popup, icon, and toast, schedules fly-in at
     * 800 ms and toast-out at 3500 ms, and registers a new presenter; a later binding only reuses
     * the registered presenter.
     */
    public void bindAd(AdDownload adDownload, DownloadController adPresenter, String src) {
        mAdDownload = adDownload;
        adPresenterRef = new WeakReference<>(adPresenter);
        source = src;

        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        HashMap<AdDownload, AdDownloadNotification> popupHolders = PopupRegistry.getPopupHolders();
        if (!popupHolders.containsKey(adDownload)) {
            // The controller reference must be set above first, because createPopup returns
            // without a window when it cannot get the controller.
            createPopup();
            loadIconInstance();
            addToastView();
            showToastSuccessInstance();
            sendDelayedMessageInstance(msgFlyIn, 800);
            sendDelayedMessageInstance(msgToastOut, 3500);

            presenter = new AdDownloadNotification();
            presenter.attach(mAdDownload, adPresenter);
            PopupRegistry.putPopupHolder(adDownload, presenter);
        } else {
            presenter = popupHolders.get(adDownload);
        }
    }

    /**
     * removeToastView must run before mContextRef is replaced, because it finds the toast's parent
     * through the old activity; createPopup then builds a new window and reuses notificationView.
     */
    public void resetContext(Context newContext) {
        removeToastView();
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        mContextRef = new WeakReference<>(newContext);
        addToastView();
        createPopup();
    }

    /**
     * The literal 2 in the install-check branch equals this code, so the two must change together.
     */
    public int msgInstallCheck = 2;

    /**
     * Loads asynchronously into iconBitmap, which becomes the fly icon's image; after a second
     * null result the fly icon uses the default drawable.
     */
    private void loadIconInstance() {
        ImageLoadOptions imageLoadOptions = new ImageLoadOptions();
        imageLoadOptions.setRadius(6).setRoundTopLeft(true).setRoundTopRight(true)
                .setRoundBottomLeft(true).setRoundBottomRight(true)
                .setPlaceholderResId(R.drawable.ad_download_natification_bg)
                .setErrorResId(R.drawable.ad_download_default_icon);
        imageLoader.loadBitmapWithOptions(mAdDownload.downloadApkIcon, imageLoadOptions, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                iconBitmap = bitmap;
                // Retry the icon load once
                if (bitmap == null && !iconLoadFailed) {
                    iconLoadFailed = true;
                    loadIconInstance();
                }
            }
        });
    }

    /**
     * The literal 3 in the install-check branch and in handleShowRequestInstance equals
     * msgInstallPending.
     */
    public int msgInstallPending = 3;
    public int msgRetry = 4;
    public int msgToastIn = 5;

    /**
     * Casts the context to Activity and adds the hidden toast to the first child of the content
     * view; it also records the screen size that the fly path uses.
     */
    private void addToastView() {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        ViewGroup contentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        if (contentView == null || contentView.getChildCount() <= 0) {
            return;
        }
        View root = contentView.getChildAt(0);
        if (root == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        toastView = (ViewGroup) inflater.inflate(R.layout.ad_download_toast_layout, (ViewGroup) root, false);
        notificationIcon = (ImageView) toastView.findViewById(R.id.ad_download_toast_icon);
        toastText = (TextView) toastView.findViewById(R.id.ad_download_toast_text);

        // The center text applies only when AdConfig enables notification optimization and
        // ReadyChecker reports ready.
        if (AdConfig.getInstance().isNotificationOptimizeOn() && ReadyChecker.instance.get().isReady()) {
            toastText.setText(R.string.ad_download_center_toast);
        }

        if (root instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mScreenHeight = adContext.getContext().getResources().getDisplayMetrics().heightPixels;
            mScreenWidth = adContext.getContext().getResources().getDisplayMetrics().widthPixels;
            // Integer division comes first: a 2340 px tall screen gives 2340 / 7 = 334, times 6 =
            // 2004 px top margin.
            layoutParams.topMargin = mScreenHeight / 7 * 6;
            toastView.setVisibility(View.GONE);
            ((ViewGroup) root).addView(toastView, layoutParams);
        } else {
            // The same as the RelativeLayout branch except that the layout params match a
            // non-relative root.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mScreenHeight = adContext.getContext().getResources().getDisplayMetrics().heightPixels;
            mScreenWidth = adContext.getContext().getResources().getDisplayMetrics().widthPixels;
            layoutParams.topMargin = mScreenHeight / 7 * 6;
            toastView.setVisibility(View.GONE);
            ((ViewGroup) root).addView(toastView, layoutParams);
        }
    }

    /**
     * Uses whatever activity mContextRef holds now, so it must be called before the reference
     * changes.
     */
    private void removeToastView() {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        ViewGroup contentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        if (contentView == null || contentView.getChildCount() <= 0) {
            return;
        }
        View root = contentView.getChildAt(0);
        if (root == null) {
            return;
        }
        ((ViewGroup) root).removeView(toastView);
    }

    /**
     * Used both at binding and on success; the success text replaces the initial text only after
     * downloadSuccess is set, and a finishing activity skips the animation.
     */
    private void showToastSuccessInstance() {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }

        if (downloadSuccess) {
            toastText.setText(R.string.ad_download_success);
        }

        toastView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(adContext.getContext(), R.anim.ad_download_toast_in);
        toastView.startAnimation(animation);
    }

    /**
     * Needs both a live context and a live controller; each call creates a new PopupWindow but
     * keeps one notification view, moving it to the new context.
     */
    private void createPopup() {
        Context ctx = mContextRef.get();
        if (ctx == null) {
            return;
        }
        DownloadController adDownloadPresenter = adPresenterRef.get();
        if (adDownloadPresenter == null) {
            return;
        }
        popupWindow = new PopupWindow(ctx);
        if (null == notificationView) {
            notificationView = new AdFakeNotification(ctx);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(
                    adContext.getContext(), 65));
            notificationView.setLayoutParams(layoutParams);
        } else {
            notificationView.setContext(ctx);
        }
        popupWindow.setContentView(notificationView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.AdDownloadPopupWindowAnimation);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);

        // Hands downloadListener to the notification view and registers that view as the
        // controller's ad callback, connecting the controller, the view, and the listener.
        notificationView.setAdDownloadPresenter(adDownloadPresenter);
        notificationView.setCallback(downloadListener);
        adDownloadPresenter.setAdCallback(notificationView);
    }

    /**
     * Needs a non-finishing activity, a nonzero icon x in the window, flyReady, and no started
     * fly; it adds an invisible copy of the icon at the same spot and bounces the real icon.
     */
    private void playIconBounceInstance() {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }

        ViewGroup contentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        if (contentView == null || contentView.getChildCount() <= 0) {
            return;
        }
        View root = contentView.getChildAt(0);
        if (root == null) {
            return;
        }

        iconLocation = new int[2];
        notificationIcon.getLocationInWindow(iconLocation);
        // An x of 0 makes this method skip the whole sequence, leaving it for a later status
        // update.
        if (iconLocation[0] != 0) {
            if (!flyAnimationStarted && flyReady) {
                // Reveals the copy 1000 ms later, when the bounce below has finished its 1000 ms.
                sendDelayedMessageInstance(msgToastIn, 1000);

                flyIcon = new ImageView(context);
                if (iconBitmap != null) {
                    flyIcon.setImageBitmap(iconBitmap);
                } else {
                    flyIcon.setImageResource(R.drawable.ad_download_default_icon);
                }
                notificationIcon.setDrawingCacheEnabled(false);
                flyIcon.setX(iconLocation[0]);
                flyIcon.setY(iconLocation[1]);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        notificationIcon.getWidth(), notificationIcon.getWidth());
                ((ViewGroup) root).addView(flyIcon, layoutParams);
                flyIcon.setVisibility(View.INVISIBLE);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(notificationIcon, "scaleY", 1.f, 1.5f, 1.f);
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(notificationIcon, "scaleX", 1.f, 1.5f, 1.f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animatorY).with(animatorX);
                animatorSet.setDuration(1000);
                animatorSet.setInterpolator(new OvershootInterpolator());
                animatorSet.start();
                flyAnimationStarted = true;
            }
        }
    }

    // Moves the copied icon along a curve towards the top-left of the screen
    private void animateFlyToTargetInstance() {
        // The path runs from iconLocation, with the first control point on the start, toward
        // screen center and ending 34 dp from the left at topOffset; on a 1080x2340 screen the
        // control point is (540, 1170).
        int[] targetLocation = new int[2];
        flyIcon.getLocationInWindow(targetLocation);
        Path path = new Path();
        path.moveTo(iconLocation[0], iconLocation[1]);
        path.cubicTo(iconLocation[0], iconLocation[1], mScreenWidth / 2, mScreenHeight / 2,
                DensityUtils.dip2px(adContext.getContext(), 34), topOffset);
        pathMeasure = new PathMeasure(path, false);
        // Animates the travelled distance from 0 to the path length over 1000 ms, and each frame
        // turns that distance into a point on the curve.
        ValueAnimator animator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                pathMeasure.getPosTan(value, position, null);
                flyIcon.setX(position[0]);
                flyIcon.setY(position[1]);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // Shrinks the copy to 70 percent while it travels, over the same 1000 ms.
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(flyIcon, "scaleY", 1.f, 0.7f);
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(flyIcon, "scaleX", 1.f, 0.7f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animatorY).with(animatorX);
                animatorSet.setDuration(1000);
                animatorSet.setInterpolator(new OvershootInterpolator());
                animatorSet.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    public int msgFlyIn = 7;
    public int msgToastHide = 6;

    /**
     * Returns quietly if the activity is gone or finishing, if no root or controller exists, or if
     * no window was created.
     */
    private void showPopupInstance() {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }

        ViewGroup contentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        if (contentView == null || contentView.getChildCount() <= 0) {
            return;
        }
        View root = contentView.getChildAt(0);
        if (root == null) {
            return;
        }
        DownloadController adDownloadPresenter = adPresenterRef.get();
        if (adDownloadPresenter == null) {
            return;
        }

        if (null != popupWindow) {
            Collection<AdDownloadPopup> collection = PopupRegistry.getPopups().values();
            // Dismisses every other registered instance whose popup is shown, so at most one
            // registered popup stays up after this show.
            for (AdDownloadPopup item : collection) {
                if (item == this || !item.popupShown) continue;
                item.dismissPopupInstance();
            }
            AdEventReporter.reportStaticFreeShowFull(Als.Page.APP_NOTIFICATION_POPUP, Als.Area.BUTTON, source, getDownloadStatusCode(), null, null);
            popupWindow.showAtLocation(root, Gravity.TOP, 0, topOffset);
            popupShown = true;
            // Recorded for handleShowRequestInstance's 10-second postponement.
            shownAtMillis = System.currentTimeMillis();
        }
    }

    /**
     * "1" means not installed and not yet successful, "2" means downloaded but not installed, "3"
     * means installed with no data dir, and "0" means installed with a data dir.
     */
    private String getDownloadStatusCode() {
        if (!ApkInstaller2.isAppInstalled(adContext.getContext(), mAdDownload.packageName)) {
            return (mAdDownload.extra.getStatus() == AdDownloadExtra.STATUS.STATUS_SUCCESS) ? "2" : "1";
        } else {
            return isAppInstalled() ? "3" : "0";
        }
    }

    /**
     * The message carries no object, so removeMessages with its code cancels every queued message
     * of that type; before init this does nothing.
     */
    private void sendDelayedMessageInstance(int type, long delayMillis) {
        Message msg = new Message();
        msg.what = type;
        if (null != mHandler) {
            mHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * Safe to call repeatedly; the flag lets other instances skip this popup once it is down.
     */
    private void dismissPopupInstance() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupShown = false;
        }
    }

    /**
     * Implemented in init by the listener that createPopup gives to the notification view, so each
     * download state change reaches this class's handler logic.
     */
    interface DownloadProgressListener {

        void onDownloadBegin(AdDownload adDownload);

        void onProgress(AdDownload adDownload, float speed);

        void onBytesProgress(AdDownload adDownload, long progress, long total);

        void onStatusChanged(AdDownload adDownload);

        void onIdle();

        void onCancel();
    }

}
