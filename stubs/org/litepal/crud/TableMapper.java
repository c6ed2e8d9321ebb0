// Part of the stand-in for LitePal (not served by the registries): maps a model class to its
// SQLite table by reflection. Stored fields are the non-static, non-transient fields of the class
// and its superclasses below DataSupport, of a plain type, that @Column does not ignore. The table
// is made on first use and gets a column for each field it lacks. Where clauses and values are
// always bound as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TableMapper {
    static final String DATABASE = "litepal.db";

    private static final Map<Class<?>, TableMapper> MAPPERS = new HashMap<>();
    private static Helper sHelper;

    private final Class<?> modelClass;
    private final String table;
    private final List<Field> fields = new ArrayList<>();
    private Field idField;

    /**
     * LitePal takes the database name and version from litepal.xml and changes tables when the
     * version rises. Here both are fixed, onCreate and onUpgrade do nothing, and get() makes each
     * table on first use.
     */
    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DATABASE, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    static synchronized TableMapper get(Class<?> modelClass) {
        TableMapper mapper = MAPPERS.get(modelClass);
        if (mapper == null) {
            mapper = new TableMapper(modelClass);
            mapper.createTable();
            MAPPERS.put(modelClass, mapper);
        }
        return mapper;
    }

    private static synchronized SQLiteDatabase db() {
        if (sHelper == null) {
            sHelper = new Helper(LitePalApplication.getContext());
        }
        return sHelper.getWritableDatabase();
    }

    private TableMapper(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.table = modelClass.getSimpleName().toLowerCase();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                if (column != null && column.ignore()) {
                    continue;
                }
                f.setAccessible(true);
                if ("id".equalsIgnoreCase(f.getName())) {
                    idField = f;
                } else {
                    fields.add(f);
                }
            }
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "text";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == java.util.Date.class) {
            return "integer";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        } else if (type == byte[].class) {
            return "blob";
        }
        return null;
    }

    private void createTable() {
        StringBuilder sql = new StringBuilder("create table if not exists \"").append(table)
                .append("\" (id integer primary key autoincrement");
        for (Field f : fields) {
            sql.append(", ").append(columnDef(f));
        }
        sql.append(")");
        SQLiteDatabase db = db();
        db.execSQL(sql.toString());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("pragma table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        // Columns are only ever added here, never dropped or retyped. An added column gets no
        // unique or not-null constraint, only its default.
        for (Field f : fields) {
            if (!existing.contains(f.getName().toLowerCase())) {
                Column column = f.getAnnotation(Column.class);
                String def = "\"" + f.getName() + "\" " + sqlType(f.getType());
                if (column != null && column.defaultValue().length() > 0) {
                    def += " default " + quote(column.defaultValue());
                }
                db.execSQL("alter table \"" + table + "\" add column " + def);
            }
        }
    }

    private static String columnDef(Field f) {
        StringBuilder def = new StringBuilder("\"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
        Column column = f.getAnnotation(Column.class);
        if (column != null) {
            if (column.unique()) {
                def.append(" unique");
            }
            if (!column.nullable()) {
                def.append(" not null");
            }
            if (column.defaultValue().length() > 0) {
                def.append(" default ").append(quote(column.defaultValue()));
            }
        }
        return def.toString();
    }

    private static String quote(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    void save(DataSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields) {
                put(values, f.getName(), f.get(model));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        SQLiteDatabase db = db();
        if (model.baseObjId > 0) {
            db.update("\"" + table + "\"", values, "id = ?", new String[]{String.valueOf(model.baseObjId)});
        } else {
            long id = db.insertOrThrow("\"" + table + "\"", null, values);
            model.baseObjId = id;
            setId(model, id);
        }
    }

    private void setId(Object model, long id) {
        if (idField == null) {
            return;
        }
        try {
            Class<?> t = idField.getType();
            if (t == int.class || t == Integer.class) {
                idField.set(model, (int) id);
            } else if (t == long.class || t == Long.class) {
                idField.set(model, id);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof String) {
            values.put(key, (String) v);
        } else if (v instanceof Boolean) {
            values.put(key, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            values.put(key, ((Number) v).intValue());
        } else if (v instanceof Long) {
            values.put(key, (Long) v);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(key, ((Number) v).doubleValue());
        } else if (v instanceof java.util.Date) {
            values.put(key, ((java.util.Date) v).getTime());
        } else if (v instanceof byte[]) {
            values.put(key, (byte[]) v);
        }
    }

    int delete(String[] conditions) {
        return db().delete("\"" + table + "\"", where(conditions), args(conditions));
    }

    int update(ContentValues values, String[] conditions) {
        return db().update("\"" + table + "\"", values, where(conditions), args(conditions));
    }

    <T> List<T> query(String[] conditions, String orderBy, String limit) {
        List<T> result = new ArrayList<>();
        Cursor cursor = db().query("\"" + table + "\"", null, where(conditions), args(conditions), null, null, orderBy, limit);
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object model = constructor.newInstance();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                if (model instanceof DataSupport) {
                    ((DataSupport) model).baseObjId = id;
                }
                setId(model, id);
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(f.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        f.set(model, read(cursor, index, f.getType()));
                    }
                }
                result.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == java.util.Date.class) {
            return new java.util.Date(cursor.getLong(index));
        }
        return cursor.getBlob(index);
    }
}
