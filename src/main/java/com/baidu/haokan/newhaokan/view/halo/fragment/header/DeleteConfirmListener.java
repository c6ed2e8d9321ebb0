/*
 * Runs after the user confirms the dialog opened by HaloMenuHandler.onDelete, and removes the halo
 * from the screen hosting the header. The host is found from the header's context type. A
 * HomeActivity is searched for the fragment tagged "halo_list_fragment", and a HaloDetailActivity
 * deletes the halo itself.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.newhaokan.view.halo.activity.HaloDetailActivity;
import com.baidu.haokan.newhaokan.view.halo.dialog.HaloDialogs;
import com.baidu.haokan.newhaokan.view.halo.fragment.HaloHalfScreenListFragment;

public class DeleteConfirmListener implements HaloDialogs.ConfirmCallback {
    public final HaloMenuHandler menuHandler;

    public DeleteConfirmListener(HaloMenuHandler menuHandler) {
        this.menuHandler = menuHandler;
    }

    @Override
    public void onConfirm() {
        // A null or empty haloId deletes nothing.
        if (!TextUtils.isEmpty(menuHandler.haloInfo.haloId)) {
            if (menuHandler.header.getContext(menuHandler.header) instanceof HomeActivity) {
                Fragment fragment = ((AppCompatActivity) menuHandler.header.getContext(menuHandler.header))
                        .getSupportFragmentManager()
                        .findFragmentByTag("halo_list_fragment");
                // If the tagged fragment is missing or of another type, the confirm does nothing;
                // a context of any other type is ignored as well.
                if (fragment != null && fragment instanceof HaloHalfScreenListFragment) {
                    ((HaloHalfScreenListFragment) fragment).deleteHaloByHaloId(
                            menuHandler.haloInfo.haloId);
                }
            } else if (menuHandler.header.getContext(menuHandler.header) instanceof HaloDetailActivity) {
                ((HaloDetailActivity) menuHandler.header.getContext(menuHandler.header))
                        .deleteHaloByHaloId(menuHandler.haloInfo.haloId);
            }
        }
    }

    /**
     * Cancelling leaves the halo in place.
     */
    @Override
    public void onCancel() {
    }
}
