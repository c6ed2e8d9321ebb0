/*
 * Renders an ad's operator call-to-action as a text button inside a RelativeLayout root, and sets
 * its label and its click reporting and jumps. bind stores the model as the root view's tag, so
 * update can later re-run bind with the same model when a registry event arrives. onShow registers
 * a weakly held listener for those events and onHide unregisters it. When click jump mode is
 * nonzero, the label may become an "open" or "install" string based on a cached download for the
 * ad, and a click first tries to install or open that download before it falls back to a jump.
 * Subclasses reuse this flow by overriding the layout, button id, initLayout and
 * bindClickListener.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.sdk.download.AdDownloadCache;
import com.baidu.fc.sdk.download.DownloadCacheKey;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.fc.sdk.download.DownloadManager2;
import com.baidu.fc.sdk.util.ViewStyler;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;

public class AdCommandButton extends BaseHolder {
    /**
     * Assigned by initLayout; it stays null when the root view is not a RelativeLayout, because
     * initLayout returns early.
     */
    public TextView buttonText;
    /**
     * The current registration in ListenerRegistry; addListener replaces it and removeListener
     * uses it to unregister.
     */
    public ListenerRegistry.Listener listener;
    /**
     * The download cache match for the last bound model, looked up by ad id or package name; null
     * when nothing matched.
     */
    public Map.Entry<DownloadCacheKey, AdDownloadCache> entry;

    public AdCommandButton(Context context, View rootView, String page) {
        super(context, rootView, page);
        // This dispatches to a subclass override of initLayout when there is one, so that override
        // runs before the subclass's own field initializers.
        initLayout();
    }

    @Override
    public int getLayoutRes() {
        return com.baidu.fc.res.R.layout.command_button;
    }

    @Override
    public int getButtonId() {
        return com.baidu.fc.res.R.id.command_button;
    }

    public void initLayout() {
        if (!(mRootView instanceof RelativeLayout)) {
            return;
        }
        RelativeLayout parent = (RelativeLayout)mRootView;
        // The layout is attached directly to the root, so the button id can be found on the root
        // afterwards.
        LayoutInflater.from(mContext).inflate(getLayoutRes(), parent, true);
        buttonText = (TextView)parent.findViewById(getButtonId());
    }

    public void update() {
        // Re-reads the model that bind stored as the tag; nothing is redrawn if bind has never
        // stored one.
        AdBaseModel model = (AdBaseModel)mRootView.getTag();
        if (model == null) {
            return;
        }
        bind(mContext, model);
    }

    @Override
    public void bind(Context context, final AdBaseModel model) {
        // A model without an operator leaves the view untouched, including its tag and visibility.
        if (!model.hasOperator) {
            return;
        }
        // Storing the model here is what lets update re-bind it later from a registry event.
        mRootView.setTag(model);
        String btnText = model.mOperator.desc;
        // An empty operator description hides the whole root and skips binding the click.
        if (!TextUtils.isEmpty(btnText)) {
            // On the video list layer page, a non-empty Normandy button text overrides the
            // operator description.
            if (Als.Page.VIDEOLIST_LAYER.value.equals(mPage)
                    && !TextUtils.isEmpty(model.mAdNormandyModel.buttonText)) {
                btnText = model.mAdNormandyModel.buttonText;
            }
            // The lookup runs for every model with a description, even though its result only
            // matters when jump mode is nonzero.
            entry = DownloadCacheStore.findCacheByAdIdOrPackage(model.mId,model.mOperator.pkgName);
            // In jump mode 0 the description or Normandy text is kept as the label.
            if (AdConfig.getInstance().getClickJumpMode() != 0) {
                if (entry != null) {
                    // Show "open" or "install" when the app is already installed or its apk is downloaded
                    String finalEntry = getButtonText(entry.getValue().download().extra.downloadFilePath,
                            TextUtils.isEmpty(model.mOperator.pkgName)? entry.getValue().download().packageName:model.mOperator.pkgName);
                    // getButtonText returns null when the app is neither installed nor has a valid
                    // apk, so the earlier label is kept.
                    if (!TextUtils.isEmpty(finalEntry)) {
                        btnText = finalEntry;
                    }
                }
            }
            buttonText.setText(btnText);
            mRootView.setVisibility(View.VISIBLE);
            bindClickListener(model);
            applySkin();
        } else {
            mRootView.setVisibility(View.GONE);
        }
    }

    private void applySkin() {
        if (getLayoutRes() != com.baidu.fc.res.R.layout.command_button) {
            return;
        }
        ViewStyler.setBackgroundRes(mContext, buttonText,
                    com.baidu.fc.res.R.drawable.feed_ad_progress_button_bg);
    }

    public void bindClickListener(final AdBaseModel model) {
        // One reporter is created per binding and shared by every later click on this button.
        final AdEventReporter finalReporter = new AdEventReporter(model);
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auto-play continuation is cleared even when the click is then intercepted.
                model.isContinueAutoPlay = false;
                if (clickInterceptor != null && clickInterceptor.shouldIntercept()) {
                    return;
                }
                // A custom click listener replaces the default charge-URL and area-click
                // reporting, but the install check and the jump below still run.
                if(clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    finalReporter.openOperatorChargeUrl();
                    finalReporter.reportAreaClick(Als.Area.BUTTON, mPage);
                }
                if (AdConfig.getInstance().getClickJumpMode() != 0) {
                    // A true result means the download was installed or opened, so no landing-page
                    // jump follows.
                    if (ViewUtils2.installOrOpenDownload(model)) {
                        return;
                    }
                }
                if (Als.Page.VIDEOLIST_LAYER.value.equals(mPage)) {
                    finalReporter.jumpWithNormandyFallbackUrl(mContext);
                } else {
                    finalReporter.jumpWithOperatorFallback(mContext);
                }
            }
        });
    }

    /**
     * The installed check comes first. An installed package yields the open label even when a
     * valid apk also exists, an absent package with a valid apk yields install, and neither yields
     * null.
     */
    public String getButtonText(String filePath, String pkgName) {
        if (DownloadManager2.isInstalled(AdEnvironment.instance.get()
                .getContext(), pkgName)) {
            return mContext.getResources().getString(com.baidu.fc.res.R.string.ad_button_open);
        } else if (DownloadManager2.isValidApk(AdEnvironment.instance.get()
                .getContext(), filePath)) {
            return mContext.getResources().getString(com.baidu.fc.res.R.string.ad_button_install);
        }
        return null;
    }

    @Override
    public View getContentView() {
        return buttonText;
    }

    @Override
    public void onShow() {
        addListener();
    }

    @Override
    public void onHide() {
        removeListener();
    }

    private void removeListener() {
        if (listener != null) {
            ListenerRegistry.instance.get().removeListener(listener);
        }
    }


    private void addListener() {
        // Unregistering first keeps repeated onShow calls from leaving an older listener of this
        // holder registered.
        removeListener();
        listener = new WeakListener(this);
        ListenerRegistry.instance.get().addListener(listener);
    }

    // Holds the button weakly so the registry does not keep it alive
    static class WeakListener implements ListenerRegistry.Listener {
        public final Reference<AdCommandButton> ref;

        public WeakListener(AdCommandButton present) {
            this.ref = new WeakReference<>(present);
        }

        @Override
        public void onEvent(int type, Object data) {
            // Events that arrive after the holder has been garbage collected are ignored.
            AdCommandButton holder = ref.get();
            if (holder == null) {
                return;
            }
            // Types 14 and 15 always re-bind the button; type 13 does so only when click jump mode
            // is nonzero.
            if ((AdConfig.getInstance().getClickJumpMode() != 0 && type == 13) || type == 14 || type == 15) {
                holder.update();
            }
        }
    }
}
