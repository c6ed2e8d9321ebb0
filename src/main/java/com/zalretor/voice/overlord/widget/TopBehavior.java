/*
 * Reports whether a view inside the AppBarLayout has scrolled out of sight. On each app bar
 * movement it resets the child's offset and, once, measures the bottom edge of
 * btn_connect_container relative to the app bar. It then tells the registered listener collapsed
 * once the app bar's scrolled distance reaches that edge.
 */
package com.zalretor.voice.overlord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.zalretor.voice.overlord.R;

public class TopBehavior extends CoordinatorLayout.Behavior<View> {

    private int containerTop = 0;
    private int collapseThreshold = 0;

    /**
     * Optional; when null, the position is still measured but nothing is reported.
     */
    private CollapseListener callback;

    /**
     * The constructor takes attributes so that CoordinatorLayout can create the behavior from a
     * layout_behavior attribute in XML.
     */
    public TopBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(CollapseListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        child.setTranslationY(0f);
        // The app bar moves up with a negative y, so the absolute value is the distance scrolled.
        // For example, a container top of 120 and a height of 48 give a threshold of 168, and a y
        // of -168 or lower reports collapsed.
        float dependencyY = Math.abs(dependency.getY());

        measureContainer(dependency);
        // The listener is called on every app bar change with the current state, not only when the
        // state flips, so it can receive the same value repeatedly.
        if (collapseThreshold <= dependencyY) {
            if (callback != null) {
                callback.onCollapseChanged(true);
            }
        } else {
            if (callback != null) {
                callback.onCollapseChanged(false);
            }
        }
        return true;
    }

    /**
     * 测量要连接按钮的坐标
     *
     * @param dependency
     */
    private void measureContainer(View dependency) {
        // A threshold that comes out as zero is measured again on the next change.
        if (collapseThreshold == 0) {
            View last = dependency.findViewById(R.id.btn_connect_container);
            View p = last;
            int top = 0;
            // Adds up the container's offset through each nested parent. It stops at the dependency
            // itself, so the offset of the dependency's direct child is added too.
            while (p != dependency) {
                top += p.getTop();
                p = (View) p.getParent();
            }
            containerTop = top;
            collapseThreshold = top + last.getHeight();
        }
    }

    public interface CollapseListener {
        void onCollapseChanged(boolean collapse);
    }
}
