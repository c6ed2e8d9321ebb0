package com.zalretor.android.util;

/**
 * A lazily made single instance: create() runs on the first get(), once; destory() forgets it,
 * so the next get() makes a new one.
 */
public abstract class Singleton<T> {
    private volatile T instance;

    protected abstract T create();

    public final T get() {
        T value = instance;
        if (value == null) {
            synchronized (this) {
                value = instance;
                if (value == null) {
                    value = create();
                    instance = value;
                }
            }
        }
        return value;
    }

    public final synchronized void destory() {
        instance = null;
    }
}
