/*
 * Hosts a screen of swipeable channel pages. The pages come from the tab list held by the
 * VideoHallManager singleton and are linked to a tab strip under a white title bar. onFindView
 * builds the adapter and pager, and onBindListener wires the listeners. Both use mTitleBar,
 * mViewPager and mSlideTabStrip, which must already be bound when they run, or the calls on them
 * throw NullPointerException. Page selection keeps mCurrentPageIndex and the manager's current tab
 * in step, and onDestroy clears the adapter's fragments.
 */
package com.baidu.haokan.app.feature.videohall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.feature.videohall.adapter.VideoHallChannelPagerAdapter;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.CanStopViewPager2;
import com.lorvidor.elvetor.R;

/**
 * 视频直播间频道页
 */

public class VideoHallChannelActivity extends BaseSwipeActivity {

    public static final String TAG = "VideoHallChannelActivity";

    public NewsPagerSlidingTabStrip mSlideTabStrip;
    public VideoHallChannelPagerAdapter mAdapter;
    public HkTitleBar mTitleBar;
    public CanStopViewPager2 mViewPager;
    /**
     * Index of the selected page. It starts at 0 and changes only when onPageSelected reports a
     * different page, so it mirrors the manager's current tab.
     */
    public int mCurrentPageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_hall_channel);
        setSwipeAnyWhere(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // DEBUG is static, so setting it here affects every adapter instance. Nothing in onPause
        // resets it, so it stays true after this screen leaves the foreground.
        VideoHallChannelPagerAdapter.DEBUG = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mTitleBar.setTitleText(getResources().getString(R.string.all_channel_title));

        // The tab list is read from the manager at this point and handed to the adapter along with
        // the fragment manager that owns the pages.
        mAdapter = new VideoHallChannelPagerAdapter(getSupportFragmentManager(), VideoHallManager.getInstance().getTabs());
        mViewPager.setAdapter(mAdapter);
        mSlideTabStrip.setViewPager(mViewPager);
        mViewPager.setCurrentItem(mCurrentPageIndex);
        mViewPager.setOffscreenPageLimit(1);

        // Starts the manager at tab 0, matching the initial mCurrentPageIndex of 0 set above;
        // onPageSelected keeps the two aligned afterwards.
        VideoHallManager.getInstance().setCurrentTab(0);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mSlideTabStrip.setOnTabClickListener(new NewsPagerSlidingTabStrip.TabClickListener() {
            @Override
            public void onTabClick(View v, int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // Only a real change of page updates the stored index and the manager.
                // refreshFragment below runs on every call, including one for the page that is
                // already current.
                if (mCurrentPageIndex != i) {
                    mCurrentPageIndex = i;
                    VideoHallManager.getInstance().setCurrentTab(mCurrentPageIndex);
                }

                mAdapter.refreshFragment(i);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
    }


    @Override
    public void setContentView(View view) {
        super.setContentView(view);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips cleanup if onFindView never created the adapter. Nulling the field
        // afterwards drops the reference and keeps the clear from running twice.
        if (mAdapter != null) {
            mAdapter.clearFragments();
            mAdapter = null;
        }
    }

    /**
     * Starts the screen with a bare intent that has no extras. A fresh instance therefore always
     * opens on the first tab.
     */
    public static void startChannelPage(Context context){
        Intent intent = new Intent(context, VideoHallChannelActivity.class);
        context.startActivity(intent);
    }

}
