/*
 * Opens an ad video detail screen from a scheme. handle reads a JSON string from the builder's
 * "params" extra and takes the template name and the "content" object from it. The extra parameter
 * comes from that content object, or from a relayed ad model in the builder's extra bundle when
 * the content value is empty or a placeholder. It then builds a feed video model and starts the
 * detail activity with it. handle returns false for null inputs, empty params, a missing content
 * object or unparsable JSON, and true once the activity has been started.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.business.AdRelayModel;
import com.baidu.haokan.activity.AdVideoDetailActivity;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdVideoHandler extends BaseSchemeMatcher {
    /**
     * Patch hook. When it is non-null, each method first offers its call to the hook and returns
     * the hook's result if one comes back.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public AdVideoHandler() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
            }
        }
    }

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        // A non-null result from the hook replaces the whole method body. A null result falls
        // through to the normal code below.
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048576, this, context, builder)) != null) {
            return invokeLL.booleanValue;
        }
        if (context == null || builder == null) {
            return false;
        }
        // An absent "locCode" or "params" extra comes back as the empty-string default, so the
        // emptiness check below also catches a missing params value.
        String locCode = builder.getExtraValue("locCode", "");
        String extraVale = builder.getExtraValue("params", "");
        try {
            if (TextUtils.isEmpty(extraVale)) {
                return false;
            }
            // Malformed JSON throws JSONException, which is caught at the end so that handle
            // returns false.
            JSONObject data = new JSONObject(extraVale);
            String tplTypeName = data.optString("tplName");
            JSONObject contentObj = data.optJSONObject("content");
            if (contentObj == null) {
                return false;
            }
            // optString returns an empty string for a missing key, so extraParam is never null
            // after this block.
            String extraParam = null;
            if (contentObj != null) {
                extraParam = contentObj.optString("extraParam");
            }
            // The content value is replaced only when it is empty or equals the placeholder token.
            // An AdRelayModel stored under "scheme_ad_data" supplies the value only if its own
            // extraParam is non-null; otherwise the placeholder or the empty string is kept.
            if (builder.getExtra() != null
                    && (TextUtils.equals(extraParam, "__AD_EXTRA_PARAM_ENCODE_1__") || TextUtils.isEmpty(extraParam))) {
                Serializable serializable = builder.getExtra().getSerializable("scheme_ad_data");
                if (serializable instanceof AdRelayModel) {
                    AdRelayModel model = (AdRelayModel) serializable;
                    if (model.extraParam != null) {
                        extraParam = model.extraParam;
                    }
                }
            }
            // The model combines the template type, the whole params JSON, the location code and
            // the chosen extra parameter.
            AdFeedVideoModel model2 = new AdFeedVideoModel(resolveTemplateType(tplTypeName), data, locCode, extraParam);
            AdVideoDetailActivity.startVideoDetailActivity(context, new AdVideoEntity(model2));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Maps "ad_vertical_video" to 14 and every other name, including "ad_video" and the empty
     * string, to 5. Names from handle are never null because optString never returns null.
     */
    public int resolveTemplateType(String tplName) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048577, this, tplName)) != null) {
            return invokeL.intValue;
        }
        // Sentinel for no match. It is neither 0 nor 1, so an unknown name ends at the default 5;
        // "ad_vertical_video" sets 1 and yields 14.
        char c = 65535;
        // The hash case only narrows the candidates; equals confirms the match, so a different
        // string with the same hash still falls to the default.
        switch (tplName.hashCode()) {
            case -1358062241:
                if (tplName.equals("ad_video")) {
                    c = 0;
                    break;
                }
                break;
            case -12376562:
                if (tplName.equals("ad_vertical_video")) {
                    c = 1;
                    break;
                }
                break;
        }
        if (c == 0) {
            return 5;
        }
        if (c != 1) {
            return 5;
        }
        return 14;
    }
}
