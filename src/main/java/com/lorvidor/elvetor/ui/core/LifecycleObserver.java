/*
 * Observer contract with empty defaults for refresh, show, hide and wallet property updates;
 * getLifecycleObserver answers null unless overridden, so chained lookups must check it.
 */
package com.lorvidor.elvetor.ui.core;

import android.os.Bundle;
import com.zalretor.charge.network.entity.WalletData;

public interface LifecycleObserver {
    default void refreshData(Bundle bundle) {
    }

    default void lifecycleHide(String fromTag) {
    }

    default void lifecycleShow(String fromTag) {
    }

    default com.lorvidor.elvetor.ui.core.LifecycleObserver getLifecycleObserver() {
        return null;
    }

    default void onPropertyUpdate(WalletData data) {
    }
}
