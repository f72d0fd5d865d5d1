/*
 * Declares read and write access to one record's properties through pairs of methods: realmGet$
 * reads a property and realmSet$ writes it, with both methods sharing the same name suffix and
 * value type. Code that holds an object of this interface type can reach every property without
 * knowing the concrete class. The interface holds no state and needs no order of calls; storage,
 * checks and null handling are left to implementors. Some properties are object types, such as
 * String, Date, Double and RealmList, which may carry null, while the rest are Java primitives,
 * which cannot.
 */
package io.realm;

import com.hello.hello.models.realm.RJotComment;

import java.util.Date;

/**
 * Each getter's return type matches its setter's parameter type, so a value read and written back
 * keeps its type; a new property should keep that match.
 */
public interface com_hello_hello_models_realm_RJotRealmProxyInterface {
    /**
     * Elements of this list must be RJotComment instances; whether the setter keeps or copies the
     * given list is up to the implementor.
     */
    RealmList<RJotComment> realmGet$recentJotCommentList();

    void realmSet$recentJotCommentList(RealmList<RJotComment> val);

    String realmGet$jotId();

    void realmSet$jotId(String val);

    Date realmGet$createdDate();

    void realmSet$createdDate(Date val);

    Date realmGet$modifiedDate();

    void realmSet$modifiedDate(Date val);

    String realmGet$creatorUserId();

    void realmSet$creatorUserId(String val);

    String realmGet$creatorFirstName();

    void realmSet$creatorFirstName(String val);

    String realmGet$creatorFullName();

    void realmSet$creatorFullName(String val);

    String realmGet$creatorCity();

    void realmSet$creatorCity(String val);

    String realmGet$creatorCountry();

    void realmSet$creatorCountry(String val);

    String realmGet$creatorState();

    void realmSet$creatorState(String val);

    /**
     * The coordinates are primitive double, so the getter always returns a number and never null;
     * the interface sets no default for a value that was never set.
     */
    double realmGet$xPosition();

    void realmSet$xPosition(double x);

    double realmGet$yPosition();

    void realmSet$yPosition(double y);

    /**
     * The colours are plain int values, and the interface puts no range on them.
     */
    int realmGet$bgColor();

    void realmSet$bgColor(int bgColor);

    int realmGet$textColor();

    void realmSet$textColor(int textColor);

    String realmGet$imageId();

    void realmSet$imageId(String val);

    String realmGet$fullSizeImage();

    void realmSet$fullSizeImage(String val);

    /**
     * Unlike the double coordinates, the aspect is a boxed Double and may be null, so a caller
     * that unboxes it into a double must check for null first or get a NullPointerException.
     */
    Double realmGet$imageAspect();

    void realmSet$imageAspect(Double val);

    String realmGet$assetName();

    void realmSet$assetName(String assetName);

    String realmGet$text();

    void realmSet$text(String text);

    String realmGet$description();

    void realmSet$description(String val);

    String realmGet$caption();

    void realmSet$caption(String val);

    String realmGet$linkTitle();

    void realmSet$linkTitle(String val);

    String realmGet$url();

    void realmSet$url(String url);

    String realmGet$jotType();

    void realmSet$jotType(String jotType);

    String realmGet$topBadgeValue();

    void realmSet$topBadgeValue(String topBadgeValue);

    String realmGet$taggedFriendsCSV();

    void realmSet$taggedFriendsCSV(String taggedFriendsCSV);

    String realmGet$creatorProfileImageId();

    void realmSet$creatorProfileImageId(String val);

    String realmGet$verticalTextAlignmentValue();

    void realmSet$verticalTextAlignmentValue(String value);

    /**
     * Short properties hold values from -32768 to 32767; an int must be cast to pass here, and the
     * cast keeps only the low 16 bits, so 40000 becomes -25536.
     */
    short realmGet$popularisBoostValue();

    void realmSet$popularisBoostValue(short value);

