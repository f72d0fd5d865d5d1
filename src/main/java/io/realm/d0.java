package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

import org.bson.types.ObjectId;

final class d0 extends x<ObjectId> {

    d0(BaseRealm realm, OsList osList, Class<ObjectId> clazz) {
        super(realm, osList, clazz);
    }

    /**
     * c, j and q cast without checking. A non-ObjectId reaching them throws ClassCastException
     * unless e() rejected it first.
     */
    @Override
    public void c(Object value) {
        b.addObjectId((ObjectId) value);
    }

    @Override
    protected void e(Object value) {
        // Null passes validation; any other non-ObjectId value throws, naming both types.
        if (value == null) {
            return;
        }
        if (!(value instanceof ObjectId)) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    "org.bson.types.ObjectId",
                    value.getClass().getName()));
        }
    }

    @Override
    public void j(int position, Object value) {
        b.insertObjectId(position, (ObjectId) value);
    }

    @Override
    protected void q(int position, Object value) {
        b.setObjectId(position, (ObjectId) value);
    }

    @Override
    public ObjectId g(int position) {
        return (ObjectId) b.getValue(position);
    }
}
