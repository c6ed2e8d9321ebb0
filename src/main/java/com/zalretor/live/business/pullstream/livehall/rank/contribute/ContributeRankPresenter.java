/*
 * Sets the rank page's ViewPager to a LiveHallContributePagerAdapter for the given board and ties
 * the TabLayout to it, all in the constructor. The page view passed in therefore has to contain
 * both views. The presenter hands itself to the adapter as the ContributeCallback, and its scroll
 * and rank callbacks do nothing here.
 */
package com.zalretor.live.business.pullstream.livehall.rank.contribute;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalretor.live.R;
import com.zalretor.live.network.entity.score.SelfRank;
import com.zalretor.live.widget.user.contribute.ContributeCallback;

/**
 * The live hall's rank page: one tab per period of the chosen board (1 anchors, 2 patrons), each a
 * LiveHallContributeFragment, under the page's title.
 */
public class ContributeRankPresenter implements ContributeCallback {
    private final ViewPager pager;
    private final TabLayout tabs;
    private final LiveHallContributePagerAdapter adapter;

    public ContributeRankPresenter(View page, FragmentManager fragmentManager, int board) {
        pager = page.findViewById(R.id.vp_contribute_rank);
        tabs = page.findViewById(R.id.tab_contribute_rank);
        adapter = new LiveHallContributePagerAdapter(fragmentManager, this, board);
        pager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built at once from this adapter's page titles.
        tabs.setupWithViewPager(pager);
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollIdle() {
    }

    @Override
    public void onRankLoaded(String type, SelfRank rank) {
    }

    @Override
    public void onUserRank(String type, SelfRank rank) {
    }
}
