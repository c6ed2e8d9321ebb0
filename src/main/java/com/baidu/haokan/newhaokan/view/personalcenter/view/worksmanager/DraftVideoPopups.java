/*
 * Attaches a draft's action sheet as a full-size child of the activity's content view. It also
 * sets the sheet's hide callback, so that a dismissal first plays the slide-out animation and then
 * detaches the view.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Shows a draft's action sheet (DraftVideoBottomDialog) over the whole page and takes it away,
 * sliding out, when it is cancelled or a delete was chosen.
 */
public class DraftVideoPopups {

    public static void show(final DraftVideoBottomDialog dialog, Context context,
                            DraftVideoBottomDialog.ItemDeleteCallback callback) {
        // The content root can only be reached through an Activity; with any other context, or
        // with no dialog, nothing is shown and no callbacks are set.
        if (dialog == null || !(context instanceof Activity)) {
            return;
        }
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        dialog.setItemDeleteCallback(callback);
        // Replaces any earlier hide callback. Removal waits for the dismiss animation to finish,
        // so the sheet stays attached while it slides out.
        dialog.setDialogHideCallBack(new DraftVideoBottomDialog.HideCallback() {
            @Override
            public void hide() {
                dialog.dismissWithAnimation(new DraftVideoBottomDialog.FinishCallback() {
                    @Override
                    public void onFinish() {
                        removeFromParent(dialog);
                    }
                });
            }
        });
        // A view can have only one parent, so a sheet still attached from an earlier show is
        // detached first; without this, addView would throw.
        removeFromParent(dialog);
        content.addView(dialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static void removeFromParent(DraftVideoBottomDialog dialog) {
        ViewParent parent = dialog.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(dialog);
        }
    }
}
