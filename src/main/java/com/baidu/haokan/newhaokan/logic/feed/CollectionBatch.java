/*
 * Holds a collection batch's paging state parsed from a JSON response, plus page-tag, page-source
 * and cache fields that parsing never sets.
 */
package com.baidu.haokan.newhaokan.logic.feed;

import android.text.TextUtils;

import org.json.JSONObject;

public class CollectionBatch {

    public boolean hasRecData;

    public String dataType;
    public String title;
    public String type;
    public String collectionId;

    public boolean hasPrevious;
    public boolean hasNext;
    public boolean isCollect;

    public int indexInBatch;
    public int batchSize;

    public String pageTag;
    public String pageSource;

    public boolean hasCache;

    /**
     * Reads two top-level values from the given object and the rest from its nested "data" object.
     * A null argument or a missing "data" leaves the matching fields as they were, so values from
     * an earlier parse survive.
     */
    public void parseJson(JSONObject dataType) {
        if (dataType != null) {
            this.hasRecData = dataType.optBoolean("has_rec_data");
            this.dataType = dataType.optString("data_type");
            JSONObject data = dataType.optJSONObject("data");
            if (data != null) {
                this.hasPrevious = data.optBoolean("has_pre");
                this.hasNext = data.optBoolean("has_more");
                this.isCollect = data.optBoolean("is_collect");
                this.indexInBatch = data.optInt("index_in_batch", 0);
                this.batchSize = data.optInt("batch_size", 0);
                this.title = data.optString("title");
                this.type = data.optString("type");
                this.collectionId = data.optString("collection_id", "");
            }
        }
    }

    /**
     * True while dataType is still null before any parse, or when the parsed response had no
     * data_type, since optString then yields an empty string.
     */
    public boolean isDataTypeEmpty() {
        return TextUtils.isEmpty(dataType);
    }
}
