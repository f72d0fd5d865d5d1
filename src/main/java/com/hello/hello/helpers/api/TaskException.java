/*
 * Carries an error code, a message, an optional cause and a string map of extra data describing
 * why a task failed. The constructors fill these in different ways: key/value varargs are paired
 * by buildDataMap, a details string is stored under "details", and an ApiException cause supplies
 * its own error details as the map. logTo writes toString to the error log and returns the same
 * exception, so it can be logged and thrown in one expression.
 */
package com.hello.hello.helpers.api;

import android.util.Log;

import com.hello.hello.service.requests.ApiException;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains information describing why a task is failing to complete successfully.
 */
public class TaskException extends Exception {
    /**
     * Stays -1 when a constructor without a code is used.
     */
    private int errorCode = -1;
    private Map<String, String> data = new HashMap<>(0);

    public TaskException(String message) {
        super(message);
    }

    public TaskException(String message, String...keyValues) {
        super(message);
        data = buildDataMap(keyValues);
    }

    public TaskException(String message, Throwable cause) {
        super(message, cause);
    }

    public TaskException(String message, Throwable cause, String...keyValues) {
        super(message, cause);
        data = buildDataMap(keyValues);
    }

    public TaskException(Exception cause) {
        super(cause);
    }

    public TaskException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * The given map is kept as is rather than built, so passing null makes getData return null.
     */
    public TaskException(int errorCode, String message, Map<String, String> data) {
        super(message);
        this.errorCode = errorCode;
        this.data = data;
    }

    /**
     * A database error: its code, message and details; the details are kept in data under
     * "details".
     */
    public TaskException(int errorCode, String message, String details) {
        super(message);
        this.errorCode = errorCode;
        data.put("details", details);
    }

    public TaskException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;

        // Copy parameters for any ApiExceptions
        if (cause instanceof  ApiException) {
            // Replaces the empty default map with the ApiException's details; any other cause
            // leaves the map empty.
            data = ((ApiException)cause).getErrorDetails();
        }
    }

    /**
     * Pairs arguments in order, e.g. ("user","7","kind","x") gives {user=7, kind=x}; a repeated
     * key keeps its last value, and an odd count or any null throws IllegalArgumentException.
     */
    private static Map<String, String> buildDataMap(String...keyValues) {
        if (keyValues.length % 2 != 0) {
            throw new IllegalArgumentException("Odd number of arguments");
        }
        Map<String, String> dataMap = new HashMap<>();
        String key = null;

        for (String val : keyValues) {
            if (val == null) {
                throw new IllegalArgumentException("Null key or value");
            }
            // Because nulls are rejected above, key being null reliably means the next value is a
            // key.
            if (key == null) key = val;
            else {
                dataMap.put(key, val);
                key = null;
            }
        }

        return dataMap;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Map<String, String> getData() {
        return data;
    }

    public TaskException logTo(String tag) {
        Log.e(tag, toString());
        return this;
    }

    @Override
    public String toString() {
        // With no code, cause or data this reads "Code: -1 Message: m Cause: null Data: {}".
        return "Code: " + errorCode + " Message: " + getMessage()
            + " Cause: " + getCause() + " Data: " + getData();
    }
}
