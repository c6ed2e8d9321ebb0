/*
 * Download button for the compact layout. After the base bind, it shows the root when the download
 * manager accepts the model's download, and wires a click that reports and starts that download;
 * otherwise it hides the root. bindDownload passes a download to the button to update its cover,
 * but only when the button is a detail download view.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.view.View;

/**
 * download 按钮.
 */
public class MiniDownloadButtonHolder extends AbstractDownloadHolder {
    public MiniDownloadButtonHolder(Context context, View rootView, String page) {
        super(context, rootView, page);
    }

    @Override
    public void bind(Context context, final AdBaseModel model) {
        super.bind(context, model);
        if (downloadManager.isValid(model.getAdDownload())) {
            final AdEventReporter finalReporter = new AdEventReporter(model);
            downloadManager.attachDownload(model.getAdDownload());
            mRootView.setVisibility(View.VISIBLE);
            button.getRealView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (clickInterceptor != null && clickInterceptor.shouldIntercept()) {
                        return;
                    }
                    // A null download on the model ends the click before any reporting.
                    if (model.mAdDownload == null) {
                        return;
                    }

                    // A custom click listener replaces the default reporting; the download still
                    // starts.
                    if(clickListener != null){
                        clickListener.onClick(v);
                    } else {
                        finalReporter.openOperatorChargeUrl();
                        finalReporter.sendClickMonitors();
                    }
                    startDownload(model.mAdDownload);
                }
            });
        } else {
            mRootView.setVisibility(View.GONE);
        }
    }

    public void bindDownload(AdDownload download) {
        // Other button types ignore bindDownload.
        if (button instanceof AdDetailDownloadView) {
            ((AdDetailDownloadView)button).updateCover(download);
        }
    }

    @Override
    public int getLayoutRes() {
        return com.baidu.fc.res.R.layout.command_download_button_detail_mini;
    }

    @Override
    public int getButtonId() {
        return com.baidu.fc.res.R.id.ad_download_progress_btn;
    }
}
