/*
 * Holds one menu entry's titles, icon URLs, scheme, log name and login flag, filled from a JSON
 * object by parseFromJson; the parser does not set selected or extraInfo. Calls go first to the
 * static $ic interceptor when one is set, and a non-null result from it skips the parse.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.a;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public class MenuItem {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public boolean selected;
    /**
     * Read from "need_login"; it is 0 when the key is absent or not numeric.
     */
    public int needLogin;
    public String iconUrl;
    public String darkIconUrl;
    public String mainTitle;
    public String extraInfo;
    public String logName;
    public String schemeUrl;
    public String subTitle;

    public MenuItem() {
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
    }

    public void parseFromJson(JSONObject itemJson) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, itemJson) != null) {
            return;
        }
        // A null or empty object leaves every field unchanged, so values from an earlier parse
        // survive.
        if (itemJson != null && itemJson.length() > 0) {
            // optString yields an empty string instead of null for a missing key, so these string
            // fields are non-null after parsing a non-empty object.
            this.mainTitle = itemJson.optString("main_title");
            this.iconUrl = itemJson.optString("icon");
            this.darkIconUrl = itemJson.optString("dark_icon");
            this.subTitle = itemJson.optString("sub_title");
            this.schemeUrl = itemJson.optString("scheme");
            this.needLogin = itemJson.optInt("need_login");
            this.logName = itemJson.optString("log_name");
        }
    }
}
