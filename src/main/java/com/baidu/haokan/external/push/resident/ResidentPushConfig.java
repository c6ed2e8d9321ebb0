/*
 * Holds the resident hot-search notification settings parsed from two JSON strings. parseConfig
 * fills the switch, title, schemes, update frequency and close-button flag, and falls back to
 * fixed values on empty or bad input. parseSearchItems builds the list of hot-search entries, and
 * pickTwoItems then walks that list cyclically two entries at a time. The position lives in
 * currentIndex and is mirrored to ResidentNotificationManager, so rotation resumes across
 * instances: parseSearchItems reloads the stored position and resetIndex restarts it.
 */
package com.baidu.haokan.external.push.resident;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResidentPushConfig {
    public transient /* synthetic */ FieldHolder $fh;
    public int currentIndex;
    public String searchScheme;
    public boolean showCloseButton;
    public List<HotSearchItem> searchItems;
    public boolean switchOn;
    public String title;
    public long updateFrequency;
    public String titleScheme;

    public ResidentPushConfig() {
        // Starts at -1 so the first nextItem call moves to index 0.
        currentIndex = -1;
        showCloseButton = false;
    }

    public void parseConfig(String conf) {
        if (TextUtils.isEmpty(conf)) {
            switchOn = false;
            applyDefaults();
            return;
        }
        try {
            JSONObject json = new JSONObject(conf);
            // Only an explicit value of 1 turns the feature on, and a missing key counts as 0.
            // When data is absent below, this parsed switch is kept and only the display fields
            // get defaults.
            switchOn = json.optInt("switch", 0) == 1;
            JSONObject dataJson = json.optJSONObject("data");
            if (null != dataJson) {
                // This fallback title differs from the one applyDefaults sets when the data object
                // is missing.
                title = dataJson.optString("title", "好看热搜");
                updateFrequency = dataJson.optLong("update_frequency", 12);
                // the title scheme falls back to the search scheme
                titleScheme = dataJson.optString("title_scheme",
                        searchScheme = dataJson.optString("search_scheme", "baidulazymelon://search/notice?"));
                showCloseButton = dataJson.optInt("close_button", 0) == 1;
            } else {
                applyDefaults();
            }
        } catch (Exception e) {
            LogUtils.error("resident_push", e.toString());
            switchOn = false;
            applyDefaults();
        }
    }

    private void applyDefaults() {
        title = "热搜推荐";
        updateFrequency = 12;
        searchScheme = "baidulazymelon://search/notice?";
        titleScheme = "baidulazymelon://search/notice?";
        showCloseButton = false;
    }

    public void parseSearchItems(String searchesConf) {
        if (TextUtils.isEmpty(searchesConf)) {
            // This is an immutable empty list. The finally block still runs on these early returns
            // and restores currentIndex.
            searchItems = Collections.emptyList();
            return;
        }
        try {
            JSONArray itemsJson = new JSONArray(searchesConf);
            if (itemsJson.length() == 0) {
                searchItems = Collections.emptyList();
                return;
            }
            searchItems = new ArrayList<>();
            for (int i = 0; i < itemsJson.length(); i++) {
                HotSearchItem item = new HotSearchItem();
                // optJSONObject yields null for non-object entries; parseFrom then throws
                // internally, catches it and returns false, so such entries are skipped.
                if (item.parseFrom(itemsJson.optJSONObject(i))) {
                    searchItems.add(item);
                }
            }
        } catch (Exception e) {
            LogUtils.error("resident_push", e.toString());
            searchItems = Collections.emptyList();
        } finally {
            // The stored position may exceed the new list's size, and nextItem wraps it: with 3
            // items and a stored position of 5, the next step gives 6, which wraps to 0.
            currentIndex =  ResidentNotificationManager.getInstance().getHotWordPos();
        }
    }

    public HotSearchItem[] pickTwoItems() {
        // With at least two items the two picks are always distinct. For example, 3 items at index
        // -1 pick 0 and 1 and store 1; the next call picks 2 and 0 and stores 0.
        if (null == searchItems || searchItems.size() <= 1) return null;
        HotSearchItem[] pick = new HotSearchItem[]{nextItem(), nextItem()};
        ResidentNotificationManager.getInstance().setHotWordPos(currentIndex);
        return pick;
    }

    // advances the position cyclically through the list
    private HotSearchItem nextItem() {
        if (null == searchItems || searchItems.size() <= 1) return null;
        currentIndex = currentIndex + 1;
        if (currentIndex >= searchItems.size()) {
            currentIndex = 0;
        }
        return searchItems.get(currentIndex);
    }

    public void resetIndex() {
        // The stored position is updated too, so the next pick starts at index 0 even after a
        // reload.
        currentIndex = -1;
        ResidentNotificationManager.getInstance().setHotWordPos(currentIndex);
    }

    public class HotSearchItem {
        public String displayName;
        public String schemeUrl;
        public String tagImageUrl;
        public SoftReference<Bitmap> cachedBitmap;
        public transient /* synthetic */ FieldHolder $fh;

        public boolean parseFrom(JSONObject itemJson) {
            try {
                displayName = itemJson.optString("displayname", "");
                tagImageUrl = itemJson.optString("tag_image_url", "");
                // A missing scheme is built from the display name, so the check below mainly
                // rejects entries without a display name or with an explicitly empty scheme.
                schemeUrl = itemJson.optString("scheme", "baidulazymelon://search/result?keyword=" + displayName);
                return !TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(schemeUrl);
            } catch (Exception e) {
                LogUtils.error("resident_push", e.toString());
                return false;
            }
        }
    }
}
