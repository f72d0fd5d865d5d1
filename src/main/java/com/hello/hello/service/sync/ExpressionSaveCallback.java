/*
 * Realm transaction that reads the titles listed under "expressionTitle" in a server response and
 * flags every stored expression matching any of them as purchased, using one query.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExpressionSaveCallback implements RealmTransactor.Transaction {

    public final JSONObject json;

    public ExpressionSaveCallback(JSONObject json) {
        this.json = json;
    }

    @Override
    public Object execute(Realm realm) throws TaskException {
        List<String> titles;
        try {
            // A missing key or a non-array value raises JSONException, which is rethrown as a
            // TaskException; no expression is touched in that case.
            JSONArray expressionNames = json.getJSONArray("expressionTitle");
            titles = new ArrayList<>(expressionNames.length());

            for (int i = 0; i < expressionNames.length(); i++) {
                // Any entry that fails to read aborts the whole save before the query runs.
                titles.add(expressionNames.getString(i));
            }
        } catch (JSONException e) {
            throw new TaskException("Error parsing purchases expressions json", e);
        }

        // A query without conditions would match every expression
        if (titles.isEmpty()) {
            return null;
        }

        // Gather data to construct query
        RealmQuery<RExpression> insideQuery = realm.where(RExpression.class);
        // or() is placed only between consecutive title conditions, never after the last; three
        // titles give equalTo, or, equalTo, or, equalTo.
        for (int i = 0; i < titles.size(); i++) {
            insideQuery = insideQuery.equalTo("title", titles.get(i));

            if (i < titles.size() - 1) {
                insideQuery = insideQuery.or();
            }
        }

        // findAll returns an empty result when nothing matches, so the loop then does nothing; the
        // null check below skips any slot the results return as null.
        RealmResults<RExpression> purchases = insideQuery.findAll();
        for (int i = purchases.size() - 1; i >= 0; i--) {
            RExpression expression = purchases.get(i);
            if (expression != null) {
                expression.setPurchased(true);
            }
        }

        return null;
    }
}
