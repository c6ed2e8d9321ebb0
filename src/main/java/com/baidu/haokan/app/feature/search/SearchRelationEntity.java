/*
 * Holds related-word items and parses them from JSON in two ways. initFromData reads one result
 * block, taking items from "data" or else "list" into mRelationData, and throws if the title or an
 * item's displayname is missing. parseRecommendWord reads a whole recommendation answer. It fills
 * mRelationData from "like", mHotSearchData from "scrollwords_list" and mGuessSearchData from
 * "personal_words", and swallows every error. Both methods append to the lists without clearing
 * them, so a second call on the same instance adds the items again.
 */
package com.baidu.haokan.app.feature.search;

import android.text.TextUtils;

import com.baidu.haokan.framework.data.BaseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRelationEntity extends SearchResultEntity {

    public String hotWord;
    public String title;
    public String guessTitle;

    public SearchRelationEntity() {
        super();
        // Tags the instance as a relation list, so code handling SearchResultEntity values can
        // tell this kind apart by mResultType.
        mResultType = TypeResult.RELATIONLIST;
    }

    /**
     * Items from initFromData or from the "like" block of parseRecommendWord; both paths append
     * here, and nothing in this class clears the list.
     */
    public ArrayList<RelationItemEntity> mRelationData = new ArrayList<RelationItemEntity>();
    /**
     * Filled only from "personal_words", and only when its list has at least one entry.
     */
    public ArrayList<RelationItemEntity> mGuessSearchData = new ArrayList<RelationItemEntity>();
    /** The hot search words ("scrollwords_list" of the hot/words answer). */
    public ArrayList<RelationItemEntity> mHotSearchData = new ArrayList<RelationItemEntity>();

    /**
     * One word entry. Which fields are set depends on the parsing path: any field not read stays
     * null, and type stays TYPE_NORMAL unless the hot-words path sets it.
     */
    public static class RelationItemEntity extends BaseData {
        /** A word that runs a search; any other type opens the word's jump url as a scheme. */
        public static final int TYPE_NORMAL = 0;

        public int type = TYPE_NORMAL;

        public String displayName;
        public String tag;
        public String tagImageUrl;
        public String posImage;
        public String jumpUrl;
        public String bgImagerUrl;
        public String tplName;
        /**
         * getString throws JSONException when "displayname" is missing, which aborts the outer
         * initFromData loop; optString gives an empty string for a missing "tag".
         */
        public void initFromData(JSONObject jsonobj)
                throws JSONException {
            displayName = jsonobj.getString("displayname");
            tag = jsonobj.optString("tag");
        }

    }

    @Override
    public void initFromData(JSONObject jsonobj) throws JSONException {
        // optString yields an empty string when "tplName" is absent, while getString on the next
        // line throws on a missing "title".
        tplName = jsonobj.optString("tplName");
        title = jsonobj.getString("title");
        JSONObject object = null;
        JSONArray dataArray = null;
        // When both keys exist, "data" wins and "list" is ignored; getJSONArray throws if the
        // chosen value is not an array.
        if (jsonobj.has("data")) {
            dataArray = jsonobj.getJSONArray("data");
        } else if (jsonobj.has("list")) {
            dataArray = jsonobj.getJSONArray("list");
        }
        // With neither key present, no items are added and only the title is kept.
        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {
                object = dataArray.getJSONObject(i);
                RelationItemEntity item = new RelationItemEntity();
                item.initFromData(object);
                mRelationData.add(item);
            }
        }
    }

    /**
     * 搜索推荐热词
     */

    public void parseRecommendWord(String jsonData) {
        try {
            // Null or empty input leaves every field as it was.
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject jsonObject = new JSONObject(jsonData);
                int status = jsonObject.optInt("status");
                // A missing "status" reads as 0 through optInt, so such answers are parsed too;
                // any other value skips everything.
                if (status == 0) {
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        String hotWordTitle = null;
                        if (dataObj.has("hot_word")) {
                            hotWordTitle = dataObj.optString("hot_word");
                        }
                        String trendTitle = null;
                        JSONArray trendArray = null;
                        if (dataObj.has("like")) {
                            JSONObject trendObj = dataObj.optJSONObject("like");
                            if (trendObj != null) {
                                if (trendObj.has("title")) {
                                    trendTitle = trendObj.optString("title");
                                }
                                if (trendObj.has("list")) {
                                    trendArray = trendObj.optJSONArray("list");
                                    if (trendArray != null) {
                                        // title and hotWord are overwritten only once a "like"
                                        // list array is found, even an empty one, and they become
                                        // null when their keys are absent. For example, a "like"
                                        // block with a list but no "title" sets title to null.
                                        title = trendTitle;
                                        hotWord = hotWordTitle;
                                        for (int i = 0; i < trendArray.length(); i++) {
                                            JSONObject trendItemObj = trendArray.optJSONObject(i);
                                            if (trendItemObj != null) {
                                                RelationItemEntity item = new RelationItemEntity();
                                                if (trendItemObj.has("displayname")) {
                                                    item.displayName = trendItemObj.optString("displayname");
                                                }
                                                if (trendItemObj.has("tag")) {
                                                    item.tag = trendItemObj.optString("tag");
                                                }
                                                if (trendItemObj.has("tag_image_url")) {
                                                    item.tagImageUrl = trendItemObj.optString("tag_image_url");
                                                }
                                                if (trendItemObj.has("jump_url")) {
                                                    item.jumpUrl = trendItemObj.optString("jump_url");
                                                }
                                                if (trendItemObj.has("pos_image")) {
                                                    item.posImage = trendItemObj.optString("pos_image");
                                                }
                                                if (trendItemObj.has("background_image_url")) {
                                                    item.bgImagerUrl = trendItemObj.optString("background_image_url");
                                                }
                                                // Unlike the guarded fields above, tplName is always
                                                // written, as an empty string when the key is
                                                // absent.
                                                item.tplName = trendItemObj.optString("tplName");
                                                mRelationData.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Read whether or not the "like" block was present, since it sits outside
                        // that branch.
                        JSONArray hotArray = dataObj.optJSONArray("scrollwords_list");
                        if (hotArray != null) {
                            for (int i = 0; i < hotArray.length(); i++) {
                                JSONObject hotItemObj = hotArray.optJSONObject(i);
                                if (hotItemObj != null) {
                                    RelationItemEntity item = new RelationItemEntity();
                                    item.displayName = hotItemObj.optString("displayname");
                                    item.tag = hotItemObj.optString("tag");
                                    // A missing or non-numeric "type" falls back to TYPE_NORMAL.
                                    item.type = hotItemObj.optInt("type", RelationItemEntity.TYPE_NORMAL);
                                    item.jumpUrl = hotItemObj.optString("jump_url");
                                    item.tplName = hotItemObj.optString("tplName");
                                    mHotSearchData.add(item);
                                }
                            }
                        }

                        // trendTitle is reused and cleared first, so when "personal_words" has no
                        // "title", guessTitle becomes null.
                        if (dataObj.has("personal_words")) {
                            trendTitle = null;
                            JSONObject personalObj = dataObj.optJSONObject("personal_words");
                            if (personalObj != null) {
                                if (personalObj.has("title")) {
                                    trendTitle = personalObj.optString("title");
                                }
                                if (personalObj.has("list")) {
                                    // getJSONArray throws when "list" is not an array, and
                                    // getJSONObject below throws on a non-object element. Both
                                    // land in the catch, and items added so far stay in place.
                                    trendArray = personalObj.getJSONArray("list");
                                    // An empty list leaves guessTitle unchanged and adds nothing.
                                    if (trendArray != null && trendArray.length() > 0) {
                                        guessTitle = trendTitle;
                                        for (int i = 0; i < trendArray.length(); i++) {
                                            JSONObject personalItemObj = trendArray.getJSONObject(i);
                                            if (personalItemObj != null) {
                                                RelationItemEntity item = new RelationItemEntity();
                                                if (personalItemObj.has("displayname")) {
                                                    item.displayName = personalItemObj.optString("displayname");
                                                }
                                                if (personalItemObj.has("tplName")) {
                                                    item.tplName = personalItemObj.optString("tplName");
                                                }
                                                mGuessSearchData.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every parse error is swallowed here, so a caller can only tell a failed parse from
            // an empty answer by inspecting the lists.
            e.printStackTrace();
        }
    }
}
