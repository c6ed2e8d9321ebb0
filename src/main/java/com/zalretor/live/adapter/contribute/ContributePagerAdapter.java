/*
 * Supplies three ranking pages, daily, weekly and monthly, each a ContributeFragment for the same
 * live and room. Tab titles come from a fixed list. Each page fragment receives the shared
 * ContributeCallback through setScrollOption.
 */
package com.zalretor.live.adapter.contribute;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalretor.live.business.contribute.fragment.ContributeFragment;
import com.zalretor.live.widget.user.contribute.ContributeCallback;

import java.util.ArrayList;
import java.util.List;

public class ContributePagerAdapter extends FragmentStatePagerAdapter {

    private   List<String>   tabTitles;
    private ContributeCallback listener;
    private long liveId;
    private long roomId;

    public ContributePagerAdapter(FragmentManager fm,ContributeCallback listener,long liveId,long roomId) {
        super(fm);
        this.listener = listener;
        this.liveId = liveId;
        this.roomId = roomId;

        // This title list fixes the page count at three, and titles are matched to pages by index.
        tabTitles = new ArrayList<String>() {
            {
                add("日榜");
                add("周榜");
                add("月榜");
            }
        };
    }

    @Override
    public Fragment getItem(int position) {
        String type = "";
        if (position == 0){
            type = "day";
        }else if (position == 1) {
            type = "week";
        }else {
            type = "month";
        }
        ContributeFragment fragment = ContributeFragment.newInstance(type,liveId,roomId);
        fragment.setScrollOption(listener);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }
}
