/*
 * A no-network placeholder for the personal center that wraps a NoneNetworkView from
 * layout_pcenter_none_network. Every constructor chains into init, which finds the inner view,
 * sets its description text and applies skin colors. Callers attach a retry or action handler with
 * setActionCallback and re-color with applySkinColors after a skin change.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.baidu.haokan.widget.NoneNetworkView;
import com.lorvidor.elvetor.R;

public class PCenterNoneNetworkView extends FrameLayout {

    public NoneNetworkView networkView;

    public PCenterNoneNetworkView(Context context) {
        this(context, null);
    }

    public PCenterNoneNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PCenterNoneNetworkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_pcenter_none_network, this, true);
        networkView = (NoneNetworkView) findViewById(R.id.vi_none_network);
        // The description text always comes from center_no_network. It is set once here, not on
        // each display.
        networkView.setDesc(getResources().getString(R.string.center_no_network));
        applySkinColors();
    }

    /**
     * Delegates straight to the inner view. It relies on init having found vi_none_network.
     */
    public void setActionCallback(NoneNetworkView.ActionCallback callback) {
        networkView.setActionCallback(callback);
    }

    public void applySkinColors() {
        if (networkView != null) {
            // Passes one background color and two text color resources, in that order, to the
            // inner view's own skin method.
            networkView.applySkinColors(R.color.color_bg38, R.color.color_tx4, R.color.color_tx9);
        }
    }
}
