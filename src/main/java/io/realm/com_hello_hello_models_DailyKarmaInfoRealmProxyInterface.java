/*
 * Declares getter and setter pairs for six persisted fields: two lists of
 * RActivityTypeIntegerModel entries, a Long, a String and two KpProgressInfo references.
 */
package io.realm;

import com.hello.hello.models.KpProgressInfo;
import com.hello.hello.models.realm.RActivityTypeIntegerModel;

/**
 * Field accessors of {@code DailyKarmaInfo}, implemented by the model and by its proxy {@link com_hello_hello_models_DailyKarmaInfoRealmProxy}.
 */
public interface com_hello_hello_models_DailyKarmaInfoRealmProxyInterface {
    /**
     * The setters for both lists come last in the interface, not beside these getters.
     */
    RealmList<RActivityTypeIntegerModel> realmGet$activityTypeIncrementMap();
    RealmList<RActivityTypeIntegerModel> realmGet$activityTypeIntegerMap();
    /**
     * A boxed Long, so the field can hold null as well as a number.
     */
    Long realmGet$awardedKp();
    void realmSet$awardedKp(Long value);
    String realmGet$currentTime();
    void realmSet$currentTime(String value);
    KpProgressInfo realmGet$kpAfter();
    void realmSet$kpAfter(KpProgressInfo value);
    KpProgressInfo realmGet$kpBefore();
    void realmSet$kpBefore(KpProgressInfo value);
    void realmSet$activityTypeIntegerMap(RealmList<RActivityTypeIntegerModel> value);
    void realmSet$activityTypeIncrementMap(RealmList<RActivityTypeIntegerModel> value);
}
