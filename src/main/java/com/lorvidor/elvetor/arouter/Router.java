package com.lorvidor.elvetor.arouter;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's short way to its ARouter services: each path is looked up once and the service kept,
 * until reset drops the kept services (when the main screen goes).
 */
public class Router {
    private static final Map<String, Object> SERVICES = new HashMap<>();

    /** The service (or other target) at the path; null when nothing is routed there. */
    public static synchronized Object get(String path) {
        Object service = SERVICES.get(path);
        if (service == null) {
            service = ARouter.getInstance().build(path).navigation();
            if (service != null) {
                SERVICES.put(path, service);
            }
        }
        return service;
    }

    public static Object getService(String path) {
        return get(path);
    }

    public static Object navigate(String path) {
        return get(path);
    }

    public static Object navigation(String path) {
        return get(path);
    }

    public static synchronized void reset() {
        SERVICES.clear();
    }
}
