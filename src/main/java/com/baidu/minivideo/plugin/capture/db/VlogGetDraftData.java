package com.baidu.minivideo.plugin.capture.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.haokan.Application;
import com.baidu.minivideo.plugin.capture.bean.VideoDraftSourceData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the drafts that the app's own vlog editor kept in its database (the "vlog_draft" table
 * of VLogDraftsDBExecutor), so that the shoot scheme can move them into the capture plug-in once.
 */
public class VlogGetDraftData {
    public static final String DATABASE_NAME = "vlog_draft.db";
    private static volatile VlogGetDraftData sInstance;

    public static VlogGetDraftData getInstance() {
        if (sInstance == null) {
            synchronized (VlogGetDraftData.class) {
                if (sInstance == null) {
                    sInstance = new VlogGetDraftData();
                }
            }
        }
        return sInstance;
    }

    public File getDatabaseFile() {
        return Application.get().getDatabasePath(DATABASE_NAME);
    }

    public boolean isDatabaseExist() {
        return getDatabaseFile().exists();
    }

    /** Every stored draft, newest first; empty when there is no database or it cannot be read. */
    public List<VideoDraftSourceData> getDraftDatas() {
        List<VideoDraftSourceData> result = new ArrayList<VideoDraftSourceData>();
        if (!isDatabaseExist()) {
            return result;
        }
        SQLiteDatabase db;
        try {
            db = SQLiteDatabase.openDatabase(getDatabaseFile().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            return result;
        }
        // queryAllOrederByTime closes the database when it is done.
        for (VLogDraftBean draft : new VLogDraftsDBExecutor().queryAllOrederByTime(db)) {
            result.add(VideoDraftSourceData.from(draft));
        }
        return result;
    }

    /** Takes the draft with the given id out of the database; false when it cannot. */
    public boolean deleteDraft(String draftId) {
        if (draftId == null || !isDatabaseExist()) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(getDatabaseFile().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            return db.delete(VLogDraftsDBExecutor.DraftsInfo.TABLE_NAME,
                    VLogDraftsDBExecutor.DraftsInfo.COLUMN_DRAFT_ID + "=?", new String[]{draftId}) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
