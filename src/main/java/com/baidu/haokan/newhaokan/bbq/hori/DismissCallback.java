/*
 * Finishes closing the menu: once the fragment's exit animation ends, it hides the content layout
 * and removes the fragment through the activity's fragment manager.
 */
package com.baidu.haokan.newhaokan.bbq.hori;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class DismissCallback implements HoriMenuCoordinator.DismissAction {
    private final HoriMenuCoordinator coordinator;

    public DismissCallback(HoriMenuCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public void onDismiss() {
        coordinator.contentLayout.setVisibility(View.GONE);
        FragmentActivity activity = coordinator.fragment.getActivity();
        // getActivity() returns null once the fragment is detached, and the removal is then
        // skipped; commitAllowingStateLoss lets the removal run even after the activity has saved
        // its state.
        if (activity != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(coordinator.fragment).commitAllowingStateLoss();
        }
    }

}
