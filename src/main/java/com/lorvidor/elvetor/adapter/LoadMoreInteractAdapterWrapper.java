/*
 * Assigns view types for a load-more list whose rows alternate between two types by position. The
 * final position is a footer, and a null entry maps to a no-more-data layout id.
 */
package com.lorvidor.elvetor.adapter;

import com.lorvidor.elvetor.R;

public class LoadMoreInteractAdapterWrapper<T> extends LoadMoreNewsAdapterWrapper {
    private BaseAdapter adapter;

    protected LoadMoreInteractAdapterWrapper() {
        super(null, null);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= getItemCount() - 1) {
            if (getItemCount()==1){
                return R.layout.layout_no_more_category;
            }
            return hasMore?R.layout.layout_loading_data:R.layout.item_comment_footer;
        }

        if (adapter.getData().get(position) != null) {
            // Example: positions 0, 2 and 4 get type 0, and positions 1 and 3 get type 1.
            if (position%2==0 ){
                return 0;
            }else {
                return 1;
            }
        } else {
            return R.layout.layout_no_more_data;
        }
    }
}
