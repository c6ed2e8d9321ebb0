/*
 * A full-size loading placeholder for the personal center, holding a LoadingView and a divider
 * line inflated from layout_pcenter_loading. The constructors chain down to the three-argument
 * one, which stores the context and then runs init. Skin colors are applied once during init and
 * again whenever refreshSkin is called.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.widget.LoadingView;
import com.lorvidor.elvetor.R;

public class PCenterLoadingView extends FrameLayout {

    public Context context;
    public RelativeLayout rootLayout;
    public LoadingView loadingView;
    public View lineView;

    public PCenterLoadingView(Context context) {
        // The chain reaches the three-argument constructor, which has already set context before
        // this line runs. The reassignment here leaves it the same.
        this(context, null);
        this.context = context;
    }

    public PCenterLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PCenterLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // context must be assigned before init, because applySkin inside init reads this field.
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_pcenter_loading, this, true);
        rootLayout = (RelativeLayout) findViewById(R.id.pcenter_loading_root);
        loadingView = (LoadingView) findViewById(R.id.fragment_hao_logo);
        lineView = findViewById(R.id.fragment_hao_line);
        applySkin();
    }

    /**
     * Refreshes the LoadingView's own skin first, then re-applies the background colors. Both
     * steps are needed after a skin change.
     */
    public void refreshSkin() {
        if (loadingView != null) {
            loadingView.applySkin();
        }
        applySkin();
    }

    private void applySkin() {
        // The root and the line get the same color_bg38, so the divider matches the background.
        SkinViewUtils.setBackgroundColor(context, rootLayout, R.color.color_bg38);
        SkinViewUtils.setBackgroundColor(context, lineView, R.color.color_bg38);
    }
}
