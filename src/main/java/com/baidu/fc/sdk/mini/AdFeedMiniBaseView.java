/*
 * Shared base for mini-feed ad cards. initSubViews looks up the operate bar, the show area and the
 * head-image frame from the inflated root. bindContent fills the operate bar and keeps its button
 * holder, and bindAd installs a root click handler for operator-download ads. The root click reads
 * mOperatorHandler at click time, so it uses whatever holder the latest bindContent stored.
 * Subclasses supply canShow, which decides between starting the download in place and jumping to
 * the operator URL.
 */
package com.baidu.fc.sdk.mini;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.DownloadButtonHolder2;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdBaseView;
import com.baidu.fc.sdk.AwarenessManager;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;

public abstract class AdFeedMiniBaseView extends AdBaseView {
    public AwarenessManager mOperateView;
    /** The operate bar's button holder, kept so clicks on the root and image can download. */
    public BaseHolder mOperatorHandler;
    public ViewGroup mAdShowArea;

    public AdFeedMiniBaseView(Context context) {
        this(context, null);
    }

    public AdFeedMiniBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFeedMiniBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public void initSubViews(Context context) {
        setIgnoreRatio(false);
        // The lookups are skipped when no root view was inflated, and these fields then stay null;
        // bindContent checks mOperateView for that case.
        if (mRootView != null) {
            mOperateView = new AwarenessManager(findViewById(R.id.common_ad_operate));
            mAdShowArea = (ViewGroup) findViewById(R.id.ad_show_area);
            frameLayout = (FrameLayout) findViewById(R.id.fl_head_img);
        }
    }

    @Override public void bindData(Object data, String page) {
        bindAd((AdBaseModel) data, page);
    }

    @Override public void bindAd(final AdBaseModel model, final String page) {
        super.bindAd(model, page);

        final AdEventReporter reporter = new AdEventReporter(model);

        // Only operator-download ads get a root click handler here; this method sets no root
        // listener for any other ad type.
        if (model.isOperatorDownload()) {
            final AdDownload download = model.download();

            mRootView.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    // The charge URL and click monitors are sent on every root click, before the
                    // choice between download and jump is made.
                    reporter.openCommonChargeUrl();
                    reporter.sendClickMonitors();
                    if (canShow(model)) {
                        DownloadButtonHolder2 operatorHandler = (DownloadButtonHolder2) mOperatorHandler;
                        // This is null when no holder has been stored yet, and the click then only
                        // sends the charge and monitor requests.
                        if (operatorHandler != null) {
                            operatorHandler.startDownload(download);
                        }
                    } else {
                        reporter.jumpPreferOperatorUrl(getContext());
                        reporter.reportAreaClickOnly(Als.Area.HOTAREA, page);
                    }
                }
            });
        }
    }


    @Override public void bindContent(AdBaseModel model, final String page) {
        // A fixed card ratio, passed to the inherited setter and applied again on every bind.
        setAspectRatio(1.5872f);

        if (mOperateView != null) {
            mOperateView.showAd(model, page);
            // The holder is kept so that the root and image click handlers can start or bind the
            // download through the operate bar's button.
            mOperatorHandler = mOperateView.operatorHandler;
        }
    }
}
