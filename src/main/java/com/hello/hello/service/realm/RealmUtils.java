package com.hello.hello.service.realm;

import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for whole query results.
 */
public class RealmUtils {

    /**
     * Deletes every object of the results, each with its children (see RealmDeleter). The results
     * are copied first, because a live result shrinks while its objects are deleted.
     */
    public static <T extends RealmModel> void deleteResults(List<T> results) {
        if (results == null)
            return;
        RealmDeleter.deleteAll(new ArrayList<>(results));
    }
}
