/*
 * Stores atlas card display settings from a JSON config block in the MMKV store named sp_update,
 * under four keys: the atlas icon, the atlas title color and two card title line limits. Non-empty
 * data overwrites all four keys. Empty or null data removes them, the same as reset, so readers
 * fall back to their own defaults.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.utils.mmkv.MMKVHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集卡片相关配置
 *
 */
public class AtlasCardConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public AtlasCardConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {

        if (!TextUtils.isEmpty(data)) {
            try {
                // For absent fields, optString gives an empty string and optInt gives the default
                // shown (12 or 4), so all four keys are written even when the JSON omits some of
                // them.
                JSONObject object = new JSONObject(data);
                //图集tag icon图标样式
                MMKVHelper.getInstance().encode("sp_update", "atlas_icon", object.optString("atlas_icon"));
                //图集标题颜色
                MMKVHelper.getInstance().encode("sp_update", "atlas_text_color", object.optString("atlas_text_color"));
                //置顶卡片标题最大显示行数 默认：12
                MMKVHelper.getInstance().encode("sp_update", "news_top_card_lines", object.optInt("news_top_card_lines", 12));
                //通栏卡片标题最大显示行数 默认：4
                MMKVHelper.getInstance().encode("sp_update", "news_ordinary_card_lines", object.optInt("news_ordinary_card_lines", 4));
            } catch (JSONException e) {
                // Malformed JSON leaves the stored values as they were, unlike the empty-data
                // branch, which removes them.
                e.printStackTrace();
            }
        } else {
            MMKVHelper.getInstance().removeKey("sp_update", "atlas_icon");
            MMKVHelper.getInstance().removeKey("sp_update", "atlas_text_color");
            MMKVHelper.getInstance().removeKey("sp_update", "news_top_card_lines");
            MMKVHelper.getInstance().removeKey("sp_update", "news_ordinary_card_lines");
        }
    }

    @Override
    public void reset() {
        MMKVHelper.getInstance().removeKey("sp_update", "atlas_icon");
        MMKVHelper.getInstance().removeKey("sp_update", "atlas_text_color");
        MMKVHelper.getInstance().removeKey("sp_update", "news_top_card_lines");
        MMKVHelper.getInstance().removeKey("sp_update", "news_ordinary_card_lines");
    }
}
