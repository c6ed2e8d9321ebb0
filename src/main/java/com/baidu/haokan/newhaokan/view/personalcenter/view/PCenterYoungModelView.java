/*
 * Inflates a fixed layout into this frame and exposes its placeholder widget, so callers can set
 * its mode tips and re-apply its colors. Every constructor goes through the three-argument one,
 * which builds the children once.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.haokan.app.feature.youngmode.widget.YoungModePlaceholderView;
import com.lorvidor.elvetor.R;

public class PCenterYoungModelView extends FrameLayout {
    public YoungModePlaceholderView placeholderView;

    public RelativeLayout mRoot;

    public PCenterYoungModelView(Context context) {
        this(context, null);
    }

    public PCenterYoungModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PCenterYoungModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this view as the parent with attach set to true puts the layout's children
        // directly under this frame, so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pcenter_young_model, this, true);
        placeholderView = (YoungModePlaceholderView) findViewById(R.id.vi_young_model);
        mRoot = (RelativeLayout) findViewById(R.id.pcenter_youngmode_root);
        applyPlaceholderColors();
    }

    public void setYoungModeTips(String mode, String tips) {
        placeholderView.setYoungmodeTips(mode, tips);
    }

    /**
     * Public so callers can run it again after construction; it does nothing if the placeholder
     * was not found in the layout.
     */
    public void applyPlaceholderColors() {
        if (placeholderView != null) {
            placeholderView.applySkinColors(com.baidu.crius.R.color.transparent, R.color.color_tx2,
                    R.color.color_tx4, R.color.color_tx9);

        }
    }


}
