/*
 * Initializes with a Context; DEFAULT supplies a DefaultAdInitializer instance.
 */
package com.baidu.fc.sdk;

import android.content.Context;

public interface AdInitializer {
    void init(Context context);

    AdInitializer DEFAULT = new DefaultAdInitializer();
}
