package com.hello.hello.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.hello.application.R;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.PermissionUtils;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.realm.RPersona;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

/**
 * An object to manage user preferences stored locally.
 */
public class UserPreferences {

    /*
    ****************************************************************************************************
    ********************************** Constants and Instance Fields ***********************************
    ****************************************************************************************************
    */

    /**
     * The constant SAVE_TO_CAMERA_ROLL_KEY.
     */
    public static final String SAVE_TO_CAMERA_ROLL_KEY = "saveToCameraRoll";

    private static final String LAST_VALID_EMAIL_KEY = "lastValidEmail";
    private static final String LAST_VALID_LOGIN_KEY = "lastValidLogin";
    private static final String HAS_LEARNED_ABOUT_ADULT = "hasLearnedAboutAdult";
    private static final String HAS_LEARNED_ABOUT_BASE = "hasLearnedAboutBase";
    private static final String HAS_LEARNED_ABOUT_MATURE_PREFIX = "hasLearnedAboutMaturePersona_";
    private static final String HAS_LEARNED_ABOUT_ADULT_PREFIX = "hasLearnedAboutAdultPersona_";
    private static final String SHOW_HIGH_RES_IMAGES_KEY = "showHighResImages";
    private static final String SHOW_GRAPHIC_LEVEL_MAP_KEY = "showGraphicLevelMap";
    private static final String USING_GRAPHIC_LEVEL_MAP_KEY = "usingGraphicLevelMap";
    private static final String SOUND_KEY = "sound";
    private static final String TRACK_LOCATION_KEY = "trackLocation";
    private static final String USE_INAPP_CAMERA_KEY = "useInAppCamera";
    private static final String CONSECUTIVE_BASE_ONLY_POST_COUNT__KEY = "consecutiveBaseOnlyPostCount";
    private static final String CROPPED_FOLIO_IMAGES = "croppdFolioImages";
    /*
    ****************************************************************************************************
    ****************************************** Life Cycle **********************************************
    ****************************************************************************************************
    */
    private static UserPreferences instance;

    // Instance Fields
    private static SharedPreferences preferences;

    /**
     * Mode 0 is Context.MODE_PRIVATE. The shared preferences field is static but is set only here,
     * so it stays unset until getInstance first runs.
     */
    private UserPreferences(Context context) {
        // Private constructor and initialization

        preferences = context.getSharedPreferences("LOCAL_USER_PREFERENCES_KEY", 0);
    }

    /*
    ****************************************************************************************************
    ******************************************** Methods ***********************************************
    ****************************************************************************************************
    */
    private synchronized String adultPersonaKey(RPersona persona) {
        // Null or non-adult personas have no key, so callers must treat null as "not applicable".
        if (persona == null || !persona.isAdult()) {
            return null;
        }
        // The key is built from the male name, so personas sharing that name share one flag.
        return HAS_LEARNED_ABOUT_ADULT_PREFIX + persona.getMaleName();
    }

    private synchronized String maturePersonaKey(RPersona persona) {
        if (persona == null || !persona.isMature()) {
            return null;
        }
        return HAS_LEARNED_ABOUT_MATURE_PREFIX + persona.getMaleName();
    }

    /**
     * Get the singleton instance.
     *
     * @return the instance
     */
    public static synchronized UserPreferences getInstance() {
        if (instance == null) {
            // The application context is used, so the singleton holds no activity.
            instance = new UserPreferences(HelloApplication.getInstance());
        }

        return instance;
    }

    /**
     * Set mature persona learned.
     *
     * @param persona the persona
     * @param learned the learned
     */
    public synchronized void setMaturePersonaLearned(RPersona persona, boolean learned) {
        String key = maturePersonaKey(persona);

        if (key == null) {
            return;
        }

        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // later getter in this process sees the new value.
        preferences.edit().putBoolean(key, learned).apply();
    }

    /**
     * Set last valid email.
     *
     * @param email the email
     */
    public synchronized void setLastValidEmail(String email) {
        // Null removes the entry. Only the non-null branch calls back, so the mutual calls with
        // setLastValidLogin always end.
        if (email == null) {
            preferences.edit().remove(LAST_VALID_EMAIL_KEY).apply();
        } else {
            preferences.edit().putString(LAST_VALID_EMAIL_KEY, email).apply();
            // Email and phone login exclude each other: storing one clears the other.
            setLastValidLogin(null);
        }
    }

    /**
     * Set last valid login.
     *
     * @param login the login
     */
    public synchronized void setLastValidLogin(PhoneNumber login) {
        if (login == null) {
            preferences.edit().remove(LAST_VALID_LOGIN_KEY).apply();
        } else {
            // The phone number is stored as formatted text and is read back through
            // LocaleUtils.parsePhoneNumber.
            preferences.edit().putString(LAST_VALID_LOGIN_KEY, LocaleUtils.formatPhoneNumber(login)).apply();
            // Clears the email so that only the most recent login kind is remembered.
            setLastValidEmail(null);
        }

    }

