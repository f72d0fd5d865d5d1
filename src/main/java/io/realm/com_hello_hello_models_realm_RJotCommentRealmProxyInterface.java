/*
 * Declares a getter and a setter for each of the 25 fields of a jot comment, with the same type on
 * both sides of every pair, so a value read can be written back unchanged. The jot proxy shown
 * alongside never calls these methods. It reaches comments only as RJotComment objects and through
 * the comment proxy's static copyOrUpdate and createDetachedCopy.
 */
package io.realm;

/**
 * Field accessors of {@code RJotComment}, implemented by the model and by its proxy {@link com_hello_hello_models_realm_RJotCommentRealmProxy}.
 */
public interface com_hello_hello_models_realm_RJotCommentRealmProxyInterface {
    String realmGet$commentId();
    void realmSet$commentId(String value);
    String realmGet$commentText();
    void realmSet$commentText(String value);
    String realmGet$messageWithMentions();
    void realmSet$messageWithMentions(String value);
    String realmGet$mentionedUserIds();
    void realmSet$mentionedUserIds(String value);
    boolean realmGet$createdByMe();
    void realmSet$createdByMe(boolean value);
    java.util.Date realmGet$createdDate();
    void realmSet$createdDate(java.util.Date value);
    boolean realmGet$flaggedByMe();
    void realmSet$flaggedByMe(boolean value);
    String realmGet$posterFullName();
    void realmSet$posterFullName(String value);
    boolean realmGet$heartedByMe();
    void realmSet$heartedByMe(boolean value);
    boolean realmGet$incognito();
    void realmSet$incognito(boolean value);
    short realmGet$incognitoColor();
    void realmSet$incognitoColor(short value);
    short realmGet$incognitoIcon();
    void realmSet$incognitoIcon(short value);
    String realmGet$jotId();
    void realmSet$jotId(String value);
    /**
     * numHearts is a short here, so its range ends at 32767, while the jot's field of the same
     * name is an int.
     */
    short realmGet$numHearts();
    void realmSet$numHearts(short value);
    String realmGet$posterFirstName();
    void realmSet$posterFirstName(String value);
    String realmGet$posterProfileImageId();
    void realmSet$posterProfileImageId(String value);
    String realmGet$posterUserId();
    void realmSet$posterUserId(String value);
    short realmGet$syncStatusValue();
    void realmSet$syncStatusValue(short value);
    String realmGet$imageId();
    void realmSet$imageId(String value);
    int realmGet$expressionId();
    void realmSet$expressionId(int value);
    long realmGet$timestamp();
    void realmSet$timestamp(long value);
    boolean realmGet$isAdult();
    void realmSet$isAdult(boolean value);
    String realmGet$genderValue();
    void realmSet$genderValue(String value);
    /**
     * imageAspect is a primitive double here and cannot report a missing value, unlike the jot's
     * Double imageAspect, which can be null.
     */
    double realmGet$imageAspect();
    void realmSet$imageAspect(double value);
    String realmGet$commentTypeValue();
    void realmSet$commentTypeValue(String value);
}
