/*
 * Stores draft records in one SQLite table and reads them back, using the schema string for table
 * creation and the nested column-name constants for every read and write. Inserts and updates
 * build ContentValues from a VLogDraftBean, or accept caller-built values, and stamp each written
 * row with the current time, which the listing queries then sort by. Most methods close the
 * SQLiteDatabase they are handed once they finish, so callers must pass a freshly opened handle on
 * each call. Columns added to the schema later are written only after a LIMIT 0 probe shows the
 * table already has them. Every operation swallows exceptions and reports failure as -1, null or
 * an empty result.
 */
package com.baidu.minivideo.plugin.capture.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All public data methods except the column probes are synchronized on the executor instance, so
 * one executor serialises its own reads and writes.
 */
public class VLogDraftsDBExecutor {

    /**
     * The placeholders are positional: the table name comes first, then 19 columns whose order
     * fixes each column's type, so reordering the argument list changes the schema. Defaults
     * matter to the writers below: duration 0, publishstate -1, timestamp 0 and json_version 1
     * apply whenever an insert leaves those columns out. The literal ID column must match
     * COLUMN_DRAFT_ID, which every lookup and delete uses.
     */
    public static final String SQL_CREATOR = String.format("CREATE TABLE IF NOT EXISTS %s(" +
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s LONG DEFAULT 0, " +
                    "%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT -1, %s TEXT, " +
                    "%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 1);",
            DraftsInfo.TABLE_NAME,
            DraftsInfo.COLUMN_USER_ID,
            DraftsInfo.COLUMN_JSON_TITLE,
            DraftsInfo.COLUMN_JSON_TOPIC_ID,
            DraftsInfo.COLUMN_JSON_TOPIC_NAME,
            DraftsInfo.COLUMN_JSON_EDIT_CONFIG,
            DraftsInfo.COLUMN_JSON_MULTIMEDIADATA,
            DraftsInfo.COLUMN_DURATION,
            DraftsInfo.COLUMN_JSON_MUSICDATA,
            DraftsInfo.COLUMN_JSON_SUBTITLEDATA,
            DraftsInfo.COLUMN_JSON_SUBTITLE_CONFIG,
            DraftsInfo.COLUMN_JSON_PUBLISHDATA,
            DraftsInfo.COLUMN_PUBLISHSTATE,
            DraftsInfo.COLUMN_COVER_PATH,
            DraftsInfo.COLUMN_DEFAULT_COVER_PATH,
            DraftsInfo.COLUMN_FILTER_TAB,
            DraftsInfo.COLUMN_MODEL_DATA,
            DraftsInfo.COLUMN_REDUNDANCY,
            DraftsInfo.COLUMN_TIMESTAMP,
            DraftsInfo.COLUMN_JSON_VERSION);

    /**
     * Column names shared by the schema string, the writers and the queries; model_data and
     * redundancy are the columns written only when the probe finds them.
     */
    public static class DraftsInfo {
        public static final String TABLE_NAME = "vlog_draft";
        public static final String COLUMN_DRAFT_ID = "ID";
        public static final String COLUMN_JSON_TITLE = "json_title";
        public static final String COLUMN_JSON_TOPIC_ID = "json_topic_id";
        public static final String COLUMN_JSON_TOPIC_NAME = "json_topic_name";
        public static final String COLUMN_JSON_MULTIMEDIADATA = "json_multimediadata";
        public static final String COLUMN_DURATION = "duration";
        public static final String COLUMN_JSON_SUBTITLEDATA = "subtitledata";
        public static final String COLUMN_JSON_MUSICDATA = "musicdata";
        public static final String COLUMN_JSON_PUBLISHDATA = "publishdata";
        public static final String COLUMN_PUBLISHSTATE = "publishstate";
        public static final String COLUMN_TIMESTAMP = "timestamp";
        public static final String COLUMN_COVER_PATH = "cover_path";
        public static final String COLUMN_DEFAULT_COVER_PATH = "default_cover_path";
        public static final String COLUMN_JSON_SUBTITLE_CONFIG = "subtitle_config";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_FILTER_TAB = "filter_tab";
        public static final String COLUMN_JSON_EDIT_CONFIG = "json_edit_config";
        public static final String COLUMN_JSON_VERSION = "json_version";
        public static final String COLUMN_MODEL_DATA = "model_data";
        public static final String COLUMN_REDUNDANCY = "redundancy";
    }

