package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Handler that caches the album config string under "myworks_album_config".
 */
public class MyWorksAlbumConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public MyWorksAlbumConfigHandler(CommonConfigDispatcher dispatcher) {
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
        // The empty check sits in the same condition as the hook test, so null or "" is dropped
        // and never overwrites the stored value.
        if ((interceptable == null || interceptable.invokeL(1048576, this, json) == null) && !TextUtils.isEmpty(json)) {
            // Writes only when the string differs, so a repeated payload causes no store.
            if (!json.equals(PreferenceUtils.getString("myworks_album_config"))) {
                PreferenceUtils.putString("myworks_album_config", json);
            }
        }
    }
}
