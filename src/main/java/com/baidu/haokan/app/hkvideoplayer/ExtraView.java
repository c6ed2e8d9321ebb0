/*
 * Hosts extra overlay views for the video player in a FrameLayout and keeps a visibility mode for
 * each child, keyed by its view id. Every add path ends in addViewWithMode, which needs an id and
 * records the mode. Plain addView calls record mode 2, which the visibility methods leave alone.
 * The two setChildVisibility methods walk the recorded ids, look up each child and set its
 * visibility by mode, so the map must match the children; the remove overrides keep it in step.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ExtraView extends FrameLayout {

    /**
     * Maps a child's view id to its mode; ids are unique keys, so at most one tracked child exists
     * per id.
     */
    public SparseIntArray childVisibilityModes = new SparseIntArray();

    public ExtraView(Context context) {
        this(context, null);
    }

    public ExtraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Adds the child and records its visibility mode, replacing an existing child with the same id.
     * Mode 0 follows the player UI visibility, mode 1 takes the opposite of it,
     * mode 10 follows the feed title visibility; other modes are left untouched.
     */
    public void addViewWithMode(final View child, ViewGroup.LayoutParams params, int mode) throws RuntimeException {
        // The check also applies to children added through plain addView, including those a layout
        // inflater adds, so each one needs an id.
        if (child == null || child.getId() == View.NO_ID) {
            throw new RuntimeException("view or id is null, ignore...");
        }

        // Adding a second child with a known id removes the old child first, and the put below
        // then overwrites its mode.
        if (childVisibilityModes.indexOfKey(child.getId()) >= 0) {
            View originView = findViewById(child.getId());
            if (originView != null) {
                super.removeView(originView);
            }
        }

        // Null params fall back to the child's own layout params.
        super.addView(child, (params == null ? child.getLayoutParams() : params));
        childVisibilityModes.put(child.getId(), mode);
    }

    @Override
    public void addView(View child) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        // Children without layout params get WRAP_CONTENT for both width and height.
        addView(child, (layoutParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : layoutParams));
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addViewWithMode(child, params, 2);
    }

    @Override
    public void removeView(View view) {
        // Views without an id are never tracked, so this call ignores them and leaves them
        // attached.
        if (view != null && view.getId() != View.NO_ID) {
            super.removeView(view);
            childVisibilityModes.delete(view.getId());
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        childVisibilityModes.clear();
    }

    public void setChildVisibilityWhenPlayerUI(int visibility) {
        for (int i = 0; i < childVisibilityModes.size(); i++) {
            View childView = findViewById(childVisibilityModes.keyAt(i));
            // Example: GONE makes mode-0 children GONE and mode-1 children VISIBLE, while VISIBLE
            // makes mode-1 children GONE. Modes 2, 10 and any others fall through to default and
            // are skipped.
            switch (childVisibilityModes.valueAt(i)) {
                case 0:
                    childView.setVisibility(visibility);
                    break;
                case 1:
                    if (visibility == View.GONE || visibility == View.INVISIBLE) {
                        childView.setVisibility(View.VISIBLE);
                    } else {
                        childView.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                default:
                    break;
            }
        }
    }

    public void setChildVisibilityFeedTitle(int visibility) {
        for (int i = 0; i < childVisibilityModes.size(); i++) {
            View childView = findViewById(childVisibilityModes.keyAt(i));
            if (childVisibilityModes.valueAt(i) == 10) {
                childView.setVisibility(visibility);
            }
        }
    }
}
