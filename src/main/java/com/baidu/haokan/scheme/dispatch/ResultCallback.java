/*
 * Generic callback receiving a typed result together with its SchemeBuilder.
 */
package com.baidu.haokan.scheme.dispatch;

import com.baidu.haokan.scheme.builder.SchemeBuilder;

public interface ResultCallback<Result> {
    void onResult(SchemeBuilder schemeBuilder, Result result);
}
