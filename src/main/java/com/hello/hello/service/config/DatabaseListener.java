/*
 * Adapts Firebase child events into JSON callbacks. Each child event is converted with
 * CommonHelpers.snapshotToJsonObject and passed, with the child's key, to the matching abstract
 * handler. Every ChildEventListener method is final, so subclasses see only JSON and one error
 * path. That path, onDatabaseError, receives both cancellations and any TaskException thrown by
 * the conversion or by a handler.
 */
package com.hello.hello.service.config;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public abstract class DatabaseListener implements ChildEventListener
{
    @Override
    public final void onCancelled(final DatabaseError databaseError)
    {
        // Only the error details string is kept; the code and message of the DatabaseError are not
        // passed on.
        onDatabaseError(new TaskException(databaseError.getDetails()));
    }

    protected abstract void onDatabaseError(TaskException error);

    @Override
    public final void onChildAdded(DataSnapshot dataSnapshot, String s)
    {
        String f = dataSnapshot.toString();
        try
        {
            // The third argument is the key of the sibling before this child, null for the first
            // child, and reaches subclasses as previousSortKeyInFullList.
            onChildAddedJson(dataSnapshot.getKey(), CommonHelpers.snapshotToJsonObject(dataSnapshot), s);
        }
        catch (TaskException e)
        {
            onDatabaseError(e);
        }
    }

    @Override
    public final void onChildChanged(DataSnapshot dataSnapshot, String s)
    {
        String f = dataSnapshot.toString();
        try
        {
            onChildChangedJson(dataSnapshot.getKey(), CommonHelpers.snapshotToJsonObject(dataSnapshot), s);
        }
        catch (TaskException e)
        {
            onDatabaseError(e);
        }
    }

    protected abstract void onChildChangedJson(String key, JSONObject jsonObject, String previousSortKeyInFullList) throws TaskException;

    @Override
    public final void onChildMoved(DataSnapshot dataSnapshot, String s)
    {
        String f = dataSnapshot.toString();
        try
        {
            onChildMovedJson(dataSnapshot.getKey(), CommonHelpers.snapshotToJsonObject(dataSnapshot), s);
        }
        catch (TaskException e)
        {
            onDatabaseError(e);
        }
    }

    @Override
    public final void onChildRemoved(DataSnapshot dataSnapshot)
    {
        String f = dataSnapshot.toString();
        try
        {
            // Removal has no previous-sibling key, so this handler takes only the key and the
            // removed child's JSON.
            onChildRemovedJson(dataSnapshot.getKey(), CommonHelpers.snapshotToJsonObject(dataSnapshot));
        }
        catch (TaskException e)
        {
            onDatabaseError(e);
        }
    }

    protected abstract void onChildAddedJson(String key, JSONObject jsonObject, String previousSortKeyInFullList) throws TaskException;
    protected abstract void onChildMovedJson(String key, JSONObject jsonObject, String previousSortKeyInFullList) throws TaskException;
    protected abstract void onChildRemovedJson(String key, JSONObject jsonObject) throws TaskException;
}
