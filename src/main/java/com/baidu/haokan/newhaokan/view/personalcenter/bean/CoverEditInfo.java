/*
 * Parses a JSON object describing a cover edit screen into a plain holder of public fields.
 * fromJson is the only builder, fills every field from one object and reads missing keys as
 * defaults rather than failing.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoverEditInfo {
    //可编辑封面次数
    public int canEditNum;
    //可以显示原创标签
    public boolean showOriginal;
    //原创状态
    public boolean isOriginal;
    //    标题
    public String title;
    //    首图url
    public String coverImages;
    //封面
    public List<String> coverTips;
    //描述header
    public String desc;
    //    原创声明
    public String originalTip;
    //    封面编辑次数提示文案
    public String editNumsTip;

    public static CoverEditInfo fromJson(JSONObject object) {
        // A null or key-less object yields null, not an empty info, so callers must null-check the
        // result.
        if (object == null || !object.keys().hasNext()) {
            return null;
        }
        CoverEditInfo info = new CoverEditInfo();
        // Flags are true only when the value is exactly 1; a missing key reads as 0 and so gives
        // false.
        info.showOriginal = object.optInt("is_show_original") == 1;
        info.canEditNum = object.optInt("can_edit_num");
        info.title = object.optString("title");
        info.coverImages = object.optString("cover_images");
        info.isOriginal = object.optInt("original_status") == 1;
        info.desc = object.optString("desc");
        info.originalTip = object.optString("original_tip");
        info.editNumsTip = object.optString("edit_nums_tip");
        JSONArray jsonArray = object.optJSONArray("cover_tips");
        // coverTips stays null when the array is absent or empty. Each element is kept as its JSON
        // text, so an element {"a":1} is stored as that string.
        if (jsonArray != null && jsonArray.length() > 0) {
            info.coverTips = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                info.coverTips.add(jsonArray.optJSONObject(i).toString());
            }
        }
        return info;
    }
}
