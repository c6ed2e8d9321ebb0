/*
 * Supplies a pager with one page fragment per guide image, taken from a fixed static list of three
 * drawables; FragmentStatePagerAdapter builds pages through getItem and may drop and rebuild their
 * state as the user swipes.
 */
package com.lorvidor.elvetor.adapter.guide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.fragment.guide.ScreenGuidePageFragment;

import java.util.ArrayList;
import java.util.List;

public class ScreenGuideSnapAdapter extends FragmentStatePagerAdapter {


    public ScreenGuideSnapAdapter(FragmentManager fm) {
        super(fm);
    }

    private static List<Integer> imageResIds = new ArrayList<Integer>() {{
        add(R.drawable.screen_guide_first);
        add(R.drawable.screen_guide_second);
        add(R.drawable.screen_guide_third);
    }};

    @Override
    public Fragment getItem(int position) {
        // Only the final index passes true as the second argument; with three images, only
        // position 2 does.
        return ScreenGuidePageFragment.newInstance(imageResIds.get(position), position == imageResIds.size() - 1);
    }

    @Override
    public int getCount() {
        return imageResIds == null ? 0 : imageResIds.size();
    }

}
