/*
 * Builds a compound view with a title and a two-column grid of related search terms. initView
 * inflates the layout into this view, wires a SearchRelationAdapter with a grid layout manager and
 * spacing decoration, and registers this view for the adapter's item callbacks. setData with an
 * entity fills the title and the list; setData with a string shows only the title and hides the
 * list. A tapped item's displayName and 1-based position are passed to the registered
 * OnRecommendItemClickListener.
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
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.utils.FontsNetLoader;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.GridItemDecoration;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class SearchRecommendView extends ConstraintLayout implements BaseRecyclerViewAdapter.OnItemSelectListener {
    public Context mContext;

    public ConstraintLayout rootLayout;
    public TextView titleView;
    public RecyclerView relationList;
    public SearchRelationAdapter relationAdapter;

    public SearchRecommendView(Context context) {
        this(context,null);
    }

    public SearchRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }



    public void initView(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with this view as root attaches the layout to it and returns this view, so the
        // cast to ConstraintLayout holds and the child lookups search this view.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.search_recommend_view_layout,this);
        rootLayout = root.findViewById(R.id.search_recommend_root_view);
        titleView = root.findViewById(R.id.relation_title);
        relationList = root.findViewById(R.id.relation_list);
        relationAdapter = new SearchRelationAdapter(mContext,null);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        // Uses 7dp spacing in both directions and a span count of 2, which has to match the two
        // columns of the layout manager above.
        GridItemDecoration itemDecoration = new GridItemDecoration(DisplayUtils.dip2px(mContext, 7),DisplayUtils.dip2px(mContext, 7),2,false);
        relationList.addItemDecoration(itemDecoration);
        relationList.setLayoutManager(layoutManager);
        relationList.setAdapter(relationAdapter);
        relationAdapter.setOnItemSelectListener(this);

        if(FontsNetLoader.canUseFonts) {
            Typeface typeface = FontsNetLoader.getInstance(mContext).getTypeface();
            titleView.setTypeface(typeface, Typeface.BOLD);
            // setLetterSpacing exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                titleView.setLetterSpacing(0.06f);
            }
        }
    }

    public SearchRelationEntity relationEntity;

    public OnRecommendItemClickListener itemClickListener;
    public void setOnRecommendItemClickListener(OnRecommendItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * A null entity leaves the previous data shown. An empty title keeps the current title text,
     * and visibility is not touched, so a list hidden by setData(String) stays hidden.
     */
    public void setData(SearchRelationEntity entity) {
        if (entity == null)
            return;

        relationEntity = entity;

        if(!TextUtils.isEmpty(entity.title)){
            titleView.setText(relationEntity.title);
        }

        relationAdapter.setData(relationEntity.mRelationData);
    }

    public void setData(String searchWord){
        titleView.setVisibility(VISIBLE);
        titleView.setText(searchWord);
        relationList.setVisibility(GONE);
    }

    public void setRelationTitleBottom(int bottom){
        // The cast relies on the title's parent in the inflated layout being a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (LayoutParams) titleView.getLayoutParams();
        params.bottomMargin = bottom;
        titleView.setLayoutParams(params);
    }

    public void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext,rootLayout,R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext,titleView,R.color.color_tx2);
        if (relationAdapter != null) {
            // Makes the adapter rebind every row after the colors of the container and title are
            // reapplied.
            relationAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onItemClick2(View view, int position) {
        // Returns true on every path. The lookup assumes position is within mRelationData, and the
        // listener receives position + 1, so the first cell is reported as 1.
        if(relationEntity==null||relationEntity.mRelationData==null)
                return true;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, relationEntity.mRelationData.get(position).displayName,position + 1);
        }
        return true;
    }

    @Override
    public void onItemSelected(View view, int position) {

    }

    /**
     * position is 1-based, as passed by onItemClick2.
     */
    public interface OnRecommendItemClickListener {
        void onItemClick(View view, String searchWord, int position);
    }
}
