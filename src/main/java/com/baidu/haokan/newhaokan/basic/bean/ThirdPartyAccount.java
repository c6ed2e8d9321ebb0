/*
 * Describes one third-party account entry built from JSON by parse, with isSelect defaulting to
 * true unless the response says otherwise.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public class ThirdPartyAccount {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String title;
    public String thirdId;
    public String intro;
    public String logoUrl;
    public String ext;
    public int authInfo;
    public boolean isSelect;
    public String sign;

    public ThirdPartyAccount() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // Selected by default; parse keeps this when the choose key is absent.
        isSelect = true;
    }

    public static ThirdPartyAccount parse(JSONObject jsonObject) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65537, null, jsonObject);
            if (result != null) {
                return (ThirdPartyAccount) result.objValue;
            }
        }
        // jsonObject must not be null, since the opt calls below are made on it directly.
        final ThirdPartyAccount account = new ThirdPartyAccount();
        // Missing string keys become empty strings and a missing auth_info becomes 0.
        account.title = jsonObject.optString("title");
        account.thirdId = jsonObject.optString("third_id");
        account.intro = jsonObject.optString("intro");
        account.logoUrl = jsonObject.optString("logo_url");
        account.ext = jsonObject.optString("ext");
        account.authInfo = jsonObject.optInt("auth_info");
        account.sign = jsonObject.optString("sign");
        if(jsonObject.has("choose")){
            // Only choose equal to 1 selects the account: {"choose":0} gives false, while no
            // choose key leaves the default true.
            account.isSelect = jsonObject.optInt("choose")==1 ? true: false;
        }
        return account;
    }
}
