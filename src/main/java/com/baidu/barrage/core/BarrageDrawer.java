/*
 * Only nests the Callback through which a barrage view reports drawing failures, each barrage
 * displayed, readiness and the end of drawing.
 */
package com.baidu.barrage.core;

import com.baidu.barrage.model.BarrageItem;
import com.baidu.barrage.model.CollectionWhitePopup;

/** The barrage view's drawing events. */
public class BarrageDrawer {
    public interface Callback {
        void onBarrageError(CollectionWhitePopup error);

        void onBarrageDisplayed(BarrageItem barrage);

        void prepared();

        void onBarrageFinished();
    }
}
