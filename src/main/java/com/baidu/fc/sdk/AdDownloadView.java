/*
 * Download button built on ProgressDownloadButton that chooses between real progress, fake
 * progress, a paused state and a plain label, from the download's status and its adExperiment
 * switch. The label for each status can be overridden through the text setters; a null or empty
 * override falls back to a default string resource.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.AdDownloadExtra.STATUS;

/**
 * 下载按钮样式
 */
public class AdDownloadView extends ProgressDownloadButton implements AdViewWrapper<AdDownloadView> {
    public String resumeText;
    public String installText;
    public String openText;
    public String downloadText;

    public AdDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    @Override
    public void bindDownload(AdDownload extra) {
        STATUS status = extra.extra.getStatus();
        if (status == STATUS.STATUS_DOWNLOADING) {
            // With no experiment, or a switch of 1, real progress is shown; any other switch value
            // shows fake progress with the same percent.
            if (extra.adExperiment == null || extra.adExperiment.downloadButtonOptSwitch == 1) {
                setProgress(extra.extra.getPercent());
            } else {
                setFakeProgress(extra.extra.getPercent());
            }
        } else if (extra.adExperiment != null && status == STATUS.STATUS_PAUSED
                && extra.adExperiment.downloadButtonOptSwitch != 1) {
            // Paused downloads keep the progress bar only under an experiment whose switch is not
            // 1; switch 0 at 40 percent gives progress 40 with the resume label.
            setProgress(extra.extra.getPercent());
            setPausedText(getButtonText(status));
        } else {
            // Every other case, including paused with no experiment or a switch of 1, shows only
            // the label.
            setText(getButtonText(status));
        }
    }

    public String getResumeText() {
        return resumeText;
    }

    public void setResumeText(int resId) {
        // Resolves the resource at once, so the id must exist when this is called.
        resumeText = getResources().getString(resId);
    }

    public String getInstallText() {
        return installText;
    }

    public void setInstallText(int resId) {
        installText = getResources().getString(resId);
    }

    public String getOpenText() {
        return openText;
    }

    public void setDownloadText(String text) {
        // Takes the text itself, unlike the other setters, which take resource ids.
        downloadText = text;
    }

    public void setOpenText(int resId) {
        openText = getResources().getString(resId);
    }
    private String getButtonText(STATUS status) {
        String buttonText;
        switch (status) {
            case STATUS_NONE:
                // STATUS_NONE and the default case use ad_button_download rather than the
                // download-now label used by the other buttons.
                buttonText = TextUtils.isEmpty(downloadText) ? getContext().getResources().getString(R.string.ad_button_download) : downloadText;
                break;
            case STATUS_DOWNLOADING:
                buttonText = getContext().getResources().getString(R.string.ad_button_pause);
                break;
            case STATUS_PAUSED:
                buttonText = TextUtils.isEmpty(getResumeText()) ? getContext().getResources().getString(R.string.ad_button_continue) : getResumeText();
                break;
            case STATUS_SUCCESS:
                buttonText = TextUtils.isEmpty(getInstallText()) ? getContext().getResources().getString(R.string.ad_button_install) : getInstallText();
                break;
            case STATUS_INSTALL_SUCCESS:
                buttonText = TextUtils.isEmpty(getOpenText()) ? getContext().getResources().getString(R.string.ad_button_open) : getOpenText();
                break;
            default:
                buttonText = TextUtils.isEmpty(downloadText) ? getContext().getResources().getString(R.string.ad_button_download) : downloadText;
                break;
        }
        return buttonText;
    }

    @Override
    public AdDownloadView getRealView() {
        return this;
    }
}
