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
        // The offset is the distance from the child's current top to the Button's top, so the child
        // follows the Button. Returning true reports that the child moved.
        ViewCompat.offsetTopAndBottom(child, dependency.getTop() - child.getTop());
        return true;
    }
}
