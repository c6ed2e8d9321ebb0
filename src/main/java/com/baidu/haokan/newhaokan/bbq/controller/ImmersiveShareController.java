/*
 * Shows the landscape share popup for an immersive short video and keeps a handle to it. The
 * handle lets the popup be closed when playback state changes and dropped when a new video is
 * ready. ShareListener restores the holder's next tips when the popup closes.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import com.baidu.haokan.external.share.ShareDialog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;

/**
 * 分享
 */
public class ImmersiveShareController extends ImmersiveVideoBaseController<ImmersiveBaseShortVideoHolder> {

    public ShareDialog sharePopup;

    // 供分享弹窗回调访问父类中受保护的 holder
    ImmersiveBaseShortVideoHolder getShortVideoHolder() {
        return holder;
    }

    public void show() {
        sharePopup = ShareManager.showImmersiveVideoViewLandscape(getContext(), getRootView(), getVideoEntity().shareInfo, getVideoEntity(), new ShareListener(this));
        if (holder != null) {
            holder.resetNextTips(false);
        }
    }

    @Override
    public void onVideoReady() {
        super.onVideoReady();
        sharePopup = null;
    }

    @Override
    public void setPlaying(boolean play) {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismissPopup();
        }
    }
}
