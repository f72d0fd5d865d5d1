package com.hello.hello.service.firebase.query;

import com.google.firebase.database.c_2;

public class SnapshotTask extends DatabaseQuery<c_2>
{
    public SnapshotTask(String queryFormat)
    {
        super(queryFormat);
    }

    public SnapshotTask(String queryFormat, Object... arguments)
    {
        super(queryFormat, arguments);
    }

    @Override
    public c_2 parse(c_2 snapshot)
    {
        return snapshot;
    }
}
