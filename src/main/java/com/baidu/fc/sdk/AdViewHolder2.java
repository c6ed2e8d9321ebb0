package com.baidu.fc.sdk;

import android.view.View;

/**
 * Wraps an ad view: display mode, data binding and click info source.
 */
public interface AdViewHolder2<T> {
    interface ClickInfoProvider {
        TouchTracker getClickInfo();

        int[] getClickAreas();
    }

    View getOriginView();
    void setDisplayMode(int mode);
    void bindData(T data, String param);
    void setClickInfoProvider(ClickInfoProvider provider);

    /** Gives the ad's view a new height (the immersive detail list sizes it like its video cards). */
    default void updateHeight(int height) {
        View view = getOriginView();
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }
}
