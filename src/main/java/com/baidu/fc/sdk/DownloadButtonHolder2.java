/*
 * Shows an ad's download progress button and starts the download on click, using the
 * AbstractDownloadHolder base for the button view, the download manager and startDownload. bind
 * first runs the base bind. It then hides the root when the model's download is invalid; otherwise
 * it attaches the download, shows the root and sets a click handler. That handler reports, starts
 * the download, marks feed-video and immersive models to block auto play, and may notify a
 * DownloadClickListener.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.view.View;

import com.baidu.fc.sdk.util.ViewStyler;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;

/**
 * download 按钮.
 */
public class DownloadButtonHolder2 extends AbstractDownloadHolder {
    /**
     * Notified after a download click only when AdConfig enables blocking auto-play-next; it is
     * set through setClickInterceptor.
     */
    public DownloadClickListener downloadListener;

    public void setClickInterceptor(DownloadClickListener listener) {
        downloadListener = listener;
    }

    public interface DownloadClickListener {
        void onDownloadClick();
    }

    public DownloadButtonHolder2(Context context, View rootView, String page) {
        super(context, rootView, page);
    }

    @Override
    public void bind(Context context, final AdBaseModel model) {
        super.bind(context, model);
        // An invalid download hides the root and skips the click handler, but the skin below is
        // still applied.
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
                    // A null download on the model ends the click after the interceptor check and
                    // before any reporting.
                    if (model.mAdDownload == null) {
                        return;
                    }

                    // A custom click listener replaces the default reporting; the download still
                    // starts afterwards.
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    } else {
                        finalReporter.openOperatorChargeUrl();
                        finalReporter.sendClickMonitors();
                    }

                    startDownload(model.mAdDownload);
                    // These flags are set after the download starts, so a download click blocks
                    // later auto play of this ad.
                    if (model instanceof AdImmersiveModel) {
                        ((AdImmersiveModel)model).hasClickToBlockAutoPlay = true;
                    }
                    if (model instanceof AdFeedVideoModel) {
                        ((AdFeedVideoModel)model).hasClickToBlockAutoPlay = true;
                    }
                    ViewUtils2.reportDownloadStatus(model);
                    if (AdConfig.getInstance().isBlockAutoPlayNext() && downloadListener != null) {
                        downloadListener.onDownloadClick();
                    }
                }
            });
        } else {
            mRootView.setVisibility(View.GONE);
        }
        applySkin();
    }

    private void applySkin() {
        // Only the default download layout gets the shared progress-button background.
        if (getLayoutRes() != com.baidu.fc.res.R.layout.download_button) {
            return;
        }
        if (button != null && button instanceof AdDownloadView) {
            ViewStyler.setBackgroundRes(mContext, (AdDownloadView) button,
                    com.baidu.fc.res.R.drawable.feed_ad_progress_button_bg);
        }
    }

    @Override
    public int getLayoutRes() {
        return com.baidu.fc.res.R.layout.download_button;
    }

    @Override
    public int getButtonId() {
        return com.baidu.fc.res.R.id.ad_download_progress_btn;
    }
}
