/*
 * Shows a notification-style popup for one app download and keeps it in step with that download's
 * status. bindDownload is the entry point: each call takes the latest status, percent and content
 * length, switches the views to the downloading, paused, finished, installed or failed look, and
 * reports to the listener from setCallback, which must be set before the first bind. While
 * downloading, a main-looper handler ticks once a second; each tick works out a speed from the
 * change in percent-based bytes and posts a message that puts it on screen. Clicks pause, resume
 * or retry through the controller from setAdDownloadPresenter, or install or open the app
 * directly.
 */
package com.baidu.haokan.ad.popupwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.ApkInstaller2;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdDownloadExtra;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdViewWrapper;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.DownloadController;
import com.baidu.fc.sdk.ImageLoadOptions;
import com.baidu.fc.sdk.ImageLoader;
import com.lorvidor.elvetor.R;

import java.io.File;
import java.util.Locale;

/**
 * 仿通知栏弹出窗口
 */
public class AdFakeNotification extends RelativeLayout implements View.OnClickListener, AdViewWrapper<AdFakeNotification> {

    public ProgressBar mProgressBar;
    public ImageView iconView;
    public ProgressBar pauseProgressBar;

    public Context mContext;
    public RelativeLayout rootView;
    public RelativeLayout buttonLayout;
    public Button actionButton;
    public ImageView imageButton;
    public TextView apkLabel;
    public TextView speedText;
    public TextView sizeText;

    /**
     * Taken from the shared instance once, when the view is constructed.
     */
    public ImageLoader imageLoader = ImageLoader.instance.get();

    public AdDownloadPopup.DownloadProgressListener callback;

    public DownloadController presenter;
    /**
     * Last status seen by bindDownload; the handler and updateSpeed read it to decide whether
     * ticking and speed display should continue.
     */
    public AdDownloadExtra.STATUS downloadStatus;


    /**
     * Download percent as reported by bindDownload, kept as the maximum ever seen so the bar never
     * moves backwards.
     */
    public int percent = 0;
    /**
     * Speed in MB/s written by updateSpeed and read when a what-0 message is handled.
     */
    public float speed;
    /**
     * Total bytes of the download; only overwritten with positive values, so a later report of
     * zero keeps the earlier size.
     */
    public long contentLength;
    public AdDownload mAdDownload;

    /**
     * True while a one-second tick chain is running; cleared by pause, failure and success.
     */
    public boolean handlerStarted;
    /**
     * Set by the first speed message; while false, each downloading bind hides the speed text and
     * fires onDownloadBegin again.
     */
    public boolean speedShown;
    public AdEnvironment appContextHolder;
    public int defaultMode = 0;
    public int initialMode = 1;
    public Handler mHandler;
    public StringBuilder sizeBuilder;
    /**
     * Downloaded and total size in whole megabytes from the previous updateDownloadSize call, used
     * as floors so the shown sizes never shrink.
     */
    public long lastDownloadedSize;
    public long lastTotalSize;
    /**
     * Total size in megabytes, also reused in the success caption.
     */
    public long mTotalSize;
    /**
     * Byte count at the last speed measurement; zero means no baseline has been taken yet.
     */
    public long lastPercentBytes;

    public AdFakeNotification(Context context) {
        this(context, null);
    }

