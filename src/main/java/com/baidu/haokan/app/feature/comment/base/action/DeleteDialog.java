/*
 * Shows a confirm dialog for deleting a comment. The click listener sends the delete request. Any
 * loaded response shows a success toast and hands the entity to the DeleteListener; request
 * failures produce no feedback. The dialog also closes itself whenever its window lays out in
 * landscape.
 */
package com.baidu.haokan.app.feature.comment.base.action;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.baidu.haokan.app.feature.comment.base.entity.ReplyRequestEntity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.widget.CustomDialog;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

public class DeleteDialog {

    public interface DeleteListener {
        void onDelete(ReplyRequestEntity entity);
    }

    public static void show(final Context context, final ReplyRequestEntity entity, final DeleteListener listener) {
        // The arguments are the delete-comment title, an empty message, the delete confirm label
        // and the shared cancel label, with the listener that sends the request.
        CustomDialog dialog = DialogUtils.showConfirmDialog(context,
                context.getString(R.string.del_comment),
                "",
                context.getString(R.string.more_delete_text),
                context.getString(com.baidu.spswitch.R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentStats.DeleteCommentApi.deleteComment(entity, new JsonListener() {
                            @Override
                            public void onLoad(JSONObject obj) {
                                // obj is never inspected, so any loaded response counts as a
                                // deletion. listener must be non-null, or this line throws.
                                MToast.showToastMessage(context.getString(R.string.del_comment_sccuess));
                                listener.onDelete(entity);
                            }

                            @Override
                            public void onFailed(String message) {

                            }
                        });
                    }
                });

        // These checks skip the landscape hook when the dialog or its window was not created.
        if (dialog != null && dialog.dialog != null && dialog.dialog.getWindow() != null) {
            final CustomDialog finalDialog = dialog;
            // Close the dialog once the screen turns to landscape
            dialog.dialog.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The orientation is checked on every layout pass of the decor view, so
                    // rotating to landscape while the dialog is open dismisses it.
                    if (v.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        finalDialog.dialog.dismiss();
                    }
                }
            });
        }
    }
}
