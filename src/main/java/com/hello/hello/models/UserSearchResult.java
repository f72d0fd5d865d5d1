/*
 * Holds a search query and its results, with a de-duplicated set of the results' user ids kept in
 * first-seen order and rebuilt whenever setResult is called.
 */
package com.hello.hello.models;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class UserSearchResult {

    private String query;
    private List<UserSearchObject> result = new ArrayList<>();

    private LinkedHashSet<String> userIdsSet = new LinkedHashSet<>();

    public String getQuery() {
        return query;
    }

    public String[] getUserIdsArray() {
        return userIdsSet.toArray(new String[userIdsSet.size()]);
    }

    public void setQuery(final String query) {
        this.query = query;
    }

    /**
     * Rebuilds the id set from scratch, so ids a, b, a give ["a", "b"] from getUserIdsArray; a
     * null list throws NullPointerException in the loop.
     */
    public void setResult(final List<UserSearchObject> result) {
        this.result = result;

        userIdsSet = new LinkedHashSet<>();
        for (UserSearchObject searchObject : result) {
            userIdsSet.add(searchObject.getUserId());
        }
    }
}
