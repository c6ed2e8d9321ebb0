/*
 * Pager adapter that builds one page per channel entry, choosing a web page or a native feed page
 * by the entry's H5 flag. createAct packs the entry into a Bundle, creates the page and records it
 * in activePages by position. H5 positions are also kept in h5Positions so that selectPage can
 * tell those pages when they lose focus. setSource and setChannelListener must be called before
 * pages are created, because their values are read only inside createAct.
 */
package com.baidu.haokan.newhaokan.view.index.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.baidu.haokan.act.Act;
import com.baidu.haokan.act.ActPagerAdapter;
import com.baidu.haokan.act.GroupAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexSelectChannelAct;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexSelectWebViewAct;

import java.util.ArrayList;
import java.util.List;

public class SelectChannelPagerAdapter extends ActPagerAdapter implements NewsPagerSlidingTabStrip.FeatureTabProvider {
    /**
     * Holds a copy of the caller's list, filled by the constructor, so later changes to the
     * caller's list do not change the page count or titles.
     */
    public List<IndexChannelEntity> mChannelList = new ArrayList<IndexChannelEntity>();
    /**
     * Maps a page position to the page createAct built for it; an entry is dropped when that
     * page's callback reports its position.
     */
    public SparseArray<IndexBaseAct> activePages = new SparseArray<IndexBaseAct>();
    /**
     * Positions that produced H5 pages; this class only adds to it, and keeps each position at
     * most once.
     */
    public ArrayList<Integer> h5Positions = new ArrayList<>();
    /**
     * Passed to native pages under the "tab" key; H5 pages get "index" instead.
     */
    public String source;
    public Activity mActivity;
    public IndexSelectChannelAct.ScrollListener channelListener;

    public SelectChannelPagerAdapter(Activity activity, GroupAct act, List<IndexChannelEntity> channelList) {
        super(act);
        this.mActivity = activity;
        mChannelList.clear();
        mChannelList.addAll(channelList);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mChannelList.get(position).getChannelTitle();
    }

    @Override
    public Act createAct(int position) {
        // Out-of-range positions yield no page rather than throwing.
        if (position >= mChannelList.size() || position < 0) {
            return null;
        }

        IndexChannelEntity entity = mChannelList.get(position);
        if (entity == null) {
            return null;
        }

        Act act;
        Bundle bundle = new Bundle();
        bundle.putSerializable("CHANNEL_TAG", entity);
        bundle.putInt("CHANNEL_POS", position);
        bundle.putString("tab", source);

        // Each page gets its own callback; onIndexChanged removes the entry for the position it is
        // given, so getPage then returns null for it.
        IndexCallback callback = new IndexCallback() {
            @Override
            public void onIndexChanged(int position) {
                if (activePages.indexOfKey(position) >= 0) {
                    activePages.remove(position);
                }
            }
        };
        if (entity.isH5()) {
            bundle.putString("url_key", entity.getUrl());
            // Overwrites the "tab" value put above, so H5 pages never see source.
            bundle.putString("tab", "index");
            bundle.putString("from", "index_tag");
            bundle.putString("tag", entity.getChannelKey());
            act = IndexSelectWebViewAct.newInstance(bundle, callback);
            // The contains check keeps the list free of duplicates, so selectPage unselects each
            // H5 page once even if its position is created again.
            if (!h5Positions.contains(position)) {
                h5Positions.add(position);
            }
            activePages.put(position, (IndexBaseAct) act);

        } else {
            act = IndexSelectChannelAct.newInstance(bundle, callback);
            ((IndexSelectChannelAct) act).setScrollListener(channelListener);
            activePages.put(position, (IndexSelectChannelAct) act);
        }


        return act;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return mChannelList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public IndexBaseAct getPage(int position) {
        if (activePages.indexOfKey(position) >= 0) {
            return activePages.get(position);
        }
        return null;
    }

    @Override
    public boolean isFeatureTab(int position) {
        boolean isNative = false;
        if (mChannelList != null) {
            // A position outside the list throws from get rather than returning false.
            IndexChannelEntity entity = mChannelList.get(position);
            if (entity != null) {
                // A feature type of 1 marks a tab drawn with a feature image; any other value
                // means a plain title tab.
                isNative = (entity.getFeatureType() == 1);
            }
        }
        return isNative;
    }

    @Override
    public String getFeatureImage(int position) {
        if (mChannelList != null) {
            IndexChannelEntity entity = mChannelList.get(position);
            if (entity != null) {
                return entity.getImgFeature();
            }
        }
        // An empty string means the tab has no feature image.
        return "";
    }

    public void setChannelListener(IndexSelectChannelAct.ScrollListener channelListener) {
        this.channelListener = channelListener;
    }

    /**
     * 当前选中界面
     */
    public void selectPage(int current) {
        // Only the current page is told it is selected, and only H5 pages are told they are
        // unselected; a native page that loses focus gets no call here.
        if (activePages.indexOfKey(current) >= 0) {
            activePages.get(current).onPageSelected();
        }
        for (Integer i : h5Positions) {
            if (activePages.indexOfKey(i) >= 0 && i != current) {
                activePages.get(i).onPageUnselected();
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every page count as changed on notifyDataSetChanged, so
        // all pages are torn down and rebuilt through createAct.
        return POSITION_NONE;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
