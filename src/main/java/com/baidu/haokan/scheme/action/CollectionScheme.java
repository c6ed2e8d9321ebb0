/*
 * Handles a scheme by opening the personal-center history/collection screen in mode 2, forwarding
 * the scheme's "tab" extra so that screen can choose which tab to show first.
 */
package com.baidu.haokan.scheme.action;

import android.content.Context;

import com.baidu.haokan.newhaokan.view.personalcenter.activity.PersonalCenterHistoryCollectionActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * 历史记录 和 收藏入口logic
 */

public class CollectionScheme extends BaseSchemeMatcher {
    public CollectionScheme() {
    }

	// 打开收藏页（类型 2），tab 为默认打开的tab页
	@Override
    public boolean handle(final Context context, final SchemeBuilder schemeBuilder) {
        // When the scheme carries no tab, the empty string is what gets forwarded.
        String tab = schemeBuilder.getExtraValue("tab", "");
		PersonalCenterHistoryCollectionActivity.start(context, 2,tab);
        return true;
    }
}
