/*
 * Builds the list of dislike reasons offered for a tab by merging entries parsed from the tab
 * string with entries stored as JSON under the "dislike_tags" preference.
 */
package com.baidu.haokan.app.feature.dislike;

import android.text.TextUtils;

import com.baidu.haokan.net.GsonUtil;
import com.baidu.rm.utils.PreferenceUtils2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DislikeLoader {


    public interface DislikeSubmitListener {
        public void onSubmit(List<DisLikeEntity> entities);
    }

    public static List<DisLikeEntity> loadDislikes(String tab) {
        List<DisLikeEntity> dislikes = new ArrayList<DisLikeEntity>();
        try {
            List<DisLikeEntity> entitiesServer = DisLikeEntity.parseDisLikeArray(tab);
            // Entries parsed from the tab come first and stored ones are appended after them, with
            // no removal of duplicates.
            if (entitiesServer.size() != 0) {
                dislikes.addAll(entitiesServer);
            }
            List<DisLikeEntity> entitiesLocal = null;
            String tags = PreferenceUtils2.getString("dislike_tags");
            if (!TextUtils.isEmpty(tags)) {
                entitiesLocal = GsonUtil.fromJson(tags, new TypeToken<List<DisLikeEntity>>() {
                }.getType());
            }
            if (null != entitiesLocal && entitiesLocal.size() > 0) {
                dislikes.addAll(entitiesLocal);
            }
        } catch (Exception e) {
        }
        // If any step throws, the entries gathered so far are returned, so the result may be empty
        // but is never null.
        return dislikes;
    }
}
