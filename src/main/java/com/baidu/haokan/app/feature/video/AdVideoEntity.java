/*
 * Adapts an AdFeedVideoModel into a VideoEntity of type "ad_video". The model constructors copy
 * the ad's video URL, cover, duration, title and landing URL once, at construction, and derive vid
 * from the URL. The other methods read display and playback switches live from model. After the
 * no-argument constructor model is null, and then every model-backed query except
 * isAdVerticalVideo and getLandingUrl(false) throws NullPointerException.
 */
package com.baidu.haokan.app.feature.video;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoEntity extends VideoEntity {
    // Hotfix hook installed by the Titan runtime; null when no patch is active.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Copied from the model at construction, so later changes to the model don't reach it;
     * getLandingUrl falls back to it.
     */
    public String landingUrl;
    public AdFeedVideoModel model;
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it false.
     */
    public boolean isFromFeed;
    public boolean isManualPlay = false;
    public boolean isVerticalStyleNow = false;
    /**
     * Both model constructors write this into the inherited type field.
     */
    public static final String TYPE_AD = "ad_video";

    public AdVideoEntity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /**
     * item must be non-null and its videoUrl() non-null, since both are dereferenced without
     * checks. When construction is replaced (flag bit 1), every assignment below is skipped.
     */
    public AdVideoEntity(AdFeedVideoModel item) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{item};
            interceptable.invokeUnInit(65537, context);
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
        this.model = item;
        this.video_src = this.model.videoUrl();
        this.url = this.model.videoUrl();
        this.cover_src = this.model.videoCover();
        this.duration = String.valueOf(this.model.duration());
        this.title = this.model.title();
        this.landingUrl = this.model.landingUrl();
        // vid is the decimal form of the URL's String.hashCode, so equal URLs share a vid and the
        // value can be negative. For example, a URL of "ab" gives 97*31+98 = 3105, so vid is
        // "3105".
        this.vid = String.valueOf(this.url.hashCode());
        this.type = TYPE_AD;
    }

    /**
     * Repeats the one-argument constructor's copying and then records isFromFeed. A change to the
     * copied fields must be made in both constructors.
     */
    public AdVideoEntity(AdFeedVideoModel item, boolean isFromFeed) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{item, isFromFeed};
            interceptable.invokeUnInit(65538, context);
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65538, context);
                return;
            }
        }
        this.model = item;
        this.video_src = this.model.videoUrl();
        this.url = this.model.videoUrl();
        this.cover_src = this.model.videoCover();
        this.duration = String.valueOf(this.model.duration());
        this.title = this.model.title();
        this.landingUrl = this.model.landingUrl();
        this.vid = String.valueOf(this.url.hashCode());
        this.isFromFeed = isFromFeed;
        this.type = TYPE_AD;
    }

    public boolean isWifiAutoPlay() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048580, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        return this.model.isWifiAutoPlay();
    }

    public boolean showVideoTitle() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048582, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        return this.model.showVideoTitle();
    }

    /**
     * With isLpTitle true and a non-empty model.mCommon.lpLandingUrl, that URL is returned; in
     * every other case the stored landingUrl is. With isLpTitle false the model is never touched,
     * so this call also works when model is null.
     */
    public String getLandingUrl(boolean isLpTitle) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeZ = interceptable.invokeZ(1048576, this, isLpTitle);
            if (invokeZ != null) {
                return (String) invokeZ.objValue;
            }
        }
        return (!isLpTitle || TextUtils.isEmpty(this.model.mCommon.lpLandingUrl)) ? this.landingUrl : this.model.mCommon.lpLandingUrl;
    }

    public boolean hideMuteBtn() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048577, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        return this.model.hideMuteBtn();
    }

    public boolean hideVideoviewOnComplete() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048578, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        return this.model.hideVideoviewOnComplete();
    }

    public boolean showTailFrameOnComplete() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048581, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        return this.model.showTailFrameOnComplete();
    }

    /**
     * The only query that checks model for null; it returns false for an entity built by the
     * no-argument constructor.
     */
    public boolean isAdVerticalVideo() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048579, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        return this.model != null && this.model.isVerticalVideo();
    }
}
