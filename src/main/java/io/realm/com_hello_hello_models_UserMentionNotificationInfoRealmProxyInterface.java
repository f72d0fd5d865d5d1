/*
 * Declares a getter and setter pair for each of six fields: three String ids, a Boolean incognito
 * flag that, being boxed, can carry null, and two int incognito creator values.
 */
package io.realm;

public interface com_hello_hello_models_UserMentionNotificationInfoRealmProxyInterface {
    public String realmGet$commentId();
    public void realmSet$commentId(String value);
    public String realmGet$jotId();
    public void realmSet$jotId(String value);
    public String realmGet$commenterId();
    public void realmSet$commenterId(String value);
    public Boolean realmGet$incognito();
    public void realmSet$incognito(Boolean value);
    public int realmGet$incognitoCreatorColor();
    public void realmSet$incognitoCreatorColor(int value);
    public int realmGet$incognitoCreatorIcon();
    public void realmSet$incognitoCreatorIcon(int value);
}
