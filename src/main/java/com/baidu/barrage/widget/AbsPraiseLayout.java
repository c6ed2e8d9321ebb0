/*
 * Base class for a praise layer. A subclass shows one barrage, takes it away on dismiss, and tells
 * its DismissListener which barrage and which view finished. showPraise only forwards to
 * showBarrage, so the animation belongs in a subclass's showBarrage.
 */
package com.baidu.barrage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.barrage.model.BarrageItem;

/** A layer that plays the praise animation over one barrage, then reports that it is done. */
public abstract class AbsPraiseLayout extends FrameLayout {

    public interface DismissListener {
        void onDismiss(BarrageItem item, AbsPraiseLayout view);
    }

    /**
     * Adds nothing to DismissListener, so either type can be passed to setDismissListener.
     */
    public interface OnDismissListener extends DismissListener {
    }

    public AbsPraiseLayout(Context context) {
        super(context);
    }

    public AbsPraiseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsPraiseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setDismissListener(DismissListener listener);

    public abstract void showBarrage(BarrageItem barrage);

    public abstract void dismiss();

    public void showPraise(BarrageItem barrage) {
        showBarrage(barrage);
    }
}
