/*
 * Shows a titled two-column grid of guessed search words and forwards taps to a registered
 * listener. The constructor inflates the layout and wires an initially empty SearchHotWordAdapter.
 * setData(entity, pageEntry) then fills the title and the adapter's list from the same
 * SearchRelationEntity. Clicks come back through onItemClick2, which reads the tapped item from
 * that entity's mGuessSearchData, so the adapter's list and the entity's list must stay the same.
 * setData(String) switches the view to a title-only message.
 */
package com.baidu.haokan.app.feature.search;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.utils.FontsNetLoader;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.GridItemDecoration;
import com.lorvidor.elvetor.R;

public class SearchHotWordView extends ConstraintLayout implements BaseRecyclerViewAdapter.OnItemSelectListener {
    public Context mContext;
    public TextView titleView;
    public RecyclerView wordList;
    public SearchHotWordAdapter adapter;
    public OnWordItemClickListener onItemClickListener;
    public SearchRelationEntity relationEntity;
    public String mPageEntry;

    public void setOnWordItemClickListener(OnWordItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnWordItemClickListener {
        void onWordItemClick(View v, SearchRelationEntity.RelationItemEntity itemEntity, int position);
    }

    public SearchHotWordView(Context context) {
        this(context, null);
    }

    public SearchHotWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHotWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Inflating with this as parent attaches the layout directly to the view, so findViewById
     * works on it right away.
     */
    public void initView() {
        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.search_hotword_view_layout, this);
        titleView = (TextView) layout.findViewById(R.id.hotword_title);
        wordList = (RecyclerView) layout.findViewById(R.id.hotword_list);
        adapter = new SearchHotWordAdapter(mContext, null);

        // 两列纵向网格
        GridLayoutManager manager = new GridLayoutManager(mContext, 2,LinearLayoutManager.VERTICAL,false);

        // Item spacing is 7dp and 12dp converted to pixels. The third argument, 2, matches the two
        // spans of the grid manager.
        wordList.addItemDecoration(new GridItemDecoration(DensityUtils.dip2px(mContext, 7f),
                DensityUtils.dip2px(mContext,
                12f), 2, false));

        wordList.setLayoutManager(manager);
        wordList.setAdapter(adapter);
        adapter.setOnItemSelectListener(this);

        // The network font is applied only when FontsNetLoader reports it usable. Letter spacing
        // is gated to API 21 and above because setLetterSpacing does not exist on older versions.
        if (FontsNetLoader.canUseFonts) {
            titleView.setTypeface(FontsNetLoader.getInstance(mContext).getTypeface(), Typeface.BOLD);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                titleView.setLetterSpacing(0.06f);
            }
        }
    }

    public void setData(SearchRelationEntity entity, String pageEntry) {
        // A null entity is ignored, so the view keeps showing the previous data and the previous
        // click source.
        if (entity == null) {
            return;
        }
        relationEntity = entity;
        mPageEntry = pageEntry;

        String title = relationEntity.guessTitle;
        // An empty guessTitle leaves the current title text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

         this.adapter.setData(relationEntity.mGuessSearchData);
    }

    /**
     * This mode hides the word list. setData(entity, pageEntry) does not make the list visible
     * again.
     */
    public void setData(String text) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(text);
        wordList.setVisibility(GONE);
    }

    @Override
    public void onItemSelected(View view, int itemViewType) {

    }

    @Override
    public boolean onItemClick2(View view, int index) {
        // Taps are dropped until data and a listener are both set. The listener receives a 1-based
        // position, so a tap on index 0 is reported as 1. The method returns true whether or not
        // the tap was forwarded.
        if (relationEntity != null && relationEntity.mGuessSearchData != null && onItemClickListener != null) {
            SearchRelationEntity.RelationItemEntity itemEntity = relationEntity.mGuessSearchData.get(index);
            onItemClickListener.onWordItemClick(view, itemEntity, index + 1);
        }
        return true;
    }
}
