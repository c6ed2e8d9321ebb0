package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Handler backed by SettingsManager: apply saves the value as the default config, and reset clears
 * it.
 */
public class HongbaoConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public HongbaoConfigHandler(CommonConfigDispatcher dispatcher) {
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
    public void apply(String value) {
        Interceptable interceptable = $ic;
        // apply and reset pass different ids to the hook. A non-null result here skips
        // saveDefaultConfig.
        if (interceptable == null || interceptable.invokeL(1048577, this, value) == null) {
            SettingsManager.getInstance().saveDefaultConfig(value);
        }
    }

    @Override
    public void reset() {
        Interceptable interceptable = $ic;
        // reset has no argument and so goes through invokeV; a non-null result skips clearConfig.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            SettingsManager.getInstance().clearConfig();
        }
    }
}
