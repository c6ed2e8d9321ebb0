package com.lorvidor.elvetor.ui.core;

import android.os.Bundle;

public interface LifecycleObserver {
    void refreshData(Bundle bundle);

    void lifecycleHide(String fromTag);

    void lifecycleShow(String fromTag);

    com.lorvidor.elvetor.ui.core.LifecycleObserver getLifecycleObserver();
}
