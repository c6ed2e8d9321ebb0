/*
 * Static helpers that, on a push broadcast, start a service by explicit action and package, and
 * write debug lines to the error log while the shared DEBUG flag is true. DEBUG starts true in the
 * first static block, and JPushAliveUtil.enableAlive sets it false, which silences log,
 * keepAlive's dumps and switchAlive's message. The second static block asks the class-init
 * interceptor storage for an interceptor and installs it as $ic before any static method can run.
 */
package com.baidu.haokan.external.push.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.Set;

public class JPushActiveHelper {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Public and mutable; HaoKanJPushReceiver reads it and JPushAliveUtil writes it.
     */
    public static boolean DEBUG;

    static {
        DEBUG = true;
    }

    static {
        ClassClinitInterceptable clinitInterceptable = ClassClinitInterceptorStorage.$ic;
        if (clinitInterceptable != null) {
            InterceptResult interceptResult = clinitInterceptable.invokeClinit(2023366741, "Lcom/baidu/haokan/external/push/jpush/a;");
            if (interceptResult != null) {
                Interceptable interceptor = interceptResult.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // When the lowest flag bit is set, the post-init hook is called with the same id
                // and descriptor.
                if ((interceptResult.flags & 1) != 0) {
                    clinitInterceptable.invokePostClinit(2023366741, "Lcom/baidu/haokan/external/push/jpush/a;");
                }
            }
        }
    }

    public static void log(String msg) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65538, null, msg) == null) {
            if (DEBUG) {
                Log.e("ActiveHelper", "jpush ---- " + msg);
            }
        }
    }

    public static void keepAlive(Context context, Intent intent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65537, null, context, intent) == null) {
            // A null context returns before any logging or service start, since startService needs
            // one.
            if (context == null) {
                return;
            }
            if (DEBUG) {
                Log.e("ActiveHelper", "from jpush keepalive");
            }
            // Only while DEBUG is on, each extra is logged as one key and value line, e.g. a
            // Bundle with two keys gives two lines.
            if (com.baidu.haokan.external.push.jpush.JPushActiveHelper.DEBUG && intent != null && intent.getExtras() != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    final Set<String> key = extras.keySet();
                    for (String extraKey : key) {
                        Log.e("ActiveHelper", "jpush key = " + extraKey + ", v = " + extras.get(extraKey));
                    }
                }
            }
            // Any Throwable from startService, such as a SecurityException or an
            // IllegalStateException when a background start is refused, is printed and swallowed
            // so the broadcast handling does not crash.
            try {
                Intent serviceIntent = new Intent("com.haokan.active.jpush_service");
                // Setting the package makes the intent explicit, so only a service in that package
                // with this action can match.
                serviceIntent.setPackage("com.lorvidor.elvetor");
                context.startService(serviceIntent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void switchAlive(Context context, boolean enable) {
        Interceptable interceptable = $ic;
        // Apart from interception, this only logs the requested state; enable changes nothing else
        // here.
        if (interceptable == null || interceptable.invokeLZ(65539, null, context, enable) == null) {
            if (DEBUG) {
                Log.e("ActiveHelper", "jpush switchAlive enable = " + enable);
            }
        }
    }
}
