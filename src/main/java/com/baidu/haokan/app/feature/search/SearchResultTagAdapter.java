/*
 * Shows search tags in a RecyclerView, drawing the selected one bold in a different color and
 * logging each tag's first display. The isSelected and isShowed flags are stored on the
 * SearchTagItem objects themselves, so they last across rebinds. updateSelection marks one
 * position and redraws all rows, and clicks on every row view go to the adapter.
 */
package com.baidu.haokan.app.feature.search;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.haokan.app.feature.search.entity.SearchTagItem;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class SearchResultTagAdapter extends BaseRecyclerViewAdapter<List<SearchTagItem>, SearchTagItem, BaseViewHolder> {

    public SearchResultTagAdapter(Context context, List<SearchTagItem> data) {
        super(context, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    public BaseViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.search_result_tag_item_layout, parent, false);
        // Each row forwards its clicks to this adapter.
        convertView.setOnClickListener(this);
        return new SearchResultTagViewHolder(convertView);
    }

    @Override
    public SearchTagItem getItem(int index) {
        // A null list yields null here and zero items below, so an adapter built with null shows
        // nothing.
        return data == null ? null : data.get(index);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * One item ends up selected when position is in range, and an out-of-range position clears
     * them all. Unlike getItem, this needs data to be non-null.
     */
    public void updateSelection(int position) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).isSelected = (i == position);
        }
        notifyDataSetChanged();
    }

    public class SearchResultTagViewHolder extends BaseViewHolder {
        public TextView mTextView;

        public SearchResultTagViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tv_tag_name);
        }

        @Override
        public void onBind(int position, Object searchTagItem) {
            bindTag(position, (SearchTagItem) searchTagItem);
        }

        public void bindTag(int position, SearchTagItem item) {
            mTextView.setText(item.tagName);
            SkinViewUtils.setGradientColor(mTextView.getContext(), mTextView, R.color.color_bg6);
            if (item.isSelected) {
                mTextView.setTextColor(context.getResources().getColor(R.color.color_tx9));
                mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                mTextView.setTextColor(context.getResources().getColor(R.color.color_tx2));
                mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            // Because isShowed lives on the item, the display log fires once per item object
            // rather than on every rebind or scroll back.
            if (!item.isShowed) {
                item.isShowed = true;
                List list = new ArrayList<>();
                list.add(new AbstractMap.SimpleEntry<String, String>("name", item.tagName));
                KPILog.sendCommonPackLog("display", "search_label", "searchresults", "zonghe", list);
            }
        }
    }
}
