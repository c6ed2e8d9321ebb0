// Stand-in for the Titan hotfix SDK's PatchManager (the maker's SDK, which no registry serves).
// Only the members that the code calls. It installs no patch: every install is answered, on the
// main thread, with INSTALL_STATE_NOT_SUPPORTED.
package com.baidu.titan.sdk.pm;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PatchManager {
    public static final int INSTALL_STATE_NOT_SUPPORTED = -1;

    private static final PatchManager INSTANCE = new PatchManager();

    public interface PatchInstallObserver {
        void onPatchInstalled(int result, Bundle extras);
    }

    public static PatchManager getInstance() {
        return INSTANCE;
    }

    public void installPatch(Uri patchUri, Bundle options, final PatchInstallObserver observer) {
        if (observer == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                observer.onPatchInstalled(INSTALL_STATE_NOT_SUPPORTED, new Bundle());
            }
        });
    }

    /**
     * Drops the installed patches. This stand-in installs none, so there is nothing to drop.
     */
    public void requestCleanPatchs() {
    }
}
