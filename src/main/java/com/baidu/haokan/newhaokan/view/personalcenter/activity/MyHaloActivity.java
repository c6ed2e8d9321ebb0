/*
 * Shows a two-tab screen: a title bar whose back button closes it, and a tab strip linked to a
 * ViewPager of fragments served by MyHaloAdapter. onCreate sets the layout and then calls init,
 * which reads mTitleBar, mTab and mViewPager, so those public fields must already be assigned by
 * then. Selecting a page asks the adapter to refresh that page's fragment. Every call to finish,
 * including the one from the title bar's back button, also plays a close animation.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.halo.MyHaloAdapter;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class MyHaloActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public HkTitleBar mTitleBar;
    public NewsPagerSlidingTabStrip mTab;
    public ViewPager mViewPager;

    public MyHaloAdapter myHaloAdapter;

    /**
     * Does nothing for a null context; otherwise starts this activity with an explicit intent.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MyHaloActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_halo);
        init();
    }

    @Override
    public void onInitStatusBar() {
        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_F7F7F7), false);
    }

    private void init() {
        mTitleBar.setTitleText(getString(R.string.center_my_halo));
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mTitleBar.setBackgroundColor(getResources().getColor(com.baidu.crius.R.color.transparent));
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Side padding that narrows the tab indicator to an 18dp-wide bar
        int screenW = ScreenManager.get().getScreenWidth();
        int dip2pxtab = DisplayUtils.dip2px(mContext, 18.0F);
        int dip2pxModel = DisplayUtils.dip2px(mContext, 24.0F);
        // (screenW - 24dp) / 4 is the distance from a tab's edge to its centre when two equal tabs
        // share the width. Half the 18dp bar is subtracted from it. Example: at 1080px and density
        // 3, (1080 - 72) / 4 - 27 = 225px, which becomes 75dp.
        dip2pxModel = (screenW - dip2pxModel) / 4 - dip2pxtab / 2;
        mTab.setIndicatorPadding(DisplayUtils.px2dip(mContext, dip2pxModel));

        // The order of the titles fixes the page positions: 0 is participate and 1 is publish.
        myHaloAdapter = new MyHaloAdapter(getSupportFragmentManager(), getTabList());
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(myHaloAdapter);
        mTab.setViewPager(mViewPager);
    }

    private List<String> getTabList() {
        List<String> listTab = new ArrayList<>();
        listTab.add(getString(R.string.center_my_halo_participate));
        listTab.add(getString(R.string.center_my_halo_publish));
        return listTab;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the fragment at the newly selected position is refreshed.
        myHaloAdapter.refreshFragment(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void finish() {
        super.finish();
        // 0 gives the activity coming back no enter animation, while this one exits with
        // activity_close_exit.
        overridePendingTransition(0, R.anim.activity_close_exit);
    }
}
