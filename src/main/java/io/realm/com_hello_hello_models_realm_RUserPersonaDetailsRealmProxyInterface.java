/*
 * Declares getter and setter pairs for four persisted fields: an int personaId, two long counters
 * and a boolean mute flag. Callers read and write the stored values through these pairs.
 */
package io.realm;

/**
 * com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy implements these accessors, one getter and setter per field.
 */
public interface com_hello_hello_models_realm_RUserPersonaDetailsRealmProxyInterface {
    public int realmGet$personaId();
    public void realmSet$personaId(int value);
    public long realmGet$numJotsCreated();
    public void realmSet$numJotsCreated(long value);
    public long realmGet$numPersonaFriends();
    public void realmSet$numPersonaFriends(long value);
    public boolean realmGet$personaMuted();
    public void realmSet$personaMuted(boolean value);
}
