/*
 * Parses a server settings JSON object into top-level fields and four nested config classes.
 * parseFromJson reads the top-level ints first, then builds each nested config only when its key
 * is present, and each nested class parses its own object under the same null-or-empty guard. When
 * a feed config arrives, the switch state and config are also posted to OpFloatView on the UI
 * thread. clear resets the main fields and passes false and null to the same view.
 */
package com.baidu.haokan.app.feature.setting.entity;

import com.baidu.haokan.widget.op.OpFloatView;
import com.baidu.rm.utils.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingConfig {
    public int timeLength;
    public FeedConfig feedConfig;
    public int thresholdValue;
    public MyConfig myConfig;
    public int hbSwitch;
    /** Seconds of play before the add-gold log is due, and its switch (1 turns the log off). */
    public int goldDelaySeconds = 30;
    public int goldSwitch;
    public NewHandConfig newHandConfig;
    public UnloginConfig unloginConfig;

    public SettingConfig() {
        // 15 is the same value clear restores, so it stays if parsing never sets timeLength.
        timeLength = 15;
    }

    public void parseFromJson(JSONObject jsonObject) {
        // A null or empty object leaves every field as it was, including the defaults 15 and 30.
        if (jsonObject != null && jsonObject.length() > 0) {
            try {
                hbSwitch = jsonObject.optInt("hb_switch", 0);
                goldDelaySeconds = jsonObject.optInt("gold_delay_seconds", 30);
                goldSwitch = jsonObject.optInt("gold_switch", 0);
                // Unlike the optInt reads above, getInt throws JSONException when the key is
                // absent or not numeric. The catch then skips every nested config, while the three
                // switch fields already read keep their new values.
                timeLength = jsonObject.getInt("time_length");
                thresholdValue = jsonObject.getInt("threshold_value");
                if (jsonObject.has("my_config")) {
                    myConfig = new MyConfig();
                    myConfig.parseFromJson(jsonObject.getJSONObject("my_config"));
                }
                if (jsonObject.has("feed_config")) {
                    feedConfig = new FeedConfig();
                    feedConfig.parseFromJson(jsonObject.getJSONObject("feed_config"));
                    // The Runnable reads hbSwitch and feedConfig when it runs, not when it is
                    // posted. The view is enabled only if both switches are above zero, e.g.
                    // hb_switch 1 with feed_switch 0 gives false.
                    UiUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OpFloatView.updateData(hbSwitch > 0 && feedConfig.feedSwitch > 0, feedConfig);
                        }
                    });
                }
                if (jsonObject.has("new_hand_config")) {
                    newHandConfig = new NewHandConfig();
                    newHandConfig.parseFromJson(jsonObject.getJSONObject("new_hand_config"));
                }
                /**
                 * 未登录
                 */
                if (jsonObject.has("unlogin_config")) {
                    unloginConfig = new UnloginConfig();
                    unloginConfig.parseFromJson(jsonObject.getJSONObject("unlogin_config"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After clear both configs are fresh objects, so this returns false though they hold no parsed
     * data.
     */
    public boolean isEmpty() {
        return (null == myConfig && null == feedConfig);
    }

    /**
     * goldSwitch, goldDelaySeconds, newHandConfig and unloginConfig are left as they are.
     */
    public void clear() {
        this.hbSwitch = 0;
        this.timeLength = 15;
        this.thresholdValue = 0;
        this.myConfig = new MyConfig();
        this.feedConfig = new FeedConfig();
        // Unlike parseFromJson, this calls OpFloatView on the calling thread instead of posting to
        // the UI thread.
        OpFloatView.updateData(false, null);
    }

    public static class MyConfig {
        public int mySwitch;
        public String picture;
        public String jumpUrl;
        public String ext;

        public void parseFromJson(JSONObject jsonObject) {
            if (jsonObject != null && jsonObject.length() > 0) {
                mySwitch = jsonObject.optInt("my_switch", 0);
                picture = jsonObject.optString("picture", "");
                jumpUrl = jsonObject.optString("jump_url", "");
                ext = jsonObject.optString("ext", "");
            }
        }
    }

    public static class FeedConfig {
        public int feedSwitch;
        public String text;
        public String picture;
        public String jumpUrl;
        public String ext;
        public boolean isPlayerModel;
        public int timeLength;

        public FeedConfig() {
            isPlayerModel = false;
        }

        public void parseFromJson(JSONObject jsonObject) {
            if (jsonObject != null && jsonObject.length() > 0) {
                feedSwitch = jsonObject.optInt("feed_switch", 0);
                text = jsonObject.optString("text", "");
                picture = jsonObject.optString("picture", "");
                jumpUrl = jsonObject.optString("jump_url", "");
                ext = jsonObject.optString("ext", "");
                // Only the value 1 sets the flag; 0, 2 or a missing key leave it false.
                isPlayerModel = jsonObject.optInt("is_player_model", 0) == 1;
                try {
                    // A missing time_length is caught here, so the fields read above stay set and
                    // timeLength keeps its prior value, 0 on a new instance.
                    timeLength = jsonObject.getInt("time_length");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 新手引导
     */
    public static class NewHandConfig {
        public int newHandSwitch;
        public String backgroundImage;
        public String jumpUrl;
        public int timeLength;
        public String ext;

        public void parseFromJson(JSONObject jsonObject) {
            if (jsonObject != null && jsonObject.length() > 0) {
                newHandSwitch = jsonObject.optInt("new_hand_switch", 0);
                backgroundImage = jsonObject.optString("background_image", "");
                jumpUrl = jsonObject.optString("jump_url", "");
                // A missing time_length becomes 10 here, unlike the top-level default of 15.
                timeLength = jsonObject.optInt("time_length", 10);
                ext = jsonObject.optString("ext", "");
            }
        }
    }

    /**
     * 未登录
     */
    public static class UnloginConfig {
        public int unloginSwitch;
        public int showCount;
        public int timeLength;
        public String ext;

        public void parseFromJson(JSONObject jsonObject) {
            if (jsonObject != null && jsonObject.length() > 0) {
                // The switch is read from the plain key "switch"; show_count defaults to 1 and
                // time_length to 30.
                unloginSwitch = jsonObject.optInt("switch", 0);
                showCount = jsonObject.optInt("show_count", 1);
                timeLength = jsonObject.optInt("time_length", 30);
                ext = jsonObject.optString("ext", "");
            }
        }
    }

}
