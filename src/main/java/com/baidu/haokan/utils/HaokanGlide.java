/*
 * Wraps Glide so each with overload passes its host to Glide.with. When the host is null,
 * destroyed or detached, the overload uses the application context instead; with(Context) also
 * falls back on a finishing activity or any exception. The bitmap decode format lives in a static
 * field guarded by the class lock. getDecodeFormat loads it lazily from MMKV, and updateConfig
 * replaces and persists it. A class initialiser may install an interceptor in $ic, and its
 * non-null results replace each method's body.
 */
package com.baidu.haokan.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.baidu.haokan.Application;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.util.Util;
import com.lorvidor.elvetor.R;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class HaokanGlide {
    public static Interceptable $ic;
    public static final int CROSS_FADE_TIME = 200;
    /**
     * A weakly held cache of fit-center options. Once the garbage collector clears it,
     * getFitCenterOptions builds a new instance.
     */
    public static WeakReference<RequestOptions> mFitCenterOptionsWrf;
    /**
     * Null until getDecodeFormat loads it or updateConfig sets it. In the code shown it is read
     * and written only under the HaokanGlide class lock.
     */
    public static DecodeFormat sDecodeFormat;
    public transient FieldHolder $fh;

    static {
        // At class load, the class-init interceptor, if present, may supply the interceptor stored
        // in $ic. Flag bit 1 requests a post-init callback.
        ClassClinitInterceptable classClinitInterceptable = ClassClinitInterceptorStorage.$ic;
        if (classClinitInterceptable != null) {
            InterceptResult invokeClinit = classClinitInterceptable.invokeClinit(-189478795, "Lcom/baidu/haokan/utils/HaokanGlide;");
            if (invokeClinit != null) {
                Interceptable interceptable = invokeClinit.interceptor;
                if (interceptable != null) {
                    $ic = interceptable;
                }
                if ((invokeClinit.flags & 1) != 0) {
                    classClinitInterceptable.invokePostClinit(-189478795, "Lcom/baidu/haokan/utils/HaokanGlide;");
                }
            }
        }
    }

    public HaokanGlide() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
    }

    /**
     * A stored value of 0 selects ARGB_8888; the default 1, or any other value, selects RGB_565.
     * The field is loaded only once, so MMKV changes made outside updateConfig are ignored while
     * it is set.
     */
    public static DecodeFormat getDecodeFormat() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65539, null);
            if (invokeV != null) {
                return (DecodeFormat) invokeV.objValue;
            }
        }
        DecodeFormat decodeFormat;
        synchronized (HaokanGlide.class) {
            if (sDecodeFormat == null) {
                if (MMKV.defaultMMKV().getInt("glide_decode_format", 1) == 0) {
                    sDecodeFormat = DecodeFormat.PREFER_ARGB_8888;
                } else {
                    sDecodeFormat = DecodeFormat.PREFER_RGB_565;
                }
            }
            decodeFormat = sDecodeFormat;
        }
        return decodeFormat;
    }

    /**
     * Expects JSON such as {"type":0}, which selects ARGB_8888 and stores 0. Any other type, such
     * as {"type":7}, selects RGB_565 and stores 1. Malformed JSON or a missing type throws before
     * any assignment; the exception is printed, and both the field and the stored value stay as
     * they were.
     */
    public static void updateConfig(String option) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65542, null, option) == null) {
            synchronized (HaokanGlide.class) {
                try {
                    int formatType = new JSONObject(option).getInt("type");
                    if (formatType == 0) {
                        sDecodeFormat = DecodeFormat.PREFER_ARGB_8888;
                    } else {
                        sDecodeFormat = DecodeFormat.PREFER_RGB_565;
                        formatType = 1;
                    }
                    MMKV.defaultMMKV().putInt("glide_decode_format", formatType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null context becomes the application. On the main thread, an activity that is finishing or
     * destroyed is also swapped for the application, so Glide ties the request to the application
     * lifecycle. Any exception in this block leads to a retry with the application context.
     */
    public static RequestManager with(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65545, null, context);
            if (invokeL != null) {
                return (RequestManager) invokeL.objValue;
            }
        }
        try {
            if (context == null) {
                context = Application.get();
            } else if (Util.isOnMainThread() && !(context instanceof android.app.Application) && (context instanceof Activity)) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || assertDestroyed(activity)) {
                    context = Application.get();
                }
            }
            return Glide.with(context);
        } catch (Exception e) {
            return Glide.with(Application.get());
        }
    }

    public static RequestManager with(Activity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65543, null, activity);
            if (invokeL != null) {
                return (RequestManager) invokeL.objValue;
            }
        }
        // On a background thread the activity is used without the destroyed check, and below API
        // 11 the check is skipped as well. A null or destroyed activity falls back to the
        // application.
        if (activity != null && (Util.isOnBackgroundThread() || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !assertDestroyed(activity))) {
            return Glide.with(activity);
        }
        return with(Application.get());
    }

    public static RequestManager with(FragmentActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65547, null, activity);
            if (invokeL != null) {
                return (RequestManager) invokeL.objValue;
            }
        }
        // Same rule as the Activity overload, minus the API-level test.
        if (activity != null && (Util.isOnBackgroundThread() || !assertDestroyed(activity))) {
            return Glide.with(activity);
        }
        return with(Application.get());
    }

    public static RequestManager with(Fragment fragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65544, null, fragment);
            if (invokeL != null) {
                return (RequestManager) invokeL.objValue;
            }
        }
        // A fragment whose getActivity is null is not attached to an activity, so the request
        // falls back to the application.
        if (fragment != null && fragment.getActivity() != null) {
            return Glide.with(fragment);
        }
        return with(Application.get());
    }

    public static RequestManager with(androidx.fragment.app.Fragment androidXFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65546, null, androidXFragment);
            if (invokeL != null) {
                return (RequestManager) invokeL.objValue;
            }
        }
        if (androidXFragment != null && androidXFragment.getActivity() != null) {
            return Glide.with(androidXFragment);
        }
        return with(Application.get());
    }

    /**
     * Always returns false below API 17 (JELLY_BEAN_MR1), because Activity.isDestroyed is not
     * available there.
     */
    public static boolean assertDestroyed(Activity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65538, null, activity);
            if (invokeL != null) {
                return invokeL.booleanValue;
            }
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    /**
     * Returns the cached instance while it is still reachable. Otherwise it builds a fit-center
     * RequestOptions and caches it weakly.
     */
    public static RequestOptions getFitCenterOptions() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65540, null);
            if (invokeV != null) {
                return (RequestOptions) invokeV.objValue;
            }
        }
        WeakReference<RequestOptions> optionsRef = mFitCenterOptionsWrf;
        RequestOptions requestOptions = null;
        if (optionsRef != null) {
            requestOptions = optionsRef.get();
        }
        if (requestOptions != null) {
            return requestOptions;
        }
        RequestOptions fitCenter = new RequestOptions().fitCenter();
        mFitCenterOptionsWrf = new WeakReference<>(fitCenter);
        return fitCenter;
    }

    /**
     * Makes Glide's ViewTarget store its request under the tag_id_glide_view id rather than the
     * view's plain tag, which leaves setTag free for other use.
     */
    public static void setViewTag() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65541, null) == null) {
            ViewTarget.setTagId(R.id.tag_id_glide_view);
        }
    }
}
