package com.lorvidor.elvetor.commonlib;

/** The texts of the list screens' delete toasts. */
public class ToastMessages {
    public static String deleteFailedMessage() {
        return "删除失败，请稍后重试";
    }

    public static String deleteSuccessMessage() {
        return "删除成功";
    }
}
