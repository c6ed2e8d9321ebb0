/*
 * An idle handler that starts the deferred-startup chain once the main message queue is idle.
 * queueIdle posts HomeActivity$42$1 to the activity handler, with a delay chosen from
 * waitForFirstDraw and mIsAfterFirstDrawTaskDone. It returns false, so it runs once per
 * registration.
 */
package com.baidu.haokan.app.activity;

import android.os.MessageQueue;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$42 implements MessageQueue.IdleHandler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;
    /**
     * When true, the chain waits for the activity's first-draw tasks unless they have already
     * finished.
     */
    public boolean val$waitForFirstDraw;

    public HomeActivity$42(HomeActivity homeActivity, boolean waitForFirstDraw) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[2];
            newInitContext.initArgs = objArr;
            objArr[0] = homeActivity;
            objArr[1] = waitForFirstDraw;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = homeActivity;
        this.val$waitForFirstDraw = waitForFirstDraw;
    }

    @Override
    public boolean queueIdle() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // If the hook returns a result, its booleanValue decides whether the queue keeps this
        // handler.
        if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
            return invokeV.booleanValue;
        }
        // The delay is 1500 ms only when waitForFirstDraw is true and mIsAfterFirstDrawTaskDone is
        // false, and 0 ms otherwise. From idle to delayDoInMainThread that makes 2500 ms in the
        // waiting case or 1000 ms in the others.
        this.this$0.getHandler().postDelayed(new HomeActivity$42$1(this), (!this.val$waitForFirstDraw || this.this$0.mIsAfterFirstDrawTaskDone) ? 0L : 1500L);
        // Returning false makes MessageQueue drop this handler after this call.
        return false;
    }
}
