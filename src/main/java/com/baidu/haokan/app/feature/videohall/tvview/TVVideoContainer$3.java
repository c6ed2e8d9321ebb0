/*
 * Handles the response to the request sent by the container's requestForbidCheck and chooses
 * between starting playback and showing the error view. A forbid object with status 0 and a data
 * object whose forbid flag is true shows error type 200 and hides the video. A non-zero status, a
 * false forbid flag or a failed request all lead to playChannelNow. A null response, a missing
 * forbid object, or status 0 without data does nothing. playChannelNow acts only when shouldLoad
 * is true, so the periodic recheck during playback can block a channel but never start one.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.selnofen.types.DChannel;

import org.json.JSONObject;

public class TVVideoContainer$3 implements JsonListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DChannel channel;
    public TVVideoContainer container;
    /**
     * False for the progress-driven recheck in the video listener; true for the thumbnail and
     * retry paths.
     */
    public boolean shouldLoad;
    public boolean skipPageShow;

    public TVVideoContainer$3(TVVideoContainer container, boolean shouldLoad, boolean skipPageShow, DChannel channel) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {container, Boolean.valueOf(shouldLoad), Boolean.valueOf(skipPageShow), channel};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.container = container;
        this.shouldLoad = shouldLoad;
        this.skipPageShow = skipPageShow;
        this.channel = channel;
    }

    @Override // com.baidu.haokan.net.api.JsonListener
    public void onLoad(JSONObject jsonObject) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, jsonObject) == null) {
            if (jsonObject == null) {
                return;
            }
            JSONObject jsonForbid = jsonObject.optJSONObject(ApiConstant.API_VIDEOHALL_FORBID);
            if (jsonForbid != null) {
                // Inside the forbid object, status 0 with forbid false plays and status 0 with
                // forbid true blocks. Any other status, for example 3, plays without data being
                // read.
                boolean success = jsonForbid.optInt("status") == 0;
                if (success) {
                    JSONObject data = jsonForbid.optJSONObject("data");
                    if (data != null) {
                        if (!data.optBoolean("forbid")) {
                            playChannelNow();
                        } else {
                            // The error view is brought to the front after show, so it also sits
                            // above any ad view added later through attachAdView.
                            this.container.errorView.show(200, this.container.controlView.isFullscreen());
                            this.container.errorView.bringToFront();
                            this.container.videoView.hide();
                        }
                    }
                } else {
                    playChannelNow();
                }
            }
        }
    }

    @Override // com.baidu.haokan.net.api.JsonListener
    public void onFailed(String errorMsg) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, errorMsg) == null) {
            playChannelNow();
        }
    }

    private void playChannelNow() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(65537, this) == null) && this.shouldLoad) {
            // onPageShow fires before playChannel. It is skipped when the retry path passed
            // skipPageShow true or no ad callback is set.
            if (this.container.adCallback != null && !this.skipPageShow) {
                this.container.adCallback.onPageShow();
            }
            this.container.videoView.playChannel(this.channel, 0);
        }
    }
}
