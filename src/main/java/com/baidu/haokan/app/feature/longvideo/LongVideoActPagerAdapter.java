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
    /**
     * When set, each method first passes its call here. A non-null result is returned in place of
     * the method's own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public List<IndexChannelEntity> mChannelList;
    public ArrayList<Integer> h5Positions;
    public SparseArray<IndexBaseAct> tabActs;

    /**
     * Static accessor the anonymous callbacks use to reach tabActs.
     */
    public static SparseArray getTabActs(LongVideoActPagerAdapter longVideoActPagerAdapter) {
        return longVideoActPagerAdapter.tabActs;
    }

    public LongVideoActPagerAdapter(GroupAct groupAct, List<IndexChannelEntity> list) {
        super(groupAct);
        this.mChannelList = new ArrayList();
        this.tabActs = new SparseArray();
        this.h5Positions = new ArrayList<>();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{groupAct, list};
            interceptable.invokeUnInit(65536, context);
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                // Returning here skips the copy below, so mChannelList stays empty and getCount
                // returns 0.
                return;
            }
        }
        // The adapter keeps its own list, so later adds or removes on the caller's list do not
        // change the page count. A null list throws here.
        this.mChannelList.clear();
        this.mChannelList.addAll(list);
    }

    @Override
    public Act createAct(int i) {
        InterceptResult invokeI;
        Act newInstance;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048577, this, i)) != null) {
            return (Act) invokeI.objValue;
        }
        // Out-of-range positions give a null act instead of throwing. getPageTitle has no such
        // check.
        if (i >= this.mChannelList.size() || i < 0) {
            return null;
        }
        IndexChannelEntity indexChannelEntity = this.mChannelList.get(i);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CHANNEL_POS", Integer.valueOf(i));
        bundle.putSerializable("CHANNEL_TAG", indexChannelEntity);
        if (indexChannelEntity.isH5()) {
            bundle.putString("url_key", indexChannelEntity.getUrl());
            bundle.putString("tab", "longvideo");
            bundle.putString("from", "index_tag");
            bundle.putString("tag", indexChannelEntity.getChannelKey());
            newInstance = IndexWebViewAct.newInstance(bundle, new IndexCallback() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override // com.baidu.haokan.app.feature.index.callback.IndexCallback
                public void onIndexChanged(int i) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeI(1048576, this, i) == null) {
                        // The callback may be given any position, not only the one this act was
                        // built for. Removing a missing key is skipped, so a repeated or unknown
                        // index does nothing.
                        if (LongVideoActPagerAdapter.getTabActs(LongVideoActPagerAdapter.this).indexOfKey(i) >= 0) {
                            LongVideoActPagerAdapter.getTabActs(LongVideoActPagerAdapter.this).remove(i);
                        }
                    }
                }
            });
            // A position is recorded once however often its act is recreated. The list never
            // shrinks, so selectPage checks tabActs before pausing anything.
            if (!this.h5Positions.contains(Integer.valueOf(i))) {
                this.h5Positions.add(Integer.valueOf(i));
            }
            // Keyed by pager position, so a recreated act replaces the earlier one for the same
            // position.
            this.tabActs.put(i, (IndexBaseAct) newInstance);
        } else {
            bundle.putString("logExt", indexChannelEntity.getLogExt());
            bundle.putString("tab", "longvideo");
            bundle.putString("tag", indexChannelEntity.getChannelKey());
            newInstance = LongVideoTabAct.newInstance(bundle, new IndexCallback() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override // com.baidu.haokan.app.feature.index.callback.IndexCallback
                public void onIndexChanged(int i) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeI(1048576, this, i) == null) {
                        if (LongVideoActPagerAdapter.getTabActs(LongVideoActPagerAdapter.this).indexOfKey(i) >= 0) {
                            LongVideoActPagerAdapter.getTabActs(LongVideoActPagerAdapter.this).remove(i);
                        }
                    }
                }
            });
            this.tabActs.put(i, (IndexBaseAct) newInstance);
        }
        return newInstance;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLIL(1048578, this, viewGroup, i, obj) == null) {
            super.destroyItem(viewGroup, i, obj);
        }
    }

    public void clearTabActs() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.tabActs.clear();
        }
    }

    @Override
    public CharSequence getPageTitle(int i) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048584, this, i)) != null) {
            return (CharSequence) invokeI.objValue;
        }
        return this.mChannelList.get(i).getChannelTitle();
    }

    public void selectPage(int i) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048579, this, i) == null) {
            // Does nothing for a page whose act has not been created yet or has already been
            // removed.
            if (this.tabActs.indexOfKey(i) >= 0) {
                IndexBaseAct indexBaseAct = this.tabActs.get(i);
                indexBaseAct.lazyLoad(true, true);
                // Only LongVideoTabAct has its page offset reset to 0 on selection.
                if (indexBaseAct instanceof LongVideoTabAct) {
                    indexBaseAct.onPageOffsetChanged(0);
                }
            }
            // Pause every other H5 tab that is still alive
            Iterator<Integer> it = this.h5Positions.iterator();
            while (true) {
                if (it.hasNext()) {
                    int intValue = it.next().intValue();
                    if (this.tabActs.indexOfKey(intValue) >= 0 && intValue != i) {
                        this.tabActs.get(intValue).onPause();
                    }
                } else {
                    return;
                }
            }
        }
    }

    public IndexBaseAct getActAt(int i) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048580, this, i)) != null) {
            return (IndexBaseAct) invokeI.objValue;
        }
        // Returns null rather than a new act when this position has none cached.
        if (this.tabActs.indexOfKey(i) >= 0) {
            return this.tabActs.get(i);
        }
        return null;
    }

    @Override // com.baidu.haokan.app.view.NewsPagerSlidingTabStrip.FeatureTabProvider
    public boolean isFeatureTab(int i) {
        InterceptResult invokeI;
        IndexChannelEntity indexChannelEntity;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048581, this, i)) != null) {
            return invokeI.booleanValue;
        }
        List<IndexChannelEntity> list = this.mChannelList;
        // The null check covers only the list. An index outside it still throws. The result is
        // true only when featureType is exactly 1.
        if (!(list == null || (indexChannelEntity = list.get(i)) == null || indexChannelEntity.getFeatureType() != 1)) {
            return true;
        }
        return false;
    }

    @Override // com.baidu.haokan.app.view.NewsPagerSlidingTabStrip.FeatureTabProvider
    public String getFeatureImage(int i) {
        InterceptResult invokeI;
        IndexChannelEntity indexChannelEntity;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048582, this, i)) != null) {
            return (String) invokeI.objValue;
        }
        List<IndexChannelEntity> list = this.mChannelList;
        if (list == null || (indexChannelEntity = list.get(i)) == null) {
            // A missing list or a null entry yields an empty string, never null.
            return "";
        }
        return indexChannelEntity.getImgFeature();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        InterceptResult invokeLI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLI = interceptable.invokeLI(1048585, this, viewGroup, i)) != null) {
            return invokeLI.objValue;
        }
        return super.instantiateItem(viewGroup, i);
    }

    @Override
    public int getCount() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048583, this)) != null) {
            return invokeV.intValue;
        }
        return this.mChannelList.size();
    }
}
