/*
 * Backs a managed list of RealmAny values. Each write first converts the value for this realm with
 * CollectionUtils.copyToRealmIfNeeded and hands the result's native pointer to OsList. Each read
 * wraps the stored native value in a new RealmAny.
 */
package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.core.NativeRealmAny;

import java.util.Locale;

final class RealmAnyListOperator extends ManagedListOperator<RealmAny> {
    RealmAnyListOperator(BaseRealm realm, OsList osList, Class<RealmAny> clazz) {
        super(realm, osList, clazz);
    }

    @Override
    public void appendValue(Object item) {
        // Every write converts the incoming value with CollectionUtils.copyToRealmIfNeeded against
        // this realm and passes the converted value's getNativePtr() to the list, not the caller's object.
        RealmAny immutableRealmAny = CollectionUtils.copyToRealmIfNeeded(realm, (RealmAny) item);
        osList.addRealmAny(immutableRealmAny.getNativePtr());
    }

    @Override
    protected void checkValidValue(Object item) {
        // Null passes validation. Any non-null value that is not a RealmAny is rejected, and the
        // message gives its class name.
        if (item == null) {
            return;
        }
        if (!(item instanceof RealmAny)) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    "java.util.RealmAny",
                    item.getClass().getName()));
        }
    }

    @Override
    public void insertValue(int pos, Object value) {
        // Unlike setValue, this path runs checkInsertIndex(pos) before converting. The two are not interchangeable.
        checkInsertIndex(pos);
        RealmAny realmAny = CollectionUtils.copyToRealmIfNeeded(realm, (RealmAny) value);
        osList.insertRealmAny(pos, realmAny.getNativePtr());
    }

    @Override
    protected void setValue(int pos, Object value) {
        RealmAny realmAny = CollectionUtils.copyToRealmIfNeeded(realm, (RealmAny) value);
        osList.setRealmAny(pos, realmAny.getNativePtr());
    }

    @Override
    public RealmAny get(int pos) {
        NativeRealmAny nativeRealmAny = (NativeRealmAny) osList.getValue(pos);
        // A null slot becomes an empty NativeRealmAny, so get returns a RealmAny wrapper rather
        // than null.
        if (nativeRealmAny == null) {
            nativeRealmAny = new NativeRealmAny();
        }

        // Each call builds a new RealmAny, so two reads of the same position return distinct
        // objects.
        return new RealmAny(RealmAnyOperator.fromNativeRealmAny(realm, nativeRealmAny));
    }
}
