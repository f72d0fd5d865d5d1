/*
 * Realm transaction that keeps a birthday visibility and a privacy level from construction and
 * hands both, with the realm passed to execute, to UserSyncService.applyPrivacySettings, returning
 * null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.enums.BirthdayVisibility;
import com.hello.hello.enums.PrivacyLevel;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

public final class EnumPairRealmTask implements RealmTransactor.Transaction {
    public final BirthdayVisibility birthdayVisibility;
    public final PrivacyLevel privacyLevel;

    public EnumPairRealmTask(BirthdayVisibility birthdayVisibility, PrivacyLevel privacyLevel) {
        this.birthdayVisibility = birthdayVisibility;
        this.privacyLevel = privacyLevel;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        // Both values go through exactly as stored; this class does no null check of its own.
        UserSyncService.applyPrivacySettings(this.birthdayVisibility, this.privacyLevel, realm);
        return null;
    }
}
