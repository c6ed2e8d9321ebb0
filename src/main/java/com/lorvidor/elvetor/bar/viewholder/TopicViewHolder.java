/*
 * Keeps a topic row's name, count and description text and its LinearLayout container in public
 * fields for binding code.
 */
package com.lorvidor.elvetor.bar.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

public class TopicViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;
    public TextView countText;
    public TextView descText;
    public LinearLayout container;

    public TopicViewHolder(View itemView) {
        super(itemView);

        nameText = (TextView) itemView.findViewById(R.id.name);
        // Only countText is found by a raw numeric id, so renaming the R.id entries does not
        // affect it.
        countText = (TextView) itemView.findViewById(2131298639);
        descText = (TextView) itemView.findViewById(R.id.desc);
        container = (LinearLayout) itemView.findViewById(R.id.topic_container);
    }
}
