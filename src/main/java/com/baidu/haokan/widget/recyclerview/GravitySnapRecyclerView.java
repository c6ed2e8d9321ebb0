/*
 * Owns one GravitySnapHelper, attached to itself in the constructor. setSnapListener replaces the
 * helper's listener at any time; before one is set, snapping still happens and reports are
 * skipped.
 */
package com.baidu.haokan.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list whose items snap to its start (GravitySnapHelper).
 */
public class GravitySnapRecyclerView extends RecyclerView {
    public final GravitySnapHelper snapHelper = new GravitySnapHelper(null);

    public GravitySnapRecyclerView(Context context) {
        this(context, null);
    }

    public GravitySnapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    public void setSnapListener(GravitySnapHelper.OnSnapListener listener) {
        snapHelper.snapListener = listener;
    }
}
