/*
 * Receives broadcasts and hands each intent, with its context, to JPushActiveHelper.keepAlive,
 * logging the arrival first while that helper's DEBUG flag is on. A non-null interceptor result
 * skips both the log and the hand-off.
 */
package com.baidu.haokan.external.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class HaoKanJPushReceiver extends BroadcastReceiver {
    public static Interceptable $ic;
    public transient FieldHolder $fh;


    @Override
    public void onReceive(Context context, Intent intent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048576, this, context, intent) == null) {
            if (com.baidu.haokan.external.push.jpush.JPushActiveHelper.DEBUG) {
                com.baidu.haokan.external.push.jpush.JPushActiveHelper.log("HaoKanJPushReceiver onReceive");
            }
            com.baidu.haokan.external.push.jpush.JPushActiveHelper.keepAlive(context, intent);
        }
    }
}
