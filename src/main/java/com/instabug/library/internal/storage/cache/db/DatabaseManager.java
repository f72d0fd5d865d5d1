/*
 * Process-wide singleton that owns one SQLiteDatabaseWrapper around an SQLiteOpenHelper. init sets
 * it up once, and getInstance initializes it lazily from the Instabug application context when
 * that is available. tearDown closes and clears both, so init can run again, and openDatabase
 * opens the wrapper before handing it out.
 */
package com.instabug.library.internal.storage.cache.db;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteOpenHelper;

import com.instabug.library.Instabug;

/**
 * Singleton responsible for managing all access to the Instabug database.
 * Must be initialized first.
 * <p>
 * Example: DatabaseManager.init(this);
 */
public class DatabaseManager {

    private static SQLiteDatabaseWrapper databaseWrapper;

    private static DatabaseManager instance;

    @SuppressLint("RESOURCE_LEAK")
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            if (Instabug.getApplicationContext() != null) {
                init(new InstabugDatabaseHelper(Instabug.getApplicationContext()));
            } else {
                throw new IllegalStateException(DatabaseManager.class.getSimpleName() + " is not initialized, call init(..) method first.");
            }
        }
        return instance;
    }

    public static synchronized void init(SQLiteOpenHelper databaseHelper) {
        // Later calls are ignored while an instance exists, so passing a different helper has no
        // effect until tearDown.
        if (instance == null) {
            instance = new DatabaseManager();
            databaseWrapper = new SQLiteDatabaseWrapper(databaseHelper);
        }
    }

    @SuppressLint("ERADICATE_FIELD_NOT_NULLABLE")
    public static synchronized void tearDown() {
        if (databaseWrapper != null) {
            databaseWrapper.close();
            databaseWrapper = null;
        }

        instance = null;
    }

    public synchronized SQLiteDatabaseWrapper openDatabase() {
        databaseWrapper.open();
        return databaseWrapper;
    }

}
