// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The expected schema of one model class: its properties in column order. */
public class OsObjectSchemaInfo {

    /** One property: column name, type, linked class, primary key and required flags. */
    public static final class Property {
        public final String name;
        public final RealmFieldType type;
        public final String linkedClassName;
        public final boolean primaryKey;
        public final boolean required;

        Property(String name, RealmFieldType type, String linkedClassName, boolean primaryKey, boolean required) {
            this.name = name;
            this.type = type;
            this.linkedClassName = linkedClassName;
            this.primaryKey = primaryKey;
            this.required = required;
        }
    }

    private final String className;
    private final List<Property> properties;

    private OsObjectSchemaInfo(String className, List<Property> properties) {
        this.className = className;
        this.properties = Collections.unmodifiableList(properties);
    }

    public String getClassName() {
        return className;
    }

    public List<Property> getProperties() {
        return properties;
    }

    /** Column key of a property: its index, or -1. */
    public long getColumnKey(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (properties.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Builds the schema of one class: its value, link and value-list properties. */
    public static final class Builder {
        private final String className;
        private final List<Property> properties = new ArrayList<>();

        public Builder(String javaClassName, String internalClassName, boolean embedded, int persistedCount, int computedCount) {
            this.className = internalClassName == null || internalClassName.isEmpty() ? javaClassName : internalClassName;
        }

        public Builder addPersistedProperty(String javaName, String name, RealmFieldType type, boolean primaryKey, boolean indexed, boolean required) {
            properties.add(new Property(name, type, null, primaryKey, required));
            return this;
        }

        public Builder addPersistedLinkProperty(String javaName, String name, RealmFieldType type, String linkedClassName) {
            properties.add(new Property(name, type, linkedClassName, false, false));
            return this;
        }

        public Builder addPersistedValueListProperty(String javaName, String name, RealmFieldType type, boolean required) {
            properties.add(new Property(name, type, null, false, required));
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo(className, properties);
        }
    }
}
