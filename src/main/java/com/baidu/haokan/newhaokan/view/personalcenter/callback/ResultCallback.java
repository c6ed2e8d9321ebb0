/*
 * Single-method callback that hands back a result as an untyped Object.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.callback;

public interface ResultCallback {

    void onResult(Object result);
}
