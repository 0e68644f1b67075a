/*
 * The copy and restore steps depend on a strict order: every listed table is copied before any
 * drop, and every restore runs after all tables are created again. The copies are SQLite TEMPORARY
 * tables, so dropping and recreating the main tables leaves them in place. The database handle is
 * the only state the helpers share.
 */
package com.xiaofeng.xchat_core.db.update;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Upgrades the database while keeping its rows: each listed table is copied to a temporary table,
 * all tables are dropped and created again through the listener, and the rows are copied back
 * for the columns that the old and the new table share, with zero for new primitive columns.
 */
public final class MigrationHelper {

    /**
     * copyToTemp and restoreFromTemp each build the temp name from this suffix, so they must use
     * the same one.
     */
    private static final String TEMP_SUFFIX = "_TEMP";

    /**
     * Drops and creates every table of the schema.
     */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    /**
     * A DAO listed twice is harmless: copyToTemp first drops any old temp, and the second restore
     * finds no temp and returns.
     */
    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(db, daoClass));
        }
        for (DaoConfig config : configs) {
            copyToTemp(db, config);
        }
        // The drop allows missing tables, but the create is asked without IF NOT EXISTS, so it
        // needs the drop to have removed every table.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (DaoConfig config : configs) {
            restoreFromTemp(db, config);
        }
    }

    private static void copyToTemp(Database db, DaoConfig config) {
        String table = config.tablename;
        // A table that is new in this schema has no rows to keep, so no temp is made and its
        // restore is skipped.
        if (!tableExists(db, table)) {
            return;
        }
        String temp = table + TEMP_SUFFIX;
        db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
        // CREATE TABLE AS SELECT copies the rows and column names but not keys or constraints.
        db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
    }

    private static void restoreFromTemp(Database db, DaoConfig config) {
        String table = config.tablename;
        String temp = table + TEMP_SUFFIX;
        if (!tableExists(db, temp)) {
            return;
        }
        List<String> newColumns = columns(db, table);
        List<String> oldColumns = columns(db, temp);
        List<String> shared = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // Example: old columns (_id, NAME), new columns (_id, NAME, AGE as int, NOTE as String)
        // gives the list "_id","NAME","AGE" and the values "_id","NAME",0. NOTE gets its column
        // default, and a column that exists only in the old table is dropped.
        for (String column : newColumns) {
            if (oldColumns.contains(column)) {
                shared.add("\"" + column + "\"");
                values.add("\"" + column + "\"");
            } else if (isPrimitive(config, column)) {
                shared.add("\"" + column + "\"");
                // A literal 0 fills a primitive column instead of leaving it NULL.
                values.add("0");
            }
        }
        if (!shared.isEmpty()) {
            String list = TextUtils.join(",", shared);
            // REPLACE lets a copied row that clashes on a unique key overwrite the row instead of
            // failing.
            db.execSQL("REPLACE INTO \"" + table + "\" (" + list + ") SELECT " + TextUtils.join(",", values)
                    + " FROM \"" + temp + "\"");
        }
        db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
    }

    private static boolean isPrimitive(DaoConfig config, String column) {
        for (Property property : config.properties) {
            if (property.columnName.equals(column)) {
                // Boxed types such as Long are not primitive, so those columns are left out.
                return property.type.isPrimitive();
            }
        }
        // A column with no matching property is not given a value.
        return false;
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = null;
        try {
            // Temporary tables appear only in sqlite_temp_master, and the temp check in restore
            // depends on that, so both schemas are counted.
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?"
                    + " UNION ALL SELECT COUNT(*) FROM sqlite_temp_master WHERE type='table' AND name=?",
                    new String[]{table, table});
            int count = 0;
            while (cursor.moveToNext()) {
                count += cursor.getInt(0);
            }
            return count > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<String> columns(Database db, String table) {
        Cursor cursor = null;
        try {
            // LIMIT 0 reads no rows, but the cursor still carries the column names.
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return cursor == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
