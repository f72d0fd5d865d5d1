/*
 * Stores captured network calls as rows of the network_logs SQLite table and reads them back as a
 * JSON array string. insertNetworkLog writes one row. retrieveNetworkLogsJson turns the 100 rows
 * with the highest _id into JSON, replacing oversized bodies. retrieveLogsIfMemoryAvailable runs
 * that read only when a MemoryGuard predicate passes, and trimNetworkLogs cuts the table back
 * toward 100 rows. Each method that touches the table opens the database through DatabaseManager
 * and closes it in a finally block, and every public method holds the class lock, so calls are
 * serialized.
 */
package com.instabug.library.logging;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.model.NetworkLog;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.memory.Action;
import com.instabug.library.util.memory.MemoryGuard;
import com.instabug.library.util.memory.predicate.StringMemoryAvailablePredicate;

import org.json.JSONArray;

public class NetworkLogDbHelper {
    @SuppressLint("ERADICATE_PARAMETER_NOT_NULLABLE")
    public static synchronized long insertNetworkLog(NetworkLog networkLog) {
        InstabugSDKLogger.d("InstabugNetworkLogDbHelper", "insert");
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("url", networkLog.getUrl());
            contentValues.put("request", networkLog.getRequest());
            contentValues.put("method", networkLog.getMethod());
            contentValues.put("response", networkLog.getResponse());
            // The numeric response code is stored as text; the status column has INTEGER affinity,
            // and the read side uses getInt.
            contentValues.put("status", "" + networkLog.getResponseCode());
            contentValues.put("date", networkLog.getDate());
            contentValues.put("headers", networkLog.getRequestHeaders());
            contentValues.put("response_headers", networkLog.getResponseHeaders());
            contentValues.put("response_time", networkLog.getTotalDuration());
            // Returns the row id from insert; -1 comes back instead when an exception is caught
            // and logged.
            return database.insert("network_logs", null, contentValues);
        } catch (Exception e) {
            InstabugSDKLogger.e("InstabugNetworkLogDbHelper", e.getMessage(), e);
        } finally {
            database.close();
        }
        return -1L;
    }

    /**
     * Passed to StringMemoryAvailablePredicate as the amount it checks for; that predicate defines
     * the unit.
     */
    private static long getMemoryThreshold() {
        return 1000000;
    }

    public synchronized static String retrieveLogsIfMemoryAvailable(final MemoryGuard memoryGuard) {
        // A one-element array, because the anonymous Action can only write through an effectively
        // final local. It stays null unless onAffirmed runs, so callers get null when memory is
        // denied.
        final String[] requestsBody = new String[1];
        memoryGuard.withPredicate(new StringMemoryAvailablePredicate(getMemoryThreshold()))
                .doAction(new Action() {
                    @Override
                    public void onAffirmed() throws Throwable {
                        requestsBody[0] = retrieveNetworkLogsJson();
                    }

                    @Override
                    public void onDenied() throws Throwable {
                        InstabugSDKLogger.e("InstabugNetworkLogDbHelper", "Not enough memory for retrieving network logs");
                    }
                });
        return requestsBody[0];
    }

    public synchronized static String retrieveNetworkLogsJson() {
        InstabugSDKLogger.d("InstabugNetworkLogDbHelper", "retrieveNetworkLogs");
        SQLiteDatabaseWrapper db = DatabaseManager.getInstance().openDatabase();
        Cursor c = null;
        JSONArray jsonArray = new JSONArray();
        try {
            // Reads only the 100 rows with the highest _id, newest first, even when trimming has
            // not run.
            c = db.query("network_logs", null, null, null, null,
                    null, "_id DESC", "100");

            if (c != null && c.moveToFirst()) {
                do {
                    NetworkLog networkLog = new NetworkLog();

                    int requestIndex = c.getColumnIndex("request");
                    // Bodies are checked by byte length. A 600000-byte body or a null column gets
                    // the placeholder JSON instead of its text, while a 499999-byte body still
                    // passes.
                    if (c.getBlob(requestIndex) != null && c.getBlob(requestIndex).length < 500000) {
                        networkLog.setRequest(c.getString(requestIndex));
                    } else {
                        String size = c.getBlob(requestIndex) != null ? c.getBlob(requestIndex).length + " too large" : "null";
                        InstabugSDKLogger.e(NetworkLogDbHelper.class, "Request body blob status [" + size + "]");
                        // The same placeholder string is used for both request and response
                        // bodies.
                        networkLog.setRequest("{\"InstabugNetworkLog Error\":\"Response body exceeded limit\"}");
                    }

                    int responseIndex = c.getColumnIndex("response");
                    if (c.getBlob(responseIndex) != null && c.getBlob(responseIndex).length < 500000) {
                        networkLog.setResponse(c.getString(responseIndex));
                    } else {
                        String size = c.getBlob(responseIndex) != null ? c.getBlob(responseIndex).length + " too large" : "null";
                        InstabugSDKLogger.e(NetworkLogDbHelper.class, "Response body blob status [" + size + "]");
                        networkLog.setResponse("{\"InstabugNetworkLog Error\":\"Response body exceeded limit\"}");
                    }

                    networkLog.setMethod(c.getString(c.getColumnIndex("method")));
                    networkLog.setUrl(c.getString(c.getColumnIndex("url")));
                    networkLog.setResponseCode(c.getInt(c.getColumnIndex("status")));
                    networkLog.setDate(c.getString(c.getColumnIndex("date")));
                    networkLog.setRequestHeaders(c.getString(c.getColumnIndex("headers")));
                    networkLog.setResponseHeaders(c.getString(c.getColumnIndex("response_headers")));
                    networkLog.setTotalDuration(c.getInt(c.getColumnIndex("response_time")));

                    try {
                        // A row whose JSON conversion throws is left out, and the loop goes on
                        // with the next row.
                        jsonArray.put(networkLog.toJsonObject());
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            InstabugSDKLogger.e("InstabugNetworkLogDbHelper", e.getMessage(), e);
                        }
                    }
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            // Any other failure stops the loop, but the rows converted so far are still returned;
            // an empty table gives "[]".
            InstabugSDKLogger.e("InstabugNetworkLogDbHelper", "Failed to get NetworkLogs type due to: " + e.getMessage(), e);
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return jsonArray.toString();
    }

    public static synchronized void trimNetworkLogs() {
        InstabugSDKLogger.d("InstabugNetworkLogDbHelper", "trim");
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            // Trimming starts only above 100 rows; at exactly 100 nothing is deleted.
            if (database.queryNumEntries("network_logs") > 100) {
                // LIMIT -1 OFFSET 100 selects every row past the first 100 by date, compared as
                // TEXT, so with 130 rows the 30 oldest-dated rows go. Rows are deleted by matching
                // date value, so a row among the newest 100 that shares its date with a row past
                // the offset is deleted too, leaving fewer than 100.
                database.execSQL("DELETE FROM " +
                        "network_logs WHERE date IN " +
                        "(SELECT date FROM " +
                        "network_logs ORDER BY date " +
                        "DESC LIMIT -1 OFFSET 100)");
            }
        } catch (SQLiteFullException e) {
            // When the disk is full, the table is dropped and recreated empty with the columns
            // insertNetworkLog writes. Every stored network log is lost, and the error is then
            // logged.
            database.execSQL("DROP TABLE IF EXISTS " + "network_logs");
            database.execSQL("CREATE TABLE IF NOT EXISTS " + "network_logs" +
                    " (" +
                    "_id INTEGER PRIMARY KEY," +
                    "url TEXT," +
                    "request TEXT," +
                    "method TEXT," +
                    "response TEXT," +
                    "status INTEGER," +
                    "headers TEXT," +
                    "response_headers TEXT," +
                    "date TEXT," +
                    "response_time INTEGER " +
                    ")");
            InstabugSDKLogger.e(NetworkLogDbHelper.class, e.getMessage(), e);
        } finally {
            database.close();
        }
    }
}
