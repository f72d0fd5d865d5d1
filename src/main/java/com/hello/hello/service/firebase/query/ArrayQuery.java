/*
 * Query whose result is the snapshot converted to a JSONArray.
 */
package com.hello.hello.service.firebase.query;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONArray;

public class ArrayQuery extends DatabaseQuery<JSONArray>
{
    public ArrayQuery(String queryFormat)
    {
        super(queryFormat);
    }

    public ArrayQuery(String queryFormat, Object... arguments)
    {
        super(queryFormat, arguments);
    }

    @Override
    public JSONArray parse(DataSnapshot snapshot) throws TaskException
    {
        JSONArray jsonArray = CommonHelpers.snapshotToJsonArray(snapshot);
        // A null conversion becomes an empty array, so parse never returns null.
        return jsonArray == null ? new JSONArray() : jsonArray;
    }
}
