package com.hello.hello.models.realm;

import io.realm.RealmObject;

/**
 * A member of a persona, as the Realm schema lists it. Only the Realm module names this class; no
 * code reads or writes a field of it, so it holds none.
 */
public class RPersonaMember extends RealmObject {
}
