/*
 * Holds one marquee row's text view together with the position and comment the adapter last bound
 * to it.
 */
package com.lorvidor.elvetor.libs.comment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.zalretor.android.lib.core.base.param.CommentData;

public final class CommentMarqueeHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    /**
     * Stays -1 until the adapter binds the row; onItemDetached reads it for the load-more check.
     */
    public int position = -1;
    public CommentData comment;

    CommentMarqueeHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.comment_marq_item);
    }
}
