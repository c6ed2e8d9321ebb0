/*
 * Turns an author feed response into PayColumnItem rows: parseItems walks the "results" array,
 * copies each entry's template name and feed id, and fills the column fields from its nested
 * "content" object. Parsing never throws; a JSON error ends the walk and returns whatever was
 * collected up to that point.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayColumnItem {

    public String tplName;
    public String feedId;

    public String nid;
    public String title;
    public String payMoney;
    public int chapterNum;
    public int chapterNumTotal;
    public String poster;
    public int payStatus;

    /**
     * Not filled by parseItems, so every parsed item starts with false.
     */
    public boolean hasShowed;

    public PayColumnItem() {
    }

    public static ArrayList<PayColumnItem> parseItems(JSONObject jsonObject) {
        ArrayList<PayColumnItem> list = new ArrayList<>();
        if (jsonObject == null) {
            return list;
        }
        try {
            // getJSONArray throws when "results" is absent or is not an array; the catch below
            // then returns the empty list.
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            if (jsonArray != null) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject itemObject = jsonArray.getJSONObject(i);
                    if (itemObject != null) {
                        PayColumnItem item = new PayColumnItem();
                        item.tplName = itemObject.optString("tplName");
                        item.feedId = itemObject.optString("feed_id");
                        JSONObject contentObject = itemObject.optJSONObject("content");
                        // Without a "content" object the item is still added, with null strings
                        // and zero counts and status.
                        if (contentObject != null) {
                            item.nid = contentObject.optString("nid");
                            item.title = contentObject.optString("title");
                            item.payMoney = contentObject.optString("pay_money");
                            item.chapterNum = contentObject.optInt("chapter_num");
                            item.chapterNumTotal = contentObject.optInt("chapter_num_total");
                            item.poster = contentObject.optString("poster");
                            item.payStatus = contentObject.optInt("pay_status");
                        }
                        list.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            // An element that is not an object also ends up here, so items before it are kept and
            // the ones after it are dropped.
            e.printStackTrace();
        }
        return list;
    }
}
