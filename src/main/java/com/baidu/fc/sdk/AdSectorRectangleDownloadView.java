/*
 * Shows an ad download control that stacks a circular sector progress, a rounded-rectangle
 * progress fill, a state icon and a text label. bindDownload reads the status from the AdDownload
 * extra and sets the label from getStatusTextRes. It then drives setProgress and setStateImageRes,
 * and the later call wins on any view both touch. setProgress picks the indicators to show from
 * the two visibility flags, and the flags only take effect on the next setProgress or bindDownload
 * call. mMax is shared between the finished check in setProgress and the rectangle button's
 * maximum.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.crius.view.StrokeView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class AdSectorRectangleDownloadView extends FrameLayout implements AdViewWrapper<AdSectorRectangleDownloadView>,StrokeView {

    /**
     * Upper bound of progress: any value at or above it counts as finished. setMax keeps it equal
     * to the rectangle button's maximum.
     */
    public int mMax = 100;
    public ProgressDownloadButton downloadButton;
    public AdCircleProgressBar sectorProgressBar;
    public SimpleDraweeView downloadIcon;
    public TextView mTextView;
    /**
     * Read only by setProgress and bindDownload; changing it through its setter does not refresh
     * the views already shown.
     */
    public boolean rectangleProgressVisible = true;
    public boolean sectorProgressVisible = true;

    public AdSectorRectangleDownloadView(Context context) {
        this(context, null);
    }

    public AdSectorRectangleDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSectorRectangleDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // Inflating with this as the root attaches the layout to this FrameLayout, so the returned
        // root is this view itself.
        FrameLayout root = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.ad_sector_rectangle_download_layout, this);
        sectorProgressBar = (AdCircleProgressBar) root.findViewById(R.id.sector_download_progress_icon);
        downloadButton = (ProgressDownloadButton) root.findViewById(R.id.rectangle_download_progress);
        downloadIcon = (SimpleDraweeView) root.findViewById(R.id.download_icon);
        mTextView = (TextView) root.findViewById(R.id.download_text);
        setupDownloadButton();
    }

    private void setupDownloadButton() {
        // The hard-coded 100 matches the default mMax; a later setMax call overrides both.
        downloadButton.setMax(100);
        // Empty text, text color 0 (fully transparent) and no prefix icon leave the button as a
        // bare progress fill, because the label lives in mTextView.
        downloadButton.setText("");
        downloadButton.setTextColor(0);
        downloadButton.setShowPrefixIcon(false);
        downloadButton.setRadius(DensityUtils.dip2px(getContext(), 8.0f));
        downloadButton.setStrokeWidth(0);
        downloadButton.setForeground(getResources().getColor(R.color.feed_ad_download_progress_color));
    }

    public void setProgress(int progress) {
        if (progress <= 0 || progress >= mMax) {// not started or finished: show the state icon only
            sectorProgressBar.setVisibility(GONE);
            downloadIcon.setVisibility(VISIBLE);
            downloadButton.setVisibility(GONE);
            downloadButton.resetProgress();
        } else {
            // Example: progress 40 with mMax 100 and both flags true shows the sector at 40 and
            // the rectangle at 40, and hides the icon. With the sector flag false, the icon stays
            // in the sector's place.
            if (sectorProgressVisible) {
                sectorProgressBar.setProgress(progress);
                sectorProgressBar.setVisibility(VISIBLE);
                downloadIcon.setVisibility(GONE);
            } else {
                sectorProgressBar.setVisibility(GONE);
                downloadIcon.setVisibility(VISIBLE);
            }

            if (rectangleProgressVisible) {
                downloadButton.setProgress(progress);
                downloadButton.setVisibility(VISIBLE);
            } else {
                downloadButton.setVisibility(GONE);
            }
        }
    }

    public void setMax(int max) {
        this.mMax = max;
        downloadButton.setMax(max);
    }

    @Override
    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * Swaps the sector for the icon but leaves the rectangle button's visibility and progress
     * untouched.
     */
    private void setStateImageRes(int resId) {
        downloadIcon.setImageResource(resId);
        downloadIcon.setVisibility(View.VISIBLE);
        sectorProgressBar.setVisibility(GONE);
    }


    public void setSectorProgressBarVisible(boolean visible) {
        sectorProgressVisible = visible;
    }


    public void setRectangleProgressBarVisible(boolean visible) {
        rectangleProgressVisible = visible;
    }

    @Override
    public void setProgressColor(int color) {
        downloadButton.setForeground(color);
    }

    @Override
    public void setStrokeWidth(float borderWidth) {

    }

    @Override
    public void setStrokeColor(int borderColor) {

    }

    @Override
    public void setTextSize(float textSize) {
        // The size is read as dip, not sp, so it does not follow the system font scale.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    @Override
    public void setTextColor(int textColor) {
        mTextView.setTextColor(textColor);
    }

    @Override
    public void setBorderRadius(float roundedRadius) {
        // Null-guarded, unlike the other setters that reach child views.
        if (downloadButton != null) {
            downloadButton.setRadius((int) roundedRadius);
        }
    }

    @Override
    public Object getViewTag() {
        return getTag();
    }

    @Override
    public void setViewTag(Object tag) {
        setTag(tag);
    }


    @Override
    public void bindDownload(AdDownload download) {
        // Returns without touching any view, so whatever the view showed before stays on screen.
        if (download == null || download.extra == null || download.extra.getStatus() == null) {
            return;
        }
        AdDownloadExtra.STATUS status = download.extra.getStatus();


        // The label is set before the switch so that the downloading case can overwrite it with
        // the percentage.
        int textRes = getStatusTextRes(status);
        String text = getContext().getResources().getString(textRes);
        mTextView.setText(text);
        switch (status) {
            case STATUS_NONE:
                // Progress 0 takes the not-started branch, which hides both progress indicators
                // and resets the button before the start icon is applied.
                setProgress(0);
                setStateImageRes(R.drawable.ad_download_start);
                break;
            case STATUS_DOWNLOADING:
                int percent = download.extra.getPercent();
                setProgress(percent);
                // Example: percent 35 gives "已下载35%". Locale.CHINA fixes the digit formatting
                // whatever the device locale is.
                mTextView.setText(String.format(Locale.CHINA, "已下载%d%%", percent));
                // With the sector hidden, setProgress left the icon visible, so here it gets the
                // downloading image instead of a stale one.
                if (!sectorProgressVisible) {
                    setStateImageRes(R.drawable.ad_download_ing);
                }
                break;
            // Paused does not call setProgress, so the rectangle keeps its last progress and
            // visibility while the icon replaces the sector.
            case STATUS_PAUSED:
                setStateImageRes(R.drawable.ad_download_pause);
                break;
            case STATUS_SUCCESS:
                // Passing mMax forces the finished branch, which hides and resets both progress
                // indicators before the complete icon is shown.
                setProgress(mMax);
                setStateImageRes(R.drawable.ad_download_complete);
                break;
            // Like paused, this leaves the rectangle button as it was.
            case STATUS_INSTALL_SUCCESS:
                setStateImageRes(R.drawable.ad_download_open);
                break;
        }
    }

    private int getStatusTextRes(AdDownloadExtra.STATUS status) {
        int res;
        switch (status) {
            case STATUS_NONE:
                res = R.string.ad_button_download_now; // 下载
                break;
            case STATUS_DOWNLOADING:
                res = R.string.ad_button_pause; // 暂停
                break;
            case STATUS_PAUSED:
                res = R.string.ad_button_continue; // 继续
                break;
            case STATUS_SUCCESS:
                res = R.string.ad_button_install; // 安装
                break;
            case STATUS_INSTALL_SUCCESS:
                res = R.string.ad_button_open; // 打开
                break;
            default:
                res = R.string.ad_button_download_now; // 下载
                break;
        }
        return res;
    }

    @Override
    public AdSectorRectangleDownloadView getRealView() {
        return this;
    }

}
