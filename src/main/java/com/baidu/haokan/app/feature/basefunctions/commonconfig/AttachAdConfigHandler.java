package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler that reads "auto_skip_switch" from the payload and hands it to IndexFeedLogic.
 */
public class AttachAdConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public AttachAdConfigHandler(CommonConfigDispatcher dispatcher) {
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
            // Stays 0 when the key is absent or the JSON cannot be parsed. setAttachAdAutoSkip is
            // called in every case, so a malformed payload sets the switch to 0 rather than
            // keeping the earlier value.
            int autoDeleteAttachAdSwitch = 0;
            try {
                autoDeleteAttachAdSwitch = new JSONObject(json).optInt("auto_skip_switch", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            IndexFeedLogic.getInstance().setAttachAdAutoSkip(autoDeleteAttachAdSwitch);
        }
    }
}
