// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.List;

/**
 * The state of a managed object: its Realm and row. c checks a linked object, d/m the
 * accept-default flag, e/o the excluded fields, f/p the Realm, g/q the row, h/n construction.
 */
public class ProxyState<E extends RealmModel> {
    private BaseRealm realm;
    private Row row;
    private boolean acceptDefaultValue;
    private List<String> excludeFields = Collections.emptyList();
    private boolean underConstruction = true;

    public ProxyState(E model) {
        // The proxy passes itself; its row and Realm come through p and q.
    }

    public void c(RealmModel value) {
        if (!z0.isValid(value) || !z0.isManaged(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).b().f() != realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
    }

    public boolean d() { return acceptDefaultValue; }
    public List<String> e() { return excludeFields; }
    public BaseRealm f() { return realm; }
    public Row g() { return row; }
    public boolean h() { return underConstruction; }
    public void m(boolean acceptDefaultValue) { this.acceptDefaultValue = acceptDefaultValue; }
    public void n() { underConstruction = false; }
    public void o(List<String> excludeFields) { this.excludeFields = excludeFields; }
    public void p(BaseRealm realm) { this.realm = realm; }
    public void q(Row row) { this.row = row; }
}
