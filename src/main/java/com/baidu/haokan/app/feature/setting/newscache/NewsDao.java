/*
 * Stores cached news rows in the local SQLite table and reads them back in pages keyed by id.
 * saveAll writes a batch inside one transaction, inserting new rows and updating existing ones.
 * query returns up to count rows at or below a given id, newest first, and flags whether more
 * remain.
 */
package com.baidu.haokan.app.feature.setting.newscache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.baidu.haokan.Application;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.CursorUtils;

import java.util.List;

public class NewsDao {
    public SQLiteDatabase database;
    public NewsDao() {

        // The database is opened once, when the DAO is built, and kept for every later call.
        database = new NewsDbHelper(Application.get()).getWritableDatabase();
    }
    public boolean saveAll(List<NewsItem> newsList) {
        // All rows commit together; any exception leaves the transaction unmarked, so
        // endTransaction rolls back the whole batch and false is returned.
        database.beginTransaction();
        try {
            for (int i = 0, size = newsList.size(); i < size; i ++) {
                ContentValues cv = new ContentValues();
                NewsItem item = newsList.get(i);
                cv.put("id", item.id);
                cv.put("uid", item.uid);
                cv.put("type", item.type);
                cv.put("ext", item.ext.toString());

                // 已存在的记录改为更新
                if (database.insertWithOnConflict("news", null, cv, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
                    // The insert returns -1 when the (id, uid) key already exists; the key columns
                    // are removed so only type and ext are rewritten on the matching row.
                    cv.remove("id");
                    cv.remove("uid");
                    database.update("news", cv, "id = ? AND uid = ?", new String[]{String.valueOf(item.id), item.uid});
                }
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            LogUtils.error("DAO", e);
            return false;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 分页查询
     */
    public NewsPage query(QueryParams params) {
        Log.i("DataSource", "id:"+params.id+"  params.uid:"+params.uid+"   params.type:"+params.type);
        Cursor cursor = null;

        try {
            // One row more than requested is fetched so the extra row shows whether another page
            // exists; for example, count 20 asks for up to 21 rows.
            cursor = database.query("news",null,
                    "uid=? AND type=? AND invalid=0 AND id<=?",
                    new String[]{params.uid, params.type, String.valueOf(params.id)},
                    null, null, "id DESC", String.valueOf(params.count + 1));
            NewsPage page = new NewsPage();
            while (cursor.moveToNext()) {
                page.list.add(NewsItem.fromCursor(cursor));
            }
            // With count 20 and 21 rows returned, hasMore is true and the 21st row is dropped,
            // leaving exactly 20.
            page.hasMore = (params.count + 1) <= page.list.size();
            if (page.hasMore) {
                page.list.remove(page.list.size() - 1);
            }
            return page;
        } catch (Exception e) {
            // Any error, such as an ext value that is not valid JSON, yields null, which
            // DeliverSuccess treats as a failed load.
            return null;
        } finally {
            CursorUtils.closeCursor(cursor);
        }
    }
}
