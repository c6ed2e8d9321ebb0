/*
 * Handles a scheme by opening the "my dynamic" screen, then calling the inherited applyTransition
 * with the same context and builder; no scheme extras are read.
 */
package com.baidu.haokan.scheme.action;

import android.content.Context;

import com.baidu.haokan.newhaokan.view.personalcenter.activity.MyDynamicActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * 我的动态
 */
public class DynamicScheme extends BaseSchemeMatcher {
    public DynamicScheme() {
    }

    @Override
    public boolean handle(final Context context, final SchemeBuilder schemeBuilder) {
        MyDynamicActivity.startMyDynamicActivity(context);
        // Runs only after the activity start has been requested.
        applyTransition(context, schemeBuilder);
        return true;
    }
}
