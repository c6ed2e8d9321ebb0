/*
 * A floating deeplink bar over an ad: it inflates a layout holding a description text and a close
 * icon, hides itself when the icon is tapped, and once bound to an ad opens the ad's preferred URL
 * and reports a hot-area click when the rest of the bar is tapped.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.fc.res.R;

public class AdDeeplinkActionBtn extends FrameLayout{
    public TextView actionDesc;
    public ImageView closeBtn;
    public View mRootView;

    public AdDeeplinkActionBtn(Context context) {
        this(context, null);
    }

    public AdDeeplinkActionBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here; initViews must run before setupListeners, which uses
     * closeBtn as found in the inflated layout.
     */
    public AdDeeplinkActionBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        setupListeners();
    }

    private void initViews(Context context) {
        mRootView = inflate(context, R.layout.ad_deeplink_action_floor_view, this);
        actionDesc = (TextView) findViewById(R.id.tv_ad_action_desc);
        closeBtn = (ImageView) findViewById(R.id.iv_ad_close_btn);
    }

    private void setupListeners() {
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the whole bar, so isShowing returns false afterwards until the view is
                // made visible again.
                setVisibility(View.GONE);
            }
        });
    }

    public void bindAd(AdBaseModel ad) {
        // Each call builds a fresh reporter and replaces the root's click listener, so only the
        // last bound ad is acted on.
        AdEventReporter cpraReport = new AdEventReporter(ad);
        actionDesc.setText(ad.mCommon.deeplinkFloatText);
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cpraReport.jumpPreferOperatorUrl(getContext());
                // The jump is started before the click is reported.
                cpraReport.reportFreeAreaClick(Als.Area.HOTAREA, Als.Page.VIDEODETAIL_DEEPLINK.value);
            }
        });
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
