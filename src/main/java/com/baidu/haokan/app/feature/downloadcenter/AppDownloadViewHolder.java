/*
 * Binds one entry of the download center list to a row: app name, a rounded icon, a ProgressButton
 * and a description line that shows size, progress, install date or a red status. onBind stores
 * the DownloadItem, draws it from the state read back from DownloadManager2's database, and
 * registers the holder's single DownloadListener2 with the manager, so progress, status, finish
 * and error callbacks keep redrawing the same views. A button click reads the manager's cached
 * record and pauses, resumes, opens, installs or re-downloads according to its state code; when
 * there is no record, a new task is added. The static date helpers turn an install time into
 * today, yesterday, month-day or full-date text.
 */
package com.baidu.haokan.app.feature.downloadcenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.haokan.Application;
import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.downloader.DownloadCallback2;
import com.baidu.haokan.app.feature.downloader.DownloadDao;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.utils.ApkUtils;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.ProgressButton;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.AppUtils;
import com.baidu.rm.utils.PackageUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * One holder per row; mContext is set again in the constructor, and every redraw helper reads
 * whichever downloadItem is currently bound.
 */
public class AppDownloadViewHolder extends BaseViewHolder {
    public ImageView appLogoView;
    public TextView appNameView;
    /**
     * Replaced on every onBind; the listener callbacks compare ids against this item, so after a
     * rebind they follow the new item.
     */
    public DownloadItem downloadItem;
    /**
     * Created once per holder; registerListener removes it before adding it again on each bind and
     * each new download.
     */
    public DownloadListener2 downloadListener;
    public TextView descView;
    public RequestOptions mOptions;
    public ProgressButton progressButton;
    public RelativeLayout rationLayout;
    public ImageView selectView;
    public ImageView selectedView;

