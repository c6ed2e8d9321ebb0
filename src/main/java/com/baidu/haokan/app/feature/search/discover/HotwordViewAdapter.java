/*
 * A RecyclerView adapter over a String[] stored in the base adapter's data field. getItemCount and
 * getItemAt cast that field back to String[]. Each item view is inflated with the adapter itself
 * as its click listener. The holder sets the word and reapplies the skin's text color and
 * background on every bind.
 */
package com.baidu.haokan.app.feature.search.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

public class HotwordViewAdapter extends BaseRecyclerViewAdapter {

    public HotwordViewAdapter(Context context, String[] data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHotwordViewHolder(parent, viewType);
    }

    public class HotwordViewHolder extends BaseViewHolder {

        public TextView textView;

        /**
         * Looks up the text view once per holder so each bind can reuse it.
         */
        public HotwordViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_search_discover_hot_word);
        }

        @Override
        public void onBind(int position, Object data) {
            bindText(position, (String) data);
        }

        public void bindText(int position, String data) {
            textView.setText(data);
            // Applied on each bind so that recycled views pick up the current skin.
            SkinViewUtils.setTextColor2(textView.getContext(), textView, R.color.color_tx2);
            SkinViewUtils.setBackground(textView.getContext(), textView, R.drawable.search_hot_query_tag_selector);
        }
    }

    public String getItemAt(int i) {
        // data must be the String[] given to the constructor or setData; an index outside the
        // array throws.
        return ((String[]) data)[i];
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public BaseViewHolder createHotwordViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.search_discover_hot_word_item_layout, parent, false);
        // Registers the adapter itself as the item's click listener.
        view.setOnClickListener(this);
        return new HotwordViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Null data means zero items.
        return data == null ? 0 : ((String[]) data).length;
    }
}
