package com.baidu.haokan.framework.inject;

import android.app.Activity;
import android.view.View;

import com.baidu.haokan.framework.inject.finder.ActivityFinder;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.framework.inject.finder.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills a target's view fields through the generated injectors: for the target's class and each
 * of its superclasses that InjectHelper lists, the class "Name$$Injector" is made once and run,
 * superclasses first.
 */
public class ViewInjectManager {
    public static final Finder ACTIVITY_FINDER = new ActivityFinder();
    public static final Finder VIEW_FINDER = new ViewFinder();

    private static final InjectHelper HELPER = new InjectHelper();
    private static final Map<Class<?>, List<Injector<Object>>> CACHE = new HashMap<>();

    static {
        HELPER.init();
    }

    /** An activity injects from its window, a view from itself. */
    public static void inject(Object target) {
        if (target instanceof Activity) {
            inject(target, target, ACTIVITY_FINDER);
        } else if (target instanceof View) {
            inject(target, target, VIEW_FINDER);
        }
    }

    public static void inject(Object target, Object source, Finder finder) {
        if (target == null || source == null || finder == null) {
            return;
        }
        for (Injector<Object> injector : injectorsOf(target.getClass())) {
            injector.inject(target, source, finder);
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized List<Injector<Object>> injectorsOf(Class<?> cls) {
        List<Injector<Object>> list = CACHE.get(cls);
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            if (!HELPER.isExist(c.getName())) {
                continue;
            }
            try {
                Class<?> injectorClass = Class.forName(c.getName() + "$$Injector", true, c.getClassLoader());
                list.add(0, (Injector<Object>) injectorClass.newInstance());
            } catch (ClassNotFoundException e) {
                // listed without a generated injector: nothing to fill
            } catch (Exception e) {
                throw new IllegalStateException("cannot make the injector of " + c.getName(), e);
            }
        }
        CACHE.put(cls, list);
        return list;
    }
}
