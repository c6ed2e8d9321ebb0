/*
 * Caches the views of a sing-arena list item for a RecyclerView adapter, looking each one up by id
 * once when the holder is built. It uses the same ids as the live item holder but has no count
 * text.
 */
package com.zalretor.vc.ui.holder;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class VcSingArenaViewHolder extends RecyclerView.ViewHolder {

    public ConstraintLayout rootLayout;
    public ImageView thumbImage;
    public TextView titleText;
    public TextView subtitleText;
    public Group group;
    public ImageView iconImage;

    public VcSingArenaViewHolder(View view) {
        super(view);
        bindViews(view);
    }

    /**
     * A field stays null when the inflated layout lacks its id.
     */
    private void bindViews(View view) {
        rootLayout = (ConstraintLayout) view.findViewById(R.id.container);
        thumbImage = (ImageView) view.findViewById(R.id.thumb);
        titleText = (TextView) view.findViewById(R.id.topic_name);
        subtitleText = (TextView) view.findViewById(R.id.section_name);
        group = (Group) view.findViewById(R.id.badge_group);
        iconImage = (ImageView) view.findViewById(R.id.more_icon);
    }
}
