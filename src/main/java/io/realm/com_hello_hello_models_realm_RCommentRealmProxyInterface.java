/*
 * Declares a getter and setter for each stored field of a comment record, so calling code can read
 * and write those fields through one type, whatever object actually holds the values. The types
 * are fixed per field: for example, the image aspect is a double, the created date is a Date,
 * heart counts and timestamps are longs, and the sync status is a short.
 */
package io.realm;

import java.util.Date;

/**
 * Field accessors of {@code RComment}, implemented by the model and by its proxy {@link com_hello_hello_models_realm_RCommentRealmProxy}.
 */
public interface com_hello_hello_models_realm_RCommentRealmProxyInterface {
    /**
     * Each getter is followed by a setter of the same type. Adding a field therefore means adding
     * both methods here and implementing them in every class that implements this interface.
     */
    String realmGet$commentId();
    void realmSet$commentId(String value);
    String realmGet$commentTypeValue();
    void realmSet$commentTypeValue(String value);
    String realmGet$commentText();
    void realmSet$commentText(String value);
    String realmGet$imageId();
    void realmSet$imageId(String value);
    double realmGet$imageAspect();
    void realmSet$imageAspect(double value);
    int realmGet$expressionId();
    void realmSet$expressionId(int value);
    String realmGet$parentId();
    void realmSet$parentId(String value);
    String realmGet$posterId();
    void realmSet$posterId(String value);
    Date realmGet$createdDate();
    void realmSet$createdDate(Date value);
    boolean realmGet$heartedByMe();
    void realmSet$heartedByMe(boolean value);
    long realmGet$numHearts();
    void realmSet$numHearts(long value);
    boolean realmGet$flaggedByMe();
    void realmSet$flaggedByMe(boolean value);
    boolean realmGet$createdByMe();
    void realmSet$createdByMe(boolean value);
    String realmGet$languageValue();
    void realmSet$languageValue(String value);
    short realmGet$syncStatusValue();
    void realmSet$syncStatusValue(short value);
    String realmGet$posterProfileImageId();
    void realmSet$posterProfileImageId(String value);
    String realmGet$posterFullname();
    void realmSet$posterFullname(String value);
    long realmGet$timestamp();
    void realmSet$timestamp(long value);
    boolean realmGet$isAdult();
    void realmSet$isAdult(boolean value);
}
