/*
 * Handles a scheme by opening the "my live" screen with the fixed source argument "my", then
 * calling the inherited applyTransition; no scheme extras are read.
 */
package com.baidu.haokan.scheme.action;

import android.content.Context;

import com.baidu.haokan.newhaokan.view.my.activity.MyliveActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

public class LiveScheme extends BaseSchemeMatcher {
    public LiveScheme() {
    }

    @Override
    public boolean handle(final Context context, final SchemeBuilder schemeBuilder) {
        MyliveActivity.start(context,"my");
        applyTransition(context, schemeBuilder);
        return true;
    }
}
