package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Handler for the feed config: keeps the last payload under "feed_conf" and applies a payload only
 * when it differs from the stored one.
 */
public class FeedConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public FeedConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // Titan hotfix hook may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{dispatcher};
            interceptable.invokeUnInit(65536, context);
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
            String curJson = PreferenceUtils.getString("feed_conf", "");
            // Empty input and a repeat of the stored string are both ignored. The string is stored
            // before applyConfigJson runs, so if applying throws, the same payload is still
            // skipped next time.
            if (!TextUtils.isEmpty(json) && !json.equals(curJson)) {
                PreferenceUtils.putString("feed_conf", json);
                CommonConfig.getInstance().applyConfigJson(json);
            }
        }
    }
}
