package com.lorvidor.elvetor.network;

import com.alibaba.android.arouter.launcher.ARouter;

/** The program's service (an ARouter provider) of the given interface. */
public class ServiceFactory {
    public static <T> T create(Class<T> service) {
        return ARouter.getInstance().navigation(service);
    }
}
