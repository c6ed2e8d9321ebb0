package com.baidu.haokan.app.feature.search.entity;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.search.SearchResultEntity;
import com.baidu.haokan.app.feature.search.TypeResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A "tips" row of the search results: an optional title, an optional notice line and an icon.
 * A row with neither title nor notice is invalid and is dropped by the result list.
 */
public class SearchTipsEntity extends SearchResultEntity {
    public String title;
    public String tipNotice;
    public String tipIcon;

    public SearchTipsEntity() {
        mResultType = TypeResult.TIPS;
    }

    @Override
    public void initFromData(JSONObject json) throws JSONException {
        super.initFromData(json);
        title = json.optString("title");
        tipNotice = json.optString("tip_notice");
        tipIcon = json.optString("tip_icon");
        setInvalidFromJson(TextUtils.isEmpty(title) && TextUtils.isEmpty(tipNotice));
    }
}
