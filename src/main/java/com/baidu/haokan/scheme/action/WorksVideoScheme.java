/*
 * Handles a scheme by opening the works management screen with the "tab" extra as its index and
 * the "vid" extra, both defaulting to empty strings, then calling the inherited applyTransition.
 */
package com.baidu.haokan.scheme.action;

import android.content.Context;

import com.baidu.haokan.newhaokan.view.personalcenter.activity.WorksVideoManagerActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * 作品管理
 */

public class WorksVideoScheme extends BaseSchemeMatcher {
    public WorksVideoScheme() {
    }

    @Override
    public boolean handle(final Context context, final SchemeBuilder schemeBuilder) {
		
		String index = schemeBuilder.getExtraValue("tab", "");
		String vid = schemeBuilder.getExtraValue("vid", "");
		
        WorksVideoManagerActivity.start(context,index,vid);
        applyTransition(context, schemeBuilder);
        return true;
    }
}
