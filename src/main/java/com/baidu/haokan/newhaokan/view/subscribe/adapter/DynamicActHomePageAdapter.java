/*
 * Supplies the pages of a ViewPager, one Act per subscribe channel tab, with the Act type chosen
 * from the tab id. createAct builds a Bundle of launch arguments, creates the matching Act and
 * caches it in pageActs by tab id. The jingxuan, subscribe and hot Acts get an IndexCallback that
 * drops their own cache entry. onPageSelected looks up that cache and reloads the cached Act. For
 * the subscribe tab, a nid stored through setNid switches the reload to a one-time refreshData
 * call. setViewPager must run before the jingxuan page is created, because the pager is handed
 * over only at creation.
 */
package com.baidu.haokan.newhaokan.view.subscribe.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.baidu.haokan.act.Act;
import com.baidu.haokan.act.ActPagerAdapter;
import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.act.GroupAct;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexSelectAct;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeChannelEntity;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.DynamicTopicAct;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.HotHomeAct;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.SubscribeChannelAct;
import com.baidu.haokan.widget.CanStopViewpager;

import java.util.ArrayList;
import java.util.List;

public class DynamicActHomePageAdapter extends ActPagerAdapter {

    /**
     * Host activity; onPageSelected calls hideVideoView on it only when it is a HomeActivity.
     */
    public Activity mActivity;
    /**
     * Filled by copying the constructor's list into this new ArrayList, so adding to or removing
     * from the caller's list later does not change getCount or the titles.
     */
    public List<SubscribeChannelEntity> mChannelList = new ArrayList<>();
    /**
     * Tab id to created Act. Filled by createAct and emptied by the IndexCallbacks and clearActs.
     * A second page with the same tab id would overwrite the first entry.
     */
    public ArrayMap<String, BaseAct> pageActs = new ArrayMap<>();
    /**
     * Pending nid for the subscribe tab. The next selection of that tab reads it and then resets
     * it to "".
     */
    public String nid;

    public CanStopViewpager viewPager;

