/*
 * Handles a JSON response for DetailAdapter. On load it looks for a "sharenum" object and reads
 * its status; on failure it only offers the call to the Titan interceptor in $ic.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.net.api.JsonListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

/** Inner class of {@link DetailAdapter} */
public class DetailAdapter$10 implements JsonListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailAdapter this$0;

    public DetailAdapter$10(DetailAdapter detailAdapter) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{detailAdapter};
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        // Reached only when the interceptor has not taken over the init body.
        this.this$0 = detailAdapter;
    }

    @Override // com.baidu.haokan.net.api.JsonListener
    public void onLoad(JSONObject json) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, json) == null) {
            try {
                // getJSONObject throws when "sharenum" is not an object. The catch swallows that
                // and any other exception, so onLoad never throws.
                if (json.has("sharenum")) {
                    json.getJSONObject("sharenum").optString("status");
                }
            } catch (Exception unused) {
            }
        }
    }

    @Override // com.baidu.haokan.net.api.JsonListener
    public void onFailed(String errMsg) {
        Interceptable interceptable = $ic;
        // errMsg is passed only to the interceptor.
        if (interceptable != null && interceptable.invokeL(1048576, this, errMsg) != null) {
        }
    }
}
