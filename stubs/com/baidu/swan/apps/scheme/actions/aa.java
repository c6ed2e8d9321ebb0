// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it by
// the SDK's obfuscated letters. One scheme action of the mini-app runtime: the path it answers and the
// handler that a subclass writes.
package com.baidu.swan.apps.scheme.actions;

import android.content.Context;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.swan.apps.runtime.e;
import com.baidu.swan.apps.scheme.j;

public abstract class aa {
    public static final boolean DEBUG = false;

    public final j dispatcher;
    public final String name;

    public aa(j dispatcher, String name) {
        this.dispatcher = dispatcher;
        this.name = name;
    }

    /** Handles the scheme for the running mini app (null when none runs); true when it was handled. */
    public abstract boolean a(Context context, UnitedSchemeEntity entity, CallbackHandler handler, e app);
}