    public AppDownloadViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.progressButton = (ProgressButton) itemView.findViewById(R.id.progress_btn);
        this.appNameView = (TextView) itemView.findViewById(R.id.tv_app_name);
        this.descView = (TextView) itemView.findViewById(R.id.tv_desc);
        this.appLogoView = (ImageView) itemView.findViewById(R.id.iv_app_logo);
        this.selectView = (ImageView) itemView.findViewById(R.id.select);
        this.selectedView = (ImageView) itemView.findViewById(R.id.selected);
        this.rationLayout = (RelativeLayout) itemView.findViewById(R.id.rl_ration);
        this.mContext = context;
        this.mOptions = new RequestOptions();
        // Icons get corners rounded with radius 8, are cached on disk with DiskCacheStrategy.ALL,
        // and fall back to the default apk icon when loading fails.
        this.mOptions = RequestOptions.bitmapTransform(new RoundCornerTransform(this.mContext, 8)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.download_apk_icon_default);
        this.downloadListener = new DownloadListener2();
    }

    @Override
    public void onBind(Object data, int position) {
        this.downloadItem = (DownloadItem) data;
        // Without a context, an item or a download id there is nothing to look up, so the views
        // keep whatever an earlier bind drew.
        if (isTaskMissing()) {
            return;
        }
        // Sets the button and description from the stored state code before the name and icon are
        // filled in.
        updateButtonState();
        this.appNameView.setText(this.downloadItem.getAppName());
        ImageLoaderUtil.displayImage(this.mContext, this.downloadItem.iconUrl, this.appLogoView, this.mOptions);
        // Runs on every bind; because registerListener removes the listener first, repeated binds
        // do not stack this holder's registrations.
        registerListener();
        this.progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDownloadViewHolder.this.handleDownloadClick();
            }
        });
        // Type 3 rows can be selected: the progress button gives way to the selection layout, and
        // selected decides which of the two check images is shown.
        if (this.downloadItem.type == 3) {
            this.progressButton.setVisibility(View.GONE);
            this.rationLayout.setVisibility(View.VISIBLE);
            if (this.downloadItem.selected) {
                this.selectedView.setVisibility(View.VISIBLE);
                this.selectView.setVisibility(View.GONE);
            } else {
                this.selectView.setVisibility(View.VISIBLE);
                this.selectedView.setVisibility(View.GONE);
            }
        }
        // A display log is sent on every bind, including rebinds of the same item.
        DownloadCenterLogger.sendDisplayLog(this.downloadItem);
    }

    /**
     * When a database record exists, its state overrides the item's own downloadState. Code -1
     * shows the start label, 0 the failed look, 1 live progress, 2 the wait label, 3 the paused
     * look, and 4 open, install or start; any other code leaves the views untouched.
     */
    private void updateButtonState() {
        DownLoadInfo downLoadInfo = DownloadManager2.getInstance().findInDatabase(this.downloadItem.downloadId);
        if (downLoadInfo != null) {
            this.downloadItem.downloadState = downLoadInfo.getDownLoadState();
        }
        switch (this.downloadItem.downloadState) {
            case -1:
                this.progressButton.setText(this.mContext.getResources().getString(R.string.download_start));
                String size = formatSize(this.downloadItem.totalSize);
                this.descView.setText(size + "  " + this.downloadItem.desc);
                return;
            case 0:
                showFailedState();
                return;
            case 1:
                this.progressButton.setProgress(calcProgress(this.downloadItem));
                this.descView.setText(buildProgressText(this.downloadItem.completeSize, this.downloadItem.totalSize));
                return;
            case 2:
                this.progressButton.setText(this.mContext.getResources().getString(R.string.download_wait));
                this.descView.setText(buildProgressText(this.downloadItem.completeSize, this.downloadItem.totalSize));
                return;
            case 3:
                showPausedState();
                return;
            case 4:
                // A finished task shows open and its install date if the package is installed,
                // install if the apk file remains, and otherwise falls back to the start label
                // with the size.
                String appFileLocalPath = this.downloadItem.localPath;
                if (PackageUtils.isAppInstalled(AppContext.get(), this.downloadItem.packageName)) {
                    this.progressButton.setProgress(100);
                    this.progressButton.setPausedText(this.mContext.getResources().getString(R.string.download_open));
                    this.descView.setText(buildInstallDesc(this.downloadItem.totalSize, this.downloadItem.packageName));
                    return;
                } else if (ApkUtils.apkIsExist(appFileLocalPath)) {
                    this.progressButton.setProgress(100);
                    this.progressButton.setPausedText(this.mContext.getResources().getString(R.string.download_install));
                    this.descView.setText(formatSize(this.downloadItem.totalSize));
                    return;
                } else {
                    this.progressButton.setText(this.mContext.getResources().getString(R.string.download_start));
                    String size2 = formatSize(this.downloadItem.totalSize);
                    this.descView.setText(size2);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Joins the formatted size, two spaces and getTime's text. A package that is not found gives
     * install time 0, which getTime formats as a full date.
     */
    private String buildInstallDesc(long totalSize, String packageName) {
        String size = formatSize(totalSize);
        long installTime = getInstallTime(packageName);
        String date = getTime(installTime);
        return size + "  " + date;
    }

    /**
     * A zero total is shown as a fixed resource string. Otherwise, for example, 1,048,576 of
     * 5,242,880 bytes gives "1.0M/5.0M".
     */
    private String buildProgressText(long completeSize, long totalSize) {
        if (totalSize == 0) {
            return this.mContext.getResources().getString(R.string.app_center_zero);
        }
        String progressText = formatSize(completeSize) + "/" + formatSize(totalSize);
        return progressText;
    }

    /**
     * value is treated as bytes: the first division gives KB and the second whole MB, and the M or
     * G choice uses that truncated MB count. For example, 5,242,880 bytes gives 5120 KB and
     * "5.0M", while anything under 1 KB gives "0.0M".
     */
    private String formatSize(long value) {
        // From 1024 MB up the value is shown in G: 1536 MB gives "1.5G".
        long tempMB = value / 1024;
        long tempMB2 = tempMB / 1024;
        if (tempMB2 < 1024) {
            return String.format(Locale.CHINA, "%.1f", Float.valueOf(((float) tempMB) / 1024.0f)) + "M";
        }
        return String.format(Locale.CHINA, "%.1f", Float.valueOf(((float) tempMB2) / 1024.0f)) + "G";
    }

    /**
     * Scales the ratio by 10000, rounds, then integer-divides by 100 to get a whole percent: 333
     * of 1000 gives 3330 and then 33. The result is capped at 100 if completeSize exceeds
     * totalSize.
     */
    private int calcProgress(DownloadItem downloadItem) {
        int progress = Math.round((((float) downloadItem.completeSize) / ((float) downloadItem.totalSize)) * 10000.0f) / 100;
        return progress > 100 ? 100 : progress;
    }

    /**
     * Guard used by onBind, the click handler and every listener callback before they touch the
     * bound item.
     */
    private boolean isTaskMissing() {
        return this.mContext == null || this.downloadItem == null || this.downloadItem.downloadId == null;
    }

    /**
     * Branches on the state in the manager's cached record, not the item's own field, and logs the
     * click with that record's title, package, path, state and source.
     */
    private void handleDownloadClick() {
        if (isTaskMissing()) {
            return;
        }
        DownLoadInfo downLoadInfo = DownloadManager2.getInstance().findCachedInfo(this.downloadItem.downloadId, true);
        if (downLoadInfo != null) {
            String filePath = downLoadInfo.getLocalPath();
            DownloadCenterLogger.sendDownloadButtonClickLog(this.downloadItem.fromTag, downLoadInfo.getTitle(), downLoadInfo.getPackageName(), downLoadInfo.getLocalPath(), downLoadInfo.getDownLoadState(), downLoadInfo.getSource());
            switch (downLoadInfo.getDownLoadState()) {
                // Failed and paused tasks are passed to installTask, and the row is then redrawn
                // from the item's stored sizes.
                case 0:
                case 3:
                    DownloadManager2.getInstance().installTask(downLoadInfo);
                    refreshProgress();
                    return;
                // A running task is paused and state 3 is written to the database, so a later
                // updateButtonState reads it back as paused.
                case 1:
                    DownloadManager2.getInstance().pauseTask(downLoadInfo);
                    DownloadDao.updateDownloadInfo(this.mContext, downLoadInfo.getDownLoadId(), "", 3L, downLoadInfo.getmDownLoadType());
                    showPausedState();
                    return;
                // For a waiting task only the manager is called; no view is changed here.
                case 2:
                    DownloadManager2.getInstance().pauseDownload(downLoadInfo.getDownLoadId());
                    return;
                // The launch intent can be null, and in that case the click does nothing.
                case 4:
                    if (PackageUtils.isAppInstalled(AppContext.get(), this.downloadItem.packageName)) {
                        Intent launchIntent = this.mContext.getPackageManager().getLaunchIntentForPackage(this.downloadItem.packageName);
                        if (launchIntent != null) {
                            AppUtils.startActivitySafely(this.mContext, launchIntent);
                            return;
                        }
                        return;
                    } else if (ApkUtils.apkIsExist(filePath)) {
                        this.descView.setText(formatSize(this.downloadItem.totalSize));
                        ApkUtils.installApk(this.mContext, filePath);
                        return;
                    } else {
                        // The finished file is gone, so the task is removed and downloaded again
                        DownloadManager2.getInstance().deleteTasks(new String[]{this.downloadItem.downloadId});
                        // Both size counters are reset so the row's progress starts again from
                        // zero for the re-added task, which keeps the item's own notify and
                        // install flags.
                        this.downloadItem.completeSize = 0L;
                        this.downloadItem.fakeCompleteSize = 0L;
                        DownloadManager2.getInstance().addTask(this.downloadItem.downloadId, this.downloadItem.downloadUrl, this.downloadItem.getAppName(), this.downloadItem.iconUrl, this.downloadItem.packageName, this.downloadItem.source, this.downloadItem.hasNotify, this.downloadItem.isInstallAtOnce, false);
                        return;
                    }
                default:
                    return;
            }
        }
        // With no record, the listener is registered before the task is added, so callbacks for
        // the new task already reach this row.
        registerListener();
        // New tasks are added with notification and install-at-once both set to true.
        DownloadManager2.getInstance().addTask(this.downloadItem.downloadId, this.downloadItem.downloadUrl, this.downloadItem.getAppName(), this.downloadItem.iconUrl, this.downloadItem.packageName, this.downloadItem.source, true, true, false);
        this.progressButton.setProgress(0);
        // Posts event type 19003 carrying the new download id on the default EventBus.
        EventBus.getDefault().post(new TabParamBuilder().setType(19003).setObj(this.downloadItem.downloadId));
        // Logged from the item's own fields, since no manager record existed when the click began.
        DownloadCenterLogger.sendDownloadButtonClickLog(this.downloadItem.fromTag, this.downloadItem.getAppName(), this.downloadItem.packageName, this.downloadItem.localPath, this.downloadItem.downloadState, this.downloadItem.source);
    }

    /**
     * Removing first stops this holder from adding the same listener twice; the listener is also
     * posted as event type 19005.
     */
    private void registerListener() {
        unregisterListener();
        DownloadManager2.getInstance().addListener(this.downloadListener);
        EventBus.getDefault().post(new TabParamBuilder().setType(19005).setObj(this.downloadListener));
    }

    private void unregisterListener() {
        DownloadManager2.getInstance().removeListener(this.downloadListener);
    }

    /**
     * Returns the package's firstInstallTime in milliseconds, or 0 when the package is not found;
     * the exception is printed, not thrown.
     */
    private long getInstallTime(String mPackageName) {
        PackageInfo packageInfo = null;
        long firstInstallTime = 0;
        PackageManager pm = this.mContext.getApplicationContext().getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(mPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            firstInstallTime = packageInfo.firstInstallTime;
        }
        return firstInstallTime;
    }

    /**
     * Redraws the progress and sizes from the item's stored values without changing the button
     * label.
     */
    private void refreshProgress() {
        this.progressButton.setProgress(calcProgress(this.downloadItem));
        this.descView.setText(buildProgressText(this.downloadItem.completeSize, this.downloadItem.totalSize));
    }

    /**
     * Keeps the progress fill, labels the button continue, and appends the paused text in red
     * after the progress sizes.
     */
    private void showPausedState() {
        this.progressButton.setProgress(calcProgress(this.downloadItem));
        this.progressButton.setPausedText(this.mContext.getResources().getString(R.string.download_continue));
        String size = buildProgressText(this.downloadItem.completeSize, this.downloadItem.totalSize);
        String paused = this.mContext.getResources().getString(R.string.download_paused_desc);
        setDescWithHighlight(size, paused);
    }

    /**
     * Labels the button restart and shows the total size followed by the failed text in red.
     */
    private void showFailedState() {
        this.progressButton.setText(this.mContext.getResources().getString(R.string.download_restart));
        String size = formatSize(this.downloadItem.totalSize);
        String failed = this.mContext.getResources().getString(R.string.download_failed_desc);
        setDescWithHighlight(size, failed);
    }

    /**
     * The span covers the last high.length() characters. With prev "1.0M/5.0M" (9 chars) and a
     * 2-char high, the text is 13 chars long and chars 11 to 13 are coloured.
     */
    private void setDescWithHighlight(String prev, String high) {
        StringBuilder desc = new StringBuilder();
        desc.append(prev);
        desc.append("  ");
        desc.append(high);
        SpannableString ss = new SpannableString(desc.toString());
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.mContext, R.color.color_ff4141)), desc.toString().length() - high.length(), desc.toString().length(), 34);
        this.descView.setText(ss);
    }

    /**
     * Today and yesterday come from string resources. Other days are formatted in the default time
     * zone, with the year only outside the current year, and both patterns end with a space.
     */
    public static String getTime(long timeStamp) {
        String createDate;
        long currentTime = System.currentTimeMillis();
        // A 10-digit timestamp is in seconds
        if (Long.valueOf(timeStamp).toString().length() == 10) {
            // Converted to milliseconds so that every comparison below uses one unit; timestamps
            // of any other length are taken as milliseconds already.
            timeStamp *= 1000;
        }
        TimeZone tz = Calendar.getInstance().getTimeZone();
        if (isSameDay(Long.valueOf(currentTime), timeStamp)) {
            return Application.get().getResources().getString(R.string.today);
        }
        // The argument order matters: isYesterday moves timeStamp forward one day and checks that
        // it lands on today.
        if (isYesterday(Long.valueOf(currentTime), timeStamp)) {
            return Application.get().getResources().getString(R.string.yesterday);
        }
        if (isSameYear(Long.valueOf(currentTime), timeStamp)) {
            SimpleDateFormat formatters = new SimpleDateFormat("MM-dd ", Locale.CHINA);
            formatters.setTimeZone(tz);
            createDate = formatters.format(new Date(timeStamp));
        } else {
            SimpleDateFormat formatters2 = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA);
            formatters2.setTimeZone(tz);
            createDate = formatters2.format(new Date(timeStamp));
        }
        return createDate;
    }

    /**
     * Calendar field 1 is YEAR and 6 is DAY_OF_YEAR, so both instants must fall on the same
     * calendar day in the default time zone.
     */
    public static boolean isSameDay(Long timestamp, long timestamp2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(timestamp.longValue());
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timestamp2);
        return calendar1.get(1) == calendar2.get(1) && calendar1.get(6) == calendar2.get(6);
    }

    /**
     * Moves currentDate forward one day with add, which crosses year ends, then checks that it
     * lands on beforeDate's day. The result is true when currentDate is the day before beforeDate.
     */
    public static boolean isYesterday(Long beforeDate, long currentDate) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(beforeDate.longValue());
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(currentDate);
        calendar2.add(6, 1);
        return calendar1.get(1) == calendar2.get(1) && calendar1.get(6) == calendar2.get(6);
    }

    /**
     * Compares only the YEAR field of the two instants.
     */
    public static boolean isSameYear(Long timestamp, long timestamp2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(timestamp.longValue());
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timestamp2);
        return calendar1.get(1) == calendar2.get(1);
    }

    /**
     * Registered with the manager rather than tied to one task, so each callback first checks the
     * bound item and most also check the download id.
     */
    public class DownloadListener2 implements DownloadCallback2 {
        public DownloadListener2() {
        }

        @Override
        public void onDownloadProgress(String downLoadId, long completeSize, long totalSize, String localFilePath) {
            if (AppDownloadViewHolder.this.isTaskMissing()) {
                return;
            }
            if (AppDownloadViewHolder.this.downloadItem.downloadId.equals(downLoadId)) {
                // Uses the same whole-percent math as calcProgress, on the callback's sizes.
                int progress = Math.round((((float) completeSize) / ((float) totalSize)) * 10000.0f) / 100;
                if (progress > 100) {
                    progress = 100;
                }
                AppDownloadViewHolder.this.progressButton.setProgress(progress);
                // The sizes are stored on the item so later redraws, such as showPausedState or
                // refreshProgress, use current values.
                AppDownloadViewHolder.this.downloadItem.completeSize = completeSize;
                AppDownloadViewHolder.this.downloadItem.totalSize = totalSize;
                DownLoadInfo info = DownloadManager2.getInstance().findCachedInfo(downLoadId, true);
                // If the cached record says paused, the label switches to continue while the fill
                // still updates.
                if (info != null && info.getDownLoadState() == 3) {
                    AppDownloadViewHolder.this.progressButton.setPausedText(AppDownloadViewHolder.this.mContext.getResources().getString(R.string.download_continue));
                }
                AppDownloadViewHolder.this.descView.setText(AppDownloadViewHolder.this.buildProgressText(completeSize, totalSize));
            }
        }

        @Override
        public void onDownloadStatusChanged(String downLoadId, int state, String localFilePath) {
            if (AppDownloadViewHolder.this.isTaskMissing()) {
                return;
            }
            if (AppDownloadViewHolder.this.downloadItem.downloadId.equals(downLoadId)) {
                // Only two states change the row: 0 shows the failed look and 3 the paused look;
                // other states are ignored here.
                if (state != 0) {
                    if (state == 3) {
                        AppDownloadViewHolder.this.showPausedState();
                    }
                } else {
                    AppDownloadViewHolder.this.showFailedState();
                }
            }
        }

        @Override
        public void onDownloadFinished(String downLoadId, String localFilePath, String packageName, String source, String appIcon) {
            if (AppDownloadViewHolder.this.isTaskMissing()) {
                return;
            }
            if (!AppDownloadViewHolder.this.downloadItem.downloadId.equals(downLoadId)) {
                return;
            }
            // An existing apk sets the button to 100 with open or install; otherwise the button
            // shows start. installFirstPending is called in both cases.
            if (ApkUtils.apkIsExist(localFilePath)) {
                AppDownloadViewHolder.this.progressButton.setProgress(100);
                if (ApkUtils.apkIsInstalled(localFilePath)) {
                    AppDownloadViewHolder.this.progressButton.setPausedText(AppDownloadViewHolder.this.mContext.getResources().getString(R.string.download_open));
                } else {
                    AppDownloadViewHolder.this.progressButton.setPausedText(AppDownloadViewHolder.this.mContext.getResources().getString(R.string.download_install));
                    AppDownloadViewHolder.this.descView.setText(AppDownloadViewHolder.this.formatSize(AppDownloadViewHolder.this.downloadItem.totalSize));
                }
            } else {
                AppDownloadViewHolder.this.progressButton.setText(AppDownloadViewHolder.this.mContext.getResources().getString(R.string.download_start));
            }
            DownloadManager2.getInstance().installFirstPending();
        }

        @Override
        public void onDownloadUpdate(final String downloadId, final int error, long completeSize, long totalSize, String packageName) {
            if (AppDownloadViewHolder.this.isTaskMissing()) {
                return;
            }
            if (AppDownloadViewHolder.this.downloadItem.downloadId.equals(downloadId)) {
                AppDownloadViewHolder.this.progressButton.setPausedText(AppDownloadViewHolder.this.mContext.getResources().getString(R.string.download_restart));
                // Error 12 gets the no-space toast and any other error the generic failed toast.
                // The description then shows the failed text without highlighting.
                if (error == 12) {
                    MToast.showToastMessage(AppDownloadViewHolder.this.mContext.getResources().getString(R.string.download_no_space));
                } else {
                    MToast.showToastMessage(AppDownloadViewHolder.this.mContext.getResources().getString(R.string.download_failed));
                }
                AppDownloadViewHolder.this.descView.setText(AppDownloadViewHolder.this.mContext.getResources().getString(R.string.download_failed_desc));
            }
        }

        @Override
        public void onPauseAll() {
            if (AppDownloadViewHolder.this.isTaskMissing()) {
                return;
            }
            // Applies to whichever item is bound, with no download id check.
            AppDownloadViewHolder.this.progressButton.setPausedText(AppDownloadViewHolder.this.mContext.getResources().getString(R.string.download_continue));
        }

        @Override
        public void onListLoaded(List downloadIds) {
            if (AppDownloadViewHolder.this.isTaskMissing()) {
                return;
            }
            // Rows whose id appears in the loaded list get the start label; other rows are left as
            // they are.
            if (!downloadIds.isEmpty() && downloadIds.contains(AppDownloadViewHolder.this.downloadItem.downloadId)) {
                AppDownloadViewHolder.this.progressButton.setText(AppDownloadViewHolder.this.mContext.getResources().getString(R.string.download_start));
            }
        }
    }
}
