/*
 * Download control for a transition ad that switches between a state icon and a circular progress,
 * with a text label beside them. Each icon set is a two-element array: index 0 is used in
 * MID_STATE and index 1 in any other state. selectIconRes picks the array for a status and keeps
 * it in currentIcons, so setTransitionState can later show the same status icon for the new state.
 * bindDownload tells the status listener first, then shows either progress or the status icon and
 * label.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.fc.res.R;

import java.util.Locale;

public class AdTransitionDownloadView extends LinearLayout implements AdViewWrapper<AdTransitionDownloadView> {

    /**
     * Called on every bindDownload, before this view updates itself.
     */
    public interface OnDownloadStatusChangedListener {
        void onStatusChanged(AdDownload download);
    }

    public int mMax = 100;
    public ImageView icon;
    public AdCircleProgressBar progressBar;
    public TextView downloadText;
    /**
     * Starts in MID_STATE, so icon index 0 is used until setTransitionState changes it.
     */
    public AdTransitionView.TransitionState transitionState = AdTransitionView.TransitionState.MID_STATE;

    /**
     * Index 0 is the MID_STATE icon and index 1 the icon for every other transition state; each
     * array below follows the same order.
     */
    public static final int[] startIcons = new int[]{R.drawable.ad_download_start_red, R.drawable.ad_download_start_white};
    public static final int[] pauseIcons = new int[]{R.drawable.ad_download_pause_red, R.drawable.ad_download_pause_white};
    public static final int[] downloadingIcons = new int[]{R.drawable.ad_download_ing_red, R.drawable.ad_download_ing_white};
    public static final int[] completeIcons = new int[]{R.drawable.ad_download_complete_red, R.drawable.ad_download_complete_white};
    public static final int[] openIcons = new int[]{R.drawable.ad_download_open_red, R.drawable.ad_download_open_white};

    /**
     * Starts as the start icons, so setTransitionState before any bind shows the start icon.
     */
    public int[] currentIcons = startIcons;

    public OnDownloadStatusChangedListener statusListener;

    public AdTransitionDownloadView(Context context) {
        this(context, null);
    }

    public AdTransitionDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdTransitionDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ad_transition_download_layout, this);
        icon = (ImageView) root.findViewById(R.id.transition_download_icon);
        downloadText = (TextView) root.findViewById(R.id.transition_download_text);
        progressBar = (AdCircleProgressBar) root.findViewById(R.id.transition_download_progress_icon);
    }

    public void setTransitionState(final AdTransitionView.TransitionState state) {
        transitionState = state;

        // Example: after a paused bind, switching to any non-MID state shows pauseIcons[1].
        int index = transitionState == AdTransitionView.TransitionState.MID_STATE ? 0 : 1;
        // The image is set even while the icon is hidden during a download.
        icon.setImageResource(currentIcons[index]);
    }

    public void setOnDownloadStatusChangedListener(OnDownloadStatusChangedListener listener) {
        this.statusListener = listener;
    }

    @Override
    public Object getViewTag() {
        return getTag();
    }

    @Override
    public void setViewTag(Object tag) {
        setTag(tag);
    }

    public void setProgress(int progress) {
        // Example: 42 with mMax 100 gives "进度42%"; 100 or more shows the install label. mMax only
        // affects this text and does not set the circle's maximum.
        if (progress < mMax) {
            downloadText.setText(String.format(Locale.CHINA, "进度%d%%", progress));
        } else {
            downloadText.setText(R.string.ad_button_install);
        }
    }

    public void setMax(int max) {
        this.mMax = max;
    }

    @Override
    public void setText(String text) {
        downloadText.setText(text);
    }

    @Override
    public void bindDownload(AdDownload download) {
        // There is no null check here, so a null download or extra throws.
        AdDownloadExtra.STATUS status = download.extra.getStatus();
        if (statusListener != null) {
            statusListener.onStatusChanged(download);
        }

        // While downloading, the label shows the percentage and the circle replaces the icon.
        if (status == AdDownloadExtra.STATUS.STATUS_DOWNLOADING) {
            setProgress(download.extra.getPercent());
            icon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            progressBar.setProgress(download.extra.getPercent());
        } else {
            // Every other status shows its label and the matching icon, and hides the circle.
            String text = getContext().getResources().getString(getStatusTextRes(status));
            this.setText(text);

            icon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            // selectIconRes also updates currentIcons, so later setTransitionState calls follow
            // this status.
            icon.setImageResource(selectIconRes(status));
        }
    }

    private int getStatusTextRes(AdDownloadExtra.STATUS status) {
        int res;
        // Maps each status to its label; default falls back to the download label for any other
        // value.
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

    private int selectIconRes(AdDownloadExtra.STATUS status) {
        // The icon index is taken from the transition state at bind time, the same rule
        // setTransitionState uses.
        boolean isMidState = transitionState == AdTransitionView.TransitionState.MID_STATE;
        int index = isMidState ? 0 : 1;
        int res;
        switch (status) {
            case STATUS_NONE:
                res = startIcons[index];
                currentIcons = startIcons;
                break;
            case STATUS_DOWNLOADING:
                res = downloadingIcons[index];
                currentIcons = downloadingIcons;
                break;
            case STATUS_PAUSED:
                res = pauseIcons[index];
                currentIcons = pauseIcons;
                break;
            case STATUS_SUCCESS:
                res = completeIcons[index];
                currentIcons = completeIcons;
                break;
            case STATUS_INSTALL_SUCCESS:
                res = openIcons[index];
                currentIcons = openIcons;
                break;
            // Any other status falls back to the start icons and makes them current.
            default:
                res = startIcons[index];
                currentIcons = startIcons;
                break;
        }

        return res;
    }

    @Override
    public AdTransitionDownloadView getRealView() {
        return this;
    }
}
