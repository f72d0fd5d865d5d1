package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.core.NativeRealmAny;

import java.util.Locale;

final class m0 extends x<RealmAny> {
    m0(BaseRealm realm, OsList osList, Class<RealmAny> clazz) {
        super(realm, osList, clazz);
    }

    @Override
    public void c(Object item) {
        // Every write converts the incoming value with g_2.c against this realm and passes the
        // converted value's b() to the list, not the caller's object.
        RealmAny immutableRealmAny = g_2.c(a, (RealmAny) item);
        b.addRealmAny(immutableRealmAny.b());
    }

    @Override
    protected void e(Object item) {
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
    public void j(int pos, Object value) {
        // Unlike q, this path runs d(pos) before converting. The two are not interchangeable.
        d(pos);
        RealmAny realmAny = g_2.c(a, (RealmAny) value);
        b.insertRealmAny(pos, realmAny.b());
    }

    @Override
    protected void q(int pos, Object value) {
        RealmAny realmAny = g_2.c(a, (RealmAny) value);
        b.setRealmAny(pos, realmAny.b());
    }

    @Override
    public RealmAny g(int pos) {
        NativeRealmAny nativeRealmAny = (NativeRealmAny) b.getValue(pos);
        // A null element read back is replaced by an empty NativeRealmAny, so this never returns
        // null.
        if (nativeRealmAny == null) {
            nativeRealmAny = new NativeRealmAny();
        }

        return new RealmAny(o0.b(a, nativeRealmAny));
    }
}
