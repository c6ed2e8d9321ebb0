/*
 * Frame layout that, after the normal layout pass, moves a Lottie animation child so it sits over
 * a nested anchor view. onFinishInflate caches the anchor, and the animation view is looked up
 * lazily. onLayout converts the anchor's position into this view's coordinates by summing offsets
 * up the parent chain, then calls layout on the animation with its measured size.
 */
package com.lorvidor.elvetor.ui.feed.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.DensityUtil;

public class VideoInfoView extends FrameLayout {

    private View anchorView;
    private LottieAnimationView flowerAnimView;

    public VideoInfoView(@NonNull Context context) {
        super(context);
    }

    public VideoInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        anchorView = findViewById(R.id.anchor_view);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
        int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The lookup is cached after the first hit, so later layouts don't search the tree again;
        // only the position changes, and the size from the normal measure pass is kept.
        LottieAnimationView refVi = getFlowerAnimView();
        if (getFlowerAnimView() != null) {
            int vw = refVi.getMeasuredWidth();
            int vh = refVi.getMeasuredHeight();

            // Put the animation's top-left corner 30dp up and left of the anchor's center
            int offset = DensityUtil.dip2px(getContext(), 30.0F);
            int relativeLeft = getRelativeLeft(anchorView);
            int ancW = anchorView.getWidth();
            int relativeTop = getRelativeTop(anchorView);
            int ancH = anchorView.getHeight();
            // The left and top parameters are reused here as locals. Example: relativeLeft 100,
            // anchor width 40 and an offset of 60px give left = 100 + 20 - 60 = 60.
            left = relativeLeft + ancW / 2 - offset;
            top = relativeTop + ancH / 2 - offset;
            refVi.layout(left, top, left + vw, top + vh);
        }
    }

    /**
     * Adds the left of v and of each ancestor up to the direct child of this view; v must be a
     * descendant of this view for the walk to stop.
     */
    private int getRelativeLeft(View v) {
        int left = v.getLeft();
        while (v.getParent() != this) {
            v = (View) v.getParent();
            left += v.getLeft();
        }
        return left;
    }

    /**
     * Same parent walk as getRelativeLeft, summing top offsets instead.
     */
    private int getRelativeTop(View v) {
        int top = v.getTop();
        while (v.getParent() != this) {
            v = (View) v.getParent();
            top += v.getTop();
        }
        return top;
    }

    private LottieAnimationView getFlowerAnimView() {
        if (flowerAnimView == null) {
            flowerAnimView = findViewById(R.id.video_publish_flower_anim);
        }
        return flowerAnimView;
    }
}
