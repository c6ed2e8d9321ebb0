/*
 * Plain holder whose public fields Gson fills from the JSON keys residue, status, cut_off,
 * cut_off_prompt and line_id.
 */
package com.zalretor.voice.overlord.model;

import com.google.gson.annotations.SerializedName;

public class PingData {
    @SerializedName("residue") public int residue;
    @SerializedName("status") public int status;
    @SerializedName("cut_off") public int cutOff;
    @SerializedName("cut_off_prompt") public int prompt;
    @SerializedName("line_id") public String lineId;
}
