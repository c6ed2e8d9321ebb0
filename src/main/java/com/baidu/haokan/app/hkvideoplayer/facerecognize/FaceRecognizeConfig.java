/*
 * Stores and reads the face-recognition switches in preferences. The feature counts as enabled
 * only when ai_face is 1 and support is reported. Support is fixed to false, so
 * isFaceRecognizeEnabled always returns false.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize;

import com.baidu.rm.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceRecognizeConfig {
    public static void saveFaceSwitch(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt stores 0 when the switch key is missing; input that is not valid JSON is
            // logged and leaves the stored value as it was.
            PreferenceUtils.putInt("ai_face", jsonObject.optInt("switch"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveUseFaceRecognize(boolean useFaceRecognize) {

        PreferenceUtils.putBoolean("key_use_face_recognize", useFaceRecognize);

    }

    public static boolean isFaceRecognizeEnabled() {
        return isAiFaceOn() && isFaceRecognizeSupported();
    }

    public static boolean isAiFaceOn() {
        return PreferenceUtils.getInt("ai_face") == 1;
    }

    public static boolean isFaceRecognizeSupported() {
        return false;
    }
}
