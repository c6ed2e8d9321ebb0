// Stands in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt; called members only.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    default void onADExposed() {
    }

    default void onADClicked() {
    }

    default void onADError(AdError adError) {
    }

    default void onADStatusChanged() {
    }
}
