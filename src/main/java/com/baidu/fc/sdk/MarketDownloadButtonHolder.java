/*
 * Shows a button for ads downloaded through an app market: "open" when the operator package is
 * installed, otherwise "download" or a custom text. bind records the model, reads the current
 * install state and builds a PackageStateListener. onShow registers that listener with
 * PackageStateTracker for the operator package and onHide removes it, so bind has to run before
 * onShow for a listener to exist. Each install-state change goes through updateState, which
 * refreshes the label, shows the root and rebinds the click. The click's handleClick opens the
 * installed app or jumps to a landing page, and a package being added also reports a market finish
 * event for the current area.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.fc.devkit.ApkInstaller2;
import com.baidu.fc.sdk.market.PackageStateListener;
import com.baidu.fc.sdk.market.PackageStateTracker;
import com.baidu.fc.sdk.util.ViewStyler;

public class MarketDownloadButtonHolder extends BaseHolder {
    /**
     * The last known install state; it drives both the label and what a click does.
     */
    public boolean installed;
    /**
     * A custom label used only while the app is not installed; when empty, the default download
     * string is shown.
     */
    public String downloadText;
    /**
     * The area sent with the market finish report; setArea ignores null.
     */
    public Als.Area area = Als.Area.MARKET_BTN;
    public AdViewWrapper downloadButton;
    public PackageStateListener marketListener;
    public AdBaseModel model;
    public MarketDownloadButtonHolder(Context context, View rootView, String page) {
        super(context, rootView, page);
        initLayout();
    }

    private void initLayout() {
        if (!(mRootView instanceof RelativeLayout)) {
            return;
        }
        RelativeLayout parent = (RelativeLayout)mRootView;
        LayoutInflater.from(mContext).inflate(getLayoutRes(), parent, true);
        downloadButton = (AdViewWrapper)parent.findViewById(getButtonId());
    }

    @Override
    public void bind(Context context, final AdBaseModel model) {
        this.model = model;
        // Clearing the old listener means a model that is not a market download leaves
        // marketListener null.
        marketListener = null;
        if(model != null && model.isMarketDownload()) {
            // The initial state is read once here; later changes arrive through the listener
            // registered in onShow.
            updateState(ApkInstaller2.isAppInstalled(mContext, this.model.operator().pkgName));
            marketListener = new PackageStateListener() {
                @Override
                public void onPackageAdded(Context context, String packageName) {
                    updateState(true);
                    // The report reads the holder's current model at the time the package is
                    // added, not the model captured by this bind.
                    AdEventReporter.reportMarketFinish(MarketDownloadButtonHolder.this.model.common().extraParam, mPage, area);
                }

                @Override
                public void onPackageRemoved(Context context, String packageName) {
                    updateState(false);
                }
            };
            // The skin is applied only on the market-download path.
            applySkin();
        }
    }

    private void applySkin() {
        if (getLayoutRes() != com.baidu.fc.res.R.layout.download_button) {
            return;
        }
        if (downloadButton != null && downloadButton instanceof AdDownloadView) {
            ViewStyler.setBackgroundRes(mContext, (AdDownloadView)downloadButton,
                    com.baidu.fc.res.R.drawable.feed_ad_progress_button_bg);
        }
    }

    private void updateState(boolean installed) {
        this.installed = installed;
        // The label is refreshed before the operator check, so the text tracks the install state
        // even when the root ends up hidden.
        refreshText();
        if(model != null && model.hasOperator) {
            if(mRootView.getVisibility() != View.VISIBLE) {
                mRootView.setVisibility(View.VISIBLE);
            }

            final AdEventReporter finalReporter = new AdEventReporter(model);
            // Each state change installs a fresh click listener that replaces the previous one.
            downloadButton.getRealView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickInterceptor != null && clickInterceptor.shouldIntercept()) {
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onClick(downloadButton.getRealView());
                    } else {
                        finalReporter.openOperatorChargeUrl();
                        finalReporter.sendClickMonitors();
                    }
                    // The package name is read from the current model when the click happens.
                    handleClick(mContext, finalReporter, MarketDownloadButtonHolder.this.model.operator().pkgName);
                }
            });

        } else {
            mRootView.setVisibility(View.GONE);
        }
    }
    /**
     * Returns without action when either the reporter or the package name is missing. When
     * installed it opens the app; otherwise it jumps to the Normandy URL on the video list layer
     * page and prefers the operator URL elsewhere.
     */
    public void handleClick(Context context, AdEventReporter reporter, String pkgName) {
        if (reporter == null) {
            return;
        }
        if(TextUtils.isEmpty(pkgName)) {
            return;
        }
        if (installed) {
            ApkInstaller2.openApp(context, pkgName);
        } else {
            if(Als.Page.VIDEOLIST_LAYER.value.equals(mPage)) {
                reporter.jumpWithNormandyUrl(mContext);
            } else {
                reporter.jumpPreferOperatorUrl(mContext);
            }
        }

    }

    public void setArea(Als.Area area) {
        if(area == null) {
            return;
        }
        this.area = area;
    }

    public void refreshText() {
        // For example, installed gives the open string whatever downloadText holds, while not
        // installed with an empty downloadText gives the default download string.
        if(installed) {
            downloadButton.setText(mContext.getResources().getString(com.baidu.fc.res.R.string.ad_button_open));
        } else {
            if (TextUtils.isEmpty(downloadText)) {
                downloadButton.setText(mContext.getResources().getString(com.baidu.fc.res.R.string.ad_button_download));
            } else {
                downloadButton.setText(downloadText);
            }
        }
    }
    @Override
    public void onShow() {
        super.onShow();
        // The listener is keyed by package name, so the same name is needed in onHide to remove
        // it.
        if(model != null && model.isMarketDownload()) {
            String pkgName = this.model.operator().pkgName;
            PackageStateTracker.getInstance().addListener(pkgName, marketListener);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // This matches the condition in onShow, so only holders that registered a listener try to
        // remove one.
        if(model == null || !model.isMarketDownload()) {
            return;
        }
        String pkgName = this.model.operator().pkgName;
        PackageStateTracker.getInstance().removeListener(pkgName, marketListener);
    }

    @Override
    public View getContentView() {
        // Null when initLayout found no RelativeLayout root and so never assigned the button.
        if(downloadButton == null) {
            return null;
        }
        return downloadButton.getRealView();
    }

    @Override
    public int getLayoutRes() {
        return com.baidu.fc.res.R.layout.download_button;
    }

    @Override
    public int getButtonId() {
        return com.baidu.fc.res.R.id.ad_download_progress_btn;
    }

    public void setDownloadText(String downloadText) {
        this.downloadText = downloadText;
    }
}
