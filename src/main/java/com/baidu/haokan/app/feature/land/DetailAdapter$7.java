/*
 * Click listener bound to one BaseEntity; a click forwards that entity's id and the entity itself
 * to the adapter's item click listener.
 */
package com.baidu.haokan.app.feature.land;

import android.view.View;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Each instance captures its entity at construction, so a click always reports the entity the view
 * was bound with, even if the list changes later.
 */
public class DetailAdapter$7 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailAdapter adapter;
    public BaseEntity entity;

    public DetailAdapter$7(DetailAdapter detailAdapter, BaseEntity baseEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[2];
            newInitContext.initArgs = objArr;
            objArr[0] = detailAdapter;
            objArr[1] = baseEntity;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.adapter = detailAdapter;
        this.entity = baseEntity;
    }

    /**
     * The adapter's item click listener must be set before any click, since it is called without a
     * null check.
     */
    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            DetailAdapter.getItemClickListener(this.adapter).onItemClick(this.entity.id, this.entity);
        }
    }
}
