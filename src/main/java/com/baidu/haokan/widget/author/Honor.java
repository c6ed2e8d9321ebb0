package com.baidu.haokan.widget.author;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An author's honours (the "honor" object of the author data): the medals shown beside the name.
 */
public class Honor {
    private final ArrayList<Medal> medals = new ArrayList<>();

    public ArrayList<Medal> getMedals() {
        return medals;
    }

    /** Null for a null object; medals without an icon are skipped. */
    public static Honor getFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Honor honor = new Honor();
        JSONArray list = json.optJSONArray("medals");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                Medal medal = Medal.getFromJson(list.optJSONObject(i));
                if (medal != null) {
                    honor.medals.add(medal);
                }
            }
        }
        return honor;
    }
}