    /**
     * Set whether to save image to camera roll or not.
     *
     * @param option the option, true if saving to camera roll is selected
     */
    public synchronized void setSaveToCameraRoll(boolean option) {
        preferences.edit().putBoolean(SAVE_TO_CAMERA_ROLL_KEY, option).apply();
    }

    /**
     * Set whether to show on graphic level map or not.
     *
     * @param option the option, true if "show on graphic level map" is selected
     */
    public synchronized void setShowGraphicLevelMap(boolean option) {
        preferences.edit().putBoolean(SHOW_GRAPHIC_LEVEL_MAP_KEY, option).apply();
        // Choosing to show the graphic map also makes it the map in use, and turning it off stops
        // using it.
        setUsingGraphicLevelMap(option);
    }


    /**
     * Set whether to show image in high resolution or not.
     *
     * @param option the option, true if high resolution is selected
     */
    public synchronized void setShowHighResImages(boolean option) {
        preferences.edit().putBoolean(SHOW_HIGH_RES_IMAGES_KEY, option).apply();
    }

    public synchronized void setSound(boolean option) {
        // The player is updated before the value is saved, so playback follows the choice at once.
        SoundPlayer soundPlayer = SoundPlayer.getInstance();
        soundPlayer.setEnabled(option);
        preferences.edit().putBoolean(SOUND_KEY, option).apply();
    }

