/*
 * Provides a young-mode placeholder panel with a title, a tips line and a close link, all inflated
 * into this LinearLayout. Callers set the tip text and a page entry label. Clicking close starts
 * the password screen and reports the click with that label. applySkin paints the panel with fixed
 * color resources, while applySkinColors takes all four resources from the caller.
 */
package com.baidu.haokan.app.feature.youngmode.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.youngmode.TeenagersKpiReporter;
import com.baidu.haokan.app.feature.youngmode.YoungModePasswordActivity;
import com.lorvidor.elvetor.R;

public class YoungModePlaceholderView extends LinearLayout implements View.OnClickListener {
    public View mRootView;
    public RelativeLayout parentLayout;
    public TextView titleView;
    public TextView tipsView;
    public TextView closeView;
    /**
     * Page label sent with the close-click report; it starts empty, so the report gets "" until
     * setPageEntry is called.
     */
    public String mPageEntry = "";

    public YoungModePlaceholderView(Context context) {
        this(context, null);
    }

    public YoungModePlaceholderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YoungModePlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout's views to it and returns it, so
        // mRootView is this view itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.young_mode_placeholder_view, this);
        parentLayout = (RelativeLayout) mRootView.findViewById(R.id.young_mode_parent);
        titleView = (TextView) mRootView.findViewById(R.id.young_mode_title);
        tipsView = (TextView) mRootView.findViewById(R.id.young_mode_tips);
        closeView = (TextView) mRootView.findViewById(R.id.young_mode_close);
        // Only the close link gets this listener, but onClick still checks the id before acting.
        closeView.setOnClickListener(this);
    }

    public void setYoungmodeTips(String config, String defaultContent) {
        // A null or empty config falls back to defaultContent; for example, config null with
        // default "Tip" shows "Tip".
        if (TextUtils.isEmpty(config)) {
            tipsView.setText(defaultContent);
        } else {
            tipsView.setText(config);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.young_mode_close) {
            // The mode number 3, two empty strings and the source tag are passed unchanged to the
            // password screen's start method, and the report follows the start.
            YoungModePasswordActivity.start(getContext(), 3, "", "", "young_mode_close");
            TeenagersKpiReporter.reportOpenClick(mPageEntry);
        }
    }

    public String getPageEntry() {
        return mPageEntry;
    }

    public void setPageEntry(String pageEntry) {
        this.mPageEntry = pageEntry;
    }

    public void applySkin() {
        SkinViewUtils.setBackgroundColor(getContext(), parentLayout, R.color.color_bg1);
        SkinViewUtils.setTextColor2(getContext(), titleView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(getContext(), tipsView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(getContext(), closeView, R.color.color_tx9);
    }

    /**
     * Colors the same four views as applySkin, in the order background, title, tips, close.
     */
    public void applySkinColors(int bgColorResId, int titleColorResId, int tipsColorResId, int closeColorResId) {
        SkinViewUtils.setBackgroundColor(getContext(), parentLayout, bgColorResId);
        SkinViewUtils.setTextColor2(getContext(), titleView, titleColorResId);
        SkinViewUtils.setTextColor2(getContext(), tipsView, tipsColorResId);
        SkinViewUtils.setTextColor2(getContext(), closeView, closeColorResId);
    }
}
