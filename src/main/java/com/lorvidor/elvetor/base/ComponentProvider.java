package com.lorvidor.elvetor.base;

import java.util.HashMap;
import java.util.Map;

/** The app's components by the interface they serve, as they were registered. */
public final class ComponentProvider {
    private static final Map<Class<?>, Object> COMPONENTS = new HashMap<>();

    private ComponentProvider() {
    }

    public static synchronized <T> void register(Class<T> type, T component) {
        COMPONENTS.put(type, component);
    }

    /** The component serving the type; null when none is registered. */
    public static synchronized <T> T get(Class<T> type) {
        return type.cast(COMPONENTS.get(type));
    }
}
