/*
 * Applies the same label fallback, background skin and page recoloring as the download button
 * holder, but to the downloadButton of a market download holder. During bind the label goes both
 * to the AdDownloadView and through setDownloadText, all before the parent binding runs.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.util.ViewStyler;

public class DownloadViewHolder extends MarketDownloadButtonHolder implements PageListener {

    public DownloadViewHolder(final Context context, final View rootView, final String tabName) {
        super(context, rootView, tabName);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.normandy_download_button;
    }

    @Override
    public void bind(final Context context, final AdBaseModel model) {
        // A null or empty button text from the model falls back to the default download string.
        final String downloadText = TextUtils.isEmpty(model.mAdNormandyModel.buttonText)
                ? context.getResources().getString(R.string.ad_button_download_now) : model.mAdNormandyModel.buttonText;
        ((AdDownloadView) downloadButton).setDownloadText(downloadText);
        setDownloadText(downloadText);
        super.bind(context, model);
        applySkin();
    }

    private void applySkin() {
        // Overriding getLayoutRes with another layout turns the skin off.
        if (getLayoutRes() != R.layout.normandy_download_button) {
            return;
        }

        // The instanceof test also rules out a null downloadButton.
        if (downloadButton != null && downloadButton instanceof AdDownloadView) {
            ViewStyler.setBackgroundRes(mContext, (AdDownloadView) downloadButton, R.drawable.normandy_button_bg_normal);
        }
    }

    @Override
    public void onPageStart(int textColor) {
        ((AdDownloadView) downloadButton).setTextColor(textColor);
    }

    @Override
    public void onPageEnd(int bgColor) {
        AdDownloadView view = ((AdDownloadView) downloadButton);
        if (view != null) {
            Drawable startDrawable = view.getBackground();
            // Only GradientDrawable backgrounds can take a new fill color.
            if (startDrawable != null && startDrawable instanceof GradientDrawable) {
                ((GradientDrawable) startDrawable).setColor(bgColor);
            }
        }
    }

    @Override
    public void onPageScroll(int factor) {
        AdDownloadView view = ((AdDownloadView) downloadButton);
        if (view != null) {
            // setStroke takes the width and then the color, so factor is applied as the color of a
            // 3-pixel stroke.
            Drawable startDrawable = view.getBackground();
            if (startDrawable != null && startDrawable instanceof GradientDrawable) {
                ((GradientDrawable) startDrawable).setStroke(3, factor);
            }
        }
    }

}
