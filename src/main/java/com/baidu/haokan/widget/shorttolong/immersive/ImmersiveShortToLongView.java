/*
 * A compound view that inflates its own layout into itself. It then exposes the root, background,
 * title, icon and arrow child views as public fields for other code to fill.
 */
package com.baidu.haokan.widget.shorttolong.immersive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

public class ImmersiveShortToLongView extends ConstraintLayout {

    public ConstraintLayout rootLayout;
    public MTextView titleView;
    public MyImageView iconView;
    public Context mContext;
    public MyImageView arrowView;
    public View backgroundView;

    public ImmersiveShortToLongView(Context context) {
        this(context, null);
    }

    public ImmersiveShortToLongView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initViews runs exactly once for each instance.
     */
    public ImmersiveShortToLongView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        // Attaching to this view puts the layout's children under it, so the lookups below search
        // them.
        LayoutInflater.from(context).inflate(R.layout.immersive_short_to_long, this, true);
        rootLayout = findViewById(R.id.immersive_short_to_long_root);
        backgroundView = findViewById(R.id.v_immersive_bg);
        titleView = findViewById(R.id.tv_immersive_short_to_long_title);
        iconView = findViewById(R.id.iv_immersive_short_to_long_icon);
        arrowView = findViewById(R.id.iv_immersive_short_to_long_arrow);
    }
}