    /**
     * Set whether to track location.
     *
     * @param option the option, if true it indicates that user decided to track location
     */
    public synchronized void setTrackLocation(boolean option) {
        // Turning tracking on stores true only when location permission is held or later granted.
        if (option) {
            // With no current activity nothing is stored, so the previous value stays.
            Activity activity = HelloApplication.getInstance().getCurrentActivity();
            if (activity != null) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // The permission result arrives later, outside this method's lock. On failure
                    // only a toast is shown and the stored value does not change.
                    PermissionUtils.requestLocationPermission(activity)
                            .onFailure(error -> CommonHelpers.showToastResDefault(HelloApplication.getInstance(), R.string.common_location_unavailable, Toast.LENGTH_LONG))
                            .onSuccess(data -> {
                                preferences.edit().putBoolean(TRACK_LOCATION_KEY, true).apply();
                            });
                }
                else {
                    preferences.edit().putBoolean(TRACK_LOCATION_KEY, true).apply();
                }
            }
        }
        else {
            preferences.edit().putBoolean(TRACK_LOCATION_KEY, false).apply();
        }
    }

    /**
     * Set whether to use our own inapp camera to take picture or to use the default android camera.
     *
     * @param option true for inapp
     */
    public synchronized void setUseInAppCamera(boolean option) {
        preferences.edit().putBoolean(USE_INAPP_CAMERA_KEY, option).apply();
    }

    /**
     * Set whether to use graphic level map
     * @param option true to use the graphic level map
     */
    public synchronized void setUsingGraphicLevelMap(boolean option) {
        preferences.edit().putBoolean(USING_GRAPHIC_LEVEL_MAP_KEY, option).apply();
    }

    /**
     * Clear all preference data stored on disk, keeping only the last entered phone number or
     * email address.
     */
    public synchronized void clearLoginData() {
        // Both values are read before the clear, which erases them along with everything else.
        PhoneNumber lastPhone = getLastValidLogin();
        String lastEmail = getLastValidEmail();

        preferences.edit().clear().apply();

        // A phone number takes priority; the email branch also runs when neither was stored,
        // because getLastValidEmail never returns null.
        if (lastPhone != null) {
            setLastValidLogin(lastPhone);
        } else {
            setLastValidEmail(lastEmail);
        }
    }

    /**
     * Get the number of consecutive base-only posts the user has created without creating an adult
     * or mature post.
     *
     * @return the number of consecutive base-only posts.
     */
    public synchronized int getConsecutiveBaseOnlyPostCount() {
        return preferences.getInt(CONSECUTIVE_BASE_ONLY_POST_COUNT__KEY, 0);
    }

    public synchronized boolean getCroppedFolioImages() {
        return preferences.getBoolean(CROPPED_FOLIO_IMAGES,false);
    }

    /**
     * Should show adult intro boolean.
     *
     * @param rPersona the rPersona
     * @return the boolean
     */
    public synchronized boolean shouldShowAdultIntro(RPersona rPersona) {
        String key = adultPersonaKey(rPersona);

        // True when the persona has no adult key (null or not adult), otherwise the stored flag,
        // which defaults to false.
        return key == null || preferences.getBoolean(key, false);
    }

    /**
     * Get has learned about adult boolean.
     *
     * @return the boolean
     */
    public synchronized boolean getHasLearnedAboutAdult() {
        return preferences.getBoolean(HAS_LEARNED_ABOUT_ADULT, false);
    }

    /**
     * Get has learned about base boolean.
     *
     * @return the boolean
     */
    public synchronized boolean getHasLearnedAboutBase() {
        return preferences.getBoolean(HAS_LEARNED_ABOUT_BASE, false);
    }

    /**
     * Should show mature intro boolean.
     *
     * @param rPersona the rPersona
     * @return the boolean
     */
    public synchronized boolean shouldShowMatureIntro(RPersona rPersona) {
        String key = maturePersonaKey(rPersona);

        // True when the persona has no mature key (null or not mature), otherwise the stored flag,
        // which defaults to false.
        return key == null || preferences.getBoolean(key, false);

    }

    /**
     * Get last valid email string.
     *
     * @return the string
     */
    public synchronized String getLastValidEmail() {
        return preferences.getString(LAST_VALID_EMAIL_KEY, "");
    }

    /**
     * Get last valid login phone number.
     *
     * @return the phone number
     */
    public synchronized PhoneNumber getLastValidLogin() {
        return LocaleUtils.parsePhoneNumber(preferences.getString(LAST_VALID_LOGIN_KEY, ""));
    }

    /**
     * Get whether to save image to camera roll or not.
     *
     * @return true if saving to camera roll is selected
     */
    public synchronized boolean getSaveToCameraRoll() {
        return preferences.getBoolean(SAVE_TO_CAMERA_ROLL_KEY, false);
    }

    /**
     * Get whether to show on graphic level map or not.
     *
     * @return true if "show on graphic level map" is selected
     */
    public synchronized boolean getShowGraphicLevelMap() {
        return preferences.getBoolean(SHOW_GRAPHIC_LEVEL_MAP_KEY, false);
    }

    /**
     * Get whether to show image in high resolution or not.
     *
     * @return true if high resolution is selected
     */
    public synchronized boolean getShowHighResImages() {
        // Defaults to true, unlike most flags here, which default to false.
        return preferences.getBoolean(SHOW_HIGH_RES_IMAGES_KEY, true);
    }

    public synchronized boolean getSound() {
        // Defaults to true so sound is on until the user turns it off.
        return preferences.getBoolean(SOUND_KEY, true);
    }

    /**
     * Get whether to track location or not.
     *
     * @return the boolean
     */
    public synchronized boolean getTrackLocation() {
        return preferences.getBoolean(TRACK_LOCATION_KEY, false);
    }

    /**
     * Get inside app use camera
     *
     * @return true inside app use camera
     */
    public synchronized boolean getUseInAppCamera() {
        return preferences.getBoolean(USE_INAPP_CAMERA_KEY, false);
    }


    public synchronized boolean getUsingGraphicLevelMap() {
        return preferences.getBoolean(USING_GRAPHIC_LEVEL_MAP_KEY, false);
    }
    /**
     * Set the number of consecutive base-only posts the user has created without creating an adult
     * or mature post.
     *
     * @param count the consecutive base-only post count.
     */
    public synchronized void setConsecutiveBaseOnlyPostCount(int count) {
        preferences.edit().putInt(CONSECUTIVE_BASE_ONLY_POST_COUNT__KEY, count).apply();
    }

    public synchronized void setCroppedFolioImages(boolean cropped) {
        preferences.edit().putBoolean(CROPPED_FOLIO_IMAGES, cropped).apply();
    }

    /**
     * Set persona learned.
     *
     * @param persona  the persona
     * @param hasLearn the has learn
     */
    public synchronized void setPersonaLearned(RPersona persona, boolean hasLearn) {
        // Writes the mature flag first. Each flag is skipped on its own when the persona does not
        // qualify, so the early return below leaves the mature write in place.
        setMaturePersonaLearned(persona, hasLearn);

        String key = adultPersonaKey(persona);

        if (key == null) {
            return;
        }

        preferences.edit().putBoolean(key, hasLearn).apply();
    }

    /**
     * Set has learned about adult.
     *
     * @param option the option
     */
    public synchronized void setHasLearnedAboutAdult(boolean option) {
        preferences.edit().putBoolean(HAS_LEARNED_ABOUT_ADULT, option).apply();
    }

    /**
     * Set has learned about base.
     *
     * @param option the option
     */
    public synchronized void setHasLearnedAboutBase(boolean option) {
        preferences.edit().putBoolean(HAS_LEARNED_ABOUT_BASE, option).apply();
    }
}
