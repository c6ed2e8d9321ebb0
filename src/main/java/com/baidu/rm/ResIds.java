/*
 * Maps animation resource names to fixed int ids through constants in the nested AnimRes class, so
 * code can refer to each animation by name. The values are compile-time constants, so Java inlines
 * them into calling code and changing one requires recompiling its callers.
 */
package com.baidu.rm;

public final class ResIds {

    public static final class AnimRes {
        public static final int abc_fade_in = 2130837504;

        public static final int abc_fade_out = 2130837505;

        public static final int abc_grow_fade_in_from_bottom = 2130837506;

        public static final int abc_popup_enter = 2130837507;

        public static final int abc_popup_exit = 2130837508;

        public static final int abc_shrink_fade_out_from_bottom = 2130837509;

        public static final int abc_slide_in_bottom = 2130837510;

        public static final int abc_slide_in_top = 2130837511;

        public static final int abc_slide_out_bottom = 2130837512;

        public static final int abc_slide_out_top = 2130837513;

        public static final int abc_tooltip_enter = 2130837514;

        public static final int abc_tooltip_exit = 2130837515;

        /**
         * The util_ ids are not in name order: util_comment_prise_scale holds the smallest of the
         * three.
         */
        public static final int util_fade_in = 2130837729;

        public static final int util_fade_out = 2130837730;

        public static final int util_comment_prise_scale = 2130837728;

    }

}
