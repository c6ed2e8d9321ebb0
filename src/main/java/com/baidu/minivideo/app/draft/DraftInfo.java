/*
 * Holds one draft's fields and converts them to and from a flat JSON object, with the music data
 * nested as an object. parse reads the same keys that toString writes, so parsing toString output
 * back restores the fields, apart from null strings as noted below.
 */
package com.baidu.minivideo.app.draft;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DraftInfo {
    public int progress;

    public String thumbUrl;

    public int progressState;

    public boolean visibleState;

    public String videoPath;

    public String draftName;

    public int draftComeFrom;//草稿来源

    public String uid;

    public int uploadVideoType;

    public String musicJsonData;//音乐数据

    /**
     * Input that cannot be parsed as a JSON object throws in the constructor before any field
     * changes, so the object keeps its earlier values. Missing keys give empty strings, 0 and
     * false, and -1 for uploadVideoType.
     */
    public void parse(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            thumbUrl = jsonObject.optString("thumbUrl");
            progress = jsonObject.optInt("progress");
            progressState = jsonObject.optInt("progressState");
            visibleState = jsonObject.optBoolean("visibleState");
            videoPath = jsonObject.optString("videoPath");
            draftName = jsonObject.optString("draftName");
            draftComeFrom = jsonObject.optInt("draftComeFrom");//草稿来源
            uid = jsonObject.optString("uid");
            uploadVideoType = jsonObject.optInt("uploadvideotype", -1);
            // musicJsonData is overwritten only when the key holds an object; otherwise it keeps
            // its earlier value.
            JSONObject musicDataJsonObject = jsonObject.optJSONObject("musicjsondata");
            if (musicDataJsonObject != null) {
                musicJsonData = musicDataJsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // put drops a key whose value is null, so a null string field parses back as an empty
        // string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("thumbUrl",thumbUrl);
            jsonObject.put("progress",progress);
            jsonObject.put("progressState",progressState);
            jsonObject.put("visibleState",visibleState);
            jsonObject.put("videoPath",videoPath);
            jsonObject.put("draftName",draftName);
            jsonObject.put("draftComeFrom",draftComeFrom);
            jsonObject.put("uid",uid);
            jsonObject.put("uploadvideotype",uploadVideoType);
            if (!TextUtils.isEmpty(musicJsonData)) {
                // Re-parses the stored text so that it nests as an object, matching parse. Text
                // that is not a JSON object throws here and only this key is skipped, because the
                // other keys are already written.
                jsonObject.put("musicjsondata",new JSONObject(musicJsonData));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
