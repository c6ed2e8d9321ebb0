/*
 * Handles a scheme by calling LiveRouter.openPatronage with the context. Scheme extras are
 * ignored, and only null arguments make it return false.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;

import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

public class LiveHomeHandler extends BaseSchemeMatcher {
    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        if (context == null || schemeBuilder == null) {
            return false;
        }
        LiveRouter.openPatronage(context);
        return true;
    }
}
