/*
 * Handles the share popup's dismiss callback by re-enabling the holder's next tips, undoing the
 * resetNextTips(false) call in ImmersiveShareController.show; the holder is checked for null
 * first.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import com.baidu.haokan.external.share.SharePopupViewLandscape;

public class ShareListener implements SharePopupViewLandscape.SharePopupListener {
    private final ImmersiveShareController controller;

    public ShareListener(ImmersiveShareController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(boolean isShown) {
        if (controller.getShortVideoHolder() != null) {
            controller.getShortVideoHolder().resetNextTips(true);
        }
    }
}
