package com.baidu.haokan.app.feature.video.longdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The panel of all episodes of a series over the detail page: a title with a close button over a
 * grid of episode numbers, six a row (ShowsSelectionsAllRecyclerViewAdapter, whose cells post the
 * tapped episode). The grid loads from tv/series for the series' route id, with the playing
 * episode highlighted; the close button posts the event (15008) on which the page hides it.
 */
public class AllShowsSelectionsView extends MRelativeLayout<Void> {
    public ImageView closeImage;
    public TextView titleView;
    public RecyclerView recyclerView;
    public View loadingView;
    public TextView emptyView;
    public TvSeriesRequest request;

    public AllShowsSelectionsView(Context context) {
        super(context);
        // Touches on the panel stay on it and do not reach the page behind.
        setClickable(true);
    }

    public AllShowsSelectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.all_shows_selections_view_layout;
    }

    @Override
    public void onFindView() {
        super.onFindView();
        closeImage = (ImageView) findViewById(R.id.all_shows_close);
        titleView = (TextView) findViewById(R.id.all_shows_title);
        recyclerView = (RecyclerView) findViewById(R.id.all_shows_grid);
        loadingView = findViewById(R.id.all_shows_loading);
        emptyView = (TextView) findViewById(R.id.all_shows_empty);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 6));
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TabParamBuilder().setType(15008));
            }
        });
    }

    @Override
    public void onApplyData() {
    }

    /**
     * Loads the episodes of the series routeId; the episode whose index is selectedIndex is
     * highlighted. A load still running for an earlier call is dropped.
     */
    public void loadSelections(String routeId, final int selectedIndex) {
        if (request != null) {
            request.cancel();
        }
        request = new TvSeriesRequest();
        request.setRouteInfo(routeId, selectedIndex);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        request.loadData(mContext, new SubscribeModel.SubscribeCallback<TvSeriesData>() {
            @Override
            public void onSuccess(TvSeriesData data) {
                loadingView.setVisibility(View.GONE);
                if (data == null || data.list == null || data.list.isEmpty()) {
                    recyclerView.setAdapter(null);
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                recyclerView.setAdapter(new ShowsSelectionsAllRecyclerViewAdapter(mContext, data.list, selectedIndex));
            }

            @Override
            public void onFailed(String msg) {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, this, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, titleView, R.color.color_tx2);
    }
}
