/*
 * Holds the Gson-mapped answer to a reward-ad request: errno and errmsg come from BaseResp, and
 * data nests the task's state, its ids and a list of ads, each with a material and a video. Gson
 * leaves any field the JSON lacks at its default, so absent objects and lists read as null and
 * absent numbers as 0. Callers must check getData(), getAdInfo(), getMaterial() and getVideoInfo()
 * for null before reading deeper.
 */
package com.baidu.adsdk.sdkpackage.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to a reward-ad request (activity/acad/rewardad): the task's state and the ads to
 * play, each with its material (video, texts, links).
 */
public class GetAdMaterialsResp extends BaseResp {
    /**
     * Null when the JSON has no data object.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Reads as 0 when is_done is absent.
         */
        @SerializedName("is_done")
        private int isDone;
        @SerializedName("done_url")
        private String doneUrl;
        /**
         * Kept as the string the server sends; nothing here parses it to a number.
         */
        @SerializedName("coin_num")
        private String coinNum;
        @SerializedName("task_pf")
        private TaskPf taskPf;
        /**
         * The ads in the server's order; null, not an empty list, when ad_info is missing.
         */
        @SerializedName("ad_info")
        private List<AdInfo> adInfo;

        public int getIsDone() {
            return isDone;
        }

        public String getDoneUrl() {
            return doneUrl;
        }

        public String getCoinNum() {
            return coinNum;
        }

        public TaskPf getTaskPf() {
            return taskPf;
        }

        public List<AdInfo> getAdInfo() {
            return adInfo;
        }
    }

    /**
     * Both ids are kept as strings and are null when task_pf lacks them.
     */
    public static class TaskPf {
        @SerializedName("act_id")
        private String actId;
        @SerializedName("task_id")
        private String taskId;

        public String getActId() {
            return actId;
        }

        public String getTaskId() {
            return taskId;
        }
    }

    /**
     * Both fields are null when absent, so getMaterial() must be checked before its links are
     * read.
     */
    public static class AdInfo {
        @SerializedName("ad_flag")
        private String adFlag;
        @SerializedName("material")
        private Material material;

        public String getAdFlag() {
            return adFlag;
        }

        public Material getMaterial() {
            return material;
        }
    }

    /**
     * A missing interact_type reads as 0, so such a material counts as a link.
     */
    public static class Material {
        /** 0: the click opens a link; else it downloads an app. */
        @SerializedName("interact_type")
        private int interactType;
        @SerializedName("name")
        private String name;
        @SerializedName("title")
        private String title;
        @SerializedName("pkg")
        private String pkg;
        @SerializedName("click_link")
        private String clickLink;
        @SerializedName("conversion_link")
        private String conversionLink;
        @SerializedName("impression_link")
        private String impressionLink;
        @SerializedName("download_url")
        private String downloadUrl;
        @SerializedName("video_info")
        private VideoInfo videoInfo;

        public int getInteractType() {
            return interactType;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getPkg() {
            return pkg;
        }

        public String getClickLink() {
            return clickLink;
        }

        public String getConversionLink() {
            return conversionLink;
        }

        public String getImpressionLink() {
            return impressionLink;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public VideoInfo getVideoInfo() {
            return videoInfo;
        }
    }

    /**
     * A missing is_slide reads as 0, the not-skippable case; width and height also read as 0 when
     * absent.
     */
    public static class VideoInfo {
        @SerializedName("video_url")
        private String videoUrl;
        @SerializedName("video_width")
        private int videoWidth;
        @SerializedName("video_height")
        private int videoHeight;
        /** 0: the video may not be skipped. */
        @SerializedName("is_slide")
        private int isSlide;
        @SerializedName("video_view_link")
        private String videoViewLink;
        @SerializedName("icon")
        private String icon;

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public int getIsSlide() {
            return isSlide;
        }

        public String getVideoViewLink() {
            return videoViewLink;
        }

        public String getIcon() {
            return icon;
        }
    }
}
