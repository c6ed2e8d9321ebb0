/*
 * Wraps a list of third-party accounts in one holder object.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;

public class ThirdPartyAccountList {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The constructor body below never assigns this list, so it stays null after plain
     * construction until a caller sets it.
     */
    public ArrayList<ThirdPartyAccount> accounts;

    public ThirdPartyAccountList() {
        // With no defaults to set, the constructor only gives the $ic hook its chance to run a
        // replacement body.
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
}
