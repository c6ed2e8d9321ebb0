/*
 * Reads the atlas icon and text color once from the "sp_update" store, passing the color through
 * StringUtils.formatColor, and shares them through a lazily created singleton, so later changes to
 * the stored values go unseen.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.rm.utils.StringUtils;

public class AtlasStyle {
    public String icon;
    public String textColor;

    // 私有构造函数，防止外部实例化
    private AtlasStyle() {
        this.icon = MMKVHelper.getInstance().decodeString("sp_update", "atlas_icon");
        this.textColor = StringUtils.formatColor(MMKVHelper.getInstance().decodeString("sp_update", "atlas_text_color"));
    }

    public String getTextColor() {
        return textColor;
    }

    public String getIcon() {
        return icon;
    }

    // 单例持有者类
    static class InstanceHolder {
        /**
         * Built when getInstance first touches InstanceHolder, so the store is read lazily and
         * only once per process.
         */
        public static final AtlasStyle INSTANCE = new AtlasStyle();

        public static AtlasStyle getInstance() {
            return INSTANCE;
        }
    }

    // 获取单例实例的方法
    public static AtlasStyle getInstance() {
        return InstanceHolder.getInstance();
    }
}
