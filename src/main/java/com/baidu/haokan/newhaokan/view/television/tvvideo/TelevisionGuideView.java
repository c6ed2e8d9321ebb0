/*
 * Inflates a guide layout into a frame that stays hidden until showGuide is called. showGuide
 * shows the frame and its guide panel and makes the root background transparent; nothing here
 * hides it again.
 */
package com.baidu.haokan.newhaokan.view.television.tvvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvidor.elvetor.R;

public class TelevisionGuideView extends FrameLayout {
    public View rootView;
    public View guideView;

    public TelevisionGuideView(Context context) {
        this(context, null);
    }

    public TelevisionGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TelevisionGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.television_guide_layout, this);

        rootView = findViewById(R.id.fl_root);
        guideView = findViewById(R.id.rl_guide_view);
        // Hidden from construction, so the guide appears only after a showGuide call.
        setVisibility(GONE);
    }

    public void showGuide() {
        setVisibility(VISIBLE);
        // The color comes from another library's resources, not from this module's R.
        rootView.setBackgroundColor(getResources().getColor(com.baidu.crius.R.color.transparent));
        guideView.setVisibility(VISIBLE);
    }
}
