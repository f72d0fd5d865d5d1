/*
 * Stores ObjectId elements in a managed list by passing each append, insert, set and get straight
 * to the matching ObjectId calls on the native OsList. checkValidValue lets null through and
 * rejects any other non-ObjectId with an IllegalArgumentException that names the expected and
 * actual class.
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

import org.bson.types.ObjectId;

final class ObjectIdListOperator extends ManagedListOperator<ObjectId> {

    ObjectIdListOperator(BaseRealm realm, OsList osList, Class<ObjectId> clazz) {
        super(realm, osList, clazz);
    }

    /**
     * appendValue, insertValue and setValue cast without checking. A non-ObjectId reaching them
     * throws ClassCastException unless checkValidValue() rejected it first.
     */
    @Override
    public void appendValue(Object value) {
        osList.addObjectId((ObjectId) value);
    }

    @Override
    protected void checkValidValue(Object value) {
        // Null counts as valid here, so a null element reaches the casts below, which pass it
        // through unchanged.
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
    public void insertValue(int position, Object value) {
        osList.insertObjectId(position, (ObjectId) value);
    }

    @Override
    protected void setValue(int position, Object value) {
        osList.setObjectId(position, (ObjectId) value);
    }

    @Override
    public ObjectId get(int position) {
        // Reads through the generic getValue and casts the result, so the value at that position
        // must be an ObjectId or null.
        return (ObjectId) osList.getValue(position);
    }
}
