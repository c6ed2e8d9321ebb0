/*
 * Puts the button in its final-state text and background colors whenever the operator download
 * holder reports an update with the downloading status; other statuses leave the colors unchanged.
 */
package com.baidu.haokan.ad.button;

import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdDownloadExtra;
import com.baidu.fc.sdk.DownloadButtonHolder;
import com.lorvidor.elvetor.R;

public class DownloadStatusListener implements DownloadButtonHolder.DownloadListener2 {
    public final AdButtonController controller;

    public DownloadStatusListener(AdButtonController adButtonController) {
        controller = adButtonController;
    }

    @Override
    public void onDownloadUpdate(AdDownload download) {
        if (download.extra.getStatus() == AdDownloadExtra.STATUS.STATUS_DOWNLOADING) {
            if (AdButtonController.getButtonView(controller) != null) {
                // Uses the same color pair the color-in animation ends on, so a download in
                // progress shows the finished look whether or not that animation has run.
                AdButtonController.getButtonView(controller).onPageStart(AdButtonController.getContainer(controller).getContext().getResources().getColor(R.color.final_state_button_text));
                AdButtonController.getButtonView(controller).onPageEnd(AdButtonController.getContainer(controller).getResources().getColor(R.color.final_state_button_background));
            }
        }
    }
}
