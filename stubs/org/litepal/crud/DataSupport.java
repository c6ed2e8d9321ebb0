// Stand-in for LitePal's DataSupport (LitePal is not served by the registries). A model class
// extends it; each model class has one SQLite table of the same name, with an "id" column and one
// column per stored field, made and widened on first use. Only the members that the code calls.
package org.litepal.crud;

import android.content.ContentValues;

import java.util.List;

public class DataSupport {
    transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Binds the object to the row with this id, as when it was read from the table. */
    protected void assignBaseObjId(int id) {
        baseObjId = id;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts the row, or updates it when it was saved or read before.
     */
    public synchronized boolean save() {
        try {
            TableMapper.get(getClass()).save(this);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Deletes the row of a saved or read model; the count of rows deleted.
     */
    public synchronized int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = TableMapper.get(getClass()).delete(new String[]{"id = ?", String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        TableMapper mapper = TableMapper.get(modelClass);
        if (ids == null || ids.length == 0) {
            return mapper.query(null, null, null);
        }
        StringBuilder where = new StringBuilder("id in (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = where.append(")").toString();
        return mapper.query(conditions, null, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = TableMapper.get(modelClass).query(null, "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * conditions[0] is the where clause with "?" for each value that follows; none deletes all.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return TableMapper.get(modelClass).delete(conditions);
    }

    /**
     * Sets the columns named in values (field names) on the rows that match.
     */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return TableMapper.get(modelClass).update(values, conditions);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }
}
