/*
 * Declares the get/set pairs through which a notification record's stored fields are read and
 * written, each realmGet$ method matched by a realmSet$ that takes the same type. The values are
 * strings and numbers, a Date, lists of strings or integers, and several nested model objects. The
 * interface holds no state and requires no order of calls.
 */
package io.realm;

import com.hello.hello.models.AchievementNotificationInfo;
import com.hello.hello.models.DailyKarmaInfo;
import com.hello.hello.models.KpProgressInfo;
import com.hello.hello.models.UserMentionNotificationInfo;

import java.util.Date;

/**
 * Accessors of a notification model. Each field has a getter/setter pair, and an implementation
 * must supply both.
 */
public interface com_hello_hello_models_realm_RNotificationRealmProxyInterface {
    /**
     * No property here is marked as a key or as required, so the String signatures alone accept
     * null.
     */
    String realmGet$notificationId();
    void realmSet$notificationId(String value);

    String realmGet$typeValue();
    void realmSet$typeValue(String value);

    String realmGet$typeGroupValue();
    void realmSet$typeGroupValue(String value);

    /**
     * short fields hold -32768 to 32767. A larger int must be cast before it is set and wraps, so
     * 40000 becomes -25536.
     */
    short realmGet$syncStatusValue();
    void realmSet$syncStatusValue(short value);

    boolean realmGet$viewed();
    void realmSet$viewed(boolean value);

    Date realmGet$date();
    void realmSet$date(Date value);

    /**
     * Getters with primitive types such as long, int, short and boolean cannot report an absent
     * value; only the reference-typed getters can return null.
     */
    long realmGet$triggerNum();
    void realmSet$triggerNum(long value);

    /**
     * newJotNumbers is an int while numJots further down is a short, so moving a value from the
     * first to the second needs a narrowing cast.
     */
    int realmGet$newJotNumbers();
    void realmSet$newJotNumbers(int value);

    String realmGet$actorId();
    void realmSet$actorId(String value);

    String realmGet$actorName();
    void realmSet$actorName(String value);

    String realmGet$lastName();
    void realmSet$lastName(String value);

    String realmGet$actorProfileImage();
    void realmSet$actorProfileImage(String value);

    String realmGet$sortId();
    void realmSet$sortId(String value);

    String realmGet$text();
    void realmSet$text(String value);

    int realmGet$achievementId();
    void realmSet$achievementId(int value);

    /**
     * RealmList fields hold lists of values rather than a single value.
     */
    RealmList<String> realmGet$unlockedExpressions();
    void realmSet$unlockedExpressions(RealmList<String> value);

    /**
     * unlockedFeatureIds and unlockedGiftIds hold boxed Integer elements, while
     * unlockedExpressions holds Strings.
     */
    RealmList<Integer> realmGet$unlockedFeatureIds();
    void realmSet$unlockedFeatureIds(RealmList<Integer> value);

    RealmList<Integer> realmGet$unlockedGiftIds();
    void realmSet$unlockedGiftIds(RealmList<Integer> value);

    /**
     * The four counters that start here are short, unlike numCoins (long) and numMembers (int), so
     * they have the narrowest range of the counts in this interface.
     */
    short realmGet$numMessages();
    void realmSet$numMessages(short value);

    short realmGet$numComments();
    void realmSet$numComments(short value);

    short realmGet$numHearts();
    void realmSet$numHearts(short value);

    short realmGet$numJots();
    void realmSet$numJots(short value);

    String realmGet$conversationId();
    void realmSet$conversationId(String value);

    String realmGet$contentId();
    void realmSet$contentId(String value);

    String realmGet$messageId();
    void realmSet$messageId(String value);

    long realmGet$numCoins();
    void realmSet$numCoins(long value);

    /**
     * These fields hold other model objects rather than plain values.
     */
    DailyKarmaInfo realmGet$dailyKarmaInfo();
    void realmSet$dailyKarmaInfo(DailyKarmaInfo value);

    long realmGet$level();
    void realmSet$level(long value);

    /**
     * kpBefore and kpAfter share the KpProgressInfo type, so passing one where the other belongs
     * still compiles.
     */
    KpProgressInfo realmGet$kpBefore();
    void realmSet$kpBefore(KpProgressInfo value);

    KpProgressInfo realmGet$kpAfter();
    void realmSet$kpAfter(KpProgressInfo value);

    /**
     * Boxed Long fields can hold null, unlike the primitive long fields such as level and
     * numCoins.
     */
    Long realmGet$awardedKp();
    void realmSet$awardedKp(Long value);

    String realmGet$activityType();
    void realmSet$activityType(String value);

    UserMentionNotificationInfo realmGet$userMentionNotificationInfo();
    void realmSet$userMentionNotificationInfo(UserMentionNotificationInfo value);

    AchievementNotificationInfo realmGet$achievementNotificationInfo();
    void realmSet$achievementNotificationInfo(AchievementNotificationInfo value);

    String realmGet$jotType();
    void realmSet$jotType(String value);

    int realmGet$bgColor();
    void realmSet$bgColor(int value);

    String realmGet$backgroundImageId();
    void realmSet$backgroundImageId(String value);

    /**
     * Like awardedKp, this and milestoneCount return Long, so unboxing a null result into a long
     * throws NullPointerException.
     */
    Long realmGet$milestoneTier();
    void realmSet$milestoneTier(Long value);

    Long realmGet$milestoneCount();
    void realmSet$milestoneCount(Long value);

    String realmGet$communityName();
    void realmSet$communityName(String value);

    String realmGet$communityImageId();
    void realmSet$communityImageId(String value);

    int realmGet$numMembers();
    void realmSet$numMembers(int value);

    /**
     * userPersonaIds, oldPersonaCSV and newPersonaCSV are single Strings, not RealmList properties
     * like the unlocked lists above, so any several values they hold must share one String.
     */
    String realmGet$userPersonaIds();
    void realmSet$userPersonaIds(String value);

    String realmGet$oldPersonaCSV();
    void realmSet$oldPersonaCSV(String value);

    String realmGet$newPersonaCSV();
    void realmSet$newPersonaCSV(String value);

    String realmGet$notificationOnBoardingType();
    void realmSet$notificationOnBoardingType(String value);

    int realmGet$personaId();
    void realmSet$personaId(int value);
}
