/*
 * Query that hands the raw DataSnapshot back unchanged, for callers that read it themselves.
 */
package com.hello.hello.service.firebase.query;

import com.google.firebase.database.DataSnapshot;

public class SnapshotTask extends DatabaseQuery<DataSnapshot>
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
    public DataSnapshot parse(DataSnapshot snapshot)
    {
        return snapshot;
    }
}
