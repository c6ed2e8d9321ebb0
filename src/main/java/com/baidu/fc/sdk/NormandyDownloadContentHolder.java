/*
 * Shows the download style of a Normandy ad inside a RelativeLayout supplied by the caller. The
 * constructor replaces the layout's children with either the normal or the full-screen content
 * layout and looks up the text views. onAdReceived stores render parameters, and onAdClicked binds
 * a model's title, rank, score and popularity text, then sets click listeners and text colours.
 * applySkin reads the stored render parameters, so onAdReceived has to run before onAdClicked for
 * the "v4_5" colours to take effect.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.fc.sdk.util.ViewStyler;
import com.baidu.fc.sdk.view.RatingStarView;

public class NormandyDownloadContentHolder implements AdEventListener {
    public Context mContext;
    public AdBaseModel mItem;
    public RatingStarView mRatingStar;
    public TextHolder mRenderParams;
    public TextView mRankText = null;
    public TextView mScope = null;
    public TextView mScopeCount = null;
    public TextView mTitle = null;
    public boolean mFullScreen = false;
    public View mRootView = null;
    public View mContentView = null;

    public NormandyDownloadContentHolder(Context context, View view, boolean fullScreen) {
        this.mContext = context;
        this.mRootView = view;
        this.mFullScreen = fullScreen;
        initViews(fullScreen);
    }

    private void initViews(boolean fullScreen) {
        // The root view must be a RelativeLayout or this cast throws. Removing its children first
        // keeps earlier content from staying under the newly inflated layout.
        RelativeLayout relativeLayout = (RelativeLayout) this.mRootView;
        relativeLayout.removeAllViews();
        if (fullScreen) {
            // With attachToRoot true, inflate returns the root itself, so mContentView is the
            // RelativeLayout and its click listener covers the whole area.
            this.mContentView = LayoutInflater.from(this.mContext).inflate(R.layout.ad_full_screen_normandy_content_download_layout, relativeLayout, true);
        } else {
            this.mContentView = LayoutInflater.from(this.mContext).inflate(R.layout.ad_normandy_content_download_layout, relativeLayout, true);
        }
        // Views are looked up from the root, so both layouts need these same ids.
        this.mTitle = (TextView) relativeLayout.findViewById(R.id.normandy_content_common_title);
        this.mRankText = (TextView) relativeLayout.findViewById(R.id.rank_text);
        this.mScope = (TextView) relativeLayout.findViewById(R.id.scope);
        this.mRatingStar = (RatingStarView) relativeLayout.findViewById(R.id.ranting_star);
        this.mScopeCount = (TextView) relativeLayout.findViewById(R.id.scope_count);
    }

    @Override
    public void onAdClicked(AdBaseModel adBaseModel) {
        // The model is stored before the null check, so an item without Normandy data still
        // replaces mItem but gets no text, listeners or colours.
        this.mItem = adBaseModel;
        AdNormandyModel adNormandyModel = adBaseModel.mAdNormandyModel;
        if (adNormandyModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(adNormandyModel.mTitle)) {
            this.mTitle.setText(adNormandyModel.mTitle);
            this.mTitle.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the title's space in the layout.
            this.mTitle.setVisibility(View.INVISIBLE);
        }
        // Rank and score share a slot. A rank hides the score and stars here, but a positive score
        // below hides the rank again, so with rank "No.3" and score 4.5 only 4.5 and the stars
        // show.
        if (!TextUtils.isEmpty(adNormandyModel.rank)) {
            this.mRankText.setText(adNormandyModel.rank);
            this.mRankText.setVisibility(View.VISIBLE);
            this.mScope.setVisibility(View.GONE);
            this.mRatingStar.setVisibility(View.GONE);
        } else {
            this.mRankText.setVisibility(View.GONE);
        }
        if (adNormandyModel.score > 0.0d) {
            this.mScope.setText(String.valueOf(adNormandyModel.score));
            this.mScope.setVisibility(View.VISIBLE);
            this.mRatingStar.setRanting((float) adNormandyModel.score);
            this.mRatingStar.setVisibility(View.VISIBLE);
            this.mRankText.setVisibility(View.GONE);
        } else {
            this.mScope.setVisibility(View.GONE);
            this.mRatingStar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adNormandyModel.popularityText)) {
            this.mScopeCount.setText(adNormandyModel.popularityText);
            this.mScopeCount.setVisibility(View.VISIBLE);
        } else {
            this.mScopeCount.setVisibility(View.GONE);
        }
        setListener();
        applySkin(this.mFullScreen);
    }

    @Override
    public void onAdReceived(TextHolder textHolder) {
        this.mRenderParams = textHolder;
    }

    /**
     * Full-screen mode uses fixed white shades and ignores the render parameters. Otherwise the
     * default colours are set first and the "v4_5" branch overwrites all four, so the order of
     * these calls matters.
     */
    private void applySkin(boolean fullScreen) {
        if (fullScreen) {
            ViewStyler.setTextColorRes(this.mContext, this.mTitle, R.color.common_color_white);
            ViewStyler.setTextColorRes(this.mContext, this.mRankText, R.color.white_70);
            ViewStyler.setTextColorRes(this.mContext, this.mScope, R.color.white_70);
            ViewStyler.setTextColorRes(this.mContext, this.mScopeCount, R.color.white_70);
            return;
        }
        ViewStyler.setTextColorRes(this.mContext, this.mTitle, R.color.ad_color_tx2);
        ViewStyler.setTextColorRes(this.mContext, this.mRankText, R.color.ad_color_tx4);
        ViewStyler.setTextColorRes(this.mContext, this.mScope, R.color.ad_color_tx4);
        ViewStyler.setTextColorRes(this.mContext, this.mScopeCount, R.color.ad_color_tx4);
        TextHolder textHolder = this.mRenderParams;
        if (textHolder != null && "v4_5".equals(textHolder.text)) {
            ViewStyler.setTextColorRes(this.mContext, this.mTitle, R.color.common_color_white);
            ViewStyler.setTextColorRes(this.mContext, this.mRankText, R.color.white_50);
            ViewStyler.setTextColorRes(this.mContext, this.mScope, R.color.white_50);
            ViewStyler.setTextColorRes(this.mContext, this.mScopeCount, R.color.white_50);
        }
    }

    /**
     * One reporter is made per bind and shared by both listeners. Each click opens the charge URL,
     * caches the item's extras, jumps through the Normandy URL and then reports the click with the
     * full-screen or normal transition state.
     */
    private void setListener() {
        final AdBaseModel item = this.mItem;
        final AdEventReporter adEventReporter = new AdEventReporter(item);
        this.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adEventReporter.openCommonChargeUrl();
                DownloadCacheStore.cacheCommonExtra(item);
                adEventReporter.jumpWithNormandyUrl(NormandyDownloadContentHolder.this.mRootView.getContext());
                if (NormandyDownloadContentHolder.this.mFullScreen) {
                    adEventReporter.reportFullScreenNormandyClick(Als.Area.HOTAREA, item.mAdNormandyModel.fullScreenTransitionState);
                } else {
                    adEventReporter.reportNormandyClick(Als.Area.HOTAREA, item.mAdNormandyModel.transitionState);
                }
            }
        });
        // The title has its own listener, so its clicks are reported with the INFO area, while
        // clicks on the rest of the content report HOTAREA.
        this.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adEventReporter.openCommonChargeUrl();
                DownloadCacheStore.cacheCommonExtra(item);
                adEventReporter.jumpWithNormandyUrl(NormandyDownloadContentHolder.this.mRootView.getContext());
                if (NormandyDownloadContentHolder.this.mFullScreen) {
                    adEventReporter.reportFullScreenNormandyClick(Als.Area.INFO, item.mAdNormandyModel.fullScreenTransitionState);
                } else {
                    adEventReporter.reportNormandyClick(Als.Area.INFO, item.mAdNormandyModel.transitionState);
                }
            }
        });
    }
}
