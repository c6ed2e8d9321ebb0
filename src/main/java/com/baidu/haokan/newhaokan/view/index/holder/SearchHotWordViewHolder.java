/*
 * Binds a hot-word search row: each bind sets the title and rebuilds one chip per word in the
 * entity. A chip's grey text shows that item.checked is set; a tap sets checked on the item
 * itself, so the mark survives later binds, then opens the search result for the word with "index"
 * as its source.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.entity.SearchHotWordsEntity;
import com.baidu.haokan.app.feature.search.SearchActivity;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.lorvidor.elvetor.R;

/**
 * The search guide row ("search_hot_words_guide") of the index feed: its title and one chip per
 * hot word; a tap marks the word and opens the search result of it.
 */
public class SearchHotWordViewHolder extends BaseViewHolder<SearchHotWordsEntity> {

    public TextView titleView;
    public LinearLayout wordList;

    public SearchHotWordViewHolder(Context context, View root) {
        super(context, root);
        titleView = root.findViewById(R.id.search_hot_word_title);
        wordList = root.findViewById(R.id.search_hot_word_list);
    }

    @Override
    public void onBind(SearchHotWordsEntity entity, int position) {
        if (entity == null) {
            return;
        }
        titleView.setText(entity.title);
        // Rows are reused, so old chips are removed first; without this a rebind would append a
        // second set.
        wordList.removeAllViews();
        // With no words the title still shows over an empty row.
        if (entity.hotWordItems == null) {
            return;
        }
        // 8dp in pixels: at density 3 this is 24px, with 12px of vertical padding.
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        for (final SearchHotWordsEntity.HotWordItem item : entity.hotWordItems) {
            final TextView word = new TextView(mContext);
            word.setText(item.showName);
            word.setPadding(padding, padding / 2, padding, padding / 2);
            word.setSelected(item.checked);
            // Words already tapped are grey, the rest dark.
            word.setTextColor(item.checked ? Color.parseColor("#FF999999") : Color.parseColor("#FF222222"));
            word.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = padding;
            word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Written to the entity, so the next onBind draws this word grey as well.
                    item.checked = true;
                    word.setSelected(true);
                    word.setTextColor(Color.parseColor("#FF999999"));
                    // Searches the same showName text the chip displays.
                    SearchActivity.showSearchResult(mContext, item.showName, "index");
                }
            });
            wordList.addView(word, lp);
        }
    }
}
