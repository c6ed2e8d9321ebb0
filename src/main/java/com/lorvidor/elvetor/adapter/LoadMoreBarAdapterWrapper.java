package com.lorvidor.elvetor.adapter;

import com.lorvidor.elvetor.R;
import com.zalretor.android.lib.core.base.param.CategoryData;

public class LoadMoreBarAdapterWrapper extends LoadMoreNewsAdapterWrapper {
    private BaseAdapter adapter;

    public LoadMoreBarAdapterWrapper(BaseAdapter wrapped, LoadMoreListener listener) {
        super(wrapped, listener);
        adapter = wrapped;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. If it is the only item, the footer is the
        // no-more-category layout; otherwise it depends on hasMore.
        if (position >= getItemCount() - 1) {
            if (getItemCount()==1){
                return R.layout.layout_no_more_category;
            }
            return hasMore?R.layout.layout_loading_data:R.layout.layout_no_more_data;
        }

        // A data row is view type 0. A null entry is drawn with the no-more-data layout.
        if ((CategoryData) adapter.getData().get(position)!=null){
            return 0;
        }else{
            return R.layout.layout_no_more_data;
        }
    }
}
