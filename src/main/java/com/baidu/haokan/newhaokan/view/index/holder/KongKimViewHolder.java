/*
 * Binds a grid entity into a horizontally scrolling grid that pages one screen at a time. The
 * entity's row count becomes the layout manager's span count, and its column count sets each
 * cell's width. The entity's items are reordered with PagingUtils.arrange and a GridArranger for
 * those rows and columns, then handed to a FeedKongKimAdapter. A point indicator follows the
 * pages. Tapping a cell logs the click and opens the cell's url through SchemeBuilder.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.FeedKongKimAdapter;
import com.baidu.haokan.app.feature.index.entity.GridEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.GridArranger;
import com.baidu.haokan.widget.recyclerview.GridPagerSnapHelper;
import com.baidu.haokan.widget.recyclerview.PagingUtils;
import com.baidu.haokan.widget.recyclerview.PointRecyclerViewIndicatorView;
import com.lorvidor.elvetor.R;

import java.util.List;

public class KongKimViewHolder extends BaseViewHolder implements BaseRecyclerViewAdapter.OnItemSelectListener {
    /**
     * Looks up the grid, indicator and background views once, and tags the root with this holder.
     */
    public KongKimViewHolder(Context context, View view) {
        super(context, view);
        mRoot = view;
        mContext = context;
        mRootView = mRoot.findViewById(R.id.ll_root);
        mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.kong_kim_recycler_view);
        indicatorView = (PointRecyclerViewIndicatorView) mRoot.findViewById(R.id.kong_kim_indicator_view);
        mRoot.setTag(this);
    }

    public View mRootView;
    public RecyclerView mRecyclerView;
    public GridPagerSnapHelper snapHelper;
    public PointRecyclerViewIndicatorView indicatorView;
    /**
     * The arranged list shown by the adapter; onItemClick2 indexes it by adapter position, not
     * gridItems.
     */
    public List<GridEntity.GridItem> items;
    public GridLayoutManager mGridLayoutManager;
    /**
     * The last bound entity; a bind whose data is not a GridEntity keeps the previous one.
     */
    public GridEntity entity;

    @Override
    public void onBind(Object data, int position) {
        if (data instanceof GridEntity) {
            entity = (GridEntity) data;
        }
        // Collapsing the height to 0 as well as setting GONE stops the hidden row from leaving a
        // gap in the feed.
        if (entity == null) {
            ViewGroup.LayoutParams lp = mRoot.getLayoutParams();
            lp.height = 0;
            mRoot.setLayoutParams(lp);
            mRoot.setVisibility(View.GONE);
            return;
        }
        // A zero row or column count would give an empty page and a division by zero in the cell
        // width below.
        if (entity.row <= 0 || entity.column <= 0) {
            ViewGroup.LayoutParams lp = mRoot.getLayoutParams();
            lp.height = 0;
            mRoot.setLayoutParams(lp);
            mRoot.setVisibility(View.GONE);
            return;
        }
        // Undoes an earlier collapse when a recycled holder gets valid data again.
        if (mRoot.getVisibility() != View.VISIBLE) {
            ViewGroup.LayoutParams lp = mRoot.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRoot.setLayoutParams(lp);
            mRoot.setVisibility(View.VISIBLE);
        }
        if (mGridLayoutManager == null) {
            // Created only on the first bind; later binds set the span count to their row count.
            mGridLayoutManager = new GridLayoutManager(mContext, entity.row, GridLayoutManager.HORIZONTAL, false);
        }
        mGridLayoutManager.setSpanCount(entity.row);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        if (null == snapHelper) {
            snapHelper = new GridPagerSnapHelper();
        }
        // The snap helper needs the page size so each fling lands on a whole page of row by column
        // cells.
        snapHelper.setRow(entity.row).setColumn(entity.column);
        snapHelper.attachToRecyclerView(mRecyclerView);


        // For example, a screen width of 1080 and 5 columns gives cells 216 px wide, so one page
        // of columns fills the screen.
        int widht = ScreenManager.get().getScreenWidth() / entity.column;
        items = PagingUtils.arrange(new GridArranger<GridEntity.GridItem>(entity.row, entity.column), entity.gridItems);
        FeedKongKimAdapter adapter = new FeedKongKimAdapter(mContext, items,widht,entity.gridType);
        adapter.setOnItemSelectListener(this);
        mRecyclerView.setAdapter(adapter);

        // Each bind rewires the indicator to the new adapter and resets it to the first page.
        indicatorView.setRecyclerView(mRecyclerView);
        indicatorView.setPageColumn(entity.column);
        indicatorView.setCurrentItem(0);
        // For example, 2 rows and 5 columns hold 10 items per page, so 11 items show the indicator
        // and 10 hide it.
        if (entity.gridItems.size() > entity.row * entity.column) {
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            indicatorView.setVisibility(View.GONE);
        }

        applySkin();
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
    }

    @Override
    public void onItemSelected(View view, int pos) {
    }

    @Override
    public boolean onItemClick2(View view, int pos) {
        if (entity != null && entity.gridItems != null) {
            GridEntity.GridItem item = items.get(pos);
            Uri uri = Uri.parse(item.url);
            KPILog.sendKongKimLog("click", uri.getQueryParameter("tab"),
                    uri.getQueryParameter("tag"), String.valueOf(pos + 1), entity.gridType, item.title);
            SchemeBuilder builder = new SchemeBuilder(item.url);
            builder.handle(mContext);
        }
        return true;
    }
}
