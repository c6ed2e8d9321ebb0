/*
 * Static helpers that read a SettingKey's default value and its option strings.
 */
package com.zalretor.cloud.util;

import com.zalretor.cloud.bean.SettingKey;

public class SettingUtil {

    // 获取默认值
    public static <T> T getDefaultValue(SettingKey<T> key){
        return key.getDefaultValue();
    }

    public static <T> String[] getAbOptions(SettingKey<T> ab){
        return ab.getOption();
    }

}
