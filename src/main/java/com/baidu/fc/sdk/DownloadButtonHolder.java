/*
 * Download-button holder that fills the button label from the ad model and falls back to a string
 * resource when the model has none. It applies a background skin after binding and recolors the
 * button as page callbacks arrive. Callers can hook download updates through DownloadListener2,
 * which is handed to the download controller.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.util.ViewStyler;

public class DownloadButtonHolder extends DownloadButtonHolder2 implements PageListener {
    public DownloadButtonHolder(final Context context, final View rootView, final String tabName) {
        super(context, rootView, tabName);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.normandy_download_button;
    }

    @Override
    public void bind(final Context context, final AdBaseModel model) {
        // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to the
        // default download label.
        final String downloadText = TextUtils.isEmpty(model.mAdNormandyModel.buttonText)
                ? context.getResources().getString(R.string.ad_button_download_now) : model.mAdNormandyModel.buttonText;
        ((AdDownloadView) button).setDownloadText(downloadText);
        super.bind(context, model);
        applySkin();
    }

    private void applySkin() {
        // A subclass returning a different layout from getLayoutRes skips the skin.
        if (getLayoutRes() != R.layout.normandy_download_button) {
            return;
        }

        // The instanceof test is false for a null button as well, so no separate null check is
        // needed.
        if (button != null && button instanceof AdDownloadView) {
            ViewStyler.setBackgroundRes(mContext, (AdDownloadView) button, R.drawable.normandy_button_bg_normal);
        }
    }

    @Override
    public void onPageStart(int textColor) {
        ((AdDownloadView) button).setTextColor(textColor);
    }

    @Override
    public void onPageEnd(int bgColor) {
        AdDownloadView view = ((AdDownloadView) button);
        if (view != null) {
            Drawable startDrawable = view.getBackground();
            // Only a GradientDrawable background takes the fill color; other drawables are left as
            // they are.
            if (startDrawable != null && startDrawable instanceof GradientDrawable) {
                ((GradientDrawable) startDrawable).setColor(bgColor);
            }
        }
    }

    @Override
    public void onPageScroll(int factor) {
        AdDownloadView view = ((AdDownloadView) button);
        if (view != null) {
            Drawable startDrawable = view.getBackground();
            // setStroke takes the width and then the color, so factor becomes the color of a
            // 3-pixel stroke.
            if (startDrawable != null && startDrawable instanceof GradientDrawable) {
                ((GradientDrawable) startDrawable).setStroke(3, factor);
            }
        }
    }

    public void setDownloadListener(final DownloadListener2 listener) {
        // The listener is passed to downloadManager through setAdEventListener.
        downloadManager.setAdEventListener(listener);
    }

    public static interface DownloadListener2 {
        public void onDownloadUpdate(AdDownload downloadData);
    }
}
