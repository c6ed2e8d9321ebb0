/*
 * Starts a task dialog request through the shared DialogManager and reports its outcome to a
 * FloatingCallback. showFloating is the no-text form and forwards to showFloatingWithText with an
 * empty text. That method wraps the callback in a new DialogCallbackAdapter, so the manager's
 * result becomes onError or onSuccess.
 */
package com.baidu.haokan.floating;

import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.haokan.widget.dialog.event.DialogManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class FloatingDialogs {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * DialogCallbackAdapter chooses one of these per result: onSuccess with the model, or onError
     * with an empty string.
     */
    public interface FloatingCallback {
        void onError(String message);

        void onSuccess(DialogActionModel dialogActionModel);
    }

    public FloatingDialogs() {
    }

    public static void showFloating(int taskId, int category, String fromPage, FloatingCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65536, null, new Object[]{Integer.valueOf(taskId), Integer.valueOf(category), fromPage, callback}) == null) {
            showFloatingWithText(taskId, category, "", fromPage, callback);
        }
    }

    public static void showFloatingWithText(int taskId, int category, String text, String fromPage, FloatingCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65537, null, new Object[]{Integer.valueOf(taskId), Integer.valueOf(category), text, fromPage, callback}) == null) {
            // taskId, category, text and fromPage pass through unchanged, and a fresh adapter per
            // call keeps each request's callback separate.
            DialogManager.getInstance().requestTaskDialogDetail(taskId, category, text, fromPage, 1, "", new DialogCallbackAdapter(callback));
        }
    }
}
