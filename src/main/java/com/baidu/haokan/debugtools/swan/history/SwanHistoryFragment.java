/*
 * Hosts a vertical RecyclerView of history entries that setData fills. setData keeps the given
 * list, builds a SwanHistoryAdapter over that same list and adds a click handler. The handler
 * looks the clicked position up in the list and, for a non-null item, passes b.bm a string of a
 * fixed prefix followed by the item's appid.
 */
package com.baidu.haokan.debugtools.swan.history;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.newhaokan.view.my.fragment.WorksItemClickListener;
import com.baidu.haokan.swan.history.SwanHistoryItemData;
import com.baidu.swan.facade.b.b;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class SwanHistoryFragment extends BaseFragment {

    public RecyclerView mRecyclerView;

    public List<SwanHistoryItemData> historyItemDataList = new ArrayList<>();

    @Override
    public int getContentResId() {
        return R.layout.fragment_swan_history;
    }

    /**
     * Needs mRecyclerView already injected and a non-null list; each call builds a new adapter and
     * layout manager instead of updating the old ones.
     */
    public void setData(List<SwanHistoryItemData> datas) {
        historyItemDataList = datas;
        SwanHistoryAdapter adapter = new SwanHistoryAdapter(getActivity(), historyItemDataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter.setItemClickListener(new WorksItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SwanHistoryItemData itemData = historyItemDataList.get(position);
                if (itemData != null) {
                    b.bm("baidulazymelon://swan/"+itemData.getAppid());
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
