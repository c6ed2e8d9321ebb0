/*
 * Lazily opens one shared module-info database and wraps its DAO in a new LocalModuleInfoSource on
 * each call; onDestroy closes that shared database.
 */
package com.zalretor.android.lib.db.room.util;

import android.content.Context;

import com.zalretor.android.lib.db.room.ModuleInfoDB;
import com.zalretor.android.lib.db.room.ModuleInfoSource;
import com.zalretor.android.lib.db.room.persistence.LocalModuleInfoSource;

public class Injection {

    private static ModuleInfoDB moduleInfoDB;

    /**
     * Synchronized so that concurrent first calls create the database only once; later calls reuse
     * the same instance.
     */
    public static synchronized ModuleInfoSource provideModuleInfoSource(Context context) {
        if (moduleInfoDB == null) {
            moduleInfoDB = ModuleInfoDB.getInstance(context);
        }
        return new LocalModuleInfoSource(moduleInfoDB.getDao());
    }

    public void onDestroy() {
        moduleInfoDB.close();
    }
}
