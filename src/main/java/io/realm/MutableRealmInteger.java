package io.realm;

/**
 * Compares, equates and hashes instances by the {@link Long} value returned from {@link #get()};
 * a {@code null} value sorts first.
 */
public abstract class MutableRealmInteger implements Comparable<MutableRealmInteger> {
    MutableRealmInteger() {}

    /**
     * Returns the value used for comparison.
     *
     * @return the value, or {@code null}.
     */
    public abstract Long get();

    /**
     * A null key sorts before any non-null key, and two nulls compare equal, matching equals; for
     * example, null < 5 < 7.
     */
    @Override
    public final int compareTo(MutableRealmInteger another) {
        Long thisKey = get();
        Long thatKey = another.get();

        if (thisKey == null) {
            return (thatKey == null) ? 0 : -1;
        }

        return (thatKey == null) ? 1 : thisKey.compareTo(thatKey);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MutableRealmInteger)) {
            return false;
        }

        Long thisKey = get();
        Long thatKey = ((MutableRealmInteger) obj).get();
        return (thisKey == null) ? thatKey == null : thisKey.equals(thatKey);
    }

    @Override
    public final int hashCode() {
        // A null key hashes to 0, which keeps hashCode consistent with equals.
        Long key = get();
        return (key == null) ? 0 : key.hashCode();
    }
}
