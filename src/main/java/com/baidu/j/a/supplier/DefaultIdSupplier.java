/*
 * Supplier that never looks anything up. Its fetchIdInfo returns the same object at once, with an
 * empty OAID, support and tracking-limit both false, and status -100.
 */
package com.baidu.j.a.supplier;

import android.content.Context;

import com.baidu.j.a.identifier.BaseIdSupplier;
import com.baidu.j.a.identifier.IdSupplier2;

public class DefaultIdSupplier extends BaseIdSupplier {

    public DefaultIdSupplier(Context ctx) {
        super(ctx);
        oaid = "";
        isTrackLimited = false;
        supported = false;
        mStatusCode = -100;
    }

    @Override
    public IdSupplier2 fetchIdInfo() {
        return fetchImmediate();
    }

    /**
     * Returns this supplier with its default values immediately.
     */
    public IdSupplier2 fetchImmediate() {
        return this;
    }
}
