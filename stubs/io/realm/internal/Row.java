// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.Date;

/** One stored object: typed reads and writes of its cells by column key. */
public interface Row {
    Table getTable();

    long getObjectKey();

    boolean isValid();

    long getLong(long column);

    boolean getBoolean(long column);

    String getString(long column);

    Date getDate(long column);

    double getDouble(long column);

    float getFloat(long column);

    byte[] getBinary(long column);

    boolean isNull(long column);

    boolean isNullLink(long column);

    long getLink(long column);

    OsList getModelList(long column);

    OsList getValueList(long column, RealmFieldType type);

    void setLong(long column, long value);

    void setBoolean(long column, boolean value);

    void setString(long column, String value);

    void setDate(long column, Date value);

    void setDouble(long column, double value);

    void setFloat(long column, float value);

    void setBinary(long column, byte[] value);

    void setNull(long column);

    void setLink(long column, long targetKey);

    void nullifyLink(long column);
}
