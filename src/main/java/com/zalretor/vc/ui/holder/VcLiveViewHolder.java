/*
 * Holds the views of one live-list item so a RecyclerView adapter can fill them without repeated
 * lookups. The constructor resolves every field once from the inflated item view, and the
 * adapter's binding code then reads and writes the public fields.
 */
package com.zalretor.vc.ui.holder;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class VcLiveViewHolder extends RecyclerView.ViewHolder {

    public ConstraintLayout rootLayout;
    public ImageView thumbImage;
    public TextView titleText;
    public TextView subtitleText;
    public Group group;
    public ImageView iconImage;
    public TextView countText;

    public VcLiveViewHolder(View view) {
        super(view);
        bindViews(view);
    }

    /**
     * Each lookup is cast to its widget type, so an id that maps to another view class throws a
     * ClassCastException here, and an id missing from the layout leaves its field null.
     */
    private void bindViews(View view) {
        rootLayout = (ConstraintLayout) view.findViewById(R.id.container);
        thumbImage = (ImageView) view.findViewById(R.id.thumb);
        titleText = (TextView) view.findViewById(R.id.topic_name);
        subtitleText = (TextView) view.findViewById(R.id.section_name);
        countText = (TextView) view.findViewById(R.id.count);
        group = (Group) view.findViewById(R.id.badge_group);
        iconImage = (ImageView) view.findViewById(R.id.more_icon);
    }
}
