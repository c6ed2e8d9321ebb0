package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler that copies "result_url" from the payload into the default MMKV store.
 */
public class DigitalHumanConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public DigitalHumanConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // Titan hotfix hook may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{dispatcher};
            interceptable.invokeUnInit(65536, context);
            // invokeInitBody runs only if invokeUnInit set bit 0 of flag; dispatcher is set either
            // way.
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
            }
        }
    }

    @Override
    public void apply(String json) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, json) == null) {
            // Null or empty payloads are skipped and keep the stored URL.
            if (!TextUtils.isEmpty(json)) {
                try {
                    // A payload without "result_url" stores "" and so replaces any earlier URL.
                    // JSON that cannot be parsed throws before the write and leaves the stored
                    // value as it was.
                    String resultUrl = new JSONObject(json).optString("result_url", "");
                    MMKV.defaultMMKV().putString("result_url", resultUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
