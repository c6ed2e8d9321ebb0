/*
 * Holds the halo card data of one feed item and builds it from a JSON object. fromJson reads title
 * and scheme, then the optional type_icon, author_info, tag_list and halo_info sub-objects. Each
 * absent sub-object is skipped, so its fields keep the constructor defaults or Java zero values.
 * An exception anywhere in parsing makes fromJson return null instead of a partly filled object.
 * The fields are public and are also reachable through the getters and setters.
 */
package com.baidu.haokan.newhaokan.logic.feed;

import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.rm.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaloInfo {
    public String avatar;
    public int backgroundColor;
    public String haloId;
    public String haloTitle;
    public int textColor;
    /**
     * Starts as an empty list, so a result without tags still gives callers a non-null list;
     * fromJson replaces the list instead of appending to it.
     */
    public List<String> tagList = new ArrayList<>();
    public String type;
    public String typeName;
    public int vip;
    /** The halo page's scheme ("scheme" of the answer); the detail holder's halo entry opens it. */
    public String haloScheme;

    /**
     * haloId and type start empty, so a result without halo_info, or with an unrecognised
     * halo_type, gives "" rather than null for them.
     */
    public HaloInfo() {
        this.haloId = "";
        this.type = "";
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getHaloTitle() {
        return this.haloTitle;
    }

    public void setHaloTitle(String haloTitle) {
        this.haloTitle = haloTitle;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<String> getTagList() {
        return this.tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public String getHaloScheme() {
        return haloScheme;
    }

    public String getHaloId() {
        return this.haloId;
    }

    public void setHaloId(String haloId) {
        this.haloId = haloId;
    }

    public static HaloInfo fromJson(JSONObject jsonObject) {
        HaloInfo feed = new HaloInfo();
        try {
            // optString gives "" when a key is absent, so haloTitle and haloScheme are not null
            // after parsing.
            feed.setHaloTitle(jsonObject.optString("title"));
            feed.haloScheme = jsonObject.optString("scheme");
            JSONObject typeIconObject = jsonObject.optJSONObject("type_icon");
            if (typeIconObject != null) {
                feed.setTypeName(typeIconObject.optString("type_name"));
                String colorStr = typeIconObject.optString("background_color");
                // The raw colorStr is parsed only when ColorUtils.checkColor gives a non-empty
                // result for it; otherwise backgroundColor stays 0.
                if (!TextUtils.isEmpty(ColorUtils.checkColor(colorStr))) {
                    feed.setBackgroundColor(Color.parseColor(colorStr));
                }
                // Text colour becomes white whenever type_icon exists, whatever it holds; without
                // type_icon it stays 0.
                feed.setTextColor(Color.parseColor("#ffffff"));
            }
            JSONObject authorInfo = jsonObject.optJSONObject("author_info");
            if (authorInfo != null) {
                String avatar = authorInfo.optString("avatar");
                if (!TextUtils.isEmpty(avatar)) {
                    feed.setAvatar(avatar);
                }
                // vip is written only when the key is present; optInt still gives 0 for a value
                // that is not a number.
                if (authorInfo.has("vip")) {
                    feed.setVip(authorInfo.optInt("vip"));
                }
            }
            JSONArray tagListArray = jsonObject.optJSONArray("tag_list");
            // A missing or empty tag_list keeps the default list. Non-object entries are skipped,
            // so [{"text":"a"}, 5] gives ["a"]. An object without text adds "".
            if (tagListArray != null && tagListArray.length() > 0) {
                List<String> tagList = new ArrayList();
                for (int i = 0; i < tagListArray.length(); i++) {
                    JSONObject tagObject = tagListArray.optJSONObject(i);
                    if (tagObject != null) {
                        tagList.add(tagObject.optString("text"));
                    }
                }
                feed.setTagList(tagList);
            }
            JSONObject haloObject = jsonObject.optJSONObject("halo_info");
            if (haloObject != null) {
                feed.setHaloId(haloObject.optString("halo_id"));
                // halo_type 1 is a topic, 2 is a vote; other values leave the type unchanged
                int type = haloObject.optInt("halo_type", 0);
                if (type == 1) {
                    feed.setType("topic");
                } else if (type == 2) {
                    feed.setType("vote");
                }
            }
            return feed;
        } catch (Exception e) {
            return null;
        }
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getVip() {
        return this.vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
