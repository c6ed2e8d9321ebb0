// Stands in for the GDT ad SDK's advertising-id helper (com.qq.gdt.qaid), an ad service that is not
// rebuilt: it issues no id, so the app goes on without one.
package com.qq.gdt.qaid;

import android.content.Context;

public final class QAID {

    private QAID() {
    }

    public static String createQAID(Context context) {
        return null;
    }
}
