/*
 * Copies two integer settings from a JSON config string into PreferenceUtils2 under fixed keys,
 * after first offering the call to the static $ic interceptor.
 */
package com.baidu.haokan.newhaokan.logic.subscribe;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import org.json.JSONObject;

public class SubscribeConfig {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static void loadDataConfig(String config) {
        Interceptable interceptable = $ic;
        // A null or empty string is ignored and stored values stay unchanged; unparsable JSON is
        // caught and printed by printStackTrace, so nothing is written.
        if ((interceptable == null || interceptable.invokeL(65536, null, config) == null) && !TextUtils.isEmpty(config)) {
            try {
                JSONObject configJson = new JSONObject(config);
                // Absent keys read as 0 and are still stored, so a config of
                // {"day_count_for_once":3} writes 3 and 0.
                int dayCountForOnce = configJson.optInt("day_count_for_once");
                int showCountForOneWeek = configJson.optInt("show_count_for_one_week");
                PreferenceUtils2.putInt("day_show_sub_rec_dlg_once", dayCountForOnce);
                PreferenceUtils2.putInt("times_show_sub_rec_dlg_one_week", showCountForOneWeek);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
