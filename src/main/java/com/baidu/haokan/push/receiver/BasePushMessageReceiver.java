/*
 * Base receiver for push service callbacks that logs each event when PushController reports debug
 * mode and passes two kinds of event on. A bind result starts a rebind through the PushRebind
 * singleton, and a pass-through message goes to the subclass's handleMessage. Tag callbacks do
 * nothing unless the $ic interceptor is present. A non-null interceptor result replaces the method
 * body, so logging and forwarding run only when the interceptor is absent or returns null.
 */
package com.baidu.haokan.push.receiver;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.permission.NotificationUtils;
import com.baidu.haokan.push.permission.PushLogger;
import com.baidu.haokan.push.rebind.PushRebind;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public abstract class BasePushMessageReceiver extends PushMessageReceiver {
    public transient FieldHolder $fh;
    public static Interceptable $ic;

    public BasePushMessageReceiver() {
        // When bit 1 of the init flag is set, the interceptor runs its own constructor body with
        // this instance, and the normal constructor ends there.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeCommon(1048577, this, new Object[]{context, Integer.valueOf(errorCode), appid, userId, channelId, requestId}) == null) == true) {
            // bindType is read on every bind but used only in the debug log line.
            int bindType = NotificationUtils.getBindType(context.getApplicationContext());
            if (PushController.isDebug()) {
                PushLogger.info("PushConfig errorCode = " + errorCode + ", appid = " + appid + ", userId = " + userId + ", channelId = " + channelId + ", requestId = " + requestId + ", bindType = " + bindType);
            }
            // A rebind starts on every bind callback, whatever errorCode is, and the code is
            // passed on to PushRebind.
            startRebind(context, errorCode);
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLIL(1048584, this, context, errorCode, requestId) == null) == true && PushController.isDebug()) {
            PushLogger.info("PushConfig onUnbind arg1 = " + errorCode + ", arg2 = " + requestId);
        }
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        Interceptable interceptable = $ic;
        // Without an interceptor the delete-tags result is ignored; the list-tags and set-tags
        // callbacks behave the same way.
        if (interceptable != null) {
            interceptable.invokeCommon(1048578, this, new Object[]{context, Integer.valueOf(errorCode), successTags, failTags, requestId});
        }
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeLILL(1048579, this, context, errorCode, tags, requestId);
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLLL(1048580, this, context, message, customContentString) == null) == true) {
            if (PushController.isDebug()) {
                PushLogger.info("PushConfig onMessage msg = " + message + "，customContentString = " + (customContentString == null ? "null" : customContentString));
            }
            // The message reaches handleMessage whether or not debug logging is on.
            handleMessage(context, message);
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        Interceptable interceptable = $ic;
        // The arrival and click callbacks only log and take no action on the notification here.
        if ((interceptable == null || interceptable.invokeLLLL(1048581, this, context, title, description, customContentString) == null) == true && PushController.isDebug()) {
            PushLogger.info("PushConfig onNotificationArrived title = " + title + "，description = " + (description == null ? "null" : description) + "，customContentString = " + (customContentString == null ? "null" : customContentString));
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLLLL(1048582, this, context, title, description, customContentString) == null) == true && PushController.isDebug()) {
            PushLogger.info("PushConfig onNotificationClicked title = " + title + "，description = " + (description == null ? "null" : description) + "，customContentString = " + (customContentString == null ? "null" : customContentString));
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeCommon(1048583, this, new Object[]{context, Integer.valueOf(errorCode), successTags, failTags, requestId});
        }
    }

    public void startRebind(Context context, int errorCode) {
        Interceptable interceptable = $ic;
        // Public, non-final hook that onBind goes through, so a subclass can change how the rebind
        // is started.
        if ((interceptable == null || interceptable.invokeLI(1048585, this, context, errorCode) == null) == true) {
            PushRebind.getInstance().startRebind(context, errorCode);
        }
    }

    /**
     * Subclass hook that receives the text of each pass-through message from onMessage.
     */
    public abstract void handleMessage(Context context, String message);
}
