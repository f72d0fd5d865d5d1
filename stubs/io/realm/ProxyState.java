// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.List;

/**
 * The state of a managed object: its Realm and row, the accept-default flag, the excluded
 * fields and whether it is still being built.
 */
public class ProxyState<E extends RealmModel> {
    private BaseRealm realm;
    private Row row;
    private boolean acceptDefaultValue;
    private List<String> excludeFields = Collections.emptyList();
    private boolean underConstruction = true;

    public ProxyState(E model) {
        // The proxy passes itself; its row and Realm come through setRealm$realm and setRow$realm.
    }

    public void checkValidObject(RealmModel value) {
        if (!RealmObject.isValid(value) || !RealmObject.isManaged(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
    }

    public boolean getAcceptDefaultValue$realm() { return acceptDefaultValue; }
    public List<String> getExcludeFields$realm() { return excludeFields; }
    public BaseRealm getRealm$realm() { return realm; }
    public Row getRow$realm() { return row; }
    public boolean isUnderConstruction() { return underConstruction; }
    public void setAcceptDefaultValue$realm(boolean acceptDefaultValue) { this.acceptDefaultValue = acceptDefaultValue; }
    public void setConstructionFinished() { underConstruction = false; }
    public void setExcludeFields$realm(List<String> excludeFields) { this.excludeFields = excludeFields; }
    public void setRealm$realm(BaseRealm realm) { this.realm = realm; }
    public void setRow$realm(Row row) { this.row = row; }
}
