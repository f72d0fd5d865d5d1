/*
 * Declares a realmGet$/realmSet$ accessor pair for each persisted field of the
 * RConnectionSuggestion model, so code can read and write every field through this one interface.
 * Each setter takes exactly the type its getter returns, so a value that was read can be passed
 * straight back.
 */
package io.realm;

import java.util.Date;

public interface com_hello_hello_models_realm_RConnectionSuggestionRealmProxyInterface {
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public int realmGet$expressionId();
    public void realmSet$expressionId(int value);
    public int realmGet$score();
    public void realmSet$score(int value);
    public double realmGet$ageScore();
    public void realmSet$ageScore(double value);
    public double realmGet$distanceScore();
    public void realmSet$distanceScore(double value);
    public double realmGet$compatibilityScore();
    public void realmSet$compatibilityScore(double value);
    public double realmGet$personaScore();
    public void realmSet$personaScore(double value);
    public boolean realmGet$incognito();
    public void realmSet$incognito(boolean value);
    public int realmGet$numMutualFriends();
    public void realmSet$numMutualFriends(int value);
    public int realmGet$numMutualCommunities();
    public void realmSet$numMutualCommunities(int value);
    public int realmGet$myAffinityRank();
    public void realmSet$myAffinityRank(int value);
    /**
     * isIcebreaker uses the boxed Boolean, so unlike the int, double and boolean fields it can
     * hold and return null, as the String and Date fields also can.
     */
    public Boolean realmGet$isIcebreaker();
    public void realmSet$isIcebreaker(Boolean value);
    public String realmGet$bestJotsCSV();
    public void realmSet$bestJotsCSV(String value);
    public String realmGet$icebreakerTypesValue();
    public void realmSet$icebreakerTypesValue(String value);
    public String realmGet$icebreakerMessagePersonaIdsCSV();
    public void realmSet$icebreakerMessagePersonaIdsCSV(String value);
    public String realmGet$icebreakerMessage();
    public void realmSet$icebreakerMessage(String value);
    public Date realmGet$icebreakerMessageCreatedDate();
    public void realmSet$icebreakerMessageCreatedDate(Date value);
    public String realmGet$icebreakerMessageSenderId();
    public void realmSet$icebreakerMessageSenderId(String value);
    /**
     * syncStatusValue is a short, so a caller holding an int must narrow it, and only the low 16
     * bits are kept; for example (short) 70000 becomes 4464.
     */
    public short realmGet$syncStatusValue();
    public void realmSet$syncStatusValue(short value);
}
