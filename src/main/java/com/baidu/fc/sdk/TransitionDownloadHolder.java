/*
 * Download button that takes part in a transition animation. It shows the root only for a valid
 * download and wires the button so each click reports and then toggles the download through
 * bindDownload. It also forwards transition progress and state to the AdTransitionDownloadView.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.view.View;

import com.baidu.fc.res.R;

public class TransitionDownloadHolder extends AbstractDownloadHolder implements TransitionListener {
    /**
     * Read when a click happens, so an area set after bind still applies to the next click.
     */
    public Als.Area clickArea;

    public TransitionDownloadHolder(final Context context, final View mRootView,
                                    final String page) {
        super(context, mRootView, page);
    }

    public void setOnDownloadStatusChangedListener(final AdTransitionDownloadView.OnDownloadStatusChangedListener listener) {
        ((AdTransitionDownloadView) button).setOnDownloadStatusChangedListener(listener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_transition_download_view_holder;
    }

    @Override
    public int getButtonId() {
        return R.id.ad_download_btn;
    }

    public void setClickArea(Als.Area area) {
        clickArea = area;
    }

    @Override
    public void onTransitionProgress(final int fraction) {
        ((AdTransitionDownloadView) button).downloadText.setTextColor(fraction);
    }

    @Override
    public void onTransition(final String ratio, final AdTransitionView.TransitionState state) {
        ((AdTransitionDownloadView) button).setTransitionState(state);
    }

    @Override
    public void bind(final Context context, final AdBaseModel model) {
        // super.bind updates the controller's event reporter before the download is attached.
        super.bind(context, model);

        if (downloadManager.isValid(model.getAdDownload())) {
            final AdEventReporter reporter = new AdEventReporter(model);
            downloadManager.attachDownload(model.getAdDownload());
            mRootView.setVisibility(View.VISIBLE);
            button.getRealView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (clickInterceptor != null && clickInterceptor.shouldIntercept()) {
                        return;
                    }
                    // The model's download is checked again at click time; a null one ends the
                    // click before any reporting.
                    if (model.mAdDownload == null) {
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    } else {
                        reporter.openOperatorChargeUrl();
                        reporter.sendClickMonitors();
                    }
                    // Runs whether or not a caller's listener handled the click; depending on the
                    // current status it requests, pauses or checks the download.
                    bindDownload(model.mAdDownload, clickArea);
                }
            });
        } else {
            // An invalid download hides the whole root view, not only the button.
            mRootView.setVisibility(View.GONE);
        }
    }
}
