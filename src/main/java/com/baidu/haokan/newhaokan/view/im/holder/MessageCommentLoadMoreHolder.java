/*
 * Holds the footer row of a comment message list, looking up its loading layout and its
 * no-more-data layout once, when the holder is built.
 */
package com.baidu.haokan.newhaokan.view.im.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;

public class MessageCommentLoadMoreHolder extends RecyclerView.ViewHolder{

        public View rootView;
        public View loadMoreLayout;
        public View noMoreLayout;

        public MessageCommentLoadMoreHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            loadMoreLayout = itemView.findViewById(R.id.loadmore_layout);
            noMoreLayout = itemView.findViewById(R.id.nomore_layout);
        }

}
