/*
 * Pages a list of halo entries in a FragmentStatePagerAdapter, one HaloDetailFragment per
 * position. setEntities, addEntities and removeEntity change mEntities and call
 * notifyDataSetChanged. getItemPosition then makes the pager rebuild its pages through getItem and
 * createFragment. Each fragment built there is cached in fragments under its position. It is
 * dropped again when the fragment reports that position through its IntListener.
 */
package com.baidu.haokan.newhaokan.view.halo.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.baidu.haokan.newhaokan.view.halo.api.IntListener;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloListEntity;
import com.baidu.haokan.newhaokan.view.halo.fragment.HaloDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Halo 列表页 ViewPager 适配器，每个分页对应一个 HaloDetailFragment
 * 1 支持 动态加载分页数据和删除分页数据
 * 2 通过{@link IntListener} 在 fragment 回调时将对应 position 从缓存中移除
 */
public class HaloListPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Backing list for getCount, getItem and the halo id and type lookups, so its order is the
     * page order.
     */
    public List<HaloListEntity.HaloTransEntity> mEntities = new ArrayList<>();
    public Activity mActivity;
    public String videoId;
    public String mPageEntry;
    /**
     * Keyed by page position, not by SparseArray index; filled in createFragment, emptied by
     * clearFragments or by a fragment's IntListener callback.
     */
    public SparseArray<HaloDetailFragment> fragments = new SparseArray<>();
    public static boolean sFlagEnabled = true;

    public HaloListPageAdapter(FragmentActivity activity, FragmentManager fm,
                               List<HaloListEntity.HaloTransEntity> entities, String videoId, String pageEntry) {
        super(fm);
        mActivity = activity;
        this.videoId = videoId;
        mPageEntry = pageEntry;
        // A null or empty list leaves mEntities empty, so getCount returns 0.
        if (entities != null && entities.size() > 0) {
            mEntities.clear();
            mEntities.addAll(entities);
        }
    }

    /**
     * Null or empty input is ignored, so this call cannot clear the pager.
     */
    public void setEntities(List<HaloListEntity.HaloTransEntity> entities) {
        if (entities != null && entities.size() > 0) {
            mEntities.clear();
            mEntities.addAll(entities);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the current entries, so the new pages go after the existing ones.
     */
    public void addEntities(List<HaloListEntity.HaloTransEntity> entities) {
        if (entities != null && entities.size() > 0) {
            mEntities.addAll(entities);
            notifyDataSetChanged();
        }
    }

    /**
     * An index outside 0..size-1 is ignored and no change is notified.
     */
    public void removeEntity(int index) {
        if (mEntities != null && index >= 0 && index < mEntities.size()) {
            mEntities.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int i) {
        return createFragment(i);
    }

    public HaloDetailFragment createFragment(int i) {
        // Outside 0..size-1 no fragment is made or cached and null is returned.
        if (i < mEntities.size() && i >= 0) {
            Bundle bundle = new Bundle();
            bundle.putInt(HaloDetailFragment.KEY_POSITION, i);
            bundle.putString("halo_id", mEntities.get(i).haloId);
            bundle.putInt("halo_type", mEntities.get(i).haloType);
            bundle.putString("loc", "halfscreen");
            // Empty or null page entry falls back to "video".
            bundle.putString("entry", TextUtils.isEmpty(mPageEntry) ? "video" : mPageEntry);
            bundle.putString("vid", videoId);
            HaloDetailFragment fragment = HaloDetailFragment.newInstance(bundle);
            // The fragment calls back with a position; only a cached key is removed, so unknown
            // positions are no-ops.
            fragment.setIntListener(new IntListener() {
                @Override
                public void onIntValue(int position) {
                    if (fragments.indexOfKey(position) >= 0) {
                        fragments.remove(position);
                    }
                }
            });
            // A second build for the same position replaces the earlier cached fragment.
            fragments.put(i, fragment);
            return fragment;
        }
        return null;
    }

    /**
     * 清空fragments
     */
    public void clearFragments() {
        fragments.clear();
    }

    /**
     * 从缓存列表中获取
     */
    public HaloDetailFragment getCachedFragment(int i) {
        // Checks the key first so that a missing position returns null.
        int index = fragments.indexOfKey(i);
        if (index >= 0) {
            return fragments.get(i);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getHaloId(position);
    }

    /**
     * Returns "" when the list is empty or the entry is null.
     */
    public String getHaloId(int i) {
        if (mEntities != null && mEntities.size() > 0) {
            HaloListEntity.HaloTransEntity transHaloEntity = mEntities.get(i);
            if (transHaloEntity != null) {
                return transHaloEntity.haloId;
            }
        }


        return "";
    }


    /**
     * Returns 0 when the list is empty or the entry is null.
     */
    public int getHaloType(int i) {
        if (mEntities != null && mEntities.size() > 0) {
            HaloListEntity.HaloTransEntity transHaloEntity = mEntities.get(i);
            if (transHaloEntity != null) {
                return transHaloEntity.haloType;
            }
        }


        return 0;
    }

    @Override
    public int getCount() {
        if (mEntities != null && mEntities.size() > 0) {
            return mEntities.size();
        }
        return 0;
    }


    /**
     * POSITION_NONE makes the pager treat every existing page as gone on each
     * notifyDataSetChanged, so pages are rebuilt from the current mEntities.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
