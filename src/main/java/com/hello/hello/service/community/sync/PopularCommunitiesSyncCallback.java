/*
 * Realm callback that TopCommunitiesLoader.syncDiscoveredCommunities schedules. execute passes the
 * per-language promise list and the Realm to persistPopularCommunitiesSafe, which maps every
 * non-null page, empty ones included.
 */
package com.hello.hello.service.community.sync;

import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import java.util.List;

public final class PopularCommunitiesSyncCallback implements RealmTransactor.Transaction {

    public final TopCommunitiesLoader loader;
    public final List promises;

    public PopularCommunitiesSyncCallback(TopCommunitiesLoader lambdaReceiver, List input) {
        this.loader = lambdaReceiver;
        this.promises = input;
    }

    @Override
    public final Object execute(Realm realm) {
        return this.loader.persistPopularCommunitiesSafe(this.promises, realm);
    }

}
