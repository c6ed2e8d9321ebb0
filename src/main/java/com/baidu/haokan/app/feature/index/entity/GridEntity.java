/*
 * Builds a grid card whose size and cells come from the item's data object. initFromData reads the
 * row and column counts and the grid type, then adds one GridItem per object in the "data" array.
 */
package com.baidu.haokan.app.feature.index.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridEntity extends FeedEntity {

    public int row;
    public int column;
    public String gridType;

    public List<GridItem> gridItems = new ArrayList<>();

    public GridEntity() {
        super(Style.KONG_KIM);
    }

    @Override
    public void initFromData(JSONObject contentDataJson) throws JSONException {
        this.row = contentDataJson.optInt("row", 0);
        this.column = contentDataJson.optInt("col", 0);
        // This "type" is read from the inner data object and is separate from the base type, which
        // parseJson reads from the outer item.
        this.gridType = contentDataJson.optString("type", "");
        JSONArray array = contentDataJson.optJSONArray("data");
        // Items are appended to the existing list, so parsing twice into one entity repeats the
        // cells. Entries that are not objects are skipped, and missing fields become empty
        // strings.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    GridItem item = new GridItem();
                    item.title = o.optString("title", "");
                    item.pic = o.optString("pic", "");
                    item.url = o.optString("url", "");
                    gridItems.add(item);
                }
            }
        }
    }

    public static class GridItem {
        public String title;
        public String pic;
        public String url;
    }
}
