/*
 * Bottom bar tab that places a separate centre button over the whole bar and opens its scheme when
 * tapped. init inflates the tab layout and adds a centre view to the host activity's bottom bar
 * frame. It wires that view's click to onCenterClick and posts the sizing and position step.
 * bindData loads the centre icon image, and click and show events are logged through KPILog.
 */
package com.baidu.haokan.app.view.bottombar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.home.BottomBarManager;
import com.baidu.haokan.app.feature.home.HomeTabItem;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

public class TabAnswerItemView extends TabItemView {
    public LottieAnimationView addIconLottie;
    public ImageView mIcon;

    // Accessors used by the listener and runnable classes of this view.
    public static void performCenterClick(TabAnswerItemView view) {
        view.onCenterClick();
    }

    public static ImageView getIcon(TabAnswerItemView view) {
        return view.mIcon;
    }

    public TabAnswerItemView(Context context) {
        this(context, null);
    }

    public TabAnswerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        removeAllViews();
        inflate(mContext, R.layout.tab_item_answer_view, this);

        // The context must be an Activity whose layout contains a FrameLayout with id bottom_bar;
        // otherwise the cast or addView fails.
        FrameLayout mFlBottomBar = (FrameLayout) ((Activity) mContext).findViewById(R.id.bottom_bar);

        View centerView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_center_view, null);
        // The centre view is a child of the bottom bar rather than of this tab, so it can span the
        // bar independently of the tab's own bounds.
        mFlBottomBar.addView(centerView);

        mIcon = (ImageView) centerView.findViewById(R.id.bottom_enter_btn);
        addIconLottie = (LottieAnimationView) centerView.findViewById(R.id.add_icon_lottie);

        centerView.setOnClickListener(new TabAnswerItemView$1(this));

        // Deferred with post so that the tab and the icon have been measured before their sizes
        // and window location are read.
        post(new TabAnswerItemView$2(this, centerView));

        KPILog.sendLiveEnterShow("vs_entry", "bar_ad_show");
    }

    @Override
    public void bounceIcon() {
        // mIcon is only set by init, so this also covers calls that happen before init runs.
        if (mIcon != null) {
            bounceView(mIcon);
        }
    }

    @Override
    public void bindData(HomeTabItem data, boolean isSelected) {
        super.bindData(data, isSelected);

        if (mIcon != null) {
            // magicImage is the image shown on the centre icon; the selected state is handled only
            // by the superclass.
            BottomBarManager.getInstance().loadCenterBarIcon(mIcon, data.magicImage);
        }
    }

    private void onCenterClick() {
        HomeTabItem data = getData();
        if (data == null) {
            return;
        }
        // The target activity opens with the bottom-in enter animation, and 0 means no exit
        // animation.
        new SchemeBuilder(getData().scheme).setAnim(R.anim.activity_bottom_in, 0).handle(getContext());

        KPILog.sendLiveEnterClick("vs_entry", "bar_ad_clk");
    }

    public int getCenterX() {
        // This is a local offset, half the icon's width, not a window position; an icon 120 wide
        // gives 60. Before init it falls back to half this tab's width.
        return (mIcon != null ? mIcon.getMeasuredWidth() : getMeasuredWidth()) / 2;
    }

    public int getCenterY() {
        return (mIcon != null ? mIcon.getMeasuredHeight() : getMeasuredHeight()) / 2;
    }
}
