/*
 * Parses a column card. After the superclass reads the common fields, this class reads title,
 * subtitle, description, cover and command. It also reads an optional tag, whose color string goes
 * through AwarenessManager.parseColor, and a resources array that becomes SearchColumnSubEntity
 * items. Each sub-item takes the card's template name, so vEntity must already be filled by the
 * superclass before the loop runs.
 */
package com.baidu.haokan.app.feature.search.entity;

import com.baidu.haokan.app.feature.search.SearchResultEntity;
import com.baidu.haokan.app.feature.search.TypeResult;
import com.baidu.rm.utils.AwarenessManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchColumnEntity extends SearchResultEntity {
    public static final String TYPE_SEARCH_SPECIAL_COLUMN = "search_special_column";

    public String columnCmd;
    public String columnCover;
    public String columnDesc;
    public String columnSubTitle;
    public String columnTitle;

    public ArrayList<SearchColumnSubEntity> subEntities = new ArrayList<>();

    public SearchColumnEntity() {
        super();
        mResultType = TypeResult.COLUMN;
    }

    @Override
    public void initFromData(JSONObject jsonObject) throws JSONException {
        super.initFromData(jsonObject);
        columnTitle = jsonObject.optString("title");
        columnSubTitle = jsonObject.optString("sub_title");
        columnDesc = jsonObject.optString("description");
        columnCover = jsonObject.optString("cover");
        columnCmd = jsonObject.optString("cmd");

        // The tag block runs only when "tag" holds an object; otherwise the tag text and
        // background keep whatever values they had.
        if (jsonObject.has("tag") && jsonObject.optJSONObject("tag") != null) {
            JSONObject tagJsonObj = jsonObject.optJSONObject("tag");
            columnTagText = tagJsonObj.optString("text");
            columnTagBG = AwarenessManager.parseColor(tagJsonObj.optString("color"));
        }

        if (jsonObject.has("resources") && jsonObject.optJSONArray("resources") != null) {
            // Clearing first makes a repeated parse replace the previous sub-items, while a
            // missing resources key leaves them as they were.
            subEntities.clear();

            JSONArray jsonArray = jsonObject.optJSONArray("resources");

            for (int index = 0; index < jsonArray.length(); index++) {
                // getJSONObject throws JSONException for an element that is not an object, which
                // aborts the rest of initFromData.
                SearchColumnSubEntity subEntity = SearchColumnSubEntity.parse(jsonArray.getJSONObject(index));
                subEntity.vEntity.tplName = this.vEntity.tplName;
                subEntities.add(subEntity);
            }
        }
    }

}
