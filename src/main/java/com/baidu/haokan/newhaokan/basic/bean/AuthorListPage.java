/*
 * Groups one page of author results: a more-pages indicator, the filter tabs and the authors, with
 * both lists created by the constructor.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;

public class AuthorListPage {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public int hasMore;
    public ArrayList<FilterTab> tabs;
    public ArrayList<AuthorInfo2> authors;

    public AuthorListPage() {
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
        // Both lists start empty rather than null, unless the $ic hook ran the constructor body in
        // place of this code.
        tabs = new ArrayList<>();
        authors = new ArrayList<>();
    }
}