    public void setViewPager(CanStopViewpager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * row_Act goes to ActPagerAdapter; the channel list is copied rather than kept.
     */
    public DynamicActHomePageAdapter(FragmentActivity activity, GroupAct row_Act, List<SubscribeChannelEntity> channelList) {
        super(row_Act);
        mActivity = activity;
        mChannelList.clear();
        mChannelList.addAll(channelList);
    }

    @Override
    public Act createAct(final int position) {
        // An out-of-range position returns null before anything is put in pageActs.
        if (position >= mChannelList.size() || position < 0) {
            return null;
        }
        Act act = null;
        Bundle bundle = new Bundle();
        // CHANNEL_POS and from are set for every tab; the branches below add only tab-specific
        // keys.
        bundle.putSerializable("CHANNEL_POS", position);
        bundle.putString("from", "dynamic");
        final SubscribeChannelEntity entity = mChannelList.get(position);
        // Only the jingxuan tab gets an IndexChannelEntity built from the tab's id and name, under
        // CHANNEL_TAG.
        if (TextUtils.equals(entity.getTabId(), "haokan_jingxuan")) {
            bundle.putString("LAUNCH_FROM", "LAUNCH_FROM_BOTTOM_TAB");
            bundle.putSerializable("CHANNEL_POS", position);
            IndexChannelEntity channelEntity = new IndexChannelEntity();
            channelEntity.setChannelId(mChannelList.get(position).getTabId());
            channelEntity.setChannelTitle(mChannelList.get(position).getTabName());
            bundle.putSerializable("CHANNEL_TAG", channelEntity);
        } else if (TextUtils.equals(entity.getTabId(), "subscribe")) {
            bundle.putString("LAUNCH_FROM", "LAUNCH_FROM_BOTTOM_TAB");
            // dynamic_type tells the two list Acts apart: 0 for subscribe, 1 for hot.
            bundle.putInt("dynamic_type", 0);
        } else if (TextUtils.equals(entity.getTabId(), "hot")) {
            bundle.putString("LAUNCH_FROM", "LAUNCH_FROM_BOTTOM_TAB");
            bundle.putInt("dynamic_type", 1);
        }
        // Set after the branches, so every tab type receives it.
        bundle.putString("tab", "dynamic");
        if (TextUtils.equals(entity.getTabId(), "haokan_jingxuan")) {
            // IndexSelectAct is created with a null callback and gets its callback and nested
            // pager through setters instead.
            act = IndexSelectAct.newInstance(bundle, null);
            ((IndexSelectAct) act).setIndexCallback(new IndexCallback() {
                @Override
                public void onIndexChanged(int index) {
                    // entity is captured per page, so this removes only this tab's entry. getAct
                    // then returns null for it until createAct runs again.
                    pageActs.remove(entity.getTabId());
                }
            });
            ((IndexSelectAct) act).setNestedViewPager(viewPager);
        } else if (TextUtils.equals(entity.getTabId(), "subscribe")) {
            act = SubscribeChannelAct.newInstance(bundle, new IndexCallback() {
                @Override
                public void onIndexChanged(int index) {
                    pageActs.remove(entity.getTabId());
                }
            });
        } else if (TextUtils.equals(entity.getTabId(), "hot")) {
            act = HotHomeAct.newInstance(bundle, new IndexCallback() {
                @Override
                public void onIndexChanged(int index) {
                    pageActs.remove(entity.getTabId());
                }
            });
        }  else if (TextUtils.equals(entity.getTabId(), "topic")) {
            // The topic Act is built without the Bundle or a callback.
            act = new DynamicTopicAct();
        }
        // cache the act by tab id so it can be found again when its page is selected
        pageActs.put(entity.getTabId(), (BaseAct) act);
        return act;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mChannelList.get(position).getTabName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return mChannelList.size();
    }

    /**
     * After this, getAct and the cache branch of onPageSelected find nothing until pages are
     * created again.
     */
    public void clearActs() {
        pageActs.clear();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * Returns the cached Act for the tab at this position, or null if it was never created or its
     * entry was removed.
     */
    public BaseAct getAct(int postion) {
        SubscribeChannelEntity entity = mChannelList.get(postion);
        if (entity != null && pageActs.containsKey(entity.getTabId())) {
            return pageActs.get(entity.getTabId());
        }
        return null;
    }

    public void onPageSelected(int position) {
        // Everything in the if block needs a cached Act; only the hideVideoView step below runs
        // without one.
        SubscribeChannelEntity entity = mChannelList.get(position);
        if (entity != null && pageActs.containsKey(entity.getTabId())) {
            BaseAct act = pageActs.get(entity.getTabId());
            // The second reload flag is true only while CommonConfig reports no refresh in
            // progress.
            if (TextUtils.equals(entity.getTabId(), "haokan_jingxuan")) {
                ((IndexSelectAct) act).reloadContent(false, !CommonConfig.getInstance().isRefreshing());
            } else if (TextUtils.equals(entity.getTabId(), "subscribe")) {
                ((SubscribeChannelAct) act).setNid(nid);
                // Example: after setNid("abc"), selecting the subscribe tab calls refreshData with
                // CLICK_BOTTOM_BAR and resets nid to "". Selecting it again then takes the
                // reloadContent(true, true) path.
                if (TextUtils.isEmpty(nid)) {
                    ((SubscribeChannelAct) act).reloadContent(true, true);
                } else {
                    ((SubscribeChannelAct) act).refreshData(false, "", RefreshStatus.CLICK_BOTTOM_BAR);
                    nid = "";
                }
            } else if (TextUtils.equals(entity.getTabId(), "hot")) {
                ((HotHomeAct) act).reloadContent(true, true);
            } else if (TextUtils.equals(entity.getTabId(), "topic")) {
                ((DynamicTopicAct) act).reloadContent(true, true);
            }
            // After reloading, the subscribe and hot Acts have their inner tab index reset to 0.
            if (act != null && act instanceof SubscribeChannelAct) {
                ((SubscribeChannelAct)act).onTabIndexChanged(0);
            }
            if (act != null && act instanceof HotHomeAct) {
                ((HotHomeAct)act).onTabIndexChanged(0);
            }
        }

        // Runs on every selection, whether or not an Act was cached.
        if (mActivity != null && mActivity instanceof HomeActivity) {
            ((HomeActivity) mActivity).hideVideoView();
        }

    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
