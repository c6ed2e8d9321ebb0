/*
 * Keeps the stored new-user flag in step with the config: the JSON "new_user" integer is saved
 * through Preference.setIsNewUser, while empty input, malformed JSON or a reset call clears it
 * through Preference.clearNewUser.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.preference.Preference;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserConfigHandler extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public NewUserConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject object = new JSONObject(value);
                // A missing key stores 0 instead of clearing; only empty input or a parse failure
                // clears.
                int newUser = object.optInt("new_user", 0);
                Preference.setIsNewUser(newUser);
            } catch (JSONException e) {
                Preference.clearNewUser();
                e.printStackTrace();
            }
            // Returning here keeps the clear below from undoing a value that was just set.
            return;
        }
        Preference.clearNewUser();
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void reset() {
        Preference.clearNewUser();
    }
}
