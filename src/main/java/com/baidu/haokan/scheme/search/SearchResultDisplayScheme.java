/*
 * Shows search results without building its own intent. It reads the discover flag, source and
 * keyword and hands them to SearchResultActivity.showSearchResult.
 */
package com.baidu.haokan.scheme.search;

import android.content.Context;

import com.baidu.haokan.app.feature.search.SearchResultActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

public class SearchResultDisplayScheme extends BaseSchemeMatcher {

    public SearchResultDisplayScheme() {
        super();
    }

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {

        if (context == null || schemeBuilder == null) {
            return false;
        }

        // The flag comes from the raw extras bundle rather than getExtraValue and defaults to
        // false when absent.
        boolean isFromDiscover = schemeBuilder.getExtra().getBoolean("is_from_discover", false);//是否是发现页
        String source = schemeBuilder.getExtraValue("source", "");
        String keyword = schemeBuilder.getExtraValue("keyword");//需要搜索的关键字
        SearchResultActivity.showSearchResult(context, keyword, source, isFromDiscover);
        // Returns true whatever showSearchResult does, because no result is checked.
        return true;
    }
}
