/*
 * Shows a titled two-column grid of hot search terms with an optional "more" link, and forwards
 * taps to an OnHotSearchListener. The constructor inflates the layout into this view, builds the
 * grid and adapter, and applies skin colors. setData then fills the adapter and decides what is
 * visible. The view registers itself as the adapter's select listener, so row taps arrive at
 * onItemClick2. setListener should be called before setData, because setData hides the more link
 * when no listener is set.
 */
package com.baidu.haokan.app.feature.search.discover;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.GridItemDecoration;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class HotSearchView extends ConstraintLayout implements BaseRecyclerViewAdapter.OnItemSelectListener {
    private Context mContext;
    private SearchHotSearchEntity entity;
    private TextView titleView;
    private TextView moreView;
    private HotSearchViewAdapter adapter;
    private OnHotSearchListener listener;
    /**
     * Starting at 0 means the first tap always passes the one-second check.
     */
    private long lastClickTime = 0L;

    public HotSearchView(Context context) {
        this(context, null);
    }

    public HotSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // RecyclerView.LayoutParams with full width and wrapped height let this view be added
        // directly as a RecyclerView row.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with this as the root attaches the layout and returns this, so mainLayout is
        // this view itself.
        ConstraintLayout mainLayout = (ConstraintLayout)LayoutInflater.from(mContext).inflate(R.layout.search_discover_hot_search_layout, this);
        titleView = mainLayout.findViewById(R.id.tv_search_discover_hot_search_title);
        moreView = mainLayout.findViewById(R.id.tv_search_discover_hot_search_more);
        RecyclerView recyclerView = mainLayout.findViewById(R.id.rv_search_discover_hot_search);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 2 spans the full row
                int viewType = recyclerView.getAdapter().getItemViewType(position);
                // With two spans, a view-type-2 item takes a whole row and any other item takes
                // one of two columns.
                if (viewType == 2) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new GridItemDecoration(0, DisplayUtils.dip2px(mContext, 7.0F), 2, false));
        adapter = new HotSearchViewAdapter(mContext, null);
        adapter.setOnItemSelectListener(this);
        recyclerView.setAdapter(adapter);
        // Colors and the arrow are applied once here; applySkin is public so it can run again when
        // the skin changes.
        applySkin();
    }

    public void setData(SearchHotSearchEntity data) {
        // Null, missing or empty items hide the whole view, and the previously stored entity is
        // left unchanged.
        if (data == null || data.items == null || data.items.size() <= 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        this.entity = data;
        adapter.setData(this.entity.items);
        titleView.setText(this.entity.name);
        // The more link appears only when there is both a moreCmd and a listener to receive the
        // click.
        if (TextUtils.isEmpty(this.entity.moreCmd) || listener == null) {
            moreView.setVisibility(View.GONE);
        } else {
            // The built-in label is used whenever moreText is null or empty.
            moreView.setText(TextUtils.isEmpty(this.entity.moreText) ? "查看全部" : this.entity.moreText);
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHotSearchMoreClick(entity);
                }
            });
            moreView.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(OnHotSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(View view, int position) {

    }

    @Override
    public boolean onItemClick2(View view, int position) {
        if (entity != null
                && entity.items != null
                && entity.items.size() > 0 && listener != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // ignore clicks within one second of the previous one
            if (currentTimeMillis - lastClickTime > 1000) {
                lastClickTime = currentTimeMillis;
                // position indexes items directly, because the adapter's rows map one-to-one onto
                // entity.items.
                listener.onHotSearchItemClick(view, entity.items.get(position), position);
            }
        }
        // The tap is reported as handled even when it is ignored or no listener is set.
        return true;
    }

    public interface OnHotSearchListener {
        void onHotSearchMoreClick(SearchHotSearchEntity entity);
        void onHotSearchItemClick(View view, SearchHotSearchEntity.SearchHotSearchItemEntity entity, int position);
    }

    public void applySkin() {
        SkinViewUtils.setTextColor2(getContext(), titleView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(getContext(), moreView, R.color.color_tx4);

        // The arrow is drawn to the right of the more text; its bounds are set first because
        // setCompoundDrawables uses them as they are.
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.image_71);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        moreView.setCompoundDrawables(null, null, arrowDrawable, null);
    }
}
