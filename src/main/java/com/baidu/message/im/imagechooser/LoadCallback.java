/*
 * Callback taking a success flag, an id and a result object.
 */
package com.baidu.message.im.imagechooser;

public interface LoadCallback {
    void onResult(boolean result , String id, Object obj);
}
