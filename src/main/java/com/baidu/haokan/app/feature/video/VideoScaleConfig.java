/*
 * Configures a video scale animation and the screen items that come with it, mapped from JSON by
 * Gson. Annotated fields take snake_case keys, and the others use their own field names. The
 * getters return the fields unchanged, so a missing key gives null for objects and zero for
 * numbers.
 */
package com.baidu.haokan.app.feature.video;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoScaleConfig {

    /**
     * Read from the "start_scale" key; the plain fields duration and list use their own names as
     * keys.
     */
    @SerializedName("start_scale")
    public float startScale;

    public int duration;

    public List<ScreenConfigItem> list;

    public float getStartScale() {
        return startScale;
    }

    public int getDuration() {
        return duration;
    }

    public List<ScreenConfigItem> getList() {
        return list;
    }

    /**
     * One entry pairs full-screen and half-screen sizes with ad data and a list of report URLs;
     * any of these is null when its key is absent.
     */
    public static class ScreenConfigItem {

        @SerializedName("full_screen_conf")
        public FullScreenConf fullScreenConf;

        @SerializedName("half_screen_conf")
        public HalfScreenConf halfScreenConf;

        @SerializedName("ad_data")
        public AdDataEntity adData;

        @SerializedName("report_url")
        public List<String> reportUrl;

        public FullScreenConf getFullScreenConf() {
            return fullScreenConf;
        }

        public HalfScreenConf getHalfScreenConf() {
            return halfScreenConf;
        }

        public AdDataEntity getAdData() {
            return adData;
        }

        public List<String> getReportUrl() {
            return reportUrl;
        }

        public static class AdDataEntity {

            public String url;

            public String getUrl() {
                return url;
            }

        }

        public static class FullScreenConf {

            public int width;
            public int height;

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

        }

        public static class HalfScreenConf {

            public int width;
            public int height;

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

        }

    }

}
