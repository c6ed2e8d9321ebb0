package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler whose reset removes the stored top search style through Preference.
 */
public class SearchConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SearchConfigHandler(CommonConfigDispatcher dispatcher) {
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
        // apply and reset pass different ids to the hook. A non-null result from either skips that
        // method's default body.
        if (interceptable == null || interceptable.invokeL(1048577, this, json) == null) {
            try {
                new JSONObject(json);
            } catch (JSONException e) {
                LogUtils.error("CommonConfigDispather", "addSearchListeners exception " + e.toString());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reset() {
        Interceptable interceptable = $ic;
        // reset takes no argument, so it goes through invokeV rather than invokeL;
        // removeTopSearchStyle runs only when no hook handles the call.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            Preference.removeTopSearchStyle();
        }
    }
}
