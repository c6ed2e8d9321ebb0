/*
 * Extends the load-more wrapper for a list of reply comments. The footer logic is the same, but an
 * empty list shows the comment-specific empty layout. Data rows get view type 1 or 0 depending on
 * whether the reply is marked main.
 */
package com.zalretor.comment.adapter;

import com.zalretor.comment.R;
import com.zalretor.comment.bean.FeedReplyComment;

public class LoadSubCommentAdapterWrapper extends LoadMoreNewsAdapterWrapper {
    /**
     * Same object as the parent's adapter, kept typed as BaseAdapter to reach getDataSet.
     */
    private BaseAdapter mAdapter;

    public LoadSubCommentAdapterWrapper(BaseAdapter adapter, OnLoad onLoad) {
        super(adapter, onLoad);
        this.mAdapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= getItemCount() - 1) {
            if (getItemCount() == 1) {
                return R.layout.comment_list_empty;
            }
            if(hasMoreData){
                return R.layout.my_com_loading;
            } else {
                return R.layout.my_msg_nomore;
            }
        }

        // Position is used directly as the data index because the footer comes after all data
        // rows. A null entry yields the bar_choose_nomore layout, which the parent binds through
        // the wrapped adapter.
        FeedReplyComment replyComment = (FeedReplyComment) mAdapter.getDataSet().get(position);
        if (replyComment != null) {
            return !replyComment.isMain() ? 1 : 0;
        }

        return R.layout.bar_choose_nomore;
    }
}
