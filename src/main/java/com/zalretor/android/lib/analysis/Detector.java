/*
 * Callback that receives a detected value of type T.
 */
package com.zalretor.android.lib.analysis;

public interface Detector<T> {
    void onDetect(T detected);
}
