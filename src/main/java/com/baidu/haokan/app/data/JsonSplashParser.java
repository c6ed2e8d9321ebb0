/*
 * Turns the server's splash-screen data into SplashImageEntity objects. parseSplashImageList
 * parses a JSON array string and hands each element to parseSplashImage. That method copies the
 * fields one by one through the JsonUtils-backed getters and fills in defaults for display time,
 * content type and ad frequency. When isAd is set, attachAdFeedVideo then reads the stored
 * feed_ad_data text and builds an ad model from it through AdTypeRegistry. Each method defers to
 * the interceptor in $ic when that interceptor returns a result.
 */
package com.baidu.haokan.app.data;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.business.AdTypeRegistry;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.rm.utils.JsonUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonSplashParser {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public JsonSplashParser() {
        // Lets a Titan patch take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
            }
        }
    }

    public String getString(JSONObject json, String key) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLL = interceptable.invokeLL(1048580, this, json, key);
            if (invokeLL != null) {
                return (String) invokeLL.objValue;
            }
        }
        // JsonUtils takes the key first and the object second; getInt, getLong and getStringArray
        // use the same order.
        return JsonUtils.getString(key, json);
    }

    public int getInt(JSONObject json, String key) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLL = interceptable.invokeLL(1048578, this, json, key);
            if (invokeLL != null) {
                return invokeLL.intValue;
            }
        }
        return JsonUtils.getInt(key, json);
    }

    public long getLong(JSONObject json, String key) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLL = interceptable.invokeLL(1048579, this, json, key);
            if (invokeLL != null) {
                return invokeLL.longValue;
            }
        }
        return JsonUtils.getLong(key, json);
    }

    private String[] getStringArray(JSONObject json, String key) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLL = interceptable.invokeLL(65537, this, json, key);
            if (invokeLL != null) {
                return (String[]) invokeLL.objValue;
            }
        }
        return JsonUtils.getStringArray(key, json);
    }

    /**
     * 解析开屏图数据
     *
     * @param json       单条开屏图数据
     * @param isAd       是否解析附带的广告数据
     * @return SplashImageEntity
     */
    public SplashImageEntity parseSplashImage(JSONObject json, boolean isAd) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLZ = interceptable.invokeLZ(1048577, this, json, isAd);
            if (invokeLZ != null) {
                return (SplashImageEntity) invokeLZ.objValue;
            }
        }
        // A null json yields an entity with no fields set rather than null, so callers receive an
        // object instead of null.
        SplashImageEntity entity = new SplashImageEntity();
        if (json != null) {
            entity = new SplashImageEntity();
            entity.setSplashImageId(getString(json, "id"));
            entity.setType(getString(json, "type"));
            entity.setImage(getString(json, "image"));
            entity.setJumpUrl(getString(json, "jump_url"));
            entity.setDefaultUrl(getString(json, "default"));
            entity.setBegin(getLong(json, "begin"));
            entity.setEnd(getLong(json, "end"));
            // opt separates an absent show_time from a present one: absent means the default of 3,
            // and a present value is read as given.
            if (json.opt("show_time") != null) {
                entity.setShowTime(getInt(json, "show_time"));
            } else {
                entity.setShowTime(3);
            }
            entity.setShowCount(getInt(json, "show_count"));
            entity.setShowOrder(getInt(json, "show_order"));
            entity.setSkipAdvert(getInt(json, "skip_advert"));
            // A content_type that the reader reports as -1 is replaced by 4; any other value,
            // including 0, is kept.
            int contentType = getInt(json, "content_type");
            entity.setContentType(contentType == -1 ? 4 : contentType);
            entity.setVideo(getString(json, "video"));
            entity.setIsAd(getInt(json, "is_ad"));
            entity.setShowUrl(getStringArray(json, "show_url"));
            entity.setClickUrl(getStringArray(json, "click_url"));
            // Zero or negative frequencies become 1, so ad_frequency 0 stores 1 and 3 stores 3.
            // The already-shown count starts at 0 on each parse.
            int adFrequency = getInt(json, "ad_frequency");
            entity.setAdFrequency(adFrequency > 0 ? adFrequency : 1);
            entity.setAlreadyAdFrequency(0);
            entity.setServiceType(getString(json, "service_type"));
            String adFeedVideo = getString(json, "feed_ad_data");
            // The raw feed_ad_data text must be stored before attachAdFeedVideo runs, because that
            // method reads it back through getFeedAD.
            entity.setFeedAD(adFeedVideo);
            entity.setAfdAD(getInt(json, "is_afd_ad") == 1);
            // With isAd false, the entity keeps only the raw ad text and gets no AdFeedVideoModel.
            if (isAd) {
                attachAdFeedVideo(entity);
            }
            entity.setShowSmallLogo(getInt(json, "show_small_logo") != 0);
            entity.setAdBlockJs(getString(json, "block_js"));
            entity.setAdFloatNotice(getString(json, "float_notice"));
            entity.setAdFloatShowTime(getLong(json, "float_notice_show_time"));
        }

        return entity;
    }

    public List<SplashImageEntity> parseSplashImageList(String json, boolean isAd) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLZ = interceptable.invokeLZ(1048576, this, json, isAd);
            if (invokeLZ != null) {
                return (List) invokeLZ.objValue;
            }
        }
        // Null or empty text, text that is not a JSON array, and any failure while parsing an
        // element all end in a new empty list, so one bad element discards the whole batch.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArr = new JSONArray(json);
                List<SplashImageEntity> splashEntities = new ArrayList<SplashImageEntity>();
                if (jsonArr.length() <= 0) {
                    return splashEntities;
                }
                for (int i = 0; i < jsonArr.length(); i++) {
                    // getJSONObject throws for an element that is not an object, which sends
                    // control to the catch below.
                    splashEntities.add(parseSplashImage(jsonArr.getJSONObject(i), isAd));
                }
                return splashEntities;
            } catch (Exception e) {
            }
        }
        return new ArrayList<SplashImageEntity>();
    }

    public void attachAdFeedVideo(SplashImageEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, entity) == null) {
            String feedVideoStr = entity.getFeedAD();
            // feed_ad_data is JSON text whose ad member is itself JSON text, so it is parsed
            // twice. An empty outer or inner string attaches nothing.
            if (!TextUtils.isEmpty(feedVideoStr)) {
                try {
                    String feedVideo = new JSONObject(feedVideoStr).optString("ad");
                    if (!TextUtils.isEmpty(feedVideo)) {
                        // The ad json names its template (tplName, as the ad scheme's json does);
                        // the ad registry builds the model of that template.
                        JSONObject adJson = new JSONObject(feedVideo);
                        AdBaseModel adBaseModel = AdTypeRegistry.createModel(0, adJson.optString("tplName"), adJson, "0", "0");
                        // The created model is cast to AdFeedVideoModel. A null model leaves the
                        // entity's model unset, and so does any exception along the way, which is
                        // only printed.
                        if (null != adBaseModel) {
                            entity.setAdFeedVideoModel((AdFeedVideoModel) adBaseModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
