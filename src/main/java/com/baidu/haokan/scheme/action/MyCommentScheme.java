/*
 * Handles a scheme by opening the "my comment" screen with the scheme's "tab" extra, which
 * defaults to the empty string; no applyTransition call follows.
 */
package com.baidu.haokan.scheme.action;

import android.content.Context;

import com.baidu.haokan.app.feature.detail.comment.MyCommentActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

public class MyCommentScheme extends BaseSchemeMatcher {
    public MyCommentScheme() {
    }

    @Override
    public boolean handle(final Context context, final SchemeBuilder schemeBuilder) {
		String tab = schemeBuilder.getExtraValue("tab", "");
        MyCommentActivity.start(context,tab);
        return true;
    }
}
