/*
 * Turns the app bar's offset callbacks into three states and a visible-height ratio, which
 * subclasses receive in onStateChanged. The last state is kept, so EXPANDED and COLLAPSED fire
 * once each time they are entered, while every in-between offset fires IDLE.
 */
package com.zalretor.square.util;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    private State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, 1.0f);
            }
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED, 0.0f);
            }
            state = State.COLLAPSED;
        } else {
            // The ratio is the share still shown: an offset of -50 with a scroll range of 200
            // gives 1 - 50/200 = 0.75.
            onStateChanged(appBarLayout, State.IDLE, 1.0f -
                    Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange());
            state = State.IDLE;
        }
    }

    /**
     * @param offsetRatio 偏移的比例，0.0~1.0
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, float offsetRatio);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
