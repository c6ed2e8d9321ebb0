package com.baidu.haokan.app.feature.search.entity;

import com.baidu.haokan.app.feature.search.SearchResultEntity;
import com.baidu.haokan.app.feature.search.TypeResult;

import org.json.JSONObject;

/**
 * One chip under a column card of the search results: its title, and the command that it opens.
 */
public class SearchColumnSubEntity extends SearchResultEntity {
    public String subColumnTitle;
    public String subColumnCmd;

    public SearchColumnSubEntity() {
        super();
        mResultType = TypeResult.SUBCOLUMN;
    }

    /** One entry of the column's "resources" array. */
    public static SearchColumnSubEntity parse(JSONObject jsonObject) {
        SearchColumnSubEntity entity = new SearchColumnSubEntity();
        entity.subColumnTitle = jsonObject.optString("title");
        entity.subColumnCmd = jsonObject.optString("cmd");
        return entity;
    }
}
