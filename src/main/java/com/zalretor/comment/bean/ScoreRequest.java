/*
 * A Gson request body that rates one video on several numeric dimensions, with free-text opinion
 * and a list of strings under the key bad. Callers assign the public fields directly before
 * serializing.
 */
package com.zalretor.comment.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScoreRequest {
    @SerializedName("video_id")
    public long videoId;
    @SerializedName("topic_id")
    public String topicId;
    @SerializedName("opinion")
    public String opinion;
    @SerializedName("quality")
    public long quality;
    @SerializedName("interesting")
    public long interesting;
    @SerializedName("topic")
    public long topic;
    @SerializedName("music")
    public long music;
    @SerializedName("subtitles")
    public long subtitles;
    @SerializedName("expression")
    public long expression;
    @SerializedName("willing")
    public long willing;
    /**
     * Holds string entries and is sent under the key bad, not the field name.
     */
    @SerializedName("bad")
    public List<String> badList;
}
