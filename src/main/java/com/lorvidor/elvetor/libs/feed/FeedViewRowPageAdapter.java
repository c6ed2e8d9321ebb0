/*
 * Pager adapter whose page count is the size of its sparse array of videos, or zero when the array
 * is null. Creating and removing pages are left to the PagerAdapter base, and isViewFromObject
 * returns false for every view.
 */
package com.lorvidor.elvetor.libs.feed;

import androidx.viewpager.widget.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class FeedViewRowPageAdapter extends PagerAdapter {
    private SparseArray<VideoData> videos;

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
