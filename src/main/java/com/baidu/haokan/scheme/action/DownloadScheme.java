/*
 * Handles a scheme by opening the personal-center download screen with the scheme's "tab" extra,
 * and always reports the scheme as handled.
 */
package com.baidu.haokan.scheme.action;

import android.content.Context;

import com.baidu.haokan.newhaokan.view.personalcenter.activity.PersonalCenterDownloadActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

public class DownloadScheme extends BaseSchemeMatcher {
    public DownloadScheme() {
    }

    @Override
    public boolean handle(final Context context, final SchemeBuilder schemeBuilder) {
		// Asks for the empty string as the fallback when no tab is given.
		String tab = schemeBuilder.getExtraValue("tab", "");
		PersonalCenterDownloadActivity.start(context,tab);
        return true;
    }
}
