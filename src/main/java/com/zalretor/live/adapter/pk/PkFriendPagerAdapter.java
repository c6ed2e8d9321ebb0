/*
 * Supplies the pages of the PK partner picker as PkSelectFriendFragment instances, one per tab
 * title. The title list holds only the recommend tab.
 */
package com.zalretor.live.adapter.pk;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalretor.live.business.pk.PkSelectFriendFragment;

import java.util.ArrayList;
import java.util.List;

public class PkFriendPagerAdapter extends FragmentStatePagerAdapter {

    private   List<String>   tabTitles;
    private   long           liveId;
    private   long           roomId;

    public PkFriendPagerAdapter(FragmentManager fm, long liveId, long roomId) {
        super(fm);
        this.liveId = liveId;
        this.roomId = roomId;
        // The page count follows this list, so adding a title adds a page that getItem must map to
        // a type.
        tabTitles = new ArrayList<String>() {
            {
                add("推荐");
            }
        };
    }

    @Override
    public Fragment getItem(int position) {
        // Index 0 gives "recommend" and index 1 gives "friend"; any other index keeps the initial
        // empty type.
        String type = "";
        if (position == 0){
            type = "recommend";
        }else if (position == 1) {
            type = "friend";
        }
        PkSelectFriendFragment fragment = PkSelectFriendFragment.newInstance(type);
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
