/*
 * Defines the contract for scheme handlers: supportsUrl lets a handler claim a URL, handle does
 * the work and returns true when done, and three hooks pass on host lifecycle events.
 */
package com.baidu.haokan.scheme.base;

import android.content.Context;

import com.baidu.haokan.scheme.builder.SchemeBuilder;

public interface SchemeHandler {
    /**
     * 该Hook类是否支持该url
     */
    boolean supportsUrl(String url);

    /**
     * 进行实际的处理
     *
     * @return 返回true的话，表示处理完成
     */
    boolean handle(Context context, SchemeBuilder builder);

    void destroy();

    void onPause();

    void onRequestPermissionsResult(int resultCode, String[] permissions, int[] grantResults);
}
