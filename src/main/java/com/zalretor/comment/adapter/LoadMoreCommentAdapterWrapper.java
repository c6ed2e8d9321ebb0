/*
 * Specializes the load-more wrapper for comment lists: the last row becomes the empty, loading or
 * no-more footer, chosen by isHavaLoadMore, and every other row gets a type from the wrapped
 * adapter's data. Creating and binding rows stays in LoadMoreCommentBaseWrapper.
 */
package com.zalretor.comment.adapter;

import android.util.Log;

import com.zalretor.comment.R;
import com.zalretor.comment.bean.FeedSubComment;

public class LoadMoreCommentAdapterWrapper extends LoadMoreCommentBaseWrapper {

    private BaseAdapter mAdapter;
    /**
     * The footer choice reads this flag rather than the base class's hasMoreData; callers set it
     * directly.
     */
    public boolean isHavaLoadMore = false;

    public LoadMoreCommentAdapterWrapper(BaseAdapter adapter , OnLoad onLoad) {
        super(adapter ,onLoad);
        mAdapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {

        // 获取当前item的类型
        if (position >= getItemCount() -1  ) {
            // A count of 1 means the wrapped adapter holds no items, so the single row shows the
            // empty layout.
            if (getItemCount() == 1){
                return R.layout.my_msg_empty;
            }else {
                if (isHavaLoadMore){
                    Log.e("LM" ,"getviewtype " + position + "  hasMoreData  ");
                    return R.layout.my_comment_loading;
                }else {
                    Log.e("LM" ,"getviewtype " + position + "  noMoreData  ");
                    return R.layout.my_msg_nomore_comment;
                }
            }

        }
        // Items are cast to FeedSubComment, so the wrapped adapter's data set must hold that type.
        FeedSubComment feedSubComment = (FeedSubComment) mAdapter.getDataSet().get(position);
        if (feedSubComment != null){
            // A comment with at least one reply gets type 1; a comment without replies gets type
            // 0.
            if (feedSubComment.getReply_comments() != null && feedSubComment.getReply_comments().size() > 0) {
                return 1;
            }
            return 0;
        }
        // A null item gets the bar-style no-more row.
        return R.layout.bar_choose_nomore;

    }

}
