/*
 * Maps beans to SQLite tables by reflection. Each class gets a table named after its simple name,
 * with one column per public non-static field, created on first use by check. values reads the
 * fields into ContentValues for writes, and queryList builds beans back from cursor columns by
 * field type. save, update and delete find a row by the bean's public field "id".
 */
package net.duohuo.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SQLite store: one table per bean class, a column per public field, key "id".
 */
public class DhDB {
    private final SQLiteDatabase db;
    /**
     * Classes whose table this instance has already created, so the create statement runs once per
     * class.
     */
    private final Set<Class<?>> tables = new HashSet<>();

    public DhDB(Context context) {
        db = context.openOrCreateDatabase("dhdb.db", Context.MODE_PRIVATE, null);
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        // getFields also returns inherited public fields; static ones are skipped so constants
        // don't become columns.
        for (Field f : clazz.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) list.add(f);
        }
        return list;
    }

    private static boolean integral(Class<?> t) {
        return t == int.class || t == long.class || t == Integer.class || t == Long.class;
    }

    private static String table(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    private synchronized void check(Class<?> clazz) {
        if (tables.contains(clazz)) return;
        StringBuilder sb = new StringBuilder("create table if not exists " + table(clazz) + " (");
        for (Field f : fields(clazz)) {
            Class<?> t = f.getType();
            // int, long, Integer, Long and boolean become INTEGER, float and double become REAL,
            // and every other type, including Boolean, Float and Double, becomes TEXT.
            String col = integral(t) || t == boolean.class ? "INTEGER" : t == float.class || t == double.class ? "REAL" : "TEXT";
            sb.append(f.getName()).append(' ').append(col);
            // An integral id becomes INTEGER PRIMARY KEY, an alias of the SQLite rowid, which lets
            // insert assign it.
            if ("id".equals(f.getName())) sb.append(" primary key");
            sb.append(',');
        }
        // Replaces the trailing comma with ")", e.g. "create table if not exists Note (id INTEGER
        // primary key,title TEXT)".
        sb.setCharAt(sb.length() - 1, ')');
        db.execSQL(sb.toString());
        tables.add(clazz);
    }

    private static ContentValues values(Object bean) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(bean.getClass())) {
                Object v = f.get(bean);
                if (v == null) cv.putNull(f.getName());
                else if (v instanceof Boolean) cv.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Number) cv.put(f.getName(), v.toString());
                else cv.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    private static Object id(Object bean) {
        try {
            return bean.getClass().getField("id").get(bean);
        } catch (Exception e) {
            throw new IllegalArgumentException(bean.getClass() + " has no public id", e);
        }
    }

    /** Inserts the bean or replaces the row with its id; an integral id of 0 takes the next row id. */
    public void save(Object bean) {
        check(bean.getClass());
        ContentValues cv = values(bean);
        Object id = id(bean);
        // A zero id marks a new bean: id is left out, SQLite picks the rowid, and that rowid is
        // written back. For example, a bean saved into a table holding ids 1 and 2 gets id 3.
        if (id instanceof Number && ((Number) id).longValue() == 0) {
            cv.remove("id");
            long row = db.insert(table(bean.getClass()), null, cv);
            try {
                Field f = bean.getClass().getField("id");
                // long and Long fields take the rowid as is; other id fields get it cast to int.
                if (f.getType() == long.class || f.getType() == Long.class) f.set(bean, row);
                else f.set(bean, (int) row);
            } catch (Exception ignored) {
            }
        } else {
            // Any other id replaces the row with that id, or inserts one if there is none.
            db.replace(table(bean.getClass()), null, cv);
        }
    }

    public void update(Object bean) {
        check(bean.getClass());
        // Only the row whose id matches is changed; if no row matches, nothing happens.
        db.update(table(bean.getClass()), values(bean), "id = ?", new String[]{String.valueOf(id(bean))});
    }

    public void delete(Object bean) {
        check(bean.getClass());
        db.delete(table(bean.getClass()), "id = ?", new String[]{String.valueOf(id(bean))});
    }

    /** The rows matching where (which may end with order by / limit), ? bound to args in order. */
    public <T> List<T> queryList(Class<T> clazz, String where, Object... args) {
        check(clazz);
        String[] a = new String[args == null ? 0 : args.length];
        // Args are bound as strings, so a null arg becomes the text "null".
        for (int i = 0; i < a.length; i++) a[i] = String.valueOf(args[i]);
        // An empty where selects all rows, one starting with "order" or "limit" is appended
        // directly, and any other follows " where ". For example, "title = ? order by id" gives
        // "select * from Note where title = ? order by id".
        String sql = "select * from " + table(clazz) + (where == null || where.trim().isEmpty() ? "" : where.trim().startsWith("order") || where.trim().startsWith("limit") ? " " + where : " where " + where);
        List<T> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql, a);
        try {
            while (c.moveToNext()) {
                // The bean class needs an accessible no-arg constructor.
                T bean = clazz.newInstance();
                for (Field f : fields(clazz)) {
                    int i = c.getColumnIndex(f.getName());
                    // A column missing from the table or holding NULL leaves the field at its
                    // default.
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == int.class || t == Integer.class) f.set(bean, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(bean, c.getLong(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(bean, c.getInt(i) != 0);
                    else if (t == float.class || t == Float.class) f.set(bean, c.getFloat(i));
                    else if (t == double.class || t == Double.class) f.set(bean, c.getDouble(i));
                    else f.set(bean, c.getString(i));
                }
                list.add(bean);
            }
        } catch (Exception e) {
            // Reflection or cursor errors are rethrown unchecked, and the finally block still
            // closes the cursor.
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }
}
