/*
 * Supplies VlogItem cards to the pager RecyclerView. Each holder is inflated from the
 * template-preview card layout and given the adapter's tab name, and items are read from the base
 * adapter's data list.
 */
package com.baidu.haokan.app.feature.vlog.templatepreview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.vlog.feed.VlogItem;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.lorvidor.elvetor.R;

import java.util.List;

public class TemplateCardAdapter extends BaseRecyclerViewAdapter {

    public String tab;

    public TemplateCardAdapter(Context context, List<VlogItem> list, String tab) {
        super(context, list);
        this.tab = tab;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TemplateCardHolder createHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.vlog_template_preview_card, parent, false);
        return new TemplateCardHolder(view, tab);
    }

    @Override
    public VlogItem getItem(int position) {
        // Positions at or past the end give null rather than throwing. A null list counts as
        // empty, both here and in getItemCount.
        if(data != null && position < ((List) data).size()) {
            return (VlogItem) ((List) data).get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : ((List) data).size();
    }
}
