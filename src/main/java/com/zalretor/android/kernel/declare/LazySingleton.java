package com.zalretor.android.kernel.declare;

import com.zalretor.android.util.Singleton;

/**
 * A single instance made on first use (see Singleton).
 */
public abstract class LazySingleton<T> extends Singleton<T> {
}
