/*
 * Supplies the two fixed pages of the music library, all songs and usage history, to a ViewPager.
 * Both fragments are built once in the constructor, and the length of the titles array sets the
 * page count.
 */
package com.tormelix.yhtool.ugcsource.sound.music;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tormelix.other.util.LogUtils;
import com.tormelix.yhtool.ugcsource.sound.music.allsongs.UgcAllSongsFragment;
import com.tormelix.yhtool.ugcsource.sound.music.historysongs.UgcHistorySongsFragment;

import java.util.ArrayList;

public class SimpleFragmentPagerAdapter<T> extends FragmentPagerAdapter {
	final int pageLimit = 15;
	/**
	 * Index order must match fragments: 0 is all songs, 1 is history. getCount uses this length,
	 * so a title without a fragment would make getItem throw an index error.
	 */
	private             String[]   titles    = new String[]{"全部音乐", "使用记录"};
	private             ArrayList<Fragment> fragments = new ArrayList<>();

	public SimpleFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		fragments.add(UgcAllSongsFragment.newInstance());
		fragments.add(UgcHistorySongsFragment.newInstance());
	}

	@Override
	public Fragment getItem(int position) {
		LogUtils.d("getItem == " + position + " " + fragments);
		if (null != fragments) {
			return fragments.get(position);
		}
		return null;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
