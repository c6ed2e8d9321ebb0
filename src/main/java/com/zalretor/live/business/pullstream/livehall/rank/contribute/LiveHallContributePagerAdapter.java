/*
 * Supplies the ranking tabs of a pager. The constructor fills parallel title and period lists from
 * the board type and feature flags. getItem creates a LiveHallContributeFragment for the period at
 * that position and passes the board type on to it.
 */
package com.zalretor.live.business.pullstream.livehall.rank.contribute;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalretor.live.utils.AnnouncementUtils;
import com.zalretor.live.widget.user.contribute.ContributeCallback;

import java.util.ArrayList;
import java.util.List;

public class LiveHallContributePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * titles and types are appended in step, so index i gives both the tab label and the period
     * sent to its fragment; getCount uses titles.
     */
    private List<String> titles = new ArrayList<>();
    private List<String> types = new ArrayList<>();
    private ContributeCallback scrollCallback;
    private int boardType = 1;

    public LiveHallContributePagerAdapter(FragmentManager fm, ContributeCallback scrollCallback, int type) {
        super(fm);
        this.scrollCallback = scrollCallback;
        boardType = type;
        buildTabs(boardType);
    }

    /**
     * Board 1 gets an optional hour tab (小时榜), then day, an optional week and month; other boards
     * get day, week, month and an optional total (总榜). For example, board 1 with hour off and week
     * on gives day, week and month, so position 1 is week.
     */
    private void buildTabs(int boardType) {
        if (boardType == 1) {
            if (AnnouncementUtils.isHourRankEnabled()) {
                titles.add("小时榜");
                types.add("hour");
            }
            titles.add("日榜");
            types.add("day");
            if (AnnouncementUtils.isWeekRankEnabled()) {
                titles.add("周榜");
                types.add("week");
            }
            titles.add("月榜");
            types.add("month");
        } else {
            titles.add("日榜");
            titles.add("周榜");
            titles.add("月榜");
            types.add("day");
            types.add("week");
            types.add("month");
            if (AnnouncementUtils.isTotalRankEnabled()) {
                titles.add("总榜");
                types.add("total");
            }
        }
    }

    @Override
    public Fragment getItem(int i) {
        // Each call builds a new fragment for the period at i, with the board type passed as its
        // key.
        final String type = types.get(i);
        LiveHallContributeFragment fragment = LiveHallContributeFragment.newInstance(boardType, type);
        fragment.setScrollCallback(scrollCallback);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
