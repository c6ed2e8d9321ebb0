/*
 * Binds one short-to-long recommendation card in a list: a cover image, a title with an optional
 * rounded tag, either a price row or a description, and an optional app-download progress button.
 * bind() fills the views, then a posted runnable reads the laid-out title line count and calls
 * relayout(), which picks the card width from the cover's aspect ratio and the vertical margins
 * from the button and line count. When the entity carries a game download link, the holder
 * registers itself with DownloadManager2 as a DownloadCallback2 and mirrors the cached task state
 * on the button. Button clicks start, pause, resume, install or open that task. Every handler
 * reads the shortDataEntity stored by the last bind.
 */
package com.baidu.haokan.widget.shorttolong.shortwithx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.app.feature.downloader.DownloadCallback2;
import com.baidu.haokan.app.feature.downloader.DownloadDao;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.ApkUtils;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.ProgressButton;
import com.baidu.haokan.widget.RoundBackgroundSpan;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongController;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PackageUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class ShortWithXViewHolder extends BaseViewHolder implements DownloadCallback2 {

    public Context mContext;
    public ConstraintLayout itemRoot;
    public TextView titleView;
    public TextView descView;
    public TextView currentPriceView;
    public TextView originalPriceView;
    public ImageView coverView;
    public ProgressButton downloadButton;

    public ShortDataEntity shortDataEntity;
    public ShortToLongController.ParentPage parentPage;
    /**
     * Cover width in dp for a fixed 56dp cover height, written by updateCover and compared with 56
     * in relayout to choose the card width; a 1280x720 cover gives (1280/720)*56 = 99.55,
     * truncated to 99.
     */
    public int coverRatio;
    /**
     * Title line count read after layout; relayout only adjusts margins for 1 or 2, so any other
     * count leaves the previous margins in place.
     */
    public int layoutMode = 1;

    /**
     * Both the card root and the button route clicks to this holder's onClick, which tells them
     * apart by view id.
     */
    public ShortWithXViewHolder(Context context, View view, OnItemClickListener listener, ShortToLongController.ParentPage parentPage) {
        super(view, listener);
        this.mContext = context;
        this.parentPage = parentPage;
        itemRoot = (ConstraintLayout) view.findViewById(R.id.short_x_item_root);
        titleView = (TextView) view.findViewById(R.id.short_x_item_title);
        coverView = (ImageView) view.findViewById(R.id.short_x_item_cover);
        descView = (TextView) view.findViewById(R.id.short_x_item_desc);
        currentPriceView = (TextView) view.findViewById(R.id.short_x_item_current_price);
        originalPriceView = (TextView) view.findViewById(R.id.short_x_item_original_price);
        downloadButton = (ProgressButton) view.findViewById(R.id.short_x_item_button);

        itemRoot.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        itemRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg6));
    }

    @Override
    public void onBind(int position, Object data) {
        // The list data must be a ShortDataEntity, otherwise the cast throws ClassCastException.
        bind(position, (ShortDataEntity) data);
    }

    /**
     * The button's visibility and the price or description visibility are set here, before the
     * posted relayout reads them to pick margins. An empty buttonText hides the button and allows
     * a two-line title; otherwise the title is held to one line.
     */
    public void bind(int position, ShortDataEntity entity) {
        this.shortDataEntity = entity;

        itemRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg6));

        if (TextUtils.isEmpty(shortDataEntity.buttonText)) {
            titleView.setMaxLines(2);
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setText(shortDataEntity.buttonText);
            titleView.setMaxLines(1);
            downloadButton.setVisibility(View.VISIBLE);
        }
        // Colors are reapplied on every bind so a reused holder shows the current skin's colors
        // rather than those from an earlier bind.
        downloadButton.setForeground(mContext.getResources().getColor(R.color.color_bg14));
        downloadButton.setTextColor(mContext.getResources().getColor(R.color.color_tx9));
        SkinViewUtils.setGradientColor(mContext, downloadButton, R.color.color_bg3);

        updatePriceRow();
        updateCover();
        updateTitle();
        // The download state is queried only for cards with a non-empty download link; other cards
        // register no listener here.
        if (shortDataEntity.gameInfoEntity != null && !TextUtils.isEmpty(shortDataEntity.gameInfoEntity.download)) {
            updateDownloadState();
        }
    }

    /**
     * 更新title
     */
    private void updateTitle() {
        // The server-supplied titleColor is used only in day mode; night mode always keeps the
        // skin color. Color.parseColor throws IllegalArgumentException on a malformed color
        // string.
        int color = mContext.getResources().getColor(R.color.color_tx2);
        if (!SkinManager.getInstance().isNightMode() && !TextUtils.isEmpty(shortDataEntity.titleColor)) {
            color = Color.parseColor(shortDataEntity.titleColor);
        }

        titleView.setTextColor(color);
        SpannableStringBuilder titlebuilder = new SpannableStringBuilder();
        // The rounded-background span covers only the tag prefix, characters 0 to little.length(),
        // so the body text after it keeps plain styling.
        if (!TextUtils.isEmpty(shortDataEntity.little)) {
            titlebuilder.append(shortDataEntity.little).append(shortDataEntity.text);
            titlebuilder.setSpan(new RoundBackgroundSpan(mContext.getResources().getColor(R.color.color_tx14),
                    DisplayUtils.dip2px(mContext, 10f),
                    mContext.getResources().getColor(R.color.color_bg27), DisplayUtils.dip2px(mContext, 2f),
                    DisplayUtils.dip2px(mContext, 3f), DisplayUtils.dip2px(mContext, 2f),
                    DisplayUtils.dip2px(mContext, 2f), DisplayUtils.dip2px(mContext, 0f), DisplayUtils.dip2px(mContext, 0f),
                    DisplayUtils.dip2px(mContext, 4f), DisplayUtils.dip2px(mContext, 2f)), 0, shortDataEntity.little.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            titlebuilder.append(shortDataEntity.text);
        }
        titleView.setText(titlebuilder);
        // Line count is only known after layout
        titleView.post(new Runnable() {
            @Override
            public void run() {
                // getLineCount is read inside the posted runnable; before layout it can return 0,
                // which relayout treats as neither mode and leaves the margins unchanged.
                layoutMode = titleView.getLineCount();
                relayout();
            }
        });
    }

    /**
     * 更新价格行
     */
    private void updatePriceRow() {
        // A card whose goods info has a button link is treated as a product card: textSubTitle
        // becomes the current price and the origin price is shown. Otherwise textSubTitle goes to
        // the description and both price views are hidden. relayout later checks currentPriceView
        // visibility to decide which row gets the top margin.
        if (shortDataEntity.egoodsInfoEntity != null && !TextUtils.isEmpty(shortDataEntity.egoodsInfoEntity.btnLink)) {
            //电商卡片
            currentPriceView.setText(shortDataEntity.textSubTitle);
            currentPriceView.setTextColor(mContext.getResources().getColor(R.color.color_tx9));
            currentPriceView.setVisibility(View.VISIBLE);
            originalPriceView.setText(shortDataEntity.egoodsInfoEntity.originPrice);
            originalPriceView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.GONE);
        } else {
            //普通短转长卡片
            descView.setText(shortDataEntity.textSubTitle);
            descView.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
            descView.setVisibility(View.VISIBLE);
            currentPriceView.setVisibility(View.GONE);
            originalPriceView.setVisibility(View.GONE);
        }
    }


    /**
     * 更新底图
     */
    private void updateCover() {
        // With both dimensions known, the cover keeps its aspect ratio at a 56dp height; for
        // example, a 720x960 cover gives 0.75*56 = 42, so it is 42dp wide. With a missing
        // dimension it falls back to a 56dp square.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) coverView.getLayoutParams();
        if (shortDataEntity.width > 0 && shortDataEntity.height > 0) {
            coverRatio = (int) (((float) shortDataEntity.width / (float) shortDataEntity.height) * 56f);
            params.width = DisplayUtils.dip2px(mContext, coverRatio);
            params.height = DisplayUtils.dip2px(mContext, 56f);
        } else {
            params.width = DisplayUtils.dip2px(mContext, 56f);
            params.height = DisplayUtils.dip2px(mContext, 56f);
        }
        coverView.setLayoutParams(params);
        HaokanGlide.with(coverView.getContext())
                .load(shortDataEntity.pic)
                .apply(ShortToLongController.COVER_REQUEST_OPTIONS)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(coverView);
    }

    /**
     * Card width depends only on coverRatio: wider than square (such as 99) gives 271dp, narrower
     * (such as 42) gives 202dp, and exactly 56 gives 212dp. When the button is visible, the title
     * gets an 11dp top margin and the description a 3dp one, whatever the line count.
     */
    private void relayout() {
        ViewGroup.LayoutParams params = itemRoot.getLayoutParams();
        if (coverRatio > 56f) {
            params.width = DisplayUtils.dip2px(mContext, 271f);
        } else if (coverRatio < 56f) {
            params.width = DisplayUtils.dip2px(mContext, 202f);
        } else {
            params.width = DisplayUtils.dip2px(mContext, 212f);
        }
        itemRoot.setLayoutParams(params);

        if (downloadButton.getVisibility() == View.VISIBLE) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_11dp);
            titleView.setLayoutParams(lp);
            titleView.setLineSpacing(0, 1f);

            lp = (ConstraintLayout.LayoutParams) descView.getLayoutParams();
            lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_3dp);
            descView.setLayoutParams(lp);
        } else {
            // A one-line title sits lower, with a 23dp top margin, and the row beneath it (price
            // if visible, else description) gets 6dp. A two-line title moves up to 13dp and gains
            // 3dp of extra line spacing, and the row beneath gets 3dp.
            if (layoutMode == 1) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
                lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_23dp);
                titleView.setLayoutParams(lp);
                titleView.setLineSpacing(0, 1f);

                if (currentPriceView.getVisibility() == View.VISIBLE) {
                    lp = (ConstraintLayout.LayoutParams) currentPriceView.getLayoutParams();
                    lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_6dp);
                    currentPriceView.setLayoutParams(lp);
                } else {
                    lp = (ConstraintLayout.LayoutParams) descView.getLayoutParams();
                    lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_6dp);
                    descView.setLayoutParams(lp);
                }
            } else if (layoutMode == 2) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
                lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_13dp);
                titleView.setLayoutParams(lp);
                titleView.setLineSpacing(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_3dp), 1f);

                if (currentPriceView.getVisibility() == View.VISIBLE) {
                    lp = (ConstraintLayout.LayoutParams) currentPriceView.getLayoutParams();
                    lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_3dp);
                    currentPriceView.setLayoutParams(lp);
                } else {
                    lp = (ConstraintLayout.LayoutParams) descView.getLayoutParams();
                    lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_3dp);
                    descView.setLayoutParams(lp);
                }
            }
        }
        itemRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg6));
    }

    /**
     * Looks up the cached task by the entity's download link and acts on its state: 0 re-adds the
     * task; 1 or 2 pauses it; 4 opens, installs or re-downloads; 3 cancels other APK downloads and
     * passes the task to installTask. Without cached info it starts a fresh task. In every case
     * that has a game entity, it then notifies the controller of the click.
     */
    private void handleDownloadClick() {
        if (shortDataEntity != null && shortDataEntity.gameInfoEntity != null) {
            DownLoadInfo downLoadInfo = DownloadManager2.getInstance().findCachedInfo(shortDataEntity.gameInfoEntity.download, true);

            if (downLoadInfo != null) {
                String localPath = downLoadInfo.getLocalPath();
                int status = downLoadInfo.getDownLoadState();

                switch (status) {
                    case 0:
                        DownloadManager2.getInstance().addApkTask(shortDataEntity.gameInfoEntity.download, shortDataEntity.textTitle,
                                downLoadInfo.getmIconLoadUrl(), downLoadInfo.getPackageName(), true, true);
                        break;
                    case 1:
                    case 2:
                        DownloadManager2.getInstance().pauseTask(downLoadInfo);
                        // Besides pausing in memory, writes state 3 to the stored record, the
                        // state that updateDownloadState and the status callbacks show as paused
                        // with the 继续 label.
                        DownloadDao.updateDownloadInfo(mContext, downLoadInfo.getDownLoadId(), "", 3L, downLoadInfo.getmDownLoadType());
                        downloadButton.setPausedText("继续");
                        break;
                    case 4:
                        // A finished task whose package is installed launches it if the package
                        // manager returns a launch intent. If the APK file still exists it starts
                        // installation. Otherwise the stale task is deleted, its completed size
                        // reset and the download re-added from scratch.
                        if (PackageUtils.isAppInstalled(AppContext.get(), downLoadInfo.getPackageName())) {
                            downloadButton.setProgress(100);
                            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(downLoadInfo.getPackageName());
                            if (intent != null) {
                                PackageUtils.startActivitySafely(mContext, intent);
                            }
                            downloadButton.setPausedText(mContext.getResources().getString(R.string.download_open));
                            break;
                        } else if (ApkUtils.apkIsExist(localPath)) {
                            downloadButton.setProgress(100);
                            downloadButton.setPausedText(mContext.getResources().getString(R.string.download_install));
                            ApkUtils.installApk(mContext, localPath);
                        } else {
                            DownloadManager2.getInstance().deleteTasks(new String[]{shortDataEntity.gameInfoEntity.download});
                            downLoadInfo.setCompleteSize(0); //重置已经下载的量
                            DownloadManager2.getInstance().addApkTask(shortDataEntity.gameInfoEntity.download, shortDataEntity.textTitle,
                                    downLoadInfo.getmIconLoadUrl(), downLoadInfo.getPackageName(), true, true);
                        }
                        break;
                    case 3:
                        cancelOtherApkDownloads(downLoadInfo.getDownLoadId());
                        DownloadManager2.getInstance().installTask(downLoadInfo);
                        downloadButton.setProgress(getProgress(downLoadInfo));
                        break;
                    default:
                        break;
                }
            } else {
                // Passing an empty string as the excluded id means every other APK-type task in
                // the list is cancelled before this new download starts. The cover picture is used
                // as the task icon and the package name is left empty.
                cancelOtherApkDownloads("");
                registerDownloadListener();
                DownloadManager2.getInstance().addApkTask(shortDataEntity.gameInfoEntity.download, shortDataEntity.textTitle,
                        shortDataEntity.pic, "", true, true);
                downloadButton.setProgress(0);
            }
            notifyController();
        }
    }

    /**
     * Maps the cached task state onto the button: 0 shows 下载, 1 or 2 show live progress, 3 shows
     * progress with the 继续 label, and 4 shows 打开 or 安装 when the APK is present, otherwise 下载
     * again. Nothing is registered when no cached info exists.
     */
    private void updateDownloadState() {
        DownLoadInfo downLoadInfo = DownloadManager2.getInstance().findCachedInfo(shortDataEntity.gameInfoEntity.download, true);
        if (downLoadInfo != null) {
            registerDownloadListener();
            String localPath = downLoadInfo.getLocalPath();
            int status = downLoadInfo.getDownLoadState();
            switch (status) {
                case 0:
                    downloadButton.setText("下载");
                    break;
                case 1:
                case 2:
                    downloadButton.setProgress(getProgress(downLoadInfo));
                    break;
                case 3:
                    downloadButton.setProgress(getProgress(downLoadInfo));
                    downloadButton.setPausedText("继续");
                    break;
                case 4:
                    if (ApkUtils.apkIsExist(localPath)) {
                        downloadButton.setProgress(100);
                        if (ApkUtils.apkIsInstalled(localPath)) {
                            downloadButton.setPausedText("打开");
                        } else {
                            downloadButton.setPausedText("安装");
                        }
                    } else {
                        //安装包删除或其他访问不到情况
                        downloadButton.setText("下载");
                    }
                    break;
                default:
                    break;
            }
            // Registering twice is harmless because registerDownloadListener removes this holder
            // before adding it again.
            registerDownloadListener();
        }
    }

    /**
     * Computes a whole percent from the completed size, or from the larger of the real and fake
     * sizes when the fake-progress preference is on. The ratio is rounded to hundredths of a
     * percent and then integer-divided; 333 of 1000 gives 3330/100 = 33. The cap at 100 covers a
     * fake size above the total. A zero total with nothing done gives NaN, which rounds to 0; a
     * positive value over zero gives Infinity, which rounds to Integer.MAX_VALUE and is capped at
     * 100.
     */
    private int getProgress(DownLoadInfo downLoadInfo) {
        long completeSize = downLoadInfo.getCompleteSize();
        long value = completeSize;
        if (Preference.isDownloadFakeOn()) {
            value = Math.max(downLoadInfo.getCompleteSize(), downLoadInfo.getmFakeCompleteSize());
        }
        float percent = (float) value / (float) downLoadInfo.getTotalSize();
        final int temp = Math.round(percent * 10000);
        int progress = temp / 100;
        if (progress > 100) {
            progress = 100;
        }
        return progress;
    }

    /**
     * Removes this holder before adding it so that repeated binds or clicks keep a single
     * registration with the manager.
     */
    private void registerDownloadListener() {
        unregisterDownloadListener();
        DownloadManager2.getInstance().addListener(this);
    }

    private void unregisterDownloadListener() {
        DownloadManager2.getInstance().removeListener(this);
    }

    /**
     * Joins the ids of APK-type tasks, other than the excluded one, into a comma-separated list
     * and cancels them. A separator is added after any kept id that is not last in the full list,
     * so excluding the last task leaves a trailing comma. For example, apk a, apk b and a non-APK
     * c give "a,b,", which split turns into [a, b]. A single kept id with no comma is wrapped as a
     * one-element array.
     */
    private void cancelOtherApkDownloads(String exceptionDownLoadId) {
        ArrayList<DownLoadInfo> list = DownloadManager2.getInstance().getDownloadList(true);
        if (list != null && list.size() > 0) {
            StringBuilder ids = new StringBuilder();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                String id = list.get(i).getDownLoadId();
                String type = list.get(i).getmDownLoadType();
                if (!id.equals(exceptionDownLoadId) && type.equals("download_apk_type")) {
                    ids.append(id);
                    if (i < size - 1) {
                        ids.append(",");
                    }
                }
            }
            String[] downloadIds = null;
            if (ids.indexOf(",") > 0) {
                downloadIds = ids.toString().split(",");
            } else {
                downloadIds = new String[]{ids.toString()};
            }

            if (downloadIds[0] != null) {
                DownloadManager2.getInstance().cancelTasks(downloadIds);
            }
        }
    }

    private void notifyController() {
        ShortToLongController.getInstance().onDownloadClick(shortDataEntity);
    }

    /**
     * Lets callers know whether this card shows the download button, as decided by the buttonText
     * check in bind.
     */
    public boolean isButtonVisible() {
        return downloadButton.getVisibility() == View.VISIBLE;
    }

    /**
     * Callback ids are matched against the download link, the same string used as the task key
     * elsewhere. A matching update resets the button to the 下载 label, and error code 12 also shows
     * a toast.
     */
    @Override
    public void onDownloadUpdate(String strId, int errorCode, long total, long loaded, String filePath) {
        if (shortDataEntity != null && shortDataEntity.gameInfoEntity != null) {
            if (TextUtils.equals(strId, shortDataEntity.gameInfoEntity.download)) {
                downloadButton.setText("下载");
                if (errorCode == 12) {
                    MToast.showToastMessage("内存不足，无法下载，请清理后重试");
                }
            }
        }
    }

    @Override
    public void onDownloadProgress(String downloadId, long loaded, long total, String filePath) {
        if (shortDataEntity != null && shortDataEntity.gameInfoEntity != null && TextUtils.equals(downloadId, shortDataEntity.gameInfoEntity.download)) {
            // Uses the same round-to-hundredths then integer-divide step as getProgress, but on
            // the callback's loaded and total bytes, without the fake size. A matching cached task
            // in state 3 keeps the paused label after the progress update.
            int progress = Math.round(loaded / (float) total * 10000) / 100;
            if (progress > 100) {
                progress = 100;
            }
            downloadButton.setProgress(progress);
            DownLoadInfo downLoadInfo = DownloadManager2.getInstance().findCachedInfo(downloadId, true);
            if (downLoadInfo != null && downLoadInfo.getDownLoadState() == 3) {
                downloadButton.setPausedText("继续");

            }
        }
    }

    @Override
    public void onDownloadFinished(String strId, String filePath, String lastExt, String viewType, String pageNode) {
        if (shortDataEntity != null && shortDataEntity.gameInfoEntity != null) {
            if (TextUtils.equals(strId, shortDataEntity.gameInfoEntity.download)) {
                if (ApkUtils.apkIsExist(filePath)) {
                    downloadButton.setProgress(100);
                    if (ApkUtils.apkIsInstalled(filePath)) {
                        downloadButton.setPausedText("打开");
                    } else {
                        downloadButton.setPausedText("安装");
                    }
                } else {
                    //安装包删除或其他访问不到情况
                    downloadButton.setText("下载");
                }
                DownloadManager2.getInstance().installFirstPending();
            }
        }
    }

    @Override
    public void onDownloadStatusChanged(String downloadId, int status, String filePath) {
        if (shortDataEntity != null && shortDataEntity.gameInfoEntity != null) {
            if (TextUtils.equals(downloadId, shortDataEntity.gameInfoEntity.download)) {
                // Only status 3 changes the button here; other statuses wait for the progress and
                // finish callbacks.
                if (status == 3) {
                    downloadButton.setPausedText("继续");
                }
            }
        }
    }

    @Override
    public void onPauseAll() {
        // No id check is made, so every registered holder shows the paused label when all
        // downloads are paused.
        downloadButton.setPausedText("继续");
    }


    @Override
    public void onListLoaded(List downloadIdList) {
        // When the loaded list contains this card's download link, the button shows the
        // download_start string.
        if (!downloadIdList.isEmpty()) {
            if (shortDataEntity != null && shortDataEntity.gameInfoEntity != null && downloadIdList.contains(shortDataEntity.gameInfoEntity.download)) {
                downloadButton.setText(mContext.getResources().getString(R.string.download_start));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A button tap with a download link runs the download flow and sends a click log for the
        // page. A button tap without a link, or any tap on the card root, goes to the item click
        // listener with this holder's position.
        if (v.getId() == R.id.short_x_item_button) {
            if (shortDataEntity.gameInfoEntity != null && !TextUtils.isEmpty(shortDataEntity.gameInfoEntity.download)) {
                handleDownloadClick();
                KPILog.sendShortWithXLog("click", ShortToLongController.getInstance().getLogPage(parentPage), "short_long_button", shortDataEntity);
            } else {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
            return;
        }

        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }
}
