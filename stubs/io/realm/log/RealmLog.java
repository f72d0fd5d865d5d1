// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.log;

import java.util.logging.Logger;

/** Realm's logger. */
public final class RealmLog {
    private static final Logger LOG = Logger.getLogger("Realm");

    private RealmLog() {
    }

    public static void warn(String message, Object... args) {
        LOG.warning(args.length == 0 ? message : String.format(message, args));
    }
}
