/*
 * SQLiteOpenHelper for the instabug.db file that turns on foreign key enforcement, builds the
 * schema through SchemaCreator, and on any version change runs legacy survey and announcement
 * migrations. It then drops a fixed list of data tables, applies DatabaseMigrations and recreates
 * the schema. clearLogs empties the log and report tables instead of dropping them.
 */
package com.instabug.library.internal.storage.cache.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.instabug.library.internal.storage.cache.db.schema.SchemaCreator;
import com.instabug.library.logging.InstabugLog;

/**
 * Helper that manages Instabug database creation and upgrades
 */
public class InstabugDatabaseHelper extends SQLiteOpenHelper {

    //*******Caution*******
    //Whenever you need to change the database schema, please make sure to increase the DATABASE_VERSION,
    //and modify the DatabaseMigrations.upgrade method accordingly.

    private static final int DATABASE_VERSION = 29;

    @SuppressLint("ERADICATE_PARAMETER_NOT_NULLABLE")
    public InstabugDatabaseHelper(Context context) {
        // A null cursor factory means default cursors; changing DATABASE_VERSION is what triggers
        // onUpgrade or onDowngrade on the next open.
        super(context, "instabug.db", null, DATABASE_VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // can't use this on older API.
            db.setForeignKeyConstraintsEnabled(true);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new SchemaCreator().create(db);
    }

    private void dropSurveyTables(SQLiteDatabase db) {
        // Fallback when a legacy migration fails or starts below version 12; IF EXISTS keeps it
        // from failing on tables that are absent.
        db.execSQL("DROP TABLE IF EXISTS surveys_table");
        db.execSQL("DROP TABLE IF EXISTS user_interaction");
        db.execSQL("DROP TABLE IF EXISTS user_attributes_table");
        db.execSQL("DROP TABLE IF EXISTS user");
    }

    private void dropAnnouncementTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS announcement_table");
        db.execSQL("DROP TABLE IF EXISTS announcement_assets_table");
    }

    public void clearLogs() {
        SQLiteDatabase db = getReadableDatabase();
        db.execSQL("DELETE FROM network_logs");
        db.execSQL("DELETE FROM instabug_logs");
        db.execSQL("DELETE FROM sdk_event");
        db.execSQL("DELETE FROM sdk_api");
        db.execSQL("DELETE FROM attachments");
        db.execSQL("DELETE FROM crashes_table");
        db.execSQL("DELETE FROM bugs_table");
        db.execSQL("DELETE FROM experiments_table");
        // After emptying the tables, onCreate runs schema creation again on the same connection
        // before it is closed.
        onCreate(db);
        db.close();
    }

    @Deprecated
    private void migrateSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Applies the v16 announcement change only when crossing from 16 or below to above 16;
            // if the ALTER fails, the announcement tables are dropped instead.
            if (newVersion > 16 && oldVersion <= 16) {
                try {
                    db.execSQL(InstabugDbContract.AnnouncementEntry.ALTER_TABLE_UPGRADE_16);
                } catch (SQLException e) {
                    dropAnnouncementTables(db);

                    InstabugLog.e("Migration of schema v. 16 failed with the error: " + e.getMessage());
                }
            }

            if (newVersion >= 15) {
                // Example: going from 10 to 29 drops the survey and announcement tables; from 12
                // applies both user ALTERs; from 14 only the user attributes one; from 13 or 15
                // and up nothing happens here. Any failed ALTER falls back to dropping those
                // tables.
                if (oldVersion < 12) {
                    dropSurveyTables(db);

                    dropAnnouncementTables(db);

                } else if (oldVersion == 12) {
                    try {
                        db.execSQL(InstabugDbContract.UserEntity.ALTER_TABLE_UPGRADE_12);
                        db.execSQL(InstabugDbContract.UserAttributesEntry.ALTER_TABLE_UPGRADE_14);
                    } catch (SQLException e) {
                        dropSurveyTables(db);

                        dropAnnouncementTables(db);

                        InstabugLog.e("Migration of schema v. 12 failed with the error: " + e.getMessage());
                    }
                } else if (oldVersion == 14) {
                    try {
                        db.execSQL(InstabugDbContract.UserAttributesEntry.ALTER_TABLE_UPGRADE_14);
                    } catch (SQLException e) {
                        dropSurveyTables(db);

                        dropAnnouncementTables(db);

                        InstabugLog.e("Migration of schema v. 14 failed with the error: " + e.getMessage());
                    }
                }
            }
        }
    }

    @Deprecated
    private void dropAllTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Legacy migrations run first because they touch survey and announcement tables, which the
        // drop list below leaves in place.
        migrateSchema(db, oldVersion, newVersion);

        // Drop all tables
        db.execSQL("DROP TABLE IF EXISTS network_logs");
        db.execSQL("DROP TABLE IF EXISTS instabug_logs");
        db.execSQL("DROP TABLE IF EXISTS user_events_logs");
        db.execSQL("DROP TABLE IF EXISTS sdk_event");
        db.execSQL("DROP TABLE IF EXISTS sdk_api");
        db.execSQL("DROP TABLE IF EXISTS attachments");
        db.execSQL("DROP TABLE IF EXISTS crashes_table");
        db.execSQL("DROP TABLE IF EXISTS bugs_table");
        db.execSQL("DROP TABLE IF EXISTS feature_requests_table");
        db.execSQL("DROP TABLE IF EXISTS execution_traces");
        db.execSQL("DROP TABLE IF EXISTS execution_traces_attributes");
        db.execSQL("DROP TABLE IF EXISTS app_launch");
        db.execSQL("DROP TABLE IF EXISTS app_launch_attributes");
        db.execSQL("DROP TABLE IF EXISTS apm_network_log");
        db.execSQL("DROP TABLE IF EXISTS apm_ui_traces");

        // re-create database
        onCreate(db);
    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        //For versions below API 16
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            db.execSQL("PRAGMA foreign_keys=ON;");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // dropAllTables already ends with onCreate; the final onCreate runs schema creation again
        // after DatabaseMigrations has run.
        dropAllTables(db, oldVersion, newVersion);
        DatabaseMigrations.upgrade(db, oldVersion, newVersion);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades follow the same drop, migrate and recreate order, using
        // DatabaseMigrations.downgrade.
        dropAllTables(db, oldVersion, newVersion);
        DatabaseMigrations.downgrade(db, oldVersion, newVersion);
        onCreate(db);
    }
}
