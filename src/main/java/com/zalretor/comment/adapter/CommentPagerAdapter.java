/*
 * Serves a ViewPager two fragment pages, taken from a list by position.
 */
package com.zalretor.comment.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class CommentPagerAdapter extends FragmentStatePagerAdapter {

  private List<Fragment> fragments;

  protected CommentPagerAdapter() {
    super(null);
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    // The count ignores the list size, so the list must hold at least two fragments or getItem
    // throws.
    return 2;
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE marks every page as moved, so notifyDataSetChanged rebuilds all fragments.
    return POSITION_NONE;
  }
}
