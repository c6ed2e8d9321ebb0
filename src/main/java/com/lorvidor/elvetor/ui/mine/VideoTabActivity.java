/*
 * Hosts a two-tab pager for the user's videos and favorite videos, reachable by router path.
 * VideosPagerAdapter builds the fragment for each tab, and setupWithViewPager ties the tabs to the
 * pages. Opening the screen and selecting a tab both log a click event for the tab shown, and the
 * back view closes the screen.
 */
package com.lorvidor.elvetor.ui.mine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.widget.TabLayout;

@Route(path = "/act/videoTabActivity")
public class VideoTabActivity extends BaseActivity implements View.OnClickListener,TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tab);
        setStatusBarTransparent(true);
        initViews();
        // Logs the moment click for the first tab, which is the one shown on open.
        EventLogger.getInstance().log("moment", "click");
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new VideosPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Reads the selected position from the layout rather than from the tab argument; position
        // 0 logs moment and any other position logs favorite.
        if (tabLayout.getSelectedTabPosition() == 0) {
            EventLogger.getInstance().log("moment", "click");
        } else {
            EventLogger.getInstance().log("favorite", "click");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * getCount of 2 must match the cases in getItem and getPageTitle; any other position returns
     * null or an empty title.
     */
    public static class VideosPagerAdapter extends FragmentPagerAdapter {
        public VideosPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0 :
                    return new UserVideosFragment();
                case 1:
                    return new UserFavoriteVideosFragment();
                default: return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0 :
                    return "\u4f5c\u54c1";
                case 1:
                    return "\u559c\u6b22";
                default: return "";
            }
        }
    }
}
