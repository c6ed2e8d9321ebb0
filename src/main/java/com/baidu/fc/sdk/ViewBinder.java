/*
 * The contract for holders that bind an ad's action info, such as button text, to their views.
 */
package com.baidu.fc.sdk;

import android.content.Context;

public interface ViewBinder {
    
    void bindActionInfo(Context context, AdActionInfo info);
}
