package com.lorvidor.elvetor.refresh;

import android.os.Bundle;

public interface RefreshableFragment {
    default void refreshData(Bundle arg0) {
    }

    default void onInitComplete() {
    }

    default void resetToFirstPage() {
    }
}
