/*
 * Handles a scheme by opening the same history/collection screen as the collection handler, but in
 * mode 1, forwarding the scheme's "tab" extra.
 */
package com.baidu.haokan.scheme.action;

import android.content.Context;

import com.baidu.haokan.newhaokan.view.personalcenter.activity.PersonalCenterHistoryCollectionActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * 历史记录 和 收藏入口logic
 */

public class HistoryScheme extends BaseSchemeMatcher {
    public HistoryScheme() {
    }

	// 打开历史记录页（类型 1），tab 为默认打开的tab页
	@Override
    public boolean handle(final Context context, final SchemeBuilder schemeBuilder) {
        // When the scheme carries no tab, the empty string is what gets forwarded.
        String tab = schemeBuilder.getExtraValue("tab", "");
		PersonalCenterHistoryCollectionActivity.start(context, 1,tab);
        return true;
    }
}
