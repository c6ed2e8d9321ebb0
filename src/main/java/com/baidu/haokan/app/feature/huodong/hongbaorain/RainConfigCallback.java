/*
 * Handles the server reply to the config request that requestRainConfig sends. On success it
 * stores the rain's config on the manager. When the rain is open, it also preloads the countdown
 * image and loads the background into a BackgroundImageTarget, which then opens the rain dialog.
 * On failure it clears the shared running flag.
 */
package com.baidu.haokan.app.feature.huodong.hongbaorain;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class RainConfigCallback implements JsonListener {

    public RedPacketRainManager manager;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public RainConfigCallback(RedPacketRainManager manager) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = manager;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.manager = manager;
    }

    @Override
    public void onLoad(JSONObject data) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeL(1048577, this, data) != null) {
                return;
            }
        }

        try {
            // Status 0 means the rain is open; any other value stores the config but loads
            // nothing. A missing API_RED_PACKET_RAIN object, status or data throws before
            // setRainConfig and lands in the catch, so the manager's config stays unchanged.
            boolean openRain = 0 == data.getJSONObject(ApiConstant.API_RED_PACKET_RAIN).getInt("status");
            RedPacketRainManager.setRainConfig(manager,
                    data.getJSONObject(ApiConstant.API_RED_PACKET_RAIN).getJSONObject("data"));
            if (openRain) {
                // getJSONObject throws when time_countdown is absent, while optString yields an
                // empty string for a missing key.
                String background = RedPacketRainManager.getRainConfig(manager)
                        .getJSONObject("time_countdown").optString("background");
                String gif = RedPacketRainManager.getRainConfig(manager)
                        .getJSONObject("time_countdown").optString("prepare_time_img_url_android");
                // preload fetches the countdown image into Glide's cache without showing it; the
                // background load that follows drives the next step.
                Glide.with(RedPacketRainManager.getContext(manager)).load(gif).preload();
                HaokanGlide.with(RedPacketRainManager.getContext(manager))
                        .load(background)
                        .into(new BackgroundImageTarget(this));
            }
        } catch (Exception e) {
            // Errors here are only logged; unlike onFailed, this path leaves
            // RedPacketRainManager.sRunning unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(String errMsg) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeL(1048576, this, errMsg) != null) {
                return;
            }
        }

        // The request failed, so the flag raised by the manager's constructor is cleared.
        RedPacketRainManager.sRunning = false;
    }

}
