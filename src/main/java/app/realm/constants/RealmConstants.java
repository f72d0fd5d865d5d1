package app.realm.constants;

import java.util.Date;

/**
 * Shared constant values.
 */
public class RealmConstants {

    /**
     * The Unix epoch (time zero).
     */
    public static final Date EPOCH = new Date(0);

    /**
     * An empty byte array.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];
}
