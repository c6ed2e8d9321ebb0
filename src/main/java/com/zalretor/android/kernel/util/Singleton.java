package com.zalretor.android.kernel.util;

/**
 * The shared lazy single instance (com.zalretor.android.util.Singleton) under this package's name.
 */
public abstract class Singleton<T> extends com.zalretor.android.util.Singleton<T> {
}
