/*
 * Shows a short toast after a subscription succeeds: the author's avatar, tag and name when the
 * entity has them, or a generic full-screen success message otherwise. All state is static and
 * shared by every caller: the last toast so it can be cancelled before a new one, a one-shot skip
 * flag, the vertical offset and a weak reference to the last context used. show() supplies the
 * application context, while showSubscribeToast lets a caller pass its own context for skin
 * lookups.
 */
package com.baidu.haokan.newhaokan.view.widget.subscribe;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.ToastCompat;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

public class SubscribeToast {
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public static WeakReference<Context> mContextWeakReference;
    /**
     * Vertical toast offset; it starts at 0 and nothing in this class changes it.
     */
    public static int mYOffset;
    public static Toast mToast;
    /**
     * One-shot flag: when set, the next showSubscribeToast call clears it and returns, showing
     * nothing and leaving any toast already on screen in place.
     */
    public static boolean skipNextToast;

    static {
        // Class initializer asks the class-init interceptor storage for an interceptor, installs
        // it in $ic if one is returned, and runs the post-init hook when bit 1 of the result flags
        // is set.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-1548158708,
                    "Lcom/baidu/haokan/newhaokan/view/widget/subscribe/a;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1548158708, "Lcom/baidu/haokan/newhaokan/view/widget/subscribe/a;");
                }
            }
        }
    }

    public static void show(AppVideoEntity appVideoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65538, null, appVideoEntity) == null) {
            showSubscribeToast(Application.get(), appVideoEntity);
        }
    }

    public static void showSubscribeToast(Context context, AppVideoEntity appVideoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65537, null, context, appVideoEntity) == null) {
            if (skipNextToast) {
                skipNextToast = false;
                return;
            }
            if (context == null) {
                context = Application.get();
            }
            // authorName and playUrl must both be non-empty for the custom toast; a null entity or
            // either missing field falls through to the plain success message.
            if (appVideoEntity != null && !TextUtils.isEmpty(appVideoEntity.authorName) && !TextUtils.isEmpty(appVideoEntity.playUrl)) {
                Toast toast = mToast;
                // Cancelling the previous toast means rapid repeated calls show only the latest
                // one.
                if (toast != null) {
                    toast.cancel();
                }
                Toast newToast = new Toast(Application.get());
                mToast = newToast;
                // Duration 0 is Toast.LENGTH_SHORT.
                newToast.setDuration(0);
                LayoutInflater from = LayoutInflater.from(Application.get());
                // If anything in here throws, the old toast is already cancelled and the new one
                // is never shown, so the user sees no toast at all.
                try {
                    View inflate = from.inflate(R.layout.view_subscribe_toast, null);
                    SubscribeToastHeadView subscribeToastHeadView = (SubscribeToastHeadView) inflate.findViewById(R.id.toast_head);
                    TextView nameView = (TextView) inflate.findViewById(R.id.toast_text);
                    subscribeToastHeadView.setHeadImage(appVideoEntity.playUrl);
                    subscribeToastHeadView.setVTag(appVideoEntity.duration, ViewUtils.IconDimen.SIZE_10);
                    String authorName = appVideoEntity.authorName;
                    // Names longer than 7 characters are cut to 7 plus an ellipsis: "ABCDEFGHIJ"
                    // becomes "ABCDEFG...", while a name of exactly 7 characters is kept whole.
                    if (authorName.length() > 7) {
                        authorName = authorName.substring(0, 7) + "...";
                    }
                    nameView.setText(authorName);
                    View findViewById = inflate.findViewById(R.id.root_view);
                    TextView thanksView = (TextView) inflate.findViewById(R.id.thanks);
                    // The layout is inflated with the application context, but background and text
                    // colours are resolved through the given context so they follow its skin.
                    SkinViewUtils.setBackground(context, findViewById, R.drawable.toast_img_bg);
                    SkinViewUtils.setTextColor2(context, nameView, R.color.color_tx1);
                    SkinViewUtils.setTextColor2(context, thanksView, R.color.color_tx1);
                    mToast.setView(inflate);
                    WeakReference<Context> weakReference = new WeakReference<>(context);
                    mContextWeakReference = weakReference;
                    Context toastContext = weakReference.get();
                    if (toastContext == null) {
                        toastContext = Application.get();
                    }
                    mToast.setGravity(17, ViewUtils.getFullScreenToastXOffset(toastContext), mYOffset);
                    ToastCompat.showToast(mToast);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                MToast.showFullScreenToastMessage(context, R.string.add_subscribe_success);
            }
        }
    }
}
