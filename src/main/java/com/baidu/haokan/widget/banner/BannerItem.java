/*
 * Holds the data for one banner entry: picture and jump URLs, picture ratio, activity id, tab,
 * tag, name and a visibility flag. Every constructor, accessor and `fromJson` first offers the
 * call to the shared `$ic` interceptor and runs its own body only when the interceptor does not
 * take the call. `fromJson` builds an item from a JSON object and returns null unless the item has
 * a non-empty picture URL.
 */
package com.baidu.haokan.widget.banner;

import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public class BannerItem {
    /**
     * Shared across all instances. When non-null, a non-null `InterceptResult` from it replaces a
     * method's own result, and a setter then leaves its field unchanged.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public boolean isShow;
    /**
     * Width-to-height style ratio of the picture. The constructor sets it to 6.25, and `fromJson`
     * always overwrites it with `pic_wh` or 5.9.
     */
    public double picRatio;
    public String tab;
    public String tag;
    public String imgUrl;
    public String jumpUrl;
    public String actId;
    public String mName;

    public BannerItem() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hot-fix hook: a patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 of the flag is set, the defaults below are skipped, so `picRatio` stays
            // at the Java default of 0.0 instead of 6.25.
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        isShow = false;
        picRatio = 6.25;
    }

    public boolean isShow() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048582, this)) != null) {
            return invokeV.booleanValue;
        }
        return isShow;
    }

    public void setShow(boolean show) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048587, this, show) != null) {
            return;
        }
        isShow = show;
    }

    public String getTab() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048580, this)) != null) {
            return (String) invokeV.objValue;
        }
        return tab;
    }

    public void setTab(String tab) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048588, this, tab) != null) {
            return;
        }
        this.tab = tab;
    }

    public String getTag() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048581, this)) != null) {
            return (String) invokeV.objValue;
        }
        return tag;
    }

    public void setTag(String tag) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048589, this, tag) != null) {
            return;
        }
        this.tag = tag;
    }

    public void setImgUrl(String imgUrl) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048583, this, imgUrl) != null) {
            return;
        }
        this.imgUrl = imgUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048585, this, jumpUrl) != null) {
            return;
        }
        this.jumpUrl = jumpUrl;
    }

    public String getImgUrl() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
            return (String) invokeV.objValue;
        }
        return this.imgUrl;
    }

    public String getJumpUrl() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048578, this)) != null) {
            return (String) invokeV.objValue;
        }
        return this.jumpUrl;
    }

    public String getActId() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048577, this)) != null) {
            return (String) invokeV.objValue;
        }
        return this.actId;
    }

    public void setActId(String actId) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048584, this, actId) != null) {
            return;
        }
        this.actId = actId;
    }

    public String getName() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048579, this)) != null) {
            return (String) invokeV.objValue;
        }
        return this.mName;
    }

    public void setName(String name) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048586, this, name) != null) {
            return;
        }
        this.mName = name;
    }

    /**
     * Returns null for a null object and for any entry whose picture is missing or empty. `tab`,
     * `tag`, `mName` and `isShow` are not read from JSON and keep their constructor values.
     */
    public static BannerItem fromJson(JSONObject json) {
        Interceptable interceptable = $ic;
        InterceptResult invokeL;
        if (interceptable != null && (invokeL = interceptable.invokeL(65537, null, json)) != null) {
            return (BannerItem) invokeL.objValue;
        }
        if (json == null) {
            return null;
        }
        BannerItem item = new BannerItem();
        // The empty-string fallback means a missing `picture` key yields "", which the check below
        // rejects rather than passing on a null.
        item.imgUrl = json.optString("picture", "");
        item.jumpUrl = json.optString("jump_url", "");
        // The fallback 5.9 applies when `pic_wh` is absent or not numeric. It deliberately differs
        // from the constructor's 6.25, so a JSON-built item never keeps 6.25 unless the JSON says
        // so.
        item.picRatio = json.optDouble("pic_wh", 5.9);
        // In org.json, `optString` without a fallback gives "" for a missing key, so `actId` is
        // never null here.
        item.actId  = json.optString("act_id");
        // For example, {"picture":"a.jpg"} returns an item with `jumpUrl` "" and `picRatio` 5.9,
        // while {"jump_url":"x"} returns null.
        if (!TextUtils.isEmpty(item.imgUrl)) {
            return item;
        }
        return null;
    }

}
