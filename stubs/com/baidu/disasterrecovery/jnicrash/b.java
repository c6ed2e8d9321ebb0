// Stand-in for the maker's native crash catcher (com.baidu.disasterrecovery.jnicrash), which is not
// served; the callers name it by the SDK's obfuscated letter. It holds the handlers' supplier;
// nothing catches native crashes on this machine.
package com.baidu.disasterrecovery.jnicrash;

import android.content.Context;

import com.baidu.android.common.others.java.Supplier;

public class b {
    public final Context context;
    public final Supplier<?> handlers;

    public b(Context context, Supplier<?> handlers) {
        this.context = context;
        this.handlers = handlers;
    }
}
