/*
 * Turns an ad slot's root view into a download button and drives a DownloadController from it. The
 * constructor inflates the subclass layout and builds the controller. bind keeps one
 * DownloadEventReporter on that controller up to date with the page, extra parameters and floor.
 * bindDownload and startDownload push page and area into the controller, then act on the
 * download's current status.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.fc.sdk.download.DownloadEventReporter;

public abstract class AbstractDownloadHolder extends BaseHolder {
    public AdViewWrapper button;
    public DownloadController downloadManager;

    public AbstractDownloadHolder(final Context context, final View rootView,
                                        final String tabName) {
        super(context, rootView, tabName);
        // Runs during construction, so subclass overrides of getLayoutRes and getButtonId are
        // called before any subclass field initializers have run.
        initLayout();
    }

    public void initLayout() {
        // For any other root nothing is inflated, and both button and downloadManager stay null.
        if (!(mRootView instanceof RelativeLayout)) {
            return;
        }

        final RelativeLayout rootView = (RelativeLayout) this.mRootView;
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(getLayoutRes(), rootView, true);
        button = (AdViewWrapper) rootView.findViewById(getButtonId());
        downloadManager = new DownloadController(button, mPage, null, -1);
    }

    @Override
    public View getContentView() {
        if (button == null) {
            return null;
        }
        return button.getRealView();
    }

    @Override
    public void bind(final Context context, final AdBaseModel model) {
        // The reporter already on the controller is reused across rebinds with page, extra
        // parameters and floor overwritten; only the first bind creates one, taking its area from
        // the controller at that moment.
        final DownloadEventReporter downloadEventReporter = downloadManager.getDownloadInfo();
        if (downloadEventReporter != null) {
            downloadEventReporter.mPage = mPage;
            downloadEventReporter.mExtraParam = model.common().extraParam;
            downloadEventReporter.adPosition = model.getFloor();
        } else {
            final DownloadEventReporter downloadInfo = new DownloadEventReporter(mPage, downloadManager.area,
                    model.common().extraParam, model.getFloor());
            downloadManager.setDownloadInfo(downloadInfo);
        }
    }

    public void startDownload(final AdDownload downloadData) {
        // Passes a null area on to setArea.
        bindDownload(downloadData, null);
    }

    public void bindDownload(final AdDownload downloadData, final Als.Area area) {
        setPage(mPage);
        setArea(area);
        this.updateStatus(downloadData);
    }

    public void setArea(final Als.Area area) {
        downloadManager.setArea(area);
    }

    public void setPage(final String page) {
        downloadManager.setPage(page);
    }

    private void updateStatus(final AdDownload downloadData) {
        // Registration happens on every call, before the switch and whatever the status.
        downloadManager.registerDownload();

        final AdDownloadExtra.STATUS status = downloadData.extra.getStatus();
        // Acts as a toggle: none or paused requests the download, downloading pauses it, success
        // goes to checkDownload and install success to checkInstalled; any other status does
        // nothing beyond the registration above.
        switch (status) {
            case STATUS_NONE:
                downloadManager.requestDownload(downloadData);
                break;
            case STATUS_DOWNLOADING:
                downloadManager.pauseDownload(downloadData);
                break;
            case STATUS_PAUSED:
                downloadManager.requestDownload(downloadData);
                break;
            case STATUS_SUCCESS:
                downloadManager.checkDownload(downloadData);
                break;
            case STATUS_INSTALL_SUCCESS:
                downloadManager.checkInstalled(downloadData);
                break;
            default:
                break;
        }

    }
}
