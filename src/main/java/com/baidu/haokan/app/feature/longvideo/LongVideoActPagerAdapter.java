/*
 * Supplies a pager with one page per channel entry and gives the sliding tab strip its tab titles
 * and feature-tab images. createAct builds a web-view page for H5 channels and a long-video tab
 * page for all other channels. It caches each page in tabActs by position, and it records H5
 * positions in h5Positions. selectPage uses both: it lazily loads the chosen page and pauses the
 * other live H5 pages. Each page gets a callback that drops a reported index from tabActs. Every
 * method first offers its call to the static $ic hook when one is set, and returns the hook's
 * result when one comes back.
 */
package com.baidu.haokan.app.feature.longvideo;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.baidu.haokan.act.Act;
import com.baidu.haokan.act.ActPagerAdapter;
import com.baidu.haokan.act.GroupAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexWebViewAct;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.newhaokan.view.longvideo.fragment.LongVideoTabAct;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LongVideoActPagerAdapter extends ActPagerAdapter implements NewsPagerSlidingTabStrip.FeatureTabProvider {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Holds the channel entries copied in the constructor. Its size is the page count and its
     * indices are page positions.
     */
    public List<IndexChannelEntity> mChannelList;
    /**
     * Holds positions that were built as H5 pages, each stored once. An entry stays after its page
     * leaves tabActs, so every use checks tabActs first.
     */
    public ArrayList<Integer> h5Positions;
    /**
     * Maps positions to live pages. createAct fills it, the page callbacks trim it and
     * clearTabActs empties it.
     */
    public SparseArray<IndexBaseAct> tabActs;

    /**
     * The anonymous callbacks use this static accessor to reach the tabActs of their enclosing
     * adapter.
     */
    public static SparseArray getTabActs(LongVideoActPagerAdapter longVideoActPagerAdapter) {
        return longVideoActPagerAdapter.tabActs;
    }

    /**
     * Copies channelList into the adapter's own list, so later changes to the caller's list do not
     * alter the page count. When the hook takes over the init body, the copy below is not run.
     */
    public LongVideoActPagerAdapter(GroupAct groupAct, List<IndexChannelEntity> channelList) {
        super(groupAct);
        this.mChannelList = new ArrayList();
        this.tabActs = new SparseArray();
        this.h5Positions = new ArrayList<>();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{groupAct, channelList};
            interceptable.invokeUnInit(65536, context);
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.mChannelList.clear();
        this.mChannelList.addAll(channelList);
    }

    @Override
    public Act createAct(int position) {
        InterceptResult invokeI;
        Act newInstance;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048577, this, position)) != null) {
            return (Act) invokeI.objValue;
        }
        // Positions out of range give null instead of throwing. For example, with three channels,
        // both 3 and -1 return null.
        if (position >= this.mChannelList.size() || position < 0) {
            return null;
        }
        IndexChannelEntity indexChannelEntity = this.mChannelList.get(position);
        Bundle bundle = new Bundle();
        // Both kinds of page receive their position and the whole channel entity.
        bundle.putSerializable("CHANNEL_POS", Integer.valueOf(position));
        bundle.putSerializable("CHANNEL_TAG", indexChannelEntity);
        // An H5 channel becomes a web page that loads the entity's URL with the longvideo tab and
        // index_tag source. Any other channel becomes a long-video tab that carries logExt.
        if (indexChannelEntity.isH5()) {
            bundle.putString("url_key", indexChannelEntity.getUrl());
            bundle.putString("tab", "longvideo");
            bundle.putString("from", "index_tag");
            bundle.putString("tag", indexChannelEntity.getChannelKey());
            newInstance = IndexWebViewAct.newInstance(bundle, new IndexCallback() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override // com.baidu.haokan.app.feature.index.callback.IndexCallback
                public void onIndexChanged(int index) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeI(1048576, this, index) == null) {
                        // The index is removed only if it is cached, so a repeated report changes
                        // nothing.
                        if (LongVideoActPagerAdapter.getTabActs(LongVideoActPagerAdapter.this).indexOfKey(index) >= 0) {
                            LongVideoActPagerAdapter.getTabActs(LongVideoActPagerAdapter.this).remove(index);
                        }
                    }
                }
            });
            // Building the same H5 position again does not add a second entry.
            if (!this.h5Positions.contains(Integer.valueOf(position))) {
                this.h5Positions.add(Integer.valueOf(position));
            }
            // A new page at the same position replaces the older cached one.
            this.tabActs.put(position, (IndexBaseAct) newInstance);
        } else {
            bundle.putString("logExt", indexChannelEntity.getLogExt());
            bundle.putString("tab", "longvideo");
            bundle.putString("tag", indexChannelEntity.getChannelKey());
            newInstance = LongVideoTabAct.newInstance(bundle, new IndexCallback() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override // com.baidu.haokan.app.feature.index.callback.IndexCallback
                public void onIndexChanged(int index) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeI(1048576, this, index) == null) {
                        if (LongVideoActPagerAdapter.getTabActs(LongVideoActPagerAdapter.this).indexOfKey(index) >= 0) {
                            LongVideoActPagerAdapter.getTabActs(LongVideoActPagerAdapter.this).remove(index);
                        }
                    }
                }
            });
            this.tabActs.put(position, (IndexBaseAct) newInstance);
        }
        return newInstance;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLIL(1048578, this, container, position, object) == null) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Empties the page cache but leaves h5Positions as is. Until createAct runs again, selectPage
     * finds no page to load or pause.
     */
    public void clearTabActs() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.tabActs.clear();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048584, this, position)) != null) {
            return (CharSequence) invokeI.objValue;
        }
        // Unlike createAct, this has no range check, so the position must be below getCount.
        return this.mChannelList.get(position).getChannelTitle();
    }

    public void selectPage(int position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048579, this, position) == null) {
            // A page is loaded only if it is cached. If it was removed or never built, only the
            // pausing below runs.
            if (this.tabActs.indexOfKey(position) >= 0) {
                IndexBaseAct indexBaseAct = this.tabActs.get(position);
                indexBaseAct.lazyLoad(true, true);
                if (indexBaseAct instanceof LongVideoTabAct) {
                    // After loading, a long-video tab also gets an offset of 0. Web pages do not.
                    indexBaseAct.onPageOffsetChanged(0);
                }
            }
            // Pause every other H5 tab that is still alive
            Iterator<Integer> it = this.h5Positions.iterator();
            while (true) {
                if (it.hasNext()) {
                    int h5Position = it.next().intValue();
                    // The selected position is skipped, and H5 positions whose page has left the
                    // cache are ignored.
                    if (this.tabActs.indexOfKey(h5Position) >= 0 && h5Position != position) {
                        this.tabActs.get(h5Position).onPause();
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Looks up the cache only. It never creates a page and returns null when none is cached.
     */
    public IndexBaseAct getActAt(int position) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048580, this, position)) != null) {
            return (IndexBaseAct) invokeI.objValue;
        }
        if (this.tabActs.indexOfKey(position) >= 0) {
            return this.tabActs.get(position);
        }
        return null;
    }

    @Override // com.baidu.haokan.app.view.NewsPagerSlidingTabStrip.FeatureTabProvider
    public boolean isFeatureTab(int position) {
        InterceptResult invokeI;
        IndexChannelEntity indexChannelEntity;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048581, this, position)) != null) {
            return invokeI.booleanValue;
        }
        List<IndexChannelEntity> channelList = this.mChannelList;
        // A tab is a feature tab only when its entity's feature type is 1. A null list or null
        // entity gives false.
        if (!(channelList == null || (indexChannelEntity = channelList.get(position)) == null || indexChannelEntity.getFeatureType() != 1)) {
            return true;
        }
        return false;
    }

    @Override // com.baidu.haokan.app.view.NewsPagerSlidingTabStrip.FeatureTabProvider
    public String getFeatureImage(int position) {
        InterceptResult invokeI;
        IndexChannelEntity indexChannelEntity;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048582, this, position)) != null) {
            return (String) invokeI.objValue;
        }
        List<IndexChannelEntity> channelList = this.mChannelList;
        // Gives an empty string when the list or entity is null, and otherwise the entity's
        // feature image.
        if (channelList == null || (indexChannelEntity = channelList.get(position)) == null) {
            return "";
        }
        return indexChannelEntity.getImgFeature();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        InterceptResult invokeLI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLI = interceptable.invokeLI(1048585, this, container, position)) != null) {
            return invokeLI.objValue;
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048583, this)) != null) {
            return invokeV.intValue;
        }
        // The count follows the copied list, so it matches the positions createAct accepts.
        return this.mChannelList.size();
    }
}
