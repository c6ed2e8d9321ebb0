package com.lorvidor.elvetor.refresh;

import android.os.Bundle;

/**
 * A tab page that its host asks to load again, with the arguments the host was opened with.
 */
public interface Refreshable {

    void refreshData(Bundle bundle);
}
