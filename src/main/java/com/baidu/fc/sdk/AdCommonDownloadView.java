/*
 * Renders an ad download's state as the label of a plain text button. bindDownload reads the
 * status from the download's extra: while downloading it passes the percent to setProgress, which
 * only picks between a downloading label and an install label by comparing against mMax; every
 * other status is turned into a string resource by getButtonTextRes.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.AdDownloadExtra.STATUS;

/**
 * 下载按钮样式
 */
public class AdCommonDownloadView extends TextView implements AdViewWrapper<AdCommonDownloadView> {

    /**
     * Threshold for setProgress; a progress at or above it switches the label to install. With the
     * default 100, a percent of 99 still reads as downloading.
     */
    public int mMax = 100;

    public AdCommonDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdCommonDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Object getViewTag() {
        return this.getTag();
    }

    @Override
    public void setViewTag(Object tag) {
        this.setTag(tag);
    }

    public void setProgress(int progress) {
        // No percentage is shown; the value only picks one of two fixed labels.
        if (progress < mMax) {
            setText(R.string.ad_button_downloading);
        } else {
            setText(R.string.ad_button_install);
        }
    }

    public void setMax(int max) {
        mMax = max;
    }

    @Override
    public void setText(String buttonText) {
        super.setText(buttonText);
    }

    @Override
    public void bindDownload(AdDownload extra) {
        STATUS status = extra.extra.getStatus();
        if (status == STATUS.STATUS_DOWNLOADING) {
            // getPercent returns the larger of the real and fake percent, so the label reaches
            // install as soon as either value hits mMax.
            setProgress(extra.extra.getPercent());
        } else {
            setText(getContext().getResources().getString(getButtonTextRes(status)));
        }
    }

    private int getButtonTextRes(STATUS status) {
        int buttonText;
        switch (status) {
            case STATUS_NONE:
                buttonText = R.string.ad_button_download_now;
                break;
            case STATUS_DOWNLOADING:
                buttonText = R.string.ad_button_pause;
                break;
            case STATUS_PAUSED:
                buttonText = R.string.ad_button_continue;
                break;
            case STATUS_SUCCESS:
                buttonText = R.string.ad_button_install;
                break;
            case STATUS_INSTALL_SUCCESS:
                buttonText = R.string.ad_button_open;
                break;
            // STATUS_FAIL and any unlisted status fall back to the download-now label.
            default:
                buttonText = R.string.ad_button_download_now;
                break;
        }
        return buttonText;
    }

    @Override
    public AdCommonDownloadView getRealView() {
        return this;
    }

}
