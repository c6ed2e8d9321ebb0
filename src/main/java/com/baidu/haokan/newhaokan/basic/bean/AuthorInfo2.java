/*
 * Holds one author's profile fields as plain public fields and keeps the follow state as an int
 * flag. Each method first offers the call to the static $ic hook; when the hook is set and returns
 * a result, that result replaces the body, otherwise the local logic runs.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AuthorInfo2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String appId;
    public String domain;
    public String bno;
    public int vip;
    public String name;
    public String readNum;
    public String subscribeTotal;
    public String intro;
    public String cover;
    public String tip;
    public String authorIcon;
    public String ext;//作者信息的扩展
    public String lastUpdateTime;

    /**
     * This flag is one's of the followed that the author follows.
     * Any of the followed flag's is 0 or 1. 0, haven't followed; 1, followed.
     */
    public int followed;

    public AuthorInfo2() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            // When the hook's context flag has bit 1 set, the hook runs the constructor body
            // itself and the ext default below is skipped.
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // ext starts as the text of an empty JSON object instead of null.
        ext = "{}";
    }

    public void setFollowed(boolean follow) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048576, this, follow) == null) {
            // Maps true to 1 and false to 0, the two values the followed flag uses.
            followed = follow ? 1 : 0;
        }
    }

    public boolean isFlagSet(int flag) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeI(1048577, this, flag);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Compares only the argument with 1 and reads no field; e.g. isFlagSet(followed) is true
        // once setFollowed(true) has run.
        return flag == 1;
    }
}
