/*
 * Callback contract for dispatching a SchemeBuilder: start, success or failure with its Throwable,
 * finish with a boolean result, and a per-class shouldHandle check.
 */
package com.baidu.haokan.scheme.dispatch;

import com.baidu.haokan.scheme.builder.SchemeBuilder;

public interface DispatchListener {
    void onFailure(SchemeBuilder schemeBuilder, Throwable throwable);

    void onFinish(SchemeBuilder schemeBuilder, boolean result);

    void onStart(SchemeBuilder schemeBuilder);

    void onSuccess(SchemeBuilder schemeBuilder);

    boolean shouldHandle(SchemeBuilder schemeBuilder, Class cls);
}
