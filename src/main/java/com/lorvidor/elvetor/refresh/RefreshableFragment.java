package com.lorvidor.elvetor.refresh;

import android.os.Bundle;

public interface RefreshableFragment {
    void refreshData(Bundle arg0);

    void onInitComplete();

    void resetToFirstPage();
}
