/*
 * Acts as a View with no visible output that stands in for a download button, so ad app downloads
 * can be driven through DownloadController by method calls instead of taps. Its text and progress
 * setters do nothing. startDownload must come first: it creates the controller on first use, sets
 * the page and the download-button area, installs the listener and attaches the download. Until
 * then, updateDownload and pauseDownload return false. updateDownload chooses the next controller
 * action from the download's current status.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.fc.sdk.download.DownloadEventReporter;
import com.baidu.fc.sdk.download.DownloadStateListener;

public class AdH5DownloadProxy extends View implements AdViewWrapper{

    public DownloadStateListener downloadListener;

    @Override
    public void bindDownload(AdDownload download) {
        //not implement
    }

    @Override
    public void setText(String text) {
        //not implement
    }

    public void setMax(int max) {
        //not implement
    }

    public void setProgress(int progress) {
        //not implement
    }

    @Override
    public Object getViewTag() {
        return getTag();
    }

    @Override
    public void setViewTag(Object tag) {
        setTag(tag);
    }

    @Override
    public AdH5DownloadProxy getRealView() {
        return this;
    }

    /**
     * Stays null until a valid startDownload call, then is reused. updateDownload and
     * pauseDownload return false while it is null.
     */
    public DownloadController downloadController;

    public AdH5DownloadProxy(Context context) {
        super(context);
    }

    public boolean startDownload(AdDownload download) {
        if (!isValidDownload(download)) {
            return false;
        }
        final String pageName = download.extra.getAdPage();
        final String extraParam = download.extra.getExtraParam();
        // The controller is created once, but the page and area are reset on every call, so a
        // later call with another page relabels the same controller.
        if (downloadController == null) {
            downloadController = new DownloadController(this, pageName, extraParam, -1);
        }
        downloadController.setPage(pageName);
        downloadController.setArea(Als.Area.DOWNLOAD_BTN);
        // An existing reporter is updated in place; otherwise a new one is built with the same
        // page, area and extra parameter.
        DownloadEventReporter downloadInfo = downloadController.getDownloadInfo();
        if (downloadInfo != null) {
            downloadInfo.mPage = pageName;
            downloadInfo.area = Als.Area.DOWNLOAD_BTN;
            downloadInfo.mExtraParam = download.extra.getExtraParam();
        } else {
            DownloadEventReporter reporter = new DownloadEventReporter(pageName, Als.Area.DOWNLOAD_BTN, extraParam, -1);
            downloadController.setDownloadInfo(reporter);
        }
        downloadController.registerDownload();
        // The listener is copied from the field at this point, so a setDownloadListener call after
        // startDownload reaches the controller only on the next startDownload.
        downloadController.setDownloadListener(downloadListener);
        downloadController.attachDownload(download);
        return true;
    }
    /**
     * Works as a toggle driven by status. For example, a download in progress is paused, and a
     * paused one is requested again.
     */
    public boolean updateDownload(AdDownload download) {
        if (!isValidDownload(download)) {
            return false;
        }
        if (downloadController == null) {
            return false;
        }
        dispatchDownloadStatus(download);
        return true;
    }

    public void setDownloadListener(DownloadStateListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * A download is usable only if it is non-null, has extra info and has a non-empty package
     * name.
     */
    private boolean isValidDownload(AdDownload download) {
        return download != null && download.extra != null &&
                !TextUtils.isEmpty(download.packageName);
    }

    private void dispatchDownloadStatus(AdDownload download) {
        // None or paused leads to a request; downloading leads to a pause; success leads to
        // checkDownload; installed leads to checkInstalled. Any other status does nothing.
        switch (download.extra().getStatus()) {
            case STATUS_NONE:
            case STATUS_PAUSED:
                downloadController.requestDownload(download);
                break;
            case STATUS_DOWNLOADING:
                downloadController.pauseDownload(download);
                break;
            case STATUS_SUCCESS:
                downloadController.checkDownload(download);
                break;
            case STATUS_INSTALL_SUCCESS:
                downloadController.checkInstalled(download);
                break;
            default:
                break;
        }
    }

    public boolean pauseDownload(AdDownload download) {
        if (!isValidDownload(download)) {
            return false;
        }
        if (downloadController == null) {
            return false;
        }
        // Delegates to the controller's cancelDownload, not its pauseDownload.
        downloadController.cancelDownload();
        return true;
    }
}
