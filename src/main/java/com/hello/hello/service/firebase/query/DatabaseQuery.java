package com.hello.hello.service.firebase.query;

import com.hello.hello.helpers.api.TaskException;

import java.util.Locale;

abstract public class DatabaseQuery<Result>
{
    protected String format = "";
    protected Object[] args = null;

    /** Constructor used for no query arguments */
    DatabaseQuery(String queryFormat)
    {
        this(queryFormat, new Object[]{null}); // a single null argument, ignored by a format without placeholders
    }

    /** Constructor used for working with query arguments */
    DatabaseQuery(String queryFormat, Object... arguments)
    {
        format = queryFormat;
        args = arguments;
    }

    /**
     * Get the String to use the next time this query is executed
     */
    public String getQuery()
    {
        if (args == null)
            return format;
        else
            return String.format(Locale.US, format, (Object[]) args);
    }

    /**
     * Process the given snapshot to parse it into the desired format as indicated by the Result type
     * @param snapshot The snapshot received from Firebase
     * @return as defined by Result
     */
    public abstract Result parse(com.google.firebase.database.DataSnapshot snapshot) throws TaskException;
}
