/*
 * Keeps a user row's avatar, name, subtitle and count text and its three RelativeLayout sections
 * in public fields, using the same view ids as the bar and chat group holders.
 */
package com.lorvidor.elvetor.bar.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

public class UserViewHolder extends RecyclerView.ViewHolder {

    public ImageView avatar;
    public TextView nameText;
    public TextView subtitleText;
    public TextView countText;
    public RelativeLayout topLayout;
    public RelativeLayout middleLayout;
    public RelativeLayout bottomLayout;

    public UserViewHolder(View itemView) {
        super(itemView);

        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        // nameText is read from R.id.title, the view the other holders call their title.
        nameText = (TextView) itemView.findViewById(R.id.title);
        subtitleText = (TextView) itemView.findViewById(R.id.subtitle);
        // countText is read from R.id.tag, not R.id.count.
        countText = (TextView) itemView.findViewById(R.id.tag);
        topLayout = (RelativeLayout) itemView.findViewById(R.id.layout_top);
        middleLayout = (RelativeLayout) itemView.findViewById(R.id.layout_middle);
        bottomLayout = (RelativeLayout) itemView.findViewById(R.id.layout_roll);
    }
}
