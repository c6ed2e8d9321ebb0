/*
 * Optional hooks a fragment may implement; each default does nothing, and createCommonHandler
 * returns null unless overridden.
 */
package com.lorvidor.elvetor.contract;

import android.os.Bundle;
import com.lorvidor.elvetor.jsbridge.handler.CommonHandler;

public interface RefreshableFragment {
    default CommonHandler createCommonHandler() {
        return null;
    }

    default void showCommonAudioLayout(String url, String title) {
    }

    default void refreshData(Bundle bundle) {
    }
}
