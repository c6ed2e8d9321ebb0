/*
 * Builds the popup's content: a layout with a tips line, a close button and a horizontal
 * RecyclerView strip of videos fed by a RecommendAdapter. setCallBack must be called after
 * construction, as the popup does, before anything comes out. Clicks become onDismiss codes, the
 * strip's scroll states go to onScrollStateChanged, and the adapter's video selections go to the
 * listener's onItemClick. Until setCallBack runs, these events are dropped.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v4.recommend;

import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.view.index.uiutils.CustomSmoothScroller;
import com.baidu.haokan.newhaokan.view.index.widget.CustomHRecyclerView;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendView extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public View rootView;
    public View contentView;
    public TextView tipsView;
    public ImageView closeButton;
    public CustomHRecyclerView recyclerView;
    public RecommendAdapter adapter;
    public int startPosition;
    public LinearLayoutManager layoutManager;
    public int tabType;
    public RecommendCallback callback;
    public RecommendPopup.PopupListener listener;
    public CustomSmoothScroller smoothScroller;

    /**
     * Replaces the adapter's list and redraws it; a null or empty list also re-runs
     * adapter.init(), which construction calls once.
     */
    public void setData(List<VideoEntity> data) {
        if (adapter != null) {
            adapter.setVideoList(data);
            adapter.notifyDataSetChanged();
            if (data == null || data.size() == 0) {
                adapter.init();
            }
        }
    }

    /**
     * tabType and startPosition are set before initViews, which reads them for the adapter's
     * source type and the first scroll position.
     */
    public RecommendView(Context context, final int tabType, final int startPosition) {
        super(context);
        this.tabType = tabType;
        this.startPosition = startPosition;
        initViews(context);
    }

    /**
     * In this constructor, initViews runs with tabType and startPosition still at 0.
     */
    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(final Context context) {
        this.context = context;

        LayoutInflater.from(AppContext.get()).inflate(R.layout.recommend_root_view, this);
        rootView = findViewById(R.id.root_view_recommend);
        contentView = findViewById(R.id.content_view);
        tipsView = (TextView) findViewById(R.id.recommend_tips);
        closeButton = (ImageView) findViewById(R.id.close_recommend);
        recyclerView = (CustomHRecyclerView) findViewById(R.id.rv_commend);

        rootView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        tipsView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        adapter = new RecommendAdapter(context, new ArrayList<VideoEntity>());
        adapter.setSourceType(tabType);
        // Removed items vanish at once instead of animating out.
        recyclerView.getItemAnimator().setRemoveDuration(0);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int left = DisplayUtils.dip2pix(context, 12);
        int top = DisplayUtils.dip2pix(context, 12);
        int bottom = DisplayUtils.dip2pix(context, 12);
        int right = 0;
        // left, top and bottom are all 12 dp, so their order in this call does not change the
        // spacing; right is 0.
        recyclerView.addItemDecoration(new RecommendDecoration(left, bottom, top, right, 1));
        smoothScroller = new CustomSmoothScroller(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.init();
        // forwards adapter events to the listener set later via setCallBack
        adapter.setListener(new VideoStateListener() {
            @Override
            public void onVideoSelected(int type, int position, VideoEntity currentVideoEntity) {
                if (listener != null) {
                    listener.onItemClick(position, type, currentVideoEntity);
                }
            }
        });
        if (adapter.getItemCount() >= 0) {
            // Moves the strip to the start item so the popup opens on it.
            recyclerView.scrollToPosition(startPosition);
            adapter.notifyDataSetChanged();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change is passed on, but RecommendPopup acts only on
                // SCROLL_STATE_DRAGGING.
                if (callback != null) {
                    callback.onScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps on the root or content area report "1", and taps on the tips text or the close
        // button report "0"; both paths lead to the popup's dismiss.
        switch (v.getId()) {
            case R.id.root_view_recommend:
            case R.id.content_view:
                if (callback != null) {
                    callback.onDismiss("1");
                }
                break;
            case R.id.recommend_tips:
            case R.id.close_recommend:
                if (callback != null) {
                    callback.onDismiss("0");
                }
                break;
            default:
                break;
        }
    }

    /**
     * RecommendPopup.showAt calls this before setData, passing itself as the callback and its own
     * PopupListener for item clicks.
     */
    public void setCallBack(RecommendCallback recommendCallback, RecommendPopup.PopupListener listener) {
        this.callback = recommendCallback;
        this.listener = listener;
    }

    /**
     * Implemented by RecommendPopup: onDismiss carries the "0" or "1" code from onClick, and
     * onScrollStateChanged carries the raw RecyclerView state.
     */
    public interface RecommendCallback {
        void onDismiss(String type);

        void onScrollStateChanged(int newState);
    }
}