    /**
     * Returns the new row id, or -1 when the bean is null or any step throws, including a null db.
     * Empty strings and non-positive numbers are skipped so the schema defaults fill those
     * columns.
     */
    public synchronized long insertData(SQLiteDatabase db, VLogDraftBean draftBean) {
        if (null == draftBean) {
            return -1;
        }
        try {
            ContentValues initialValues = new ContentValues();
            if (!TextUtils.isEmpty(draftBean.getUserID())) {
                initialValues.put(DraftsInfo.COLUMN_USER_ID, draftBean.getUserID());
            }
            if (!TextUtils.isEmpty(draftBean.getTitle())) {
                initialValues.put(DraftsInfo.COLUMN_JSON_TITLE, draftBean.getTitle());
            }
            if (!TextUtils.isEmpty(draftBean.getTopicId())) {
                initialValues.put(DraftsInfo.COLUMN_JSON_TOPIC_ID, draftBean.getTopicId());
            }
            if (!TextUtils.isEmpty(draftBean.getTopicName())) {
                initialValues.put(DraftsInfo.COLUMN_JSON_TOPIC_NAME, draftBean.getTopicName());
            }
            if (!TextUtils.isEmpty(draftBean.getEditConfig())) {
                initialValues.put(DraftsInfo.COLUMN_JSON_EDIT_CONFIG, draftBean.getEditConfig());
            }
            if (!TextUtils.isEmpty(draftBean.getMultimediadata())) {
                initialValues.put(DraftsInfo.COLUMN_JSON_MULTIMEDIADATA, draftBean.getMultimediadata());
            }
            // A duration of 0 or less is left out, so the row keeps the default 0.
            if (draftBean.getDuration() > 0) {
                initialValues.put(DraftsInfo.COLUMN_DURATION, draftBean.getDuration());
            }
            if (!TextUtils.isEmpty(draftBean.getMusicData())) {
                initialValues.put(DraftsInfo.COLUMN_JSON_MUSICDATA, draftBean.getMusicData());
            }
            if (!TextUtils.isEmpty(draftBean.getSubtitledata())) {
                initialValues.put(DraftsInfo.COLUMN_JSON_SUBTITLEDATA, draftBean.getSubtitledata());
            }
            if (!TextUtils.isEmpty(draftBean.getSubtitleConfig())) {
                initialValues.put(DraftsInfo.COLUMN_JSON_SUBTITLE_CONFIG, draftBean.getSubtitleConfig());
            }
            if (!TextUtils.isEmpty(draftBean.getPublishdata())) {
                initialValues.put(DraftsInfo.COLUMN_JSON_PUBLISHDATA, draftBean.getPublishdata());
            }
            // -2 marks "not set": the column is then omitted and the row starts at the default -1,
            // which queryLatestByState excludes.
            if (draftBean.getPublishstate() != -2) {
                initialValues.put(DraftsInfo.COLUMN_PUBLISHSTATE, draftBean.getPublishstate());
            }
            if (!TextUtils.isEmpty(draftBean.getCoverPath())) {
                initialValues.put(DraftsInfo.COLUMN_COVER_PATH, draftBean.getCoverPath());
            }
            if (!TextUtils.isEmpty(draftBean.getDefaultCoverPath())) {
                initialValues.put(DraftsInfo.COLUMN_DEFAULT_COVER_PATH, draftBean.getDefaultCoverPath());
            }
            if (!TextUtils.isEmpty(draftBean.getFilterTab())) {
                initialValues.put(DraftsInfo.COLUMN_FILTER_TAB, draftBean.getFilterTab());
            }
            // Always stamped, so a new row sorts first in the timestamp-ordered queries.
            initialValues.put(DraftsInfo.COLUMN_TIMESTAMP, System.currentTimeMillis());
            // A version of 0 or less is omitted, leaving the default 1.
            if (draftBean.getJsonVersion() > 0) {
                initialValues.put(DraftsInfo.COLUMN_JSON_VERSION, draftBean.getJsonVersion());
            }
            // Must run before the insert and before the finally block, because the column probe
            // reads through the same still-open db.
            addForNewColumn(db, draftBean, initialValues);
            return db.insert(DraftsInfo.TABLE_NAME, null, initialValues);
        } catch (Exception e) {
            return -1;
        } finally {
            // The handle is closed even on success, so db cannot be reused after this call.
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * Inserts caller-built values as they are and adds the timestamp into the caller's own
     * ContentValues, so the map is changed on return. Null or empty values return -1 without
     * touching or closing db.
     */
    public synchronized long insertColumns(SQLiteDatabase db, ContentValues values) {
        if (values == null || values.size() == 0) {
            return -1;
        }
        values.put(DraftsInfo.COLUMN_TIMESTAMP, System.currentTimeMillis());
        try {
            return db.insert(DraftsInfo.TABLE_NAME, null, values);
        } catch (Exception e) {
            return -1;
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * Sets one integer column on the row with the given ID and refreshes its timestamp; a negative
     * id returns without closing db, and failures are silent.
     */
    public synchronized void updateColumn(SQLiteDatabase db, int draftId, String columnName, int value) {
        if (draftId < 0) return;
        ContentValues cv = new ContentValues();
        cv.put(columnName, value);
        cv.put(DraftsInfo.COLUMN_TIMESTAMP, System.currentTimeMillis());
        // The id is passed as a bound argument rather than spliced into the WHERE clause.
        String[] args = {draftId + ""};
        try {
            db.update(DraftsInfo.TABLE_NAME, cv, DraftsInfo.COLUMN_DRAFT_ID + "=?", args);
        } catch (Exception e) {
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * Like updateColumn but for many columns; the timestamp is written into the caller's
     * ContentValues. Early returns for a negative id or empty values leave db open.
     */
    public synchronized void updateColumns(SQLiteDatabase db, int draftId, ContentValues values) {
        if (draftId < 0 || values == null || values.size() == 0) return;
        values.put(DraftsInfo.COLUMN_TIMESTAMP, System.currentTimeMillis());
        String[] args = {draftId + ""};
        try {
            db.update(DraftsInfo.TABLE_NAME, values, DraftsInfo.COLUMN_DRAFT_ID + "=?", args);
        } catch (Exception e) {
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * Returns the number of rows changed (0 when the id does not exist) or -1 on a null bean,
     * negative id or exception.
     */
    public synchronized int updateBean(SQLiteDatabase db, int draftId, VLogDraftBean draftBean) {
        if (null == draftBean || draftId < 0) return -1;
        try {
            ContentValues initialValues = new ContentValues();
            if (!TextUtils.isEmpty(draftBean.getUserID())) {
                initialValues.put(DraftsInfo.COLUMN_USER_ID, draftBean.getUserID());
            }
            // Title and both topic fields are written even when null or empty, so an update can
            // clear them, unlike the skipped fields around them.
            initialValues.put(DraftsInfo.COLUMN_JSON_TITLE, draftBean.getTitle());
            initialValues.put(DraftsInfo.COLUMN_JSON_TOPIC_ID, draftBean.getTopicId());
            initialValues.put(DraftsInfo.COLUMN_JSON_TOPIC_NAME, draftBean.getTopicName());
            if (!TextUtils.isEmpty(draftBean.getEditConfig())) {
                initialValues.put(DraftsInfo.COLUMN_JSON_EDIT_CONFIG, draftBean.getEditConfig());
            }
            if (!TextUtils.isEmpty(draftBean.getMultimediadata())) {
                initialValues.put(DraftsInfo.COLUMN_JSON_MULTIMEDIADATA, draftBean.getMultimediadata());
            }
            if (draftBean.getDuration() > 0) {
                initialValues.put(DraftsInfo.COLUMN_DURATION, draftBean.getDuration());
            }
            if (!TextUtils.isEmpty(draftBean.getMusicData())) {
                initialValues.put(DraftsInfo.COLUMN_JSON_MUSICDATA, draftBean.getMusicData());
            }
            if (!TextUtils.isEmpty(draftBean.getSubtitledata())) {
                initialValues.put(DraftsInfo.COLUMN_JSON_SUBTITLEDATA, draftBean.getSubtitledata());
            }
            if (!TextUtils.isEmpty(draftBean.getSubtitleConfig())) {
                initialValues.put(DraftsInfo.COLUMN_JSON_SUBTITLE_CONFIG, draftBean.getSubtitleConfig());
            }
            if (!TextUtils.isEmpty(draftBean.getPublishdata())) {
                initialValues.put(DraftsInfo.COLUMN_JSON_PUBLISHDATA, draftBean.getPublishdata());
            }
            // With -2 the stored state is left unchanged instead of being reset.
            if (draftBean.getPublishstate() != -2) {
                initialValues.put(DraftsInfo.COLUMN_PUBLISHSTATE, draftBean.getPublishstate());
            }
            if (!TextUtils.isEmpty(draftBean.getCoverPath())) {
                initialValues.put(DraftsInfo.COLUMN_COVER_PATH, draftBean.getCoverPath());
            }
            if (!TextUtils.isEmpty(draftBean.getDefaultCoverPath())) {
                initialValues.put(DraftsInfo.COLUMN_DEFAULT_COVER_PATH, draftBean.getDefaultCoverPath());
            }
            if (!TextUtils.isEmpty(draftBean.getFilterTab())) {
                initialValues.put(DraftsInfo.COLUMN_FILTER_TAB, draftBean.getFilterTab());
            }
            initialValues.put(DraftsInfo.COLUMN_TIMESTAMP, System.currentTimeMillis());
            if (draftBean.getJsonVersion() > 0) {
                initialValues.put(DraftsInfo.COLUMN_JSON_VERSION, draftBean.getJsonVersion());
            }
            // Same ordering rule as in insertData: the column probe needs db open, so it runs
            // before the update and the close.
            addForNewColumn(db, draftBean, initialValues);
            String[] args = {draftId + ""};
            return db.update(DraftsInfo.TABLE_NAME, initialValues,
                    DraftsInfo.COLUMN_DRAFT_ID + "=?", args);
        } catch (Exception e) {
            return -1;
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * Returns the bean for the given ID, or null when no row matches or the query throws.
     */
    public synchronized VLogDraftBean query(SQLiteDatabase db, int draftId) {
        Cursor cursor = null;
        String[] args = {draftId + ""};
        VLogDraftBean draftBean = null;
        try {
            cursor = db.query(DraftsInfo.TABLE_NAME, null,
                    DraftsInfo.COLUMN_DRAFT_ID + "=?", args, null, null, null, null);
            // The one-pass do/while lets the null-cursor case break out to the shared return; the
            // inner loop keeps the last row read, and ID is the primary key, so at most one row
            // matches.
            do {
                draftBean = null;
                if (cursor == null) {
                    break;
                }
                while (cursor.moveToNext()) {
                    draftBean = VLogDraftBean.fromCursor(cursor);
                }
            } while (false);
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return draftBean;
    }

    /**
     * Because every insert and update refreshes the timestamp, the first row in descending order
     * is the most recently written draft, or null if the table is empty.
     */
    public synchronized VLogDraftBean queryLatest(SQLiteDatabase db) {
        VLogDraftBean draft = null;
        Cursor cursor = null;
        try {
            cursor = db.query(DraftsInfo.TABLE_NAME, null, null, null, null,
                    null, DraftsInfo.COLUMN_TIMESTAMP + " DESC");
            if (null != cursor && cursor.moveToFirst()) {
                draft = VLogDraftBean.fromCursor(cursor);
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return draft;
    }

    /**
     * Same as queryLatest but only rows whose publishstate is above -1, so rows still at the
     * default -1 (or set to -2) are never returned.
     */
    public synchronized VLogDraftBean queryLatestByState(SQLiteDatabase db) {
        VLogDraftBean draft = null;
        Cursor cursor = null;
        try {
            String sql = "select * from " + DraftsInfo.TABLE_NAME + " where " + DraftsInfo.COLUMN_PUBLISHSTATE + ">-1 order by " + DraftsInfo.COLUMN_TIMESTAMP + " desc";
            cursor = db.rawQuery(sql, null);
            if (null != cursor && cursor.moveToFirst()) {
                draft = VLogDraftBean.fromCursor(cursor);
            }
        } catch (Exception e) {

        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return draft;
    }

    /**
     * Returns every row, newest timestamp first; on an empty table or an error the list is empty,
     * never null.
     */
    public synchronized List<VLogDraftBean> queryAllOrederByTime(SQLiteDatabase db) {
        Cursor cursor = null;
        List<VLogDraftBean> result = new ArrayList<VLogDraftBean>();
        try {
            cursor = db.query(DraftsInfo.TABLE_NAME, null, null, null, null,
                    null, DraftsInfo.COLUMN_TIMESTAMP + " DESC");
            // moveToFirst guards the do/while so fromCursor is never called on an empty cursor.
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    VLogDraftBean draftBean = VLogDraftBean.fromCursor(cursor);
                    result.add(draftBean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Removes every row; this method leaves db open, so the caller closes it.
     */
    public synchronized void deleteAll(SQLiteDatabase db) {
        try{
            db.delete(DraftsInfo.TABLE_NAME, null, null);
        }catch (Exception e){

        }
    }

    /**
     * Deletes rows whose ID is in the given array with one IN clause; a null array returns at
     * once, and db is left open as in deleteAll.
     */
    public synchronized void deleteDraft(SQLiteDatabase db, String [] ids){
        if (ids == null) {
            return;
        }
        String[] args = new String[ids.length];
        int max = ids.length;
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        // Each id gets its own bound "?" so the values are never spliced into the SQL.
        for (int i = 0; i < max; i++) {
            args[i] = ids[i];
            builder.append("?,");
        }
        // After the loop the builder holds "(" plus max pairs of "?,", so the trailing comma sits
        // at index 2*max; for 3 ids "(?,?,?," has its comma at 6 and becomes "(?,?,?)".
        builder.deleteCharAt(max * 2);
        builder.append(")");
        try{
            db.delete(DraftsInfo.TABLE_NAME, DraftsInfo.COLUMN_DRAFT_ID + " IN " + builder.toString(), args);
        }catch (Exception e){

        }
    }

    /**
     * Reports whether the table has the named column; any exception yields false. It closes only
     * its cursor and leaves db open, because insertData and updateBean still write through it
     * afterwards.
     */
    public boolean checkColumnExist(SQLiteDatabase db, String tableName, String columName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0：只取列信息，不取数据
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // getColumnIndex gives -1 for a name the result set lacks.
            result = cursor != null && (cursor.getColumnIndex(columName) != -1);
        } catch (Exception e) {
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Adds the value only when the name is non-empty and the table has that column, so writing to
     * a table created without the column does not make the whole insert or update fail; a null
     * value is stored as NULL.
     */
    public void putIfColumnExist(SQLiteDatabase db, String columName, ContentValues values, String value) {
        if (!TextUtils.isEmpty(columName) && checkColumnExist(db, DraftsInfo.TABLE_NAME, columName)) {
            values.put(columName, value);
        }
    }

    /**
     * Runs one column probe per new column on every insert or update, so each bean write costs two
     * extra queries before the write itself.
     */
    public void addForNewColumn(SQLiteDatabase db, VLogDraftBean draftBean, ContentValues initialValues) {
        putIfColumnExist(db, DraftsInfo.COLUMN_MODEL_DATA, initialValues, draftBean.getModelData());
        putIfColumnExist(db, DraftsInfo.COLUMN_REDUNDANCY, initialValues, draftBean.getRedundancy());
    }
}
