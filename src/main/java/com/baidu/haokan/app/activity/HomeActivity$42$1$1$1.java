/*
 * The last link of the deferred-startup chain that HomeActivity$42 begins. HomeActivity$42$1$1
 * hands this runnable to ThreadManager.run right after it calls delayDoInMainThread. The runnable
 * reaches the activity through three enclosing references and calls delayDoInBackground.
 */
package com.baidu.haokan.app.activity;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$42$1$1$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity$42$1$1 this$3;

    public HomeActivity$42$1$1$1(HomeActivity$42$1$1 homeActivity$42$1$1) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            (newInitContext.initArgs = new Object[1])[0] = homeActivity$42$1$1;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$3 = homeActivity$42$1$1;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // This runs where ThreadManager executes it, not on the handler that ran the earlier
            // steps.
            this.this$3.this$2.this$1.this$0.delayDoInBackground();
        }
    }
}
