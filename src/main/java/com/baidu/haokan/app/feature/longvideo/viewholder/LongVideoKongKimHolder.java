/*
 * Binds a feed row that shows a paged, horizontally scrolling grid of shortcut items from a
 * GridEntity. The entity's row count becomes the span count of a horizontal GridLayoutManager, and
 * a snap helper pages by row and column. The items are arranged by PagingUtils before they go to
 * the adapter, and each item is given an equal share of the screen width. A click logs the item's
 * tab and tag query parameters and opens its URL.
 */
package com.baidu.haokan.app.feature.longvideo.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.FeedKongKimAdapter;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.GridEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.haokan.widget.recyclerview.GridArranger;
import com.baidu.haokan.widget.recyclerview.GridPagerSnapHelper;
import com.baidu.haokan.widget.recyclerview.PagingUtils;
import com.baidu.haokan.widget.recyclerview.PointRecyclerViewIndicatorView;
import com.lorvidor.elvetor.R;

import java.util.List;

/**
 * 类描述： 空瞰
 */
public class LongVideoKongKimHolder extends BaseViewHolder<FeedEntity> implements BaseRecyclerViewAdapter.OnItemSelectListener {
    public RecyclerView mRecyclerView;
    /**
     * Only a GridEntity replaces this field, so binding any other entity after a grid bind keeps
     * the earlier grid.
     */
    public GridEntity kongKimEntity;
    public PointRecyclerViewIndicatorView indicatorView;
    public GridLayoutManager mGridLayoutManager;
    public GridPagerSnapHelper pagerSnapHelper;
    /**
     * This arranged list is what the adapter shows, and click positions index into it rather than
     * into gridItems.
     */
    public List<GridEntity.GridItem> kongKimItems;
    public View mRoot;

    public LongVideoKongKimHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    public void bindViews(View root) {
        mRoot = root;
        mRecyclerView = (RecyclerView) root.findViewById(R.id.kong_kim_recycler_view);
        indicatorView = (PointRecyclerViewIndicatorView) root.findViewById(R.id.kong_kim_indicator_view);
    }

    @Override
    public void onBind(int position, FeedEntity entity) {
        if (entity instanceof GridEntity)
            kongKimEntity = (GridEntity) entity;

        if (kongKimEntity == null) {
            // The cast requires the root's layout params to be AbsListView.LayoutParams, otherwise
            // it throws ClassCastException.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) mRoot.getLayoutParams();
            params.height = 0;
            mRoot.setLayoutParams(params);
            mRoot.setVisibility(View.GONE);
            return;
        }
        if (kongKimEntity.row <= 0 || kongKimEntity.column <= 0) {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) mRoot.getLayoutParams();
            params.height = 0;
            mRoot.setLayoutParams(params);
            mRoot.setVisibility(View.GONE);
            return;
        }
        // Restores a row hidden by an earlier bind, with fresh MATCH_PARENT params.
        if(mRoot.getVisibility() != View.VISIBLE) {
            mRoot.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            mRoot.setVisibility(View.VISIBLE);
        }

        // The layout manager and snap helper are created once and reused. The span count and snap
        // size are reset on each bind because row and column may differ between grids.
        if (mGridLayoutManager == null) {
            mGridLayoutManager = new GridLayoutManager(mRoot.getContext(), kongKimEntity.row, GridLayoutManager.HORIZONTAL, false);
        }
        mGridLayoutManager.setSpanCount(kongKimEntity.row);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        if (pagerSnapHelper == null) {
            pagerSnapHelper = new GridPagerSnapHelper();
        }
        pagerSnapHelper.setRow(kongKimEntity.row).setColumn(kongKimEntity.column);
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        // Integer division, for example a 1080-pixel screen with 5 columns gives 216 pixels per
        // item.
        int itemWidth = ScreenManager.get().getScreenWidth() / kongKimEntity.column;
        GridArranger<GridEntity.GridItem> arranger = new GridArranger<>(kongKimEntity.row, kongKimEntity.column);
        kongKimItems = PagingUtils.arrange(arranger, kongKimEntity.gridItems);
        FeedKongKimAdapter kongKimAdapter = new FeedKongKimAdapter(mRoot.getContext(), kongKimItems, itemWidth, kongKimEntity.gridType);
        kongKimAdapter.setOnItemSelectListener(this);
        mRecyclerView.setAdapter(kongKimAdapter);
        indicatorView.setRecyclerView(mRecyclerView);
        indicatorView.setPageColumn(kongKimEntity.column);
        indicatorView.setCurrentItem(0);
        // One page holds row times column items. With 2 rows and 5 columns, 12 items show the
        // indicator, while 10 items hide it.
        if (kongKimEntity.gridItems.size() > (kongKimEntity.row * kongKimEntity.column)) {
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * Selection needs no handling here, and only clicks act.
     */
    @Override
    public void onItemSelected(View view, int position) {
    }

    @Override
    public boolean onItemClick2(View view, int position) {
        if (null != kongKimEntity && null != kongKimEntity.gridItems) {
            // The position comes from the adapter, so it refers to the arranged list.
            GridEntity.GridItem kongKimItem = kongKimItems.get(position);
            Uri uri = Uri.parse(kongKimItem.url);
            // getQueryParameter returns null when the URL has no such parameter, so the log may
            // receive null tab or tag values. The logged position is 1-based.
            KPILog.sendKongKimLog("click", uri.getQueryParameter("tab"), uri.getQueryParameter("tag"),
                    String.valueOf(position + 1), kongKimEntity.gridType, kongKimItem.title);

            SchemeBuilder builder = new SchemeBuilder(kongKimItem.url);
            builder.handle(mRoot.getContext());

        }
        // The click is reported as handled even when the guard above skips it.
        return true;
    }
}
