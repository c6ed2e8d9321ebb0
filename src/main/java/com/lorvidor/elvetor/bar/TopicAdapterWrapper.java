/*
 * Adds one trailing row after the wrapped topic adapter's rows and picks each row's view type.
 * Topic rows use type 0. The trailing row becomes the tip layout when there are no topics, and
 * otherwise a load-more or load-end footer depending on hasMore.
 */
package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.BaseAdapter;
import com.lorvidor.elvetor.adapter.LoadMoreListener;
import com.lorvidor.elvetor.bar.adapter.LoadMoreNewsAdapterWrapper;
import com.lorvidor.elvetor.feed.model.Topic;

public class TopicAdapterWrapper extends LoadMoreNewsAdapterWrapper {
    /**
     * Kept here so getItemViewType can read the wrapped data list.
     */
    private BaseAdapter adapter;

    public TopicAdapterWrapper(BaseAdapter adapter, LoadMoreListener listener) {
        super(adapter, listener);
        this.adapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the footer
        if (position >= getItemCount() - 1) {
            // A count of 1 means the wrapped list is empty, so the only row is the tip.
            if (getItemCount() == 1) {
                return R.layout.item_topic_tip;
            }

            if (hasMore) {
                return R.layout.layout_load_more;
            }
            return R.layout.layout_load_more_end;
        }

        // Topic rows return 0, which matches TopicAdapter's case 0 layout.
        Topic topic = (Topic) adapter.getDataList().get(position);
        if (topic != null) {
            return 0;
        }
        return R.layout.layout_load_more_end;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the trailing tip or footer row.
        return adapter.getItemCount() + 1;
    }
}
