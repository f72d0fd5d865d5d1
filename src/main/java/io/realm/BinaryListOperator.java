package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

/**
 * Specialisation of ManagedListOperator whose elements are byte[].
 */
final class BinaryListOperator extends ManagedListOperator<byte[]> {

    BinaryListOperator(BaseRealm realm, OsList osList, Class<byte[]> primitiveType) {
        super(realm, osList, primitiveType);
    }

    // "osList" below is the list field inherited from ManagedListOperator.
    @Override
    public void appendValue(Object value) {
        osList.addBinary((byte[]) value);
    }

    @Override
    public void insertValue(int location, Object value) {
        osList.insertBinary(location, (byte[]) value);
    }

    @Override
    protected void setValue(int location, Object value) {
        osList.setBinary(location, (byte[]) value);
    }

    @Override
    public byte[] get(int location) {
        // Casts whatever getValue returns; the cast succeeds for byte[] or null.
        return (byte[]) osList.getValue(location);
    }

    @Override
    protected void checkValidValue(Object value) {
        // null passes. Any value that is not a byte[] throws IllegalArgumentException naming both
        // the expected and the actual type.
        if (value == null) {
            // null is accepted
        } else if (!(value instanceof byte[])) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH, "Unacceptable value type. Acceptable: %1$s, actual: %2$s .", "byte[]", value.getClass().getName()));
        }
    }
}
