package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

/**
 * Specialisation of x whose elements are byte[].
 */
final class b extends x<byte[]> {

    b(BaseRealm realm, OsList osList, Class<byte[]> primitiveType) {
        super(realm, osList, primitiveType);
    }

    // "b" below is the list field inherited from x.
    @Override
    public void c(Object value) {
        b.addBinary((byte[]) value);
    }

    @Override
    public void j(int location, Object value) {
        b.insertBinary(location, (byte[]) value);
    }

    @Override
    protected void q(int location, Object value) {
        b.setBinary(location, (byte[]) value);
    }

    @Override
    public byte[] g(int location) {
        // Casts whatever s returns; the cast succeeds for byte[] or null.
        return (byte[]) b.getValue(location);
    }

    @Override
    protected void e(Object value) {
        // null passes. Any value that is not a byte[] throws IllegalArgumentException naming both
        // the expected and the actual type.
        if (value == null) {
            // null is accepted
        } else if (!(value instanceof byte[])) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH, "Unacceptable value type. Acceptable: %1$s, actual: %2$s .", "byte[]", value.getClass().getName()));
        }
    }
}
