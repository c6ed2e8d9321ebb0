/*
 * Turns nested scrolls and flings from a sibling into horizontal motion of a RecyclerView child
 * inside a CoordinatorLayout. onStartNestedScroll accepts a gesture only when its axes include
 * horizontal and the child is a RecyclerView. For an accepted gesture, each pre-scroll delta dx is
 * replayed on the child with smoothScrollBy, and each fling's x velocity is replayed with fling.
 */
package com.tormelix.yhtool.ugcsource.other.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class XScrollBehavior extends CoordinatorLayout.Behavior<View> {

    public XScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        int horizontal = axes & ViewCompat.SCROLL_AXIS_HORIZONTAL;
        Log.e("tab", "axes & ViewCompat.SCROLL_AXIS_HORIZONTAL == " + horizontal);
        Log.e("tab", "child == " + child.toString() + "  directTargetChild == " + directTargetChild.toString() + " target == " + target.toString());
        // Returning false for vertical-only gestures or for a non-RecyclerView child means the
        // later nested callbacks for that gesture are not sent to this behavior.
        if (horizontal == 0 || !(child instanceof RecyclerView)) {
            return false;
        }
        Log.e("tab", "child instanceof RecyclerView 1");
        return true;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Uses the gesture delta dx. consumed is left untouched, so the target
        // still gets the full dx.
        int scrollX = dx;
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).smoothScrollBy(scrollX, 0);
            Log.e("tab", "scrollBy == " + scrollX);
        }
    }


    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    /**
     * Returning true reports the fling as consumed. The y velocity is dropped and the x velocity
     * is truncated to int, so 1234.7 becomes 1234.
     */
    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        if (child instanceof RecyclerView) {
            Log.e("tab", "fling == " + velocityX);
            ((RecyclerView) child).fling((int) velocityX, 0);
        }
        return true;
    }


}
