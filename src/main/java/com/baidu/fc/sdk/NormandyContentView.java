/*
 * Fills a RelativeLayout with the title and subtitle of a Normandy transition and makes them
 * clickable. The constructor clears the container and inflates the layout into it. onAdReceived
 * stores a skin config; onAdClicked reads the ad's AdNormandyModel, shows its texts, binds click
 * handlers and applies colours. The skin config is read only inside onAdClicked, so onAdReceived
 * must come first to take effect. isDarkSkin chooses the colours, the subtitle margin and which
 * click report is sent.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.fc.sdk.util.ViewStyler;

/**
 * Normandy转场的描述信息
 */
public class NormandyContentView implements AdEventListener {

    public Context mContext;
    public View mRootView;
    public AdBaseModel adModel;

    public View mContentView;
    public TextView mTitle;
    public TextView subtitleView;

    public BaseHolder viewCallback;
    public boolean isDarkSkin;

    public TextHolder skinConfig;

    public NormandyContentView(Context context, View rootView, BaseHolder viewCallback, boolean isDarkSkin) {
        this.mContext = context;
        this.mRootView = rootView;
        this.viewCallback = viewCallback;
        this.isDarkSkin = isDarkSkin;
        initViews(isDarkSkin);
    }

    private void initViews(boolean isBottom) {
        // mRootView must be a RelativeLayout, and its old children are removed first. inflate with
        // attachToRoot true returns the container itself, so mContentView and its click listener
        // cover the whole container. The subtitle's top margin is 6dp when the flag is true and
        // 8dp otherwise.
        RelativeLayout container = (RelativeLayout) mRootView;
        container.removeAllViews();
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.ad_normandy_content_common_layout, container, true);
        mTitle = (TextView) container.findViewById(R.id.normandy_content_common_title);
        subtitleView = (TextView) container.findViewById(R.id.normandy_content_common_subtitle);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
        lp.topMargin = isBottom ? DensityUtils.dip2px(mContext, 6) : DensityUtils.dip2px(mContext, 8);
        subtitleView.setLayoutParams(lp);
    }

    @Override
    public void onAdClicked(AdBaseModel adModel) {
        this.adModel = adModel;
        AdNormandyModel normandyModel = adModel.mAdNormandyModel;
        // Without a Normandy model nothing is shown or bound, though adModel has already been
        // replaced.
        if (normandyModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(normandyModel.mTitle)) {
            mTitle.setText(normandyModel.mTitle);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            // An empty title is made INVISIBLE so it keeps its space, while an empty subtitle is
            // made GONE and takes none.
            mTitle.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(normandyModel.subtitle)) {
            subtitleView.setText(normandyModel.subtitle);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        setListener();
        applySkin(isDarkSkin);
    }

    @Override
    public void onAdReceived(TextHolder skinConfig) {
        this.skinConfig = skinConfig;
    }

    private void applySkin(boolean isDarkSkin) {
        // Dark skin uses white text capped at 10 ems. Light skin uses ad_color_tx2 and
        // ad_color_tx4, unless the stored skin config text is "v4_5", which switches to white and
        // white_50.
        if (isDarkSkin) {
            ViewStyler.setTextColorRes(mContext, mTitle, R.color.common_color_white);
            ViewStyler.setTextColorRes(mContext, subtitleView, R.color.white_70);
            mTitle.setMaxEms(10);
            subtitleView.setMaxEms(10);
        } else {
            ViewStyler.setTextColorRes(mContext, mTitle, R.color.ad_color_tx2);
            ViewStyler.setTextColorRes(mContext, subtitleView, R.color.ad_color_tx4);
            if (skinConfig != null && "v4_5".equals(skinConfig.text)) {
                ViewStyler.setTextColorRes(mContext, mTitle, R.color.common_color_white);
                ViewStyler.setTextColorRes(mContext, subtitleView, R.color.white_50);
            }
        }
    }

    private void setListener() {
        // Each onAdClicked call builds one reporter for the current model and replaces both
        // listeners. A click opens the charge URL and caches extra data first. It then reports
        // HOTAREA for the container or INFO for the title, with the full-screen transition state
        // on dark skin and the plain transition state otherwise.
        final AdEventReporter reporter = new AdEventReporter(adModel);
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reporter.openCommonChargeUrl();
                DownloadCacheStore.cacheCommonExtra(adModel);
                if (isDarkSkin) {
                    reporter.reportFullScreenNormandyClick(Als.Area.HOTAREA, adModel.mAdNormandyModel.fullScreenTransitionState);
                } else {
                    reporter.reportNormandyClick(Als.Area.HOTAREA, adModel.mAdNormandyModel.transitionState);
                }
                // When the click jump mode is non-zero and installOrOpenDownload returns true, the
                // click ends here; otherwise it jumps with the Normandy URL.
                if (AdConfig.getInstance().getClickJumpMode() != 0
                        && ViewUtils2.installOrOpenDownload(adModel)) {
                    return;
                }
                reporter.jumpWithNormandyUrl(mRootView.getContext());
            }
        });
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reporter.openCommonChargeUrl();
                DownloadCacheStore.cacheCommonExtra(adModel);
                if (isDarkSkin) {
                    reporter.reportFullScreenNormandyClick(Als.Area.INFO, adModel.mAdNormandyModel.fullScreenTransitionState);
                } else {
                    reporter.reportNormandyClick(Als.Area.INFO, adModel.mAdNormandyModel.transitionState);
                }
                if (AdConfig.getInstance().getClickJumpMode() != 0
                        && ViewUtils2.installOrOpenDownload(adModel)) {
                    return;
                }
                reporter.jumpWithNormandyUrl(mRootView.getContext());
            }
        });
    }
}
