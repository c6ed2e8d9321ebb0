/*
 * Shows the favorites list and opens an entry when it is tapped. The layout comes from
 * getContentResId, and mRecyclerView is filled by the injector, so setData must run after
 * injection. Each setData call installs a vertical layout manager and a new adapter over the given
 * list.
 */
package com.baidu.haokan.debugtools.swan.favorite;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.newhaokan.view.my.fragment.WorksItemClickListener;
import com.baidu.haokan.swan.favorite.SwanFavorItemData;
import com.baidu.swan.facade.b.b;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class SwanFavoriteFragment extends BaseFragment {
    // set by SwanFavoriteFragment$$Injector
    public RecyclerView mRecyclerView;

    private List<SwanFavorItemData> favorItemDataList = new ArrayList<>();

    public void setData(List<SwanFavorItemData> dataList) {
        // The click handler reads this same field, so positions reported by the adapter index the
        // list it displays.
        favorItemDataList = dataList;

        SwanFavoriteAdapter adapter = new SwanFavoriteAdapter(getActivity(), favorItemDataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.setItemClickListener(new WorksItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                SwanFavorItemData favorItemData = favorItemDataList.get(position);
                if (favorItemData != null) {
                    b.bm("baidulazymelon://swan/" + favorItemData.getAppKey());
                }
            }

        });
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_swan_favorite;
    }
}
