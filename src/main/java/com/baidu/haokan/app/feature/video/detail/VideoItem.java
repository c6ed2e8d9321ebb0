/*
 * Carries one playable entry as public fields: strings for URLs, quality, duration, title and
 * status, a JSONObject of extras, a playing flag and a VideoMeta. Its nine getter/setter pairs
 * follow the same rule as VideoDetail's. With the static Interceptable $ic null they touch the
 * field directly; otherwise a getter returns any non-null interceptor result, and a setter writes
 * only when the interceptor returns null. extra, isPlaying and meta have no accessors and are used
 * directly.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public class VideoItem {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String duration;
    /**
     * Held by reference with no accessor, and nothing in this class reads or fills it.
     */
    public JSONObject extra;
    /**
     * A public flag with no accessor, so writes to it never pass through $ic; it starts false.
     */
    public boolean isPlaying;
    /**
     * A freshly built item on the normal path has its own VideoMeta, so meta.hdUrl and the other
     * meta fields can be read without first checking meta for null. The patched constructor path
     * skips this.
     */
    public VideoMeta meta;
    public String playUrl;
    public String poster;
    public String quality;
    public String shareUrl;
    public String status;
    public String subtitle;
    public String title;
    public String vid;

    /**
     * duration is kept as a string, so any parsing to a number happens in callers. With $ic null
     * it returns the stored text, which is null until set.
     */
    public String getDuration() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048580, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.duration;
    }

    public void setDuration(String duration) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048589, this, duration) == null) {
            this.duration = duration;
        }
    }

    /**
     * For example, with $ic null, setShareUrl("u") then getShareUrl() returns "u". If $ic gives
     * back a non-null result, its objValue is returned instead, even when that value is null.
     */
    public String getShareUrl() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048576, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048585, this, shareUrl) == null) {
            this.shareUrl = shareUrl;
        }
    }

    public String getQuality() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048577, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.quality;
    }

    public void setQuality(String quality) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048586, this, quality) == null) {
            this.quality = quality;
        }
    }

    public String getPlayUrl() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048578, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.playUrl;
    }

    /**
     * A non-null reply from invokeL leaves playUrl unchanged, so once $ic is set a caller cannot
     * assume the new URL was stored.
     */
    public void setPlayUrl(String playUrl) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048587, this, playUrl) == null) {
            this.playUrl = playUrl;
        }
    }

    public String getPoster() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048581, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.poster;
    }

    public void setPoster(String poster) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048590, this, poster) == null) {
            this.poster = poster;
        }
    }

    public String getStatus() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048582, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.status;
    }

    public void setStatus(String status) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048591, this, status) == null) {
            this.status = status;
        }
    }

    public String getTitle() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048583, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.title;
    }

    public void setTitle(String title) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048592, this, title) == null) {
            this.title = title;
        }
    }

    public String getVid() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048584, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.vid;
    }

    public void setVid(String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048593, this, vid) == null) {
            this.vid = vid;
        }
    }

    /**
     * Unlike title, subtitle starts as an empty string on the normal path, so this returns ""
     * rather than null for a fresh item.
     */
    public String getSubtitle() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048579, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048588, this, subtitle) == null) {
            this.subtitle = subtitle;
        }
    }

    public VideoItem() {
        // A Titan patch may take over construction here.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When invokeUnInit sets the lowest bit of context.flag, the replacement body runs
            // through invokeInitBody with this as thisArg. The constructor then returns before
            // meta is created, which leaves meta null unless that body sets it.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // Each item gets its own new VideoMeta, so by default no two items share a meta object.
        this.meta = new VideoMeta();
        this.subtitle = "";
        this.isPlaying = false;
    }
}
