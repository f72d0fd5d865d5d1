/*
 * Query whose result is the snapshot converted to a JSONObject.
 */
package com.hello.hello.service.firebase.query;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public class ObjectQuery extends DatabaseQuery<JSONObject>
{
    public ObjectQuery(String queryFormat, Object... arguments)
    {
        super(queryFormat, arguments);
    }

    @Override
    public JSONObject parse(DataSnapshot snapshot) throws TaskException
    {
        JSONObject jsonObject = CommonHelpers.snapshotToJsonObject(snapshot);
        // A null conversion becomes an empty JSONObject, so parse never returns null.
        return jsonObject == null ? new JSONObject() : jsonObject;
    }
}
