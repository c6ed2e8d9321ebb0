/*
 * A two-column grid of hot search words. setDatas keeps the array and passes it to a
 * HotwordViewAdapter. The adapter reports item clicks back through onItemClick2, which takes the
 * word at that position from datas and hands it to HotwordItemClickListener. A null or empty array
 * hides the whole view.
 */
package com.baidu.haokan.app.feature.search.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.GridItemDecoration;
import com.lorvidor.elvetor.R;

public class HotwordView extends ConstraintLayout implements BaseRecyclerViewAdapter.OnItemSelectListener {

    public Context mContext;
    public HotwordViewAdapter adapter;

    public String[] datas;

    public HotwordItemClickListener listener;

    public HotwordView(Context context) {
        this(context, null);
    }

    public HotwordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotwordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ConstraintLayout mContentLayout = (ConstraintLayout) LayoutInflater.from(mContext).inflate(R.layout.search_discover_hot_word_layout, this);

        RecyclerView rvContent = (RecyclerView) mContentLayout.findViewById(R.id.rv_search_discover_hot_word);
        // Vertical grid with two columns per row.
        rvContent.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        // 7 dp horizontal and vertical gaps; the span count of 2 must match the layout manager
        // above.
        rvContent.addItemDecoration(new GridItemDecoration(DensityUtils.dip2px(mContext, 7.0F), DensityUtils.dip2px(mContext, 7.0F), 2, false));

        // Starts with no data, so the grid has no items until setDatas.
        adapter = new HotwordViewAdapter(mContext, null);
        adapter.setOnItemSelectListener(this);
        rvContent.setAdapter(adapter);

    }

    public void setDatas(String[] strings) {
        // Empty input hides the view but leaves the old datas and adapter contents in place.
        if (strings == null || strings.length <= 0) {
            setVisibility(GONE);
            return;
        }

        datas = strings;
        adapter.setData(strings);
        setVisibility(VISIBLE);
    }

    public void setListener(HotwordItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(View view, int position) {
    }

    /**
     * datas[position] is valid because the adapter was given this same array in setDatas. Returns
     * true whether or not a listener is set.
     */
    @Override
    public boolean onItemClick2(View view, int position) {
        if (datas != null && datas.length > 0 && listener != null) {
            listener.onHotwordItemClick(view, datas[position], position);
        }
        return true;
    }

    public interface HotwordItemClickListener {
        void onHotwordItemClick(View view, String data, int position);
    }
}
