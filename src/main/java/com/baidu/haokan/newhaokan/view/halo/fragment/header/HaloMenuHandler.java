/*
 * Handles the actions of the delete/copy menu opened by HaloPicTextHeader.showHaloMenu. It keeps
 * the HaloInfoEntity the menu was opened for and whether the menu came from the title. Delete
 * opens a confirm dialog and hands this handler to DeleteConfirmListener, and Copy puts the
 * matching text on the clipboard.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.halo.dialog.HaloDialogs;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;
import com.lorvidor.elvetor.R;

public class HaloMenuHandler implements HaloDialogs.ActionCallback {
    public final HaloInfoEntity haloInfo;
    /**
     * True when the menu was opened from the title, which makes Copy take the title instead of the
     * content.
     */
    public final boolean copyTitle;
    public final HaloPicTextHeader header;

    public HaloMenuHandler(HaloPicTextHeader header, HaloInfoEntity infoEntity, boolean copyTitle) {
        this.header = header;
        this.haloInfo = infoEntity;
        this.copyTitle = copyTitle;
    }

    @Override
    public void onDelete() {
        // Nothing is removed here; the removal happens only in DeleteConfirmListener.onConfirm.
        HaloDialogs.showConfirmDialog(header.getContext(header)
                , header.getContext(header).getResources().getString(R.string.halo_ask_delete)
                , header.getContext(header).getResources().getString(com.baidu.spswitch.R.string.delete)
                , header.getContext(header).getResources().getString(com.baidu.spswitch.R.string.cancel)
                , new DeleteConfirmListener(this));
    }

    @Override
    public void onCopy() {
        // The success toast is shown after every copy, with no check of the result.
        HaloDialogs.copyToClipboard(header.getContext(header), copyTitle ? haloInfo.title : haloInfo.content);
        MToast.showToastMessage(R.string.copy_success_text);
    }

    @Override
    public void onCancel() {

    }
}
