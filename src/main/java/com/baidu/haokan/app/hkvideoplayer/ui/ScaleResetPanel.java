/*
 * Inflates a reset control into a given container and turns a tap on its text into the abstract
 * onResetClick for subclasses. During a pinch, scaleStart hides whatever bar a subclass returns
 * from getControlBar and scaleEnd shows it again. With the default null bar, both do nothing.
 */
package com.baidu.haokan.app.hkvideoplayer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.elvetor.R;

public abstract class ScaleResetPanel implements View.OnClickListener {
    public Context mContext;

    public View resetView;
    public View resetTextView;

    public ScaleResetPanel(Context context, ViewGroup contentView) {
        mContext = context;
        // Because a parent is passed, the layout is attached to contentView and that parent is
        // returned, so the lookups below search the whole container.
        View root = LayoutInflater.from(mContext).inflate(R.layout.touch_scale_rest_view, contentView);
        resetView = root.findViewById(R.id.view_scale_reset);
        resetTextView = root.findViewById(R.id.tv_scale_reset);
        resetTextView.setOnClickListener(this);
    }


    public void setVisibility(int visibility) {
        resetView.setVisibility(visibility);
    }

    public int getVisibility() {
        return resetView.getVisibility();
    }

    @Override
    public void onClick(View v) {
        // The id check limits the reset callback to the text view, which is the only view this
        // listener is registered on here.
        if (v.getId() == R.id.tv_scale_reset) {
            onResetClick();
        }
    }

    /** The bar that gives way while a pinch scales the video; none by default. */
    protected ViewGroup getControlBar() {
        return null;
    }

    /** A pinch began: the control bar steps aside until it ends. */
    public void scaleStart() {
        ViewGroup bar = getControlBar();
        if (bar != null) {
            bar.setVisibility(View.INVISIBLE);
        }
    }

    public void scaleEnd() {
        ViewGroup bar = getControlBar();
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
    }

    public abstract void onResetClick();
}