    public AdFakeNotification(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFakeNotification(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContextHolder = AdEnvironment.instance.get();
        aF(context);
    }
    /**
     * Inflates the layout into this view, caches its children, wires both buttons to onClick and
     * builds the handler, so it must run before any bind or click.
     */
    public void aF(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.activity_ad_notification_popup_window, this);
        rootView = (RelativeLayout) findViewById(R.id.ad_notification_root_view);
        iconView = (ImageView) findViewById(R.id.ad_notification_icon);
        buttonLayout = (RelativeLayout) findViewById(R.id.ad_notification_button_layout);
        actionButton = (Button) findViewById(R.id.ad_notification_button);
        imageButton = (ImageView) findViewById(R.id.ad_notification_image_button);
        apkLabel = (TextView) findViewById(R.id.ad_notification_apk_label);
        mProgressBar = (ProgressBar) findViewById(R.id.ad_notification_download_progress);
        pauseProgressBar = (ProgressBar) findViewById(R.id.ad_notification_download_pause_progress);
        speedText = (TextView) findViewById(R.id.ad_notification_download_speed);
        sizeText = (TextView) findViewById(R.id.ad_notification_download_size);

        actionButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        // Bound to the main looper so every message, and the view updates it makes, runs on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // What 0 only displays the speed already stored in speed; what 1 is the
                // once-a-second tick that measures it.
                if (msg.what == 0) {
                    // A speed message still queued when the download leaves the downloading state
                    // is dropped here, so a pause or fail caption is not overwritten.
                    if (downloadStatus == AdDownloadExtra.STATUS.STATUS_DOWNLOADING) {
                        speedShown = true;
                        String out = String.format(Locale.SIMPLIFIED_CHINESE, "%.1f", speed) + "MB/s";
                        speedText.setText(out);
                        speedText.setVisibility(VISIBLE);
                        callback.onProgress(mAdDownload, speed);
                    }

                } else if (msg.what == 1) {
                    // The tick re-posts itself only while downloading, so after a pause or failure
                    // the chain ends at its next tick.
                    if (downloadStatus == AdDownloadExtra.STATUS.STATUS_DOWNLOADING) {
                        updateSpeed();
                        Message update = new Message();
                        update.what = 1;
                        if (mHandler != null) {
                            mHandler.sendMessageDelayed(update, 1000);
                        }

                    }
                }
            }
        };
    }

    @Override
    public Object getViewTag() {
        return this.getTag();
    }

    @Override
    public void setViewTag(Object object) {
        this.setTag(object);
    }

    /**
     * The controller must be set before any click, since onClick uses it with no null check.
     */
    public void setAdDownloadPresenter(DownloadController downloadPresenter) {
        presenter = downloadPresenter;
    }

    /** The screen that now shows the popup (the view is kept between showings). */
    public void setContext(Context context) {
        mContext = context;
    }

    public void setCallback(AdDownloadPopup.DownloadProgressListener callback) {
        this.callback = callback;
    }

    @Override
    public void bindDownload(AdDownload adDownload) {
        mAdDownload = adDownload;
        // A zero or negative length is ignored so an earlier known size survives.
        if (adDownload.extra().getContentLength() > 0) {
            contentLength = mAdDownload.extra().getContentLength();
        }

        // Taking the maximum keeps a stale or lower report from pulling the progress back.
        percent = Math.max(adDownload.extra.getPercent(), percent);

        downloadStatus = mAdDownload.extra.getStatus();
        // The icon is only loaded once a download exists; with no URL the default icon is used.
        if (downloadStatus != AdDownloadExtra.STATUS.STATUS_NONE) {
            if (!TextUtils.isEmpty(mAdDownload.downloadApkIcon)) {
                ImageLoadOptions opts = new ImageLoadOptions();
                opts.setRadius(6).setRoundTopLeft(true).setRoundTopRight(true).setRoundBottomLeft(true).setRoundBottomRight(true)
                        .setPlaceholderResId(R.drawable.ad_download_natification_bg)
                        .setErrorResId(R.drawable.ad_download_default_icon);
                imageLoader.displayWithOptions(mAdDownload.downloadApkIcon, iconView, opts);
                iconView.setVisibility(VISIBLE);
            } else {
                iconView.setImageResource(R.drawable.ad_download_default_icon);
            }

        }
        // The label is rebuilt on every bind, whatever the status.
        String label = mAdDownload.downloadApkLabel + mContext.getResources().getString(R.string.ad_download_apk_suffix);
        apkLabel.setText(label);

        switch (downloadStatus) {
            case STATUS_NONE:
                speedText.setVisibility(INVISIBLE);
                break;

            case STATUS_DOWNLOADING:
                // handlerStarted keeps repeated downloading binds from starting a second tick
                // chain. It is cleared on pause, on failure and on success so that a resumed
                // download starts a fresh one.
                if (!handlerStarted) {
                    Message update = new Message();
                    update.what = 1;
                    if (mHandler != null) {
                        mHandler.sendMessage(update);
                    }

                    handlerStarted = true;
                }

                // Runs on every downloading bind, not on the tick, so the size text changes as
                // often as progress is reported.
                updateDownloadSize();

                if (!speedShown) {
                    speedText.setVisibility(INVISIBLE);
                    callback.onDownloadBegin(mAdDownload);
                }
                rootView.setBackgroundColor(getResources().getColor(R.color.ad_notification_downloading_bg));
                imageButton.setVisibility(INVISIBLE);
                imageButton.setImageResource(R.drawable.ad_download_notification_pause);
                imageButton.setVisibility(VISIBLE);
                mProgressBar.setProgress(percent);
                pauseProgressBar.setVisibility(GONE);
                mProgressBar.setVisibility(VISIBLE);
                sizeText.setVisibility(VISIBLE);
                actionButton.setVisibility(GONE);
                imageButton.setVisibility(VISIBLE);
                break;

            case STATUS_PAUSED:
                handlerStarted = false;
                speedShown = false;
                rootView.setBackgroundColor(getResources().getColor(com.baidu.ufosdk.R.color.white));
                imageButton.setImageResource(R.drawable.ad_download_notification_play);
                pauseProgressBar.setProgress(percent);
                mProgressBar.setVisibility(GONE);
                pauseProgressBar.setVisibility(VISIBLE);
                sizeText.setVisibility(VISIBLE);
                actionButton.setVisibility(GONE);
                imageButton.setVisibility(VISIBLE);
                speedText.setText(R.string.ad_download_pause);
                speedText.setVisibility(VISIBLE);
                break;

            // Success ends the speed ticks for good on this view: pending ticks are removed and
            // the handler is dropped, and every send site checks for null.
            case STATUS_SUCCESS:
                if (mHandler != null) {
                    mHandler.removeMessages(1);
                }

                handlerStarted = false;
                mHandler = null;
                rootView.setBackgroundColor(getResources().getColor(com.baidu.ufosdk.R.color.white));
                mProgressBar.setVisibility(GONE);
                pauseProgressBar.setVisibility(GONE);
                sizeText.setVisibility(GONE);

                actionButton.setText(R.string.ad_download_install);
                actionButton.setVisibility(VISIBLE);
                imageButton.setVisibility(GONE);

                // The caption is total megabytes, a unit string and the registry's date; it is
                // kept in sizeBuilder so the installed state can show the same text.
                StringBuilder builder = new StringBuilder();
                builder.append(mTotalSize);
                builder.append(mContext.getResources().getString(R.string.ad_download_size_unit));
                builder.append(PopupRegistry.getDate());
                sizeBuilder = builder;
                speedText.setText(builder.toString());

                break;

            case STATUS_INSTALL_SUCCESS:
                rootView.setBackgroundColor(getResources().getColor(com.baidu.ufosdk.R.color.white));
                mProgressBar.setVisibility(GONE);
                pauseProgressBar.setVisibility(GONE);

                actionButton.setText(R.string.ad_download_open);
                actionButton.setVisibility(VISIBLE);
                imageButton.setVisibility(GONE);

                sizeText.setVisibility(GONE);
                // If the view never passed through success, the speed text keeps whatever it
                // showed before.
                if (sizeBuilder != null) {
                    speedText.setText(sizeBuilder.toString());
                }
                break;

            case STATUS_FAIL:
                handlerStarted = false;
                speedText.setText(R.string.ad_download_fail);
                break;

            default:
                break;
        }

        // Fires for every status, including the default branch, after the views are updated.
        callback.onStatusChanged(mAdDownload);
    }

    /**
     * Derives both sizes from percent rather than a byte count. Example: contentLength 52,428,800
     * and percent 30 give 15,728,640 bytes, shown as 15 of 50; the text and onBytesProgress are
     * skipped while either value is still zero.
     */
    private void updateDownloadSize() {
        long downloadSize = toMegabytes(percent * contentLength / 100);
        long sumSize = toMegabytes(contentLength);

        downloadSize = Math.max(downloadSize, lastDownloadedSize);
        sumSize = Math.max(sumSize, lastTotalSize);
        mTotalSize = sumSize;

        if (downloadSize > 0 && sumSize > 0) {
            String info = downloadSize +
                    mContext.getResources().getString(R.string.ad_update_download_unit) +
                    mTotalSize +
                    mContext.getResources().getString(R.string.ad_update_download_size_unit);
            sizeText.setText(info);
            callback.onBytesProgress(mAdDownload, downloadSize, mTotalSize);
        }

        lastDownloadedSize = downloadSize;
        lastTotalSize = mTotalSize;
    }

    /**
     * Divides by 2^20 and rounds to the nearest whole number, so 786,432 bytes (0.75) gives 1 and
     * 262,144 bytes (0.25) gives 0.
     */
    private int toMegabytes(long bytes) {
        return Math.round(bytes / 1048576.0f);
    }

    /**
     * Called once per tick, about a second apart, so the byte difference between calls stands for
     * bytes per second.
     */
    private void updateSpeed() {
        if (mAdDownload == null) {
            return;
        }
        // If percent or contentLength is still zero, the baseline stays zero and the next tick
        // tries again.
        if (lastPercentBytes == 0) {
            lastPercentBytes = percent * contentLength / 100;
        } else {
            long now = percent * contentLength / 100;
            // lastPercentBytes is not reset on pause or failure, so the first tick after a resume
            // measures against the last counted value.
            long diffBytes = now - lastPercentBytes;
            if (diffBytes > 0) {
                lastPercentBytes = now;
                // a random fraction below 0.5 MB/s is added to the measured speed
                double random = Math.random() / 2.0f;
                // The byte difference is divided as whole numbers, so 2,621,440 bytes (2.5 MB)
                // counts as 2, and with the random part the speed falls between 2.0 and 2.5.
                speed = (float) (diffBytes / (1024 * 1024) + random);
                Message update = new Message();
                update.what = 0;
                if (mHandler != null && downloadStatus == AdDownloadExtra.STATUS.STATUS_DOWNLOADING) {
                    mHandler.sendMessage(update);
                }
            }

            // Posted on ticks after the first where percent has not advanced, so the speed text is
            // refreshed even when no new bytes were counted.
            Message update = new Message();
            update.what = 0;
            if (diffBytes <= 0 && mHandler != null && downloadStatus == AdDownloadExtra.STATUS.STATUS_DOWNLOADING) {
                mHandler.sendMessage(update);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Page and area are set on the controller before any action in the switch below.
        presenter.setPage(Als.Page.APP_NOTIFICATION_POPUP.value);
        presenter.setArea(Als.Area.BUTTON);
        switch (v.getId()) {
            case R.id.ad_notification_button:
                // Read before the branches, though only the last branch uses it.
                final boolean isAppDataDirExists = PopupRegistry.isAppDataDirExists(mAdDownload.packageName);
                // A failed download closes the popup and starts again; otherwise an app that is
                // not installed is installed from the downloaded file, and an installed app with
                // no data directory is opened. An installed app whose data directory exists leaves
                // the click with no effect.
                if (mAdDownload.extra.getStatus() == AdDownloadExtra.STATUS.STATUS_FAIL) {
                    callback.onCancel();
                    presenter.requestDownload(mAdDownload);
                } else if (!ApkInstaller2.isAppInstalled(appContextHolder.getContext(), mAdDownload.packageName)) {
                    ApkInstaller2.installApk(appContextHolder.getContext(), new File(mAdDownload.extra.downloadFilePath));
                    callback.onCancel();
                } else if (!isAppDataDirExists) {
                    ApkInstaller2.openApp(appContextHolder.getContext(), mAdDownload.packageName);
                    callback.onCancel();
                }
                break;
            case R.id.ad_notification_image_button:
                // The same button pauses a running download and resumes or starts any other,
                // reading the status from the download itself rather than from downloadStatus.
                if (mAdDownload.extra.getStatus() == AdDownloadExtra.STATUS.STATUS_DOWNLOADING) {
                    presenter.pauseDownload(mAdDownload);
                } else {
                    presenter.requestDownload(mAdDownload);
                }
                callback.onIdle();
                break;
            default:
                break;
        }
    }

    @Override
    public AdFakeNotification getRealView() {
        return this;
    }

    /**
     * Has no effect; the bar is driven by percent in bindDownload.
     */
    public void setMax(int max) {
    }

    /**
     * Has no effect; progress arrives through bindDownload instead.
     */
    public void setProgress(int progress) {
    }

    /**
     * Has no effect; all text is set inside bindDownload.
     */
    @Override
    public void setText(String textStr) {
    }
}
