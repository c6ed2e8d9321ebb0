/*
 * Handles the hot/words response requested by LongVideoAct.getHotWord and fills the search header.
 * It reads an optional banner text with a duration in seconds, plus the list of scroll words. If
 * both banner values are usable, it shows the banner first and posts a DelayedRelationRunnable to
 * swap in the words later. Otherwise it applies the words at once. A failed request passes null to
 * the header rather than an empty list.
 */
package com.baidu.haokan.app.feature.longvideo;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.search.SearchRelationEntity;
import com.baidu.haokan.net.api.JsonListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotWordListener implements JsonListener {
    public final LongVideoAct owner;

    public HotWordListener(final LongVideoAct longVideoAct) {
        this.owner = longVideoAct;
    }

    @Override
    public void onLoad(JSONObject response) {
        // A null response changes nothing, so the header keeps whatever it showed before.
        if (response != null) {
            List<SearchRelationEntity.RelationItemEntity> relationList = new ArrayList<>();
            String hongbaoText = "";
            int duration = 0;
            try {
                // Words are read only when the response has status 0; status and data sit at the
                // top level, as the other hot/words readers read them. Otherwise, or on a parse
                // error, an empty list is applied.
                if (response.optInt("status") == 0) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        JSONObject searchAct = data.optJSONObject("search_act");
                        if (searchAct != null) {
                            hongbaoText = searchAct.optString("hongbao_text");
                            duration = searchAct.optInt("hongbao_duration");
                        }
                        JSONArray words = data.optJSONArray("scrollwords_list");
                        if (words != null) {
                            for (int index = 0; index < words.length(); index++) {
                                JSONObject word = words.optJSONObject(index);
                                // Array entries that are not objects are skipped. Missing
                                // displayname or tag fields become empty strings through
                                // optString.
                                if (word != null) {
                                    SearchRelationEntity.RelationItemEntity relationItemEntity = new SearchRelationEntity.RelationItemEntity();
                                    relationItemEntity.displayName = word.optString("displayname");
                                    relationItemEntity.tag = word.optString("tag");
                                    relationList.add(relationItemEntity);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                // 有红包文案时先展示文案，延时后再展示热词
                if (!TextUtils.isEmpty(hongbaoText) && duration > 0) {
                    this.owner.searchHeader.setSearchAct(hongbaoText);
                    // new Handler() uses the looper of the thread that delivers this callback. A
                    // duration of 3 posts the words after 3000 ms.
                    new Handler().postDelayed(new DelayedRelationRunnable(this, relationList), (long) (duration * 1000));
                } else {
                    // With no banner text or a duration of zero or less, the list is applied at
                    // once, even if empty. Because this sits in finally, anything parsed before an
                    // exception is still applied.
                    this.owner.searchHeader.setRelationItemEntityList(relationList);
                }
            }
        }
    }

    @Override
    public void onFailed(String errMsg) {
        this.owner.searchHeader.setRelationItemEntityList(null);
    }
}
