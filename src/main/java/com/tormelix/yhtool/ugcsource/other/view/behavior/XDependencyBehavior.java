package com.tormelix.yhtool.ugcsource.other.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Moves the child whenever a Button sibling changes. Any Button counts as a dependency.
 */
public class XDependencyBehavior extends CoordinatorLayout.Behavior<View> {
    public XDependencyBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Button;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The offset is added to the child's current position, so each callback shifts it again by
        // minus the Button's top. Returning true reports that the child moved.
        ViewCompat.offsetTopAndBottom(child, -dependency.getTop());
        return true;
    }
}
