/*
 * Assigns view types for a reply list. The final position is a footer, and each comment becomes
 * type 0 when isMain is true and type 1 otherwise.
 */
package com.lorvidor.elvetor.adapter;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.network.comment.FeedReplyComment;

public class LoadSubCommentAdapterWrapper extends LoadMoreNewsAdapterWrapper {
    private BaseAdapter adapter;

    protected LoadSubCommentAdapterWrapper() {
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

        FeedReplyComment comment = (FeedReplyComment) adapter.getData().get(position);

        // A null entry in the data yields the no-more-data layout id instead of a row type.
        if (comment!=null){
            if (comment.isMain()){
                return 0;
            }else {
                return 1;
            }
        }else {
            return R.layout.layout_no_more_data;
        }
    }

}
