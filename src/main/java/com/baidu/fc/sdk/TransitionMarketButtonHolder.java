/*
 * A market-download button in the transition style: its label and icon show whether the operator
 * package is installed, and the icon also follows the transition state. bind records the model,
 * reads the current install state and creates a PackageStateListener, which onShow registers with
 * PackageStateTracker and onHide removes. updateState sets "open" or "download now", picks the
 * icon, shows the root, rebinds the click and notifies an optional InstallStateListener. A click
 * opens the installed app or jumps, preferring the operator URL.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.ApkInstaller2;
import com.baidu.fc.sdk.market.PackageStateListener;
import com.baidu.fc.sdk.market.PackageStateTracker;

public class TransitionMarketButtonHolder extends BaseHolder implements TransitionListener {
    /**
     * Indexed by mColorIndex: entry 0 for the initial transition state and entry 1 for the final
     * one.
     */
    public static final int[] startIcons = new int[]{com.baidu.fc.res.R.drawable.ad_download_start_red, com.baidu.fc.res.R.drawable.ad_download_start_white};
    public static final int[] openIcons = new int[]{com.baidu.fc.res.R.drawable.ad_download_open_red, com.baidu.fc.res.R.drawable.ad_download_open_white};

    public TextView buttonText;
    public ImageView buttonIcon;
    public PackageStateListener marketListener;
    public AdBaseModel model;
    /**
     * Either 0 or 1, set by onTransition; it starts at 0 until the first transition callback.
     */
    public int mColorIndex;
    /**
     * The last known install state; it chooses the label, the icon set and the click action.
     */
    public boolean installed;

    public void setInstallListener(InstallStateListener installListener) {
        this.installListener = installListener;
    }

    public interface InstallStateListener {
        void onInstalledChanged(boolean isInstalled);
    }

    /**
     * Notified at the end of every updateState call for a model that has an operator.
     */
    public InstallStateListener installListener;

    public Als.Area area = Als.Area.MARKET_BTN;

    public TransitionMarketButtonHolder(Context context, View rootView, String page) {
        super(context, rootView, page);
        initLayout();
    }

    private void initLayout() {
        RelativeLayout parent = (RelativeLayout) mRootView;
        LayoutInflater.from(mContext).inflate(getLayoutRes(), parent, true);
        buttonText = (TextView) parent.findViewById(com.baidu.fc.res.R.id.transition_btn_text);
        buttonIcon = (ImageView) parent.findViewById(com.baidu.fc.res.R.id.transition_btn_icon);
    }

    @Override
    public void onTransitionProgress(int color) {
        buttonText.setTextColor(color);
    }

    @Override
    public void onTransition(String url, AdTransitionView.TransitionState state) {
        // Index 1 selects the icon for the final transition state, 0 the initial one
        mColorIndex = state == AdTransitionView.TransitionState.FINAL_STATE ? 1 : 0;
        // The icon is refreshed with the current install state, so a state change and a transition
        // step both pick the right pair.
        updateIcon();
    }

    private void updateIcon() {
        // For example, installed with the final state shows openIcons[1], and not installed with
        // the initial state shows startIcons[0].
        if(installed) {
            buttonIcon.setImageResource(openIcons[mColorIndex]);
        } else {
            buttonIcon.setImageResource(startIcons[mColorIndex]);
        }
    }

    @Override
    public int getLayoutRes() {
        return com.baidu.fc.res.R.layout.ad_transition_common_view_holder;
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
                    // added.
                    AdEventReporter.reportMarketFinish(TransitionMarketButtonHolder.this.model.common().extraParam, mPage, area);
                }

                @Override
                public void onPackageRemoved(Context context, String packageName) {
                    updateState(false);
                }
            };
        }
    }

    private void updateState(boolean installed) {
        // Without a model or operator the root is hidden, and neither the install flag nor the
        // install listener is updated.
        if(model == null || !model.hasOperator) {
            mRootView.setVisibility(View.GONE);
            return;
        }
        this.installed = installed;
        if(installed) {
            buttonText.setText(com.baidu.fc.res.R.string.ad_button_open);
        } else {
            buttonText.setText(com.baidu.fc.res.R.string.ad_button_download_now);
        }

        updateIcon();

        mRootView.setVisibility(View.VISIBLE);

        final AdEventReporter finalReporter = new AdEventReporter(model);
        // The whole root is the click target; each state change replaces the previous listener.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterceptor != null && clickInterceptor.shouldIntercept()) {
                    return;
                }
                if(clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    finalReporter.openOperatorChargeUrl();
                    finalReporter.reportAreaClick(Als.Area.BUTTON, mPage);
                }
                // The package name is read from the current model when the click happens.
                handleClick(mContext, finalReporter, TransitionMarketButtonHolder.this.model.operator().pkgName);
            }
        });
        // Listeners hear about every state update, including repeats of the same value.
        if(installListener != null) {
            installListener.onInstalledChanged(installed);
        }
    }

    /**
     * Returns without action when either the reporter or the package name is missing. Unlike the
     * plain market holder, the not-installed path always prefers the operator URL, with no
     * page-specific branch.
     */
    private void handleClick(Context context, AdEventReporter reporter, String pkgName) {
        if (reporter == null) {
            return;
        }
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        if (installed) {
            ApkInstaller2.openApp(context, pkgName);
        } else {
            reporter.jumpPreferOperatorUrl(mContext);
        }
    }

    public void setArea(Als.Area area) {
        if(area == null) {
            return;
        }
        this.area = area;
    }

    @Override
    public void onShow() {
        super.onShow();
        if(model != null && model.isMarketDownload()) {
            String pkgName = this.model.operator().pkgName;
            // The listener is keyed by package name, so onHide has to remove it under the same
            // name.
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
        return mRootView;
    }


    @Override
    public int getButtonId() {
        return com.baidu.fc.res.R.id.transition_btn_container;
    }
}
