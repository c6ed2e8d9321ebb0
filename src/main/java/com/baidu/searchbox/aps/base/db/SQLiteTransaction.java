/*
 * Runs a subclass's database work inside one SQLite transaction, commits it only when
 * performTransaction returns true, and records the outcome for isTransactionSuccess.
 */
package com.baidu.searchbox.aps.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;

public abstract class SQLiteTransaction {

    public boolean mIsSuccess = false;

    public void run(SQLiteDatabase db){
        // Reset so that a reused instance reports failure unless this run commits.
        mIsSuccess = false;
        try {
            db.beginTransaction();
            // Returning false or throwing leaves the transaction unmarked, so endTransaction rolls
            // it back and mIsSuccess stays false.
            if (performTransaction(db)) {
                db.setTransactionSuccessful();
                mIsSuccess = true;
            }
        } catch (Exception e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    public abstract boolean performTransaction(SQLiteDatabase db);

    public boolean isTransactionSuccess(){
        return mIsSuccess;
    }
}
