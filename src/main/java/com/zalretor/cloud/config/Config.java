/*
 * Shared constants for the cloud config module: a sentinel marking a reset cloud-control value,
 * the two request levels, the store type picked by default, and a fixed list of cloud-control
 * keys.
 */
package com.zalretor.cloud.config;

import com.zalretor.cloud.StoreType;

import java.util.Arrays;
import java.util.List;

/**
 * description: 配置文件
 *
 */

public class Config {
    /**
     * SpImpl.resetSingleValue writes this marker, and SpImpl.get then ignores the cloud-control
     * entry and falls back to the high or normal store.
     */
    public final static String CLOUD_MODULE_INVALID_VALUE = "__cloud_module_invalid_value__";
    public static final int FIRST_LEVEL_PARAMS = 1;
    public static final int SECOND_LEVEL_PARAMS = 2;


    public static StoreType mStoreType = StoreType.SP;

    private static String[] cloudControlArray = {"feed_audio_style", "anim_feed_title_half_page"
            , "anim_feed_title_scroll", "is_record_always_light", "h_button_play_remain_time", "square_items_order"};

    public static List<String> getCloudControlList() {
        // The returned list is fixed-size and backed by the array, so add or remove throws.
        return Arrays.asList(cloudControlArray);
    }
}
