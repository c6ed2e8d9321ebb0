/*
 * Listener for the share popup closing: when the auto-play style is on and the holder has a feed
 * controller, it tells the controller the share popup is no longer showing; otherwise it does
 * nothing.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;

public class IndexVideoViewHolderAutoPlayTest$2 implements ShareMorePopupView.HideListener {
    public final IndexVideoViewHolderAutoPlayTest holder;

    public IndexVideoViewHolderAutoPlayTest$2(IndexVideoViewHolderAutoPlayTest holder) {
        this.holder = holder;
    }

    @Override
    public void hide() {
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            // The controller can be null, so it is checked before use.
            if (IndexVideoViewHolderAutoPlayTest.getFeedController(holder) != null) {
                IndexVideoViewHolderAutoPlayTest.getFeedController(holder).setSharePopupShowing(false);
            }
        }
    }
}
