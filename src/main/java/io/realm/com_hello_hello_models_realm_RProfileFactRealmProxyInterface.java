/*
 * Declares the get/set accessor pairs for an RProfileFact record: int fields factId, personaId,
 * condition and order, six strings, and the two boolean flags isTrigger and factVisible.
 */
package io.realm;

/**
 * Each setter takes the type its getter returns. The int and boolean members are primitives, so
 * they cannot carry null.
 */
public interface com_hello_hello_models_realm_RProfileFactRealmProxyInterface {
    public int realmGet$factId();
    public void realmSet$factId(int value);
    public int realmGet$personaId();
    public void realmSet$personaId(int value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$category();
    public void realmSet$category(String value);
    public String realmGet$options();
    public void realmSet$options(String value);
    public String realmGet$uniqueId();
    public void realmSet$uniqueId(String value);
    public String realmGet$displayName();
    public void realmSet$displayName(String value);
    public String realmGet$editName();
    public void realmSet$editName(String value);
    public int realmGet$condition();
    public void realmSet$condition(int value);
    public boolean realmGet$isTrigger();
    public void realmSet$isTrigger(boolean value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public boolean realmGet$factVisible();
    public void realmSet$factVisible(boolean value);
}
