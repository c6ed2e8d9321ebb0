/*
 * Gathers int values from classes named R in four packages under one nested class, so callers read
 * them through ResIds.ColorRes without importing each source. Each field keeps the exact name of
 * the field it copies, so removing or renaming a source field breaks the build here rather than at
 * run time. The fields are ordered neither by name nor by source package, so look them up by name.
 */
package com.baidu.haokan.act;

import com.lorvidor.elvetor.R;

/**
 * color resource ids collected from the app and its libraries
 */

public final class ResIds {
	/**
	 * Static and final, so no instance of ResIds or ColorRes is needed and no value can be
	 * reassigned. A source field that is a compile-time constant is folded in by javac, and any
	 * other is read once, when ColorRes is initialized.
	 */
	public final static class ColorRes {
		/**
		 * These first two fields take their values from the R class in in.srain.cube, and no other
		 * field in the table comes from that package.
		 */
		public static final int tooltip_background_dark = in.srain.cube.R.color.tooltip_background_dark;
		public static final int tooltip_background_light = in.srain.cube.R.color.tooltip_background_light;
		/**
		 * From here through bright_foreground_inverse_material_light, every field is copied from
		 * com.sdk.R, with the one exception of act_transparent a few entries below.
		 */
		public static final int notification_action_color_filter = com.sdk.R.color.notification_action_color_filter;
		public static final int notification_icon_bg_color = com.sdk.R.color.notification_icon_bg_color;
		public static final int primary_text_default_material_light = com.sdk.R.color.primary_text_default_material_light;
		public static final int ripple_material_light = com.sdk.R.color.ripple_material_light;
		public static final int secondary_text_default_material_light = com.sdk.R.color.secondary_text_default_material_light;
		public static final int secondary_text_disabled_material_dark = com.sdk.R.color.secondary_text_disabled_material_dark;
		/**
		 * The only field read from the R class imported at the top of the file; every other source
		 * is written with its full package name.
		 */
		public static final int act_transparent = R.color.act_transparent;
		/**
		 * The run from com.sdk.R resumes here. Light and dark variants of one name are not kept
		 * together, e.g. ripple_material_light sits above this line and ripple_material_dark just
		 * below it.
		 */
		public static final int abc_search_url_text = com.sdk.R.color.abc_search_url_text;
		public static final int abc_tint_seek_thumb = com.sdk.R.color.abc_tint_seek_thumb;
		public static final int abc_btn_colored_text_material = com.sdk.R.color.abc_btn_colored_text_material;
		public static final int ripple_material_dark = com.sdk.R.color.ripple_material_dark;
		public static final int abc_tint_edittext = com.sdk.R.color.abc_tint_edittext;
		public static final int switch_thumb_disabled_material_light = com.sdk.R.color.switch_thumb_disabled_material_light;
		public static final int material_deep_teal_500 = com.sdk.R.color.material_deep_teal_500;
		public static final int abc_search_url_text_normal = com.sdk.R.color.abc_search_url_text_normal;
		public static final int abc_primary_text_material_light = com.sdk.R.color.abc_primary_text_material_light;
		public static final int notification_material_background_media_default_color = com.sdk.R.color.notification_material_background_media_default_color;
		public static final int abc_hint_foreground_material_dark = com.sdk.R.color.abc_hint_foreground_material_dark;
		public static final int material_grey_50 = com.sdk.R.color.material_grey_50;
		public static final int abc_tint_spinner = com.sdk.R.color.abc_tint_spinner;
		public static final int abc_tint_switch_track = com.sdk.R.color.abc_tint_switch_track;
		public static final int switch_thumb_material_light = com.sdk.R.color.switch_thumb_material_light;
		public static final int button_material_dark = com.sdk.R.color.button_material_dark;
		public static final int abc_search_url_text_selected = com.sdk.R.color.abc_search_url_text_selected;
		public static final int abc_tint_default = com.sdk.R.color.abc_tint_default;
		public static final int bright_foreground_disabled_material_dark = com.sdk.R.color.bright_foreground_disabled_material_dark;
		public static final int abc_secondary_text_material_light = com.sdk.R.color.abc_secondary_text_material_light;
		public static final int abc_secondary_text_material_dark = com.sdk.R.color.abc_secondary_text_material_dark;
		public static final int abc_tint_btn_checkable = com.sdk.R.color.abc_tint_btn_checkable;
		public static final int abc_hint_foreground_material_light = com.sdk.R.color.abc_hint_foreground_material_light;
		public static final int primary_text_disabled_material_dark = com.sdk.R.color.primary_text_disabled_material_dark;
		public static final int dim_foreground_material_dark = com.sdk.R.color.dim_foreground_material_dark;
		public static final int material_blue_grey_900 = com.sdk.R.color.material_blue_grey_900;
		public static final int abc_color_highlight_material = com.sdk.R.color.abc_color_highlight_material;
		public static final int dim_foreground_material_light = com.sdk.R.color.dim_foreground_material_light;
		public static final int highlighted_text_material_dark = com.sdk.R.color.highlighted_text_material_dark;
		public static final int material_grey_300 = com.sdk.R.color.material_grey_300;
		public static final int background_material_light = com.sdk.R.color.background_material_light;
		public static final int material_blue_grey_800 = com.sdk.R.color.material_blue_grey_800;
		public static final int switch_thumb_normal_material_light = com.sdk.R.color.switch_thumb_normal_material_light;
		public static final int background_floating_material_dark = com.sdk.R.color.background_floating_material_dark;
		public static final int switch_thumb_material_dark = com.sdk.R.color.switch_thumb_material_dark;
		public static final int primary_material_light = com.sdk.R.color.primary_material_light;
		public static final int material_grey_850 = com.sdk.R.color.material_grey_850;
		public static final int secondary_text_disabled_material_light = com.sdk.R.color.secondary_text_disabled_material_light;
		public static final int abc_btn_colored_borderless_text_material = com.sdk.R.color.abc_btn_colored_borderless_text_material;
		public static final int abc_input_method_navigation_guard = com.sdk.R.color.abc_input_method_navigation_guard;
		public static final int material_grey_600 = com.sdk.R.color.material_grey_600;
		public static final int dim_foreground_disabled_material_dark = com.sdk.R.color.dim_foreground_disabled_material_dark;
		public static final int bright_foreground_material_light = com.sdk.R.color.bright_foreground_material_light;
		public static final int primary_text_disabled_material_light = com.sdk.R.color.primary_text_disabled_material_light;
		public static final int switch_thumb_normal_material_dark = com.sdk.R.color.switch_thumb_normal_material_dark;
		public static final int foreground_material_dark = com.sdk.R.color.foreground_material_dark;
		public static final int background_floating_material_light = com.sdk.R.color.background_floating_material_light;
		public static final int primary_material_dark = com.sdk.R.color.primary_material_dark;
		public static final int material_grey_800 = com.sdk.R.color.material_grey_800;
		public static final int secondary_text_default_material_dark = com.sdk.R.color.secondary_text_default_material_dark;
		public static final int highlighted_text_material_light = com.sdk.R.color.highlighted_text_material_light;
		public static final int foreground_material_light = com.sdk.R.color.foreground_material_light;
		public static final int material_grey_100 = com.sdk.R.color.material_grey_100;
		public static final int material_grey_900 = com.sdk.R.color.material_grey_900;
		public static final int background_material_dark = com.sdk.R.color.background_material_dark;
		public static final int bright_foreground_material_dark = com.sdk.R.color.bright_foreground_material_dark;
		public static final int material_blue_grey_950 = com.sdk.R.color.material_blue_grey_950;
		public static final int bright_foreground_disabled_material_light = com.sdk.R.color.bright_foreground_disabled_material_light;
		public static final int abc_primary_text_material_dark = com.sdk.R.color.abc_primary_text_material_dark;
		public static final int primary_text_default_material_dark = com.sdk.R.color.primary_text_default_material_dark;
		public static final int primary_dark_material_dark = com.sdk.R.color.primary_dark_material_dark;
		public static final int material_deep_teal_200 = com.sdk.R.color.material_deep_teal_200;
		public static final int abc_search_url_text_pressed = com.sdk.R.color.abc_search_url_text_pressed;
		public static final int abc_background_cache_hint_selector_material_dark = com.sdk.R.color.abc_background_cache_hint_selector_material_dark;
		public static final int switch_thumb_disabled_material_dark = com.sdk.R.color.switch_thumb_disabled_material_dark;
		public static final int abc_background_cache_hint_selector_material_light = com.sdk.R.color.abc_background_cache_hint_selector_material_light;
		public static final int dim_foreground_disabled_material_light = com.sdk.R.color.dim_foreground_disabled_material_light;
		public static final int primary_dark_material_light = com.sdk.R.color.primary_dark_material_light;
		public static final int accent_material_dark = com.sdk.R.color.accent_material_dark;
		public static final int abc_primary_text_disable_only_material_dark = com.sdk.R.color.abc_primary_text_disable_only_material_dark;
		public static final int button_material_light = com.sdk.R.color.button_material_light;
		public static final int abc_primary_text_disable_only_material_light = com.sdk.R.color.abc_primary_text_disable_only_material_light;
		public static final int bright_foreground_inverse_material_dark = com.sdk.R.color.bright_foreground_inverse_material_dark;
		public static final int accent_material_light = com.sdk.R.color.accent_material_light;
		public static final int bright_foreground_inverse_material_light = com.sdk.R.color.bright_foreground_inverse_material_light;
		/**
		 * The last eleven fields, through design_tint_password_toggle, are copied from the R class
		 * in the fourth package, and all of them share the design_ prefix.
		 */
		public static final int design_bottom_navigation_shadow_color = com.baidu.ufosdk.R.color.design_bottom_navigation_shadow_color;
		public static final int design_error = com.baidu.ufosdk.R.color.design_error;
		public static final int design_fab_shadow_end_color = com.baidu.ufosdk.R.color.design_fab_shadow_end_color;
		public static final int design_fab_shadow_mid_color = com.baidu.ufosdk.R.color.design_fab_shadow_mid_color;
		public static final int design_fab_shadow_start_color = com.baidu.ufosdk.R.color.design_fab_shadow_start_color;
		public static final int design_fab_stroke_end_inner_color = com.baidu.ufosdk.R.color.design_fab_stroke_end_inner_color;
		public static final int design_fab_stroke_end_outer_color = com.baidu.ufosdk.R.color.design_fab_stroke_end_outer_color;
		public static final int design_fab_stroke_top_inner_color = com.baidu.ufosdk.R.color.design_fab_stroke_top_inner_color;
		public static final int design_fab_stroke_top_outer_color = com.baidu.ufosdk.R.color.design_fab_stroke_top_outer_color;
		public static final int design_snackbar_background_color = com.baidu.ufosdk.R.color.design_snackbar_background_color;
		/**
		 * Nothing in ColorRes relies on field order, so a new entry from any of the four packages
		 * can be added anywhere in the table.
		 */
		public static final int design_tint_password_toggle = com.baidu.ufosdk.R.color.design_tint_password_toggle;
	}
}
