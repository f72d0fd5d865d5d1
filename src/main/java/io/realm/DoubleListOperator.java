/*
 * Reads and writes a native double list for a managed list. Every write accepts any Number and
 * stores its doubleValue(), and every read casts the stored value back to Double.
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

final class DoubleListOperator extends ManagedListOperator<Double> {
    DoubleListOperator(BaseRealm realm, OsList osList, Class<Double> clazz) {
        super(realm, osList, clazz);
    }

    @Override
    public void appendValue(Object item) {
        // An Integer 3 is stored as 3.0, because every Number is widened through doubleValue()
        // before it reaches the native list.
        osList.addDouble(((Number) item).doubleValue());
    }

    @Override
    protected void checkValidValue(Object item) {
        // Null passes this check. Only non-null values that are not Numbers are rejected, and the
        // message names their actual class.
        if (item == null) {
            return;
        }
        if (!(item instanceof Number)) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    Number.class.getCanonicalName(),
                    item.getClass().getName()));
        }
    }

    @Override
    public void insertValue(int pos, Object value) {
        osList.insertDouble(pos, ((Number) value).doubleValue());
    }

    @Override
    protected void setValue(int pos, Object value) {
        osList.setDouble(pos, ((Number) value).doubleValue());
    }

    @Override
    public Double get(int pos) {
        return (Double) osList.getValue(pos);
    }
}
