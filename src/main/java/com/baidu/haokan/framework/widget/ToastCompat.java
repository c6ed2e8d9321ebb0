/*
 * Shows a toast, patching it by reflection first on API 25 (Android 7.1) only, so runtime
 * exceptions raised while the toast handles its messages are swallowed. If the internal fields are
 * missing or cannot be written, the toast is returned and shown unchanged.
 */
package com.baidu.haokan.framework.widget;

import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.baidu.rm.utils.ReflectUtils;

public class ToastCompat {
    public static void showToast(Toast toast) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            patchToastHandler(toast).show();
        } else {
            toast.show();
        }
    }

    // Wraps the toast's internal handler (or its show runnable) so runtime exceptions are swallowed
    public static Toast patchToastHandler(Toast toast) {
        Object mTN = ReflectUtils.getField(toast, "mTN");
        if (mTN == null) {
            return toast;
        }

        Object mHandler = ReflectUtils.getField(mTN, "mHandler");
        if(mHandler instanceof Handler) {
            if (ReflectUtils.setFieldValue(mHandler, "mCallback", new SafeHandlerCallback((Handler) mHandler))) {
                return toast;
            }
        }

        // Fallback reached only when the handler callback could not be installed.
        Object mShow = ReflectUtils.getField(mTN, "mShow");
        if (mShow instanceof Runnable) {
            if (ReflectUtils.setFieldValue(mTN, "mShow", new SafeRunnable((Runnable) mShow))) {
                return toast;
            }
        }
        return toast;
    }
}
