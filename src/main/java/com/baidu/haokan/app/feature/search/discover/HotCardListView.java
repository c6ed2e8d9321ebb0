/*
 * Shows search hot cards as a horizontally scrolling, snapping list that fills this layout. The
 * recycler view, its layout manager and the adapter are built in code at construction, and the
 * adapter starts with no data. setData then hands a card list to the adapter, or hides the whole
 * view when there are no cards. Each snap of the list sends a slide click log.
 */
package com.baidu.haokan.app.feature.search.discover;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.widget.recyclerview.GravitySnapHelper;
import com.baidu.haokan.widget.recyclerview.GravitySnapRecyclerView;

public class HotCardListView extends ConstraintLayout {

    private Context mContext;

    private GravitySnapRecyclerView recyclerView;
    private HotCardListAdapter adapter;

    private SearchHotCardEntity cardEntity;

    public HotCardListView(Context context) {
        this(context, null);
    }

    public HotCardListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotCardListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // The list is created in code rather than inflated, and it matches this layout's size on
        // both axes.
        recyclerView = new GravitySnapRecyclerView(mContext);
        recyclerView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Starting with a null list makes getItemCount return 0, so nothing is drawn until setData
        // supplies cards.
        adapter = new HotCardListAdapter(mContext, null);
        recyclerView.setAdapter(adapter);
        addView(recyclerView);

        // Logs one search_card_slide event per snap; the snapped position is not part of the log.
        recyclerView.setSnapListener(new GravitySnapHelper.OnSnapListener() {
            @Override
            public void onSnap(int position) {
                KPILog.sendClickLog("search_card_slide", null, "search_found", null);
            }
        });
    }

    public void setData(SearchHotCardEntity entity) {
        // A null entity, a null card list or zero cards hide the view and leave the adapter's
        // earlier data unchanged.
        if (entity == null || entity.mCardData == null || entity.mCardData.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        cardEntity = entity;
        // The card list goes to the adapter, which reads it through getItem and getItemCount.
        adapter.setData(entity.mCardData);
    }

}
