/*
 * Gives the process one Room database holding the module_info entity at schema version 1, stored
 * in the file "uhuh_pull.db". The first caller creates it through double-checked locking, and
 * every later call returns that instance together with its DAO.
 */
package com.zalretor.android.lib.db.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zalretor.android.lib.db.room.persistence.ModuleInfo;
import com.zalretor.android.lib.db.room.persistence.ModuleInfoDao;

@Database(entities = {ModuleInfo.class}, version = 1, exportSchema = false)
public abstract class ModuleInfoDB extends RoomDatabase {

    // volatile so a thread that skips the lock still sees a fully built instance once the field is
    // non-null.
    private static volatile ModuleInfoDB INSTANCE;

    public abstract ModuleInfoDao getDao();

    public static ModuleInfoDB getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ModuleInfoDB.class) {
                if (INSTANCE == null) {
                    // Uses the application context so the singleton does not hold on to the
                    // caller's Activity; later calls ignore their context argument.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            ModuleInfoDB.class,
                            "uhuh_pull.db")
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
