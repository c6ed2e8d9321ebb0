/*
 * Looks up one inflated row's avatar, title, subtitle, count and tag text, and its three
 * RelativeLayout sections, once, so binding code can set them directly through public fields.
 */
package com.lorvidor.elvetor.bar.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

public class BarViewHolder extends RecyclerView.ViewHolder {

    public ImageView avatar;
    public TextView titleText;
    public TextView subtitleText;
    public TextView countText;
    public TextView tagText;
    public RelativeLayout topLayout;
    public RelativeLayout middleLayout;
    public RelativeLayout bottomLayout;

    public BarViewHolder(View itemView) {
        super(itemView);

        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        titleText = (TextView) itemView.findViewById(R.id.title);
        subtitleText = (TextView) itemView.findViewById(R.id.subtitle);
        countText = (TextView) itemView.findViewById(R.id.count);
        tagText = (TextView) itemView.findViewById(R.id.tag);
        topLayout = (RelativeLayout) itemView.findViewById(R.id.layout_top);
        middleLayout = (RelativeLayout) itemView.findViewById(R.id.layout_middle);
        // bottomLayout is looked up under R.id.layout_roll; any id missing from the inflated
        // layout leaves its field null.
        bottomLayout = (RelativeLayout) itemView.findViewById(R.id.layout_roll);
    }
}
