/*
 * Shows a speech-bubble hint with an arrow under an anchor view in a parent group, then removes it
 * after a delay. The base class calls initView, which inflates the layout, hides the bubble and
 * applies night-mode styling. showAtAnchor adds the bubble to the group and defers positioning
 * until after layout. scheduleHide later removes it again.
 */
package com.baidu.haokan.widget.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * 搜索语音引导的气泡
 */
public class SearchVoiceGuideView extends BaseGuideTipView {

    public ImageView arrowImage;
    public TextView tipText;

    public SearchVoiceGuideView(Context context, String tipStr) {
        super(context, tipStr);
    }

    /**
     * No animation is used; the bubble simply becomes visible once it is positioned.
     */
    @Override
    public void startAnimation() {
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.search_voice_guide_view, this, true);
        arrowImage = findViewById(R.id.search_voice_guide_arrow);
        tipText = findViewById(R.id.search_voice_guide_tv);
        // Kept INVISIBLE rather than GONE so it still gets measured, and it does not flash at its
        // default spot before being moved.
        setVisibility(View.INVISIBLE);
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }
    }

    public void fixDarkMode() {
        // Any resource failure is swallowed, so the bubble keeps its day-mode look instead of
        // crashing.
        try {
            if (arrowImage != null && tipText != null) {
                tipText.setBackground(mContext.getResources().getDrawable(R.drawable.topbar_bubble_background));
                tipText.setTextColor(mContext.getResources().getColor(R.color.color_tx1));
                arrowImage.setImageResource(R.drawable.image_182);
            }
        } catch (Exception ignored) {
        }
    }

    public void showAtAnchor(final ViewGroup group, final View view) {
        // Nothing is added or scheduled when either view is missing.
        if (group == null || view == null) {
            return;
        }
        group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bringToFront();
        // Posting defers the work until after layout, so measured sizes and window locations are
        // valid.
        arrowImage.post(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                view.getLocationInWindow(loc);

                int[] arrowLoc = new int[2];
                arrowImage.getLocationInWindow(arrowLoc);

                // Centres the arrow under the anchor, e.g. anchor x 300 width 60, arrow x 20 width
                // 24 gives 300 - 20 - 12 + 30 = 298.
                int x = loc[0] - arrowLoc[0] - arrowImage.getMeasuredWidth() / 2 + view.getMeasuredWidth() / 2;
                // Places the bubble 1 dp below the anchor's bottom edge.
                float y = loc[1] + view.getMeasuredHeight() + DisplayUtils.dip2px(mContext, 1.0f);

                setX(x);
                setY(y);
                setVisibility(View.VISIBLE);

                scheduleHide(group);
            }
        });
    }

    /**
     * After 6000 ms the bubble is hidden and detached from the group it was added to.
     */
    private void scheduleHide(final ViewGroup group) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
                if (group != null) {
                    group.removeView(SearchVoiceGuideView.this);
                }
            }
        }, 6000);
    }
}
