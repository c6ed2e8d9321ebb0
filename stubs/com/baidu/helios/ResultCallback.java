// Stand-in for the maker's device-identity SDK (com.baidu.helios), not served; called members only.
package com.baidu.helios;

import android.os.Bundle;

public interface ResultCallback<T> {
    void onResult(T result, Bundle extra);

    void onError(int errCode, Throwable error, Bundle extra);
}
