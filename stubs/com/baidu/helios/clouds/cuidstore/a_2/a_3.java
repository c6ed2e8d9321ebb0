// Stand-in for the maker's device-identity SDK's cloud id store (com.baidu.helios), not served,
// under the obfuscated names its callers use: a(context).a().a() asks the store to sync the
// device id with the maker's cloud, which is not rebuilt, so the sync does nothing; called
// members only.
package com.baidu.helios.clouds.cuidstore.a_2;

import android.content.Context;

public final class a_3 {
    private static final a_3 INSTANCE = new a_3();

    private a_3() {
    }

    public static a_3 a(Context context) {
        return INSTANCE;
    }

    public Sync a() {
        return new Sync();
    }

    /** One sync of the store. */
    public static final class Sync {
        public void a() {
        }
    }
}