    int realmGet$numHearts();

    void realmSet$numHearts(int val);

    int realmGet$numComments();

    void realmSet$numComments(int val);

    String realmGet$spotlightUserId();

    void realmSet$spotlightUserId(String val);

    int realmGet$spotlightPersonaId();

    void realmSet$spotlightPersonaId(int val);

    /**
     * Boolean flags cannot be null, so they cannot tell an unknown value apart from false.
     */
    boolean realmGet$heartedByMe();

    void realmSet$heartedByMe(boolean val);

    boolean realmGet$followedByMe();

    void realmSet$followedByMe(boolean val);

    boolean realmGet$createdByMe();

    void realmSet$createdByMe(boolean val);

    boolean realmGet$flaggedByMe();

    void realmSet$flaggedByMe(boolean val);

    String realmGet$spotlightUserJotsCSV();

    void realmSet$spotlightUserJotsCSV(String val);

    String realmGet$systemJotTypeValue();

    void realmSet$systemJotTypeValue(String value);

    boolean realmGet$isDefaultImage();

    void realmSet$isDefaultImage(boolean isDefaultImage);

    boolean realmGet$isHidden();

    void realmSet$isHidden(boolean isHidden);

    boolean realmGet$isMature();

    void realmSet$isMature(boolean isMature);

    boolean realmGet$isAdult();

    void realmSet$isAdult(boolean isAdult);

    boolean realmGet$isOriginal();

    void realmSet$isOriginal(boolean isOriginal);

    short realmGet$syncStatusValue();

    void realmSet$syncStatusValue(short val);

    String realmGet$personaIdsCSV();

    void realmSet$personaIdsCSV(String personaIdsCSV);

    String realmGet$wallPersonasCSV();

    void realmSet$wallPersonasCSV(String val);

    String realmGet$visitPersonasCSV();

    void realmSet$visitPersonasCSV(String val);

    String realmGet$folioPersonasCSV();

    void realmSet$folioPersonasCSV(String val);

    /**
     * Date is mutable, and the interface does not say whether the getter returns a shared instance
     * or a copy, so a caller should not rely on changing a returned Date either having or lacking
     * an effect.
     */
    Date realmGet$lastVisitJotDetailsByRequester();

    void realmSet$lastVisitJotDetailsByRequester(Date val);

    Date realmGet$fetchedData();

    void realmSet$fetchedData(Date val);

    Date realmGet$subscriptionModifiedDate();

    void realmSet$subscriptionModifiedDate(Date val);

    String realmGet$communityId();

    void realmSet$communityId(String val);

    String realmGet$communityName();

    void realmSet$communityName(String val);

    String realmGet$communityDescription();

    void realmSet$communityDescription(String val);

    short realmGet$popularityLevelValue();

    void realmSet$popularityLevelValue(short value);

    Date realmGet$subscribedDate();

    void realmSet$subscribedDate(Date val);

    String realmGet$communityJotTypeValue();

    void realmSet$communityJotTypeValue(String val);

    String realmGet$communityPersonasCSV();

    void realmSet$communityPersonasCSV(String val);

    String realmGet$deepLinkValue();

    void realmSet$deepLinkValue(String val);

    String realmGet$languageValue();

    void realmSet$languageValue(String val);

    String realmGet$originValue();

    void realmSet$originValue(String val);

    boolean realmGet$incognito();

    void realmSet$incognito(boolean val);

    boolean realmGet$incognitoFree();

    void realmSet$incognitoFree(boolean val);

    String realmGet$incognitoGenderValue();

    void realmSet$incognitoGenderValue(String val);

    /**
     * The same short range applies to the icon and colour values, so larger int values are cut
     * down by the cast in the same way.
     */
    short realmGet$incognitoIcon();

    void realmSet$incognitoIcon(short val);

    short realmGet$incognitoColor();

    void realmSet$incognitoColor(short val);
}
