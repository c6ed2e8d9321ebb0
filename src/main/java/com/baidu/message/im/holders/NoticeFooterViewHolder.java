/*
 * Shows the notice list footer as either a load-more view or a no-more view according to a numeric
 * state, and keeps the last state in a public field for callers to read.
 */
package com.baidu.message.im.holders;

import com.baidu.message.R;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NoticeFooterViewHolder extends RecyclerView.ViewHolder{
    /**
     * Starts at -1, which setState handles exactly like 1.
     */
    public int state = -1;

    public View loadMoreLayout;
    public View noMoreLayout;

    public NoticeFooterViewHolder(View itemView) {
        super(itemView);
        loadMoreLayout = itemView.findViewById(R.id.loadmore_layout);
        noMoreLayout = itemView.findViewById(R.id.nomore_layout);
    }

    public void setState(int state) {
        this.state = state;
        // -1、1：显示加载更多；2：显示没有更多；3：全部隐藏
        switch (state) {
            case -1:
                loadMoreLayout.setVisibility(View.VISIBLE);
                noMoreLayout.setVisibility(View.GONE);
                break;
            case 1:
                loadMoreLayout.setVisibility(View.VISIBLE);
                noMoreLayout.setVisibility(View.GONE);
                break;
            case 2:
                loadMoreLayout.setVisibility(View.GONE);
                noMoreLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                loadMoreLayout.setVisibility(View.GONE);
                noMoreLayout.setVisibility(View.GONE);
                break;
        }
    }
}
