/*
 * Shows a labeled block of past search queries with a trash icon, sized to sit as a row inside a
 * RecyclerView. Construction inflates the layout, routes clicks from the query tags and the trash
 * icon to one HistoryActionListener, and applies skin colors. Later, setData fills the tags or
 * hides the whole block when there is nothing to show.
 */
package com.baidu.haokan.app.feature.search.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.view.search.FlowHistoryItem;
import com.baidu.haokan.app.view.search.HistoryQueryView;
import com.lorvidor.elvetor.R;

public class HistoryView extends ConstraintLayout {

    private Context mContext;
    private TextView labelView;
    private ImageView trashView;
    private HistoryQueryView mHistoryQueryView;
    private SearchDiscoverHistoryEntity historyEntity;

    /**
     * Single receiver for both item clicks and trash clicks wired in initView; whichever listener
     * is set at the time of a click gets the call.
     */
    private HistoryActionListener listener;

    public interface HistoryActionListener {
        void onHistoryTrashClick();

        void onHistoryItemClick(String query, int pos);
    }

    public void setListener(HistoryActionListener listener) {
        this.listener = listener;
    }

    public HistoryView(Context context) {
        this(context, null);
    }

    public HistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Full width with wrapped height, so the view can be added as a list row whose height
        // follows its inflated content.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // Inflating with this as root attaches the layout's children to this view, so the returned
        // view is this view and the lookups below find those children.
        ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(mContext).inflate(R.layout.search_discover_history_layout, this);
        labelView = view.findViewById(R.id.tv_history_label);
        trashView = view.findViewById(R.id.iv_trash);

        mHistoryQueryView = view.findViewById(R.id.history_tag);
        mHistoryQueryView.setNeedShowExtend(false);

        // A tag click passes the tapped query text and its position straight on to the listener.
        mHistoryQueryView.setClickListener(new FlowHistoryItem.HistoryClickListener() {
            @Override
            public void onHistoryClick(String query, int pos) {
                listener.onHistoryItemClick(query, pos);
            }
        });

        trashView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHistoryTrashClick();
            }
        });

        applySkin();
    }

    public void setData(SearchDiscoverHistoryEntity entity) {
        // A null entity, a null list or an empty list all hide the block. For example, a list of
        // size 0 sets GONE and returns before touching the tag view, so earlier tags stay in it.
        if (entity == null || entity.itemList == null || entity.itemList.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        historyEntity = entity;
        mHistoryQueryView.setDataSource(entity.itemList);
        // Set again after the new data source, matching the setting made in initView.
        mHistoryQueryView.setNeedShowExtend(false);
        setVisibility(VISIBLE);
    }

    public void applySkin() {
        // Re-reads the background and label colors from the current skin; it runs once at
        // construction and can be called again later.
        SkinViewUtils.setBackgroundColor(getContext(), this, R.color.color_bg1);
        SkinViewUtils.setTextColor2(getContext(), labelView, R.color.color_tx2);
    }

}
