/*
 * Collects the string resource IDs that the network code uses into one nested holder, so callers
 * can read NetResources.StringIds instead of the two resource classes directly. Each field copies
 * the int ID of the entry with the same name. The abc_*, search_menu_title and
 * status_bar_notification_info_overflow fields take their IDs from com.sdk.R.string. The
 * net_http_error_* and certification_* fields take theirs from the R imported at the top. The
 * outer class is final and has no state or methods of its own.
 */
package com.baidu.haokan.net;

import com.lorvidor.elvetor.R;

/**
 * 针对网络模块的资源文件
 */
public final class NetResources {

    /**
     * Holds only static int constants, and no instance is ever created. Each field holds a
     * resource ID, not the text itself, so a caller still needs a resource lookup to get a
     * displayable string. If an entry in the source resource class is renamed or removed, the
     * matching line here no longer compiles.
     */
    public static final class StringIds {
        /**
         * This block mirrors entries from com.sdk.R.string under unchanged names. Adding an entry
         * means adding a line that uses the same name on both sides.
         */
        public static final int abc_action_bar_home_description = com.sdk.R.string.abc_action_bar_home_description;
        public static final int abc_action_bar_up_description = com.sdk.R.string.abc_action_bar_up_description;
        public static final int abc_action_menu_overflow_description = com.sdk.R.string.abc_action_menu_overflow_description;
        public static final int abc_action_mode_done = com.sdk.R.string.abc_action_mode_done;
        public static final int abc_activity_chooser_view_see_all = com.sdk.R.string.abc_activity_chooser_view_see_all;
        public static final int abc_activitychooserview_choose_application = com.sdk.R.string.abc_activitychooserview_choose_application;
        public static final int abc_capital_off = com.sdk.R.string.abc_capital_off;
        public static final int abc_capital_on = com.sdk.R.string.abc_capital_on;
        public static final int abc_font_family_body_1_material = com.sdk.R.string.abc_font_family_body_1_material;
        public static final int abc_font_family_body_2_material = com.sdk.R.string.abc_font_family_body_2_material;
        public static final int abc_font_family_button_material = com.sdk.R.string.abc_font_family_button_material;
        public static final int abc_font_family_caption_material = com.sdk.R.string.abc_font_family_caption_material;
        public static final int abc_font_family_display_1_material = com.sdk.R.string.abc_font_family_display_1_material;
        public static final int abc_font_family_display_2_material = com.sdk.R.string.abc_font_family_display_2_material;
        public static final int abc_font_family_display_3_material = com.sdk.R.string.abc_font_family_display_3_material;
        public static final int abc_font_family_display_4_material = com.sdk.R.string.abc_font_family_display_4_material;
        public static final int abc_font_family_headline_material = com.sdk.R.string.abc_font_family_headline_material;
        public static final int abc_font_family_menu_material = com.sdk.R.string.abc_font_family_menu_material;
        public static final int abc_font_family_subhead_material = com.sdk.R.string.abc_font_family_subhead_material;
        public static final int abc_font_family_title_material = com.sdk.R.string.abc_font_family_title_material;
        public static final int abc_search_hint = com.sdk.R.string.abc_search_hint;
        public static final int abc_searchview_description_clear = com.sdk.R.string.abc_searchview_description_clear;
        public static final int abc_searchview_description_query = com.sdk.R.string.abc_searchview_description_query;
        public static final int abc_searchview_description_search = com.sdk.R.string.abc_searchview_description_search;
        public static final int abc_searchview_description_submit = com.sdk.R.string.abc_searchview_description_submit;
        public static final int abc_searchview_description_voice = com.sdk.R.string.abc_searchview_description_voice;
        public static final int abc_shareactionprovider_share_with = com.sdk.R.string.abc_shareactionprovider_share_with;
        public static final int abc_shareactionprovider_share_with_application = com.sdk.R.string.abc_shareactionprovider_share_with_application;
        public static final int abc_toolbar_collapse_description = com.sdk.R.string.abc_toolbar_collapse_description;

        /**
         * Seven numbered HTTP error strings, with suffixes 0 through 6 and no gaps, all taken from
         * the imported R rather than com.sdk.R.
         */
        public static final int net_http_error_0 = R.string.net_http_error_0;

        public static final int net_http_error_1 = R.string.net_http_error_1;

        public static final int net_http_error_2 = R.string.net_http_error_2;

        public static final int net_http_error_3 = R.string.net_http_error_3;

        public static final int net_http_error_4 = R.string.net_http_error_4;

        public static final int net_http_error_5 = R.string.net_http_error_5;

        public static final int net_http_error_6 = R.string.net_http_error_6;

        /**
         * The four certification_* IDs also come from the imported R. They are not numbered, so
         * each one is referenced by its own name.
         */
        public static final int certification_app_name = R.string.certification_app_name;

        public static final int certification_get_success = R.string.certification_get_success;

        public static final int certification_is_not_web_view_call = R.string.certification_is_not_web_view_call;

        public static final int certification_success = R.string.certification_success;

        /**
         * The last two entries go back to com.sdk.R.string, so the IDs in this class come from two
         * sources in interleaved blocks. Check which class a name belongs to before moving a line.
         */
        public static final int search_menu_title = com.sdk.R.string.search_menu_title;
        public static final int status_bar_notification_info_overflow = com.sdk.R.string.status_bar_notification_info_overflow;
    }
}
