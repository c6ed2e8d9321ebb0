/*
 * Turns a settings JSON string into static state shared by every caller: a logo URL, a list of
 * SettingItem rows and an optional footer. parseConfig fills that state, and initDefaultItems adds
 * two built-in rows only while the list is empty. Calling initDefaultItems after a parse that
 * produced rows therefore leaves those rows unchanged.
 */
package com.baidu.haokan.app.feature.setting;

import com.baidu.haokan.app.context.ApiConstant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingConfig {

    public static class FooterInfo {
        public String preText;
        public String text;
        public String img;
        public String cmd;
    }

    public static class SettingItem {
        public String leftTitle;
        public String rightTitle;
        public String url;
        public int type; // 0: web 1: 点击复制

        /**
         * Missing keys become empty strings, and a missing type becomes 0, the web kind.
         */
        public void parseFromJson(JSONObject jsonObject) {
            leftTitle = jsonObject.optString("left_title");
            rightTitle = jsonObject.optString("right_title");
            url = jsonObject.optString("url");
            type = jsonObject.optInt("type");
        }
    }

    public static String logoUrl;
    public static ArrayList<SettingItem> items = new ArrayList<>();
    public static FooterInfo footer;

    public static void parseConfig(String json) {
        try {
            JSONObject rootObj = new JSONObject(json);
            // getString throws when "logo" is absent, which skips tab and footer parsing and keeps
            // whatever state an earlier call left.
            logoUrl = rootObj.getString("logo");

            if (rootObj.has("tab")) {
                JSONArray tabArr = rootObj.getJSONArray("tab");
                // Rows are replaced only when "tab" exists; if a later entry is not an object, the
                // throw leaves the list holding only the entries read before it.
                items.clear();

                for (int i = 0; i < tabArr.length(); i++) {
                    JSONObject itemJsonObj = tabArr.getJSONObject(i);
                    SettingItem item = new SettingItem();
                    item.parseFromJson(itemJsonObj);
                    items.add(item);
                }
            }

            if (rootObj.has("footer")) {
                JSONObject footerJsonObj = rootObj.getJSONObject("footer");
                // Without a "footer" key the previous footer, which may be null, stays in place.
                footer = new FooterInfo();
                footer.preText = footerJsonObj.optString("pre_text");
                footer.text = footerJsonObj.optString("text");
                footer.img = footerJsonObj.optString("img");
                footer.cmd = footerJsonObj.optString("cmd");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void initDefaultItems() {
        if (items.size() == 0) {
            // The permission row leaves rightTitle null, while the copy row gets an empty url.
            SettingItem item = new SettingItem();
            item.leftTitle = "应用权限说明";
            item.url = "https://service.example/app/" + ApiConstant.API_PERMISSION_STATEMENT;
            item.type = 0;
            items.add(item);

            item = new SettingItem();
            item.leftTitle = "QQ群：100000000";
            item.rightTitle = "点击复制";
            item.url = "";
            item.type = 1;
            items.add(item);
        }
    }
}
