/*
 * Builds and refreshes a custom status-bar notification for one ad app download, covering the
 * downloading, paused, failed, downloaded and installed states, and turns taps on it into pause,
 * resume, install or open actions. attach must run first: it stores the download and a weak
 * reference to its controller, gets the NotificationManager, picks a builder, starts the icon load
 * and registers the install receiver. Each onDownloadUpdate rebuilds the RemoteViews from the
 * current status and posts them under the hash of adId, so every post replaces the same entry. A
 * main-thread handler clears notificationShown 200 ms after a post, which limits how often a
 * running download is re-posted. reportDownloadClick and handleAreaClick receive the click
 * broadcasts and act through the controller.
 */
package com.baidu.haokan.ad.popupwindow;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.baidu.fc.devkit.ApkInstaller2;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdDownloadExtra;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.BitmapCallback;
import com.baidu.fc.sdk.DownloadController;
import com.baidu.fc.sdk.ImageLoadOptions;
import com.baidu.fc.sdk.ImageLoader;
import com.lorvidor.elvetor.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class AdDownloadNotification {
    public ImageLoader imageLoader;
    public AdEnvironment contextHolder;
    public AdDownload mAdDownload;
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager mNotificationManager;
    public Handler mHandler;
    public RemoteViews remoteViews;
    public Bitmap icon;
    /**
     * True from a post until the handler's what=0 message arrives; while it is set, downloading
     * updates rebuild the views but do not post them.
     */
    public boolean notificationShown;
    /**
     * Limits the reload after a null bitmap to one extra attempt for the life of this instance.
     */
    public boolean iconRetried;
    public long mTotalSize;
    public String sizeText;
    /**
     * Weak, so this object does not keep the controller alive; once it is collected, both click
     * handlers return without doing anything.
     */
    public WeakReference<DownloadController> statsListener;
    /**
     * Highest percent seen so far, so the bar never moves backward: reports of 40 then 35 still
     * draw 40.
     */
    public int maxPercent;
    /**
     * Set through setDownloadSpeed and read on the next rebuild; a value at or below 0.01 hides
     * the speed text, and pausing resets it to 0.
     */
    public float downloadSpeed;
    public int progressBase;

    /**
     * Size-and-date text built when the success state is drawn, kept so the installed state can
     * show the same line.
     */
    public StringBuffer installInfo;

    /**
     * Takes the shared image loader and environment instances; every context and resource lookup
     * below goes through contextHolder.
     */
    public AdDownloadNotification() {
        imageLoader= ImageLoader.instance.get();
        contextHolder=AdEnvironment.instance.get();
        progressBase = 0;
    }

    public void attach(AdDownload adDownload, DownloadController controller) {
        mAdDownload = adDownload;
        statsListener = new WeakReference<>(controller);
        // Bound to the main looper, so the delayed flag reset always runs on the main thread
        // whatever thread posted the update.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    notificationShown = false;
                }
            }

        };
        // If the lookup throws, mNotificationManager stays null, and the null checks in notify and
        // cancel then skip every later post.
        try {
            mNotificationManager = (NotificationManager) contextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Exception e) {
            cancelNotification();
            e.printStackTrace();
        }
        // A channel is used only when both the device and the app's target SDK are O or newer;
        // otherwise the builder is made without a channel id. Creating a channel whose id already
        // exists is allowed on every attach.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && contextHolder.getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O
                && mNotificationManager != null) {
            NotificationChannel notificationChannel = new NotificationChannel("com.baidu.haokan.addownload.notification",
                    "应用管理", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(contextHolder.getContext(), "com.baidu.haokan.addownload.notification");
        } else {
            notificationBuilder = new NotificationCompat.Builder(contextHolder.getContext());
        }

        //加载图标
        if (icon == null)
            loadIcon();
        // Runs on every attach, not just the first.
        PopupRegistry.registerInstallReceiver(contextHolder.getContext());
    }

    /**
     * Asks for the icon with all four corners rounded at radius 6, plus placeholder and error
     * drawables. The callback only stores the bitmap, so the notification on screen keeps its old
     * icon until the next rebuild picks it up.
     */
    private void loadIcon() {
        //加载图标
        ImageLoadOptions options = new ImageLoadOptions();
        options.setRadius(6).setRoundTopLeft(true)
                .setRoundTopRight(true)
                .setRoundBottomLeft(true)
                .setRoundBottomRight(true)
                .setPlaceholderResId(R.drawable.ad_download_natification_bg)
                .setErrorResId(R.drawable.ad_download_default_icon);
        this.imageLoader.loadBitmapWithOptions(mAdDownload.downloadApkIcon, options, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                icon = bitmap;
                // 加载失败时只重试一次
                if (bitmap == null && !iconRetried) {
                    iconRetried = true;
                    loadIcon();
                }
            }
        });
    }

    /**
     * Changes only the RemoteViews currently held; the next updateRemoteViews makes a new object
     * and shows the speed again.
     */
    public void hideDownloadSpeed(){
        if(remoteViews!=null) {
            remoteViews.setViewVisibility(R.id.ad_real_notification_download_speed, View.INVISIBLE);
        }
    }

    public void onDownloadUpdate(AdDownload adDownload) {
        mAdDownload = adDownload;

        // A STATUS_NONE update changes nothing and posts nothing.
        if (AdDownloadExtra.STATUS.STATUS_NONE != adDownload.extra.getStatus()) {
            updateRemoteViews(adDownload);

            if (notificationShown && AdDownloadExtra.STATUS.STATUS_DOWNLOADING == adDownload.extra.getStatus()) {
                //通知显示中且正在下载时，不刷新通知
                return;
            }

            // Example: an update at 0 ms posts and schedules the reset for 200 ms; downloading
            // updates at 50 and 150 ms only rebuild; the first one after the reset posts again.
            // Paused, success and failure updates skip this throttle and always post.
            Message message = new Message();
            message.what = 0;
            if (null != mHandler)
                mHandler.sendMessageDelayed(message, 200);
            notificationShown = true;

            showNotification();
        }
    }

    public void setDownloadSpeed(float speed) {
        downloadSpeed = speed;
    }

    /**
     * Builds the size line by joining size, a unit string, total and a second unit string; total
     * is also kept for the install-info line.
     */
    public void setTotalSize(long size, long total) {
        this.mTotalSize = total;
        this.sizeText = size + contextHolder.getContext().getResources().getString(R.string.ad_update_download_unit) + total + contextHolder.getContext().getResources().getString(R.string.ad_update_download_size_unit);
    }

    public void cancelNotification() {
        try {
            if (mNotificationManager != null) {
                // Uses the same adId hash as notify, so it removes only this download's entry; an
                // exception here is printed and ignored.
                mNotificationManager.cancel(mAdDownload.adId.hashCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Makes a new RemoteViews on each call and first applies a base layout, so nothing set for an
     * earlier status carries over.
     */
    private void updateRemoteViews(AdDownload adDownload) {
        mAdDownload = adDownload;
        int currentPercent = adDownload.extra.getPercent();
        maxPercent = currentPercent >= maxPercent ? currentPercent : maxPercent;

        remoteViews = new RemoteViews(contextHolder.getContext().getPackageName(), R.layout.activity_ad_notification_real_window);
        remoteViews.setTextViewText(R.id.ad_real_notification_apk_label, adDownload.downloadApkLabel + contextHolder.getContext().getResources().getString(R.string.ad_download_apk_suffix));

        if (icon != null) {
            remoteViews.setImageViewBitmap(R.id.ad_real_notification_icon, icon);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(contextHolder.getContext().getResources(), R.drawable.ad_download_default_icon);
            remoteViews.setImageViewBitmap(R.id.ad_real_notification_icon, bitmap);
        }


        // Base layout: both progress bars hidden, size, speed and image button shown, the text
        // button hidden, white background.
        remoteViews.setViewVisibility(R.id.ad_real_notification_download_progress, View.GONE);
        remoteViews.setViewVisibility(R.id.ad_real_notification_download_pause_progress, View.GONE);
        remoteViews.setViewVisibility(R.id.ad_real_notification_download_size, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.ad_real_notification_button, View.GONE);
        remoteViews.setViewVisibility(R.id.ad_real_notification_image_button, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.ad_real_notification_download_speed, View.VISIBLE);
        remoteViews.setInt(R.id.ad_real_notification_root_view, "setBackgroundColor", contextHolder.getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
        remoteViews.setTextViewText(R.id.ad_real_notification_download_size, sizeText);

        // Statuses that have no case here are shown with the base layout alone.
        switch (mAdDownload.extra.getStatus()) {
            case STATUS_DOWNLOADING:
                setBroadcastClick(remoteViews, "download_pause_switch_image", R.id.ad_real_notification_image_button);
                // The format always uses the same locale, so the decimal mark never depends on the
                // device; a speed of 2.36 shows as "2.4MB/s".
                if (downloadSpeed <= 0.01f) {
                    remoteViews.setViewVisibility(R.id.ad_real_notification_download_speed, View.INVISIBLE);
                } else {
                    String speed = String.format(Locale.SIMPLIFIED_CHINESE, "%.1f", downloadSpeed)
                            + "MB/s";
                    remoteViews.setTextViewText(R.id.ad_real_notification_download_speed, speed);
                }
                remoteViews.setInt(R.id.ad_real_notification_image_button, "setImageResource", R.drawable.ad_download_notification_pause);
                // Max is 100, so the bar reads maxPercent as a percentage.
                remoteViews.setProgressBar(R.id.ad_real_notification_download_progress, 100, maxPercent, false);
                remoteViews.setInt(R.id.ad_real_notification_root_view, "setBackgroundColor", contextHolder.getContext().getResources().getColor(R.color.ad_notification_downloading_bg));
                remoteViews.setViewVisibility(R.id.ad_real_notification_download_progress, View.VISIBLE);
                break;
            case STATUS_PAUSED:
                setBroadcastClick(remoteViews, "download_pause_switch_image", R.id.ad_real_notification_image_button);
                // Cleared so that after resuming, the speed stays hidden until a new
                // setDownloadSpeed value arrives.
                downloadSpeed = 0;
                remoteViews.setInt(R.id.ad_real_notification_image_button, "setImageResource", R.drawable.ad_download_notification_play);
                remoteViews.setProgressBar(R.id.ad_real_notification_download_pause_progress, 100, maxPercent, false);
                remoteViews.setTextViewText(R.id.ad_real_notification_download_speed, contextHolder.getContext().getResources().getString(R.string.ad_download_pause));
                remoteViews.setViewVisibility(R.id.ad_real_notification_download_pause_progress, View.VISIBLE);
                break;
            case STATUS_SUCCESS:
                // Each of the three targets gets its own action, which handleAreaClick uses to
                // tell which area was tapped. They share a request code but stay separate
                // PendingIntents because their actions differ.
                setBroadcastClick(remoteViews, "install_open_switch_button", R.id.ad_real_notification_button);
                setBroadcastClick(remoteViews, "install_open_switch_icon", R.id.ad_real_notification_icon);
                setBroadcastClick(remoteViews, "install_open_switch_other_area", R.id.ad_real_notification_root_view);
                remoteViews.setTextViewText(R.id.ad_real_notification_button, contextHolder.getContext().getResources().getString(R.string.ad_download_install));
                // Text is total size, a size unit, then the date from PopupRegistry.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(mTotalSize);
                stringBuffer.append(contextHolder.getContext().getResources().getString(R.string.ad_download_size_unit));
                stringBuffer.append(PopupRegistry.getDate());
                installInfo = stringBuffer;
                remoteViews.setTextViewText(R.id.ad_real_notification_download_speed, stringBuffer.toString());
                remoteViews.setViewVisibility(R.id.ad_real_notification_download_size, View.GONE);
                remoteViews.setViewVisibility(R.id.ad_real_notification_button, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.ad_real_notification_image_button, View.GONE);
                break;
            case STATUS_INSTALL_SUCCESS:
                setBroadcastClick(remoteViews, "install_open_switch_button", R.id.ad_real_notification_button);
                setBroadcastClick(remoteViews, "install_open_switch_icon", R.id.ad_real_notification_icon);
                setBroadcastClick(remoteViews, "install_open_switch_other_area", R.id.ad_real_notification_root_view);
                remoteViews.setTextViewText(R.id.ad_real_notification_button, contextHolder.getContext().getResources().getString(R.string.ad_download_open));
                // installInfo is normally built in the STATUS_SUCCESS case. This state reuses the size
                // and date text from when success was last rendered by this instance, or builds it here.
                if (installInfo == null) {
                    installInfo = new StringBuffer().append(mTotalSize)
                            .append(contextHolder.getContext().getResources().getString(R.string.ad_download_size_unit))
                            .append(PopupRegistry.getDate());
                }
                remoteViews.setTextViewText(R.id.ad_real_notification_download_speed, installInfo.toString());
                remoteViews.setViewVisibility(R.id.ad_real_notification_download_size, View.GONE);
                remoteViews.setViewVisibility(R.id.ad_real_notification_button, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.ad_real_notification_image_button, View.GONE);
                break;
            // The image button keeps the pause/resume action and stays visible; the speed line
            // shows the failure string.
            case STATUS_FAIL:
                //失败
                setBroadcastClick(remoteViews, "download_pause_switch_image", R.id.ad_real_notification_image_button);
                remoteViews.setTextViewText(R.id.ad_real_notification_download_speed, contextHolder.getContext().getResources().getString(R.string.ad_download_fail));
                break;
        }
    }

    private void showNotification() {
        // setOnlyAlertOnce stops repeated progress posts from alerting again; setAutoCancel
        // removes the entry when it is tapped. Both content-view setters get the same RemoteViews.
        Notification notification = notificationBuilder.setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MIN)
                .setAutoCancel(true)
                .setOngoing(false)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.app_icon)
                .build();
        try {
            if (mNotificationManager != null) {
                // Posting again with the same id replaces the earlier notification instead of
                // adding a new one.
                mNotificationManager.notify(mAdDownload.adId.hashCode(), notification);
            }
        } catch (Exception e) {
            cancelNotification();
            e.printStackTrace();
        }
    }

    /**
     * Sends an implicit broadcast carrying the action and the notification id. FLAG_UPDATE_CURRENT
     * replaces the extras of a matching PendingIntent that already exists.
     */
    private void setBroadcastClick(RemoteViews views, String action, int id) {
        Intent intent = new Intent(action);
        intent.putExtra("notifyId", mAdDownload.adId.hashCode());
        views.setOnClickPendingIntent(id, PendingIntent.getBroadcast(contextHolder.getContext(), mAdDownload.adId.hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Reports the tap with the button area, then toggles: a download that is running is paused,
     * and any other status is resumed through the controller.
     */
    public void reportDownloadClick() {
        DownloadController controller=statsListener.get();
        if(controller==null)
            return;
        controller.setPage(Als.Page.APP_NOTIFICATION.value);
        controller.setArea(Als.Area.BUTTON);
        controller.reportClick(mAdDownload);

        if (mAdDownload.extra.getStatus() == AdDownloadExtra.STATUS.STATUS_DOWNLOADING) {
            controller.pauseDownload(mAdDownload);
        } else {
            DownloadController.continueDownload(controller, mAdDownload);
        }
    }

    public void handleAreaClick(String area) {
        DownloadController controller=statsListener.get();
        if(controller==null)
            return;
        controller.setPage(Als.Page.APP_NOTIFICATION.value);
        // An unknown area string leaves the area the controller already had.
        switch (area) {
            case "install_open_switch_button":
                controller.setArea(Als.Area.BUTTON);
                break;
            case "install_open_switch_icon":
                controller.setArea(Als.Area.ICON);
                break;
            case "install_open_switch_other_area":
                controller.setArea(Als.Area.OTHERAREA);
                break;
        }
        // A failed download drops the notification and is restarted instead of being installed or
        // opened.
        if (mAdDownload.extra.getStatus() == AdDownloadExtra.STATUS.STATUS_FAIL) {
            //去掉通知
            cancelNotification();
            DownloadController.continueDownload(controller, mAdDownload);
        } else {
            // If the app is installed and its data directory exists, neither branch runs, so the
            // tap is only reported and the notification stays.
            boolean hasAppData = PopupRegistry.isAppDataDirExists(mAdDownload.packageName);
            if (!ApkInstaller2.isAppInstalled(contextHolder.getContext(), mAdDownload.packageName)) { //如果该应用还没安装
                ApkInstaller2.installApk(contextHolder.getContext(), new File(mAdDownload.extra.downloadFilePath));
                cancelNotification();//取消通知栏显示
            } else if (!hasAppData) {  //如果已安装并且不存在缓存数据，则打开应用
                ApkInstaller2.openApp(contextHolder.getContext(), mAdDownload.packageName);
                cancelNotification();//取消通知栏显示
            }
        }
    }


}
