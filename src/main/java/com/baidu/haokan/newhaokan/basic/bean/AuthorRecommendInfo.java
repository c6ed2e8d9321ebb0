/*
 * Pairs a list of feed entries with an AdEntity owner; the constructor creates the item list empty
 * while owner stays null until assigned.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;

public class AuthorRecommendInfo {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ArrayList<FeedEntity> items;
    public AdEntity owner;

    public AuthorRecommendInfo() {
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
        // Unless the $ic hook took over construction, items is non-null on a new instance, so
        // callers can add to it at once.
        items = new ArrayList<>();
    }
}
