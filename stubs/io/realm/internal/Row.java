// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.Date;

/** One stored object: typed reads and writes of its cells by column key. */
public interface Row {
    /** The table. */
    Table f();

    /** The object key. */
    long Y();

    boolean isValid();

    long q(long column);

    boolean o(long column);

    String P(long column);

    Date u(long column);

    double M(long column);

    float getFloat(long column);

    byte[] getBinary(long column);

    boolean w(long column);

    boolean H(long column);

    long N(long column);

    OsList s(long column);

    OsList Q(long column, RealmFieldType type);

    void t(long column, long value);

    void g(long column, boolean value);

    void d(long column, String value);

    void T(long column, Date value);

    void X(long column, double value);

    void setFloat(long column, float value);

    void setBinary(long column, byte[] value);

    void J(long column);

    void r(long column, long targetKey);

    void z(long column);
}
