/*
 * Gson model for a mood's display styling. The outer object reads mood_info, which holds
 * style_info, which holds the small card image and several colour strings. Each SerializedName
 * maps a snake_case JSON key to its field. Gson leaves a field null when its key is absent, so
 * every getter here may return null.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

import com.google.gson.annotations.SerializedName;

public class HaloMoodEntity {

    @SerializedName("mood_info")
    public MoodInfo moodInfo;

    /**
     * Wraps only style_info. Callers reach the colours through getMoodInfo().getStyleInfo().
     */
    public static class MoodInfo {
        @SerializedName("style_info")
        public StyleInfo styleInfo;

        public StyleInfo getStyleInfo() {
            return styleInfo;
        }

        /**
         * Colours are kept as the raw JSON strings. Any parsing into colour values is left to the
         * code that reads them.
         */
        public static class StyleInfo {
            @SerializedName("small_card_img")
            public String smallCardImg;
            @SerializedName("nick_color")
            public String nickColor;
            @SerializedName("time_color")
            public String timeColor;
            @SerializedName("content_color")
            public String contentColor;
            @SerializedName("small_content_color")
            public String smallContentColor;
            @SerializedName("link_color")
            public String linkColor;

            public String getSmallCardImg() {
                return smallCardImg;
            }

            public String getNickColor() {
                return nickColor;
            }

            public String getTimeColor() {
                return timeColor;
            }

            public String getContentColor() {
                return contentColor;
            }

            public String getSmallContentColor() {
                return smallContentColor;
            }

            public String getLinkColor() {
                return linkColor;
            }
        }
    }

    public MoodInfo getMoodInfo() {
        return moodInfo;
    }
}
