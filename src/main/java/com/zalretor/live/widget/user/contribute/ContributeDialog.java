/*
 * Wraps a ToTalRankView in a title-less Dialog pinned to the bottom of the screen at 60% of its
 * height. It registers the dialog with UserPanelManager so that a room release closes it, and
 * keeps the latest dialog for isShowing and dismiss.
 */
package com.zalretor.live.widget.user.contribute;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import com.zalretor.live.widget.user.UserPanelManager;

/**
 * The room's contribution list as a bottom panel (a ToTalRankView of the anchor and room); the
 * anchor sees it on the pushing side (isAnchor), viewers in the room.
 */
public class ContributeDialog {
    /**
     * Replaced by each show(); an earlier panel stays open and UserPanelManager still closes it.
     */
    private Dialog dialog;

    public void show(FragmentManager fragmentManager, boolean isAnchor, Activity activity, long roomId, long showId,
                     long anchorUid) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ToTalRankView rankView = new ToTalRankView(activity);
        rankView.setup(activity, anchorUid, roomId);
        rankView.setCloseCallback(this::dismiss);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rankView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // On a screen 2000 pixels tall, the panel is 1200 pixels high.
            int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.6f);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        // Registered before show so it is tracked while open; the manager drops it again on
        // dismiss.
        UserPanelManager.getInstance().add(dialog);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
