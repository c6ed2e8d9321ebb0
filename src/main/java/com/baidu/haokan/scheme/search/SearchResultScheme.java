/*
 * Opens the search result screen from the scheme extras. It sets keyword, a fixed search_type,
 * source as "page_entry" and activity_ext on the intent. It returns startIntent's result, or false
 * for a null context or builder.
 */
package com.baidu.haokan.scheme.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.app.feature.search.SearchResultActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * 搜索
 */
public class SearchResultScheme extends BaseSchemeMatcher {

    public SearchResultScheme() {
        super();
    }

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {

        if (context == null || schemeBuilder == null) {
            return false;
        }

        Intent intent = new Intent(context, SearchResultActivity.class);

        // The new-task flag is needed because Android will not start an activity from a
        // non-Activity context without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        String source = schemeBuilder.getExtraValue("source", "");
        String keyword = schemeBuilder.getExtraValue("keyword");
        intent.putExtra("keyword", keyword);
        // search_type is always 0 here and is never read from the scheme.
        intent.putExtra("search_type", 0);
        intent.putExtra("page_entry", source);
        // activity_ext is copied through without a default, so it may be absent on the target
        // side.
        intent.putExtra("activity_ext", schemeBuilder.getExtraValue("activity_ext"));

        return startIntent(context, intent);
    }
}
