/*
 * Callback reporting either a string-to-string result map or a failure without details.
 */
package com.baidu.message.im.callback;

import java.util.Map;

public interface MapCallback {
    void onSuccess(Map<String,String> result);

    void fail();
}
