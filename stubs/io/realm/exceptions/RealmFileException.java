// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {
    public RealmFileException(String message) {
        super(message);
    }
}
