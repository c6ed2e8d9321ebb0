/*
 * Undoes the open-time state when the comment dialog closes by re-enabling the holder's next tips
 * with true and broadcasting event 17 with setAllSelected(false), the reverse of what
 * showCommentDialog sends.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.content.DialogInterface;

import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;

public class CommentDismissListener implements DialogInterface.OnDismissListener {
    private final ImmersiveCommentController controller;

    public CommentDismissListener(ImmersiveCommentController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.shortVideoHolder.resetNextTips(true);
        ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setAllSelected(false));
    }
}
