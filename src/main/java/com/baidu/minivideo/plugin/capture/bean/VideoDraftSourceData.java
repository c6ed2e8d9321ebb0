package com.baidu.minivideo.plugin.capture.bean;

import android.text.TextUtils;

import com.baidu.minivideo.plugin.capture.db.VLogDraftBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An old vlog draft as the draft move reads it: the stored draft and its media files (paths), one
 * VideoDraftItem per element of the draft's multimedia data.
 */
public class VideoDraftSourceData implements Serializable {
    public VLogDraftBean draft;
    public List<VideoDraftItem> paths;

    public static VideoDraftSourceData from(VLogDraftBean draft) {
        VideoDraftSourceData data = new VideoDraftSourceData();
        data.draft = draft;
        data.paths = new ArrayList<VideoDraftItem>();
        String media = draft == null ? null : draft.getMultimediadata();
        if (!TextUtils.isEmpty(media)) {
            try {
                JSONArray array = new JSONArray(media);
                for (int i = 0; i < array.length(); i++) {
                    VideoDraftItem item = new VideoDraftItem();
                    if (item.parse(array.optString(i))) {
                        data.paths.add(item);
                    }
                }
            } catch (JSONException e) {
                // not a list of media: the draft has no files to move
            }
        }
        return data;
    }
}
