/*
 * Opens the notice search screen and passes along the "keyword" extra from the scheme. It returns
 * whatever startIntent reports, and returns false for a null context or builder.
 */
package com.baidu.haokan.scheme.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.app.feature.noticesearch.NoticeSearchActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * 搜索
 */
public class NoticeSearchScheme extends BaseSchemeMatcher {

    public NoticeSearchScheme() {
        super();
    }

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {

        if (context == null || schemeBuilder == null) {
            return false;
        }

        Intent intent = new Intent(context, NoticeSearchActivity.class);

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The one-argument getter is used here with no default, so the keyword is forwarded
        // exactly as returned.
        String keyword = schemeBuilder.getExtraValue("keyword");
        intent.putExtra("keyword", keyword);

        return startIntent(context, intent);
    }
}
