/*
 * Keeps registration answers in a private SharedPreferences file, so each step of the sign-up flow
 * can save values and later steps can read them back. Each setter writes one key with apply() and
 * returns this for chaining. Getters read the same keys back into domain types, and defaults such
 * as null, 0, "" or NONE mean "not set". The completion checks and the progress-bar values read
 * these keys. buildCreateAccountParams turns them into the account-creation request, and
 * transferToUserData copies them into UserDataManager. One shared instance serves the app, and
 * most of its methods synchronize on it.
 */
package com.hello.hello.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.hello.hello.enums.AppLocale;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.InputRule;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.SetupStep;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.image_cropper.bitmaps.BitmapUtils;
import com.hello.hello.helpers.themed.ClipDrawableProgressBar;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.Image;
import com.hello.hello.service.sync.ImageUploader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * This class serves as an abstraction layer between {@link SharedPreferences} and the
 * components responsible for performing registration.  THis allows us to store any data we
 * need to build the the registration request throughout the flow.
 */
public class RegistrationData implements ClipDrawableProgressBar.ValueListener {
    
    private static String TAG = "j0";
    private static RegistrationData instance;
    /**
     * All registration state lives in this file, which is why clear() resets everything at once.
     */
    private SharedPreferences prefs;

    private RegistrationData(Context context) {
        prefs = context.getSharedPreferences("LOCAL_REGISTRATION_V3_DATA_KEY", Context.MODE_PRIVATE);
    }

    /**
     * Created on first use under the class lock, from the application instance.
     */
    public static synchronized RegistrationData getInstance() {
        if (instance == null) {
            instance = new RegistrationData(HelloApplication.getInstance());
        }

        return instance;
    }

    /**
     * Counts any stored guestId, even an empty one. isGuestSessionActive rejects empty ids.
     */
    public synchronized boolean isGuestMode() {
        return getGuestId() != null;
    }

    /**
     * All eight profile fields must be present. Password and phone are not required here, and at
     * least one persona id must parse from the stored string.
     */
    public boolean isRegistrationComplete() {
        return InputRule.TEXT_TINY_NONEMPTY.isValid(getFirstName())
                && InputRule.TEXT_TINY_NONEMPTY.isValid(getLastName())
                && getProfileImageId() != null
                && getLocationId() != null
                && getBirthday() != null
                && getPersonas().size() > 0
                && getPrimaryLanguage() != Language.NONE
                && getGender() != Gender.NOT_SET;
    }


    /**
     * getMode is GUEST_MODE exactly when a guestId is stored, so this is true only for a stored,
     * non-empty guest id.
     */
    public synchronized boolean isGuestSessionActive() {
        return getMode() != SetupStep.NONE && !TextUtils.isEmpty(getGuestId());
    }

    public synchronized RegistrationData clearProfileImage() {
        // Removes only the local image URI and leaves profileImageId, so isRegistrationComplete
        // can still pass. transferToUserData then logs the null-image event instead of uploading.
        prefs.edit().remove("profileImage").apply();
        return this;
    }

    /**
     * Stored as one joined string of network codes. The event logs the current primary language,
     * so that language must already be set for the event to carry it.
     */
    public synchronized RegistrationData setAdditionalLanguages(List<Language> additionalLanguages) {
        prefs.edit()
                .putString("additionalLanguages", Language.Companion.joinNetworkStrings(additionalLanguages))
                .apply();
        AppEvents.RegistrationEvents.logRegistrationLanguagesSet(getPrimaryLanguage(), additionalLanguages);
        return this;
    }

    public synchronized RegistrationData setBirthday(Date birthday) {
        // A null birthday removes the key. getBirthday reads a missing key as 0 and returns null,
        // so a birthday of exactly time 0 also reads back as unset.
        if (birthday == null) {
            prefs.edit().remove("birthday").apply();
        } else {
            prefs.edit().putLong("birthday", birthday.getTime()).apply();
        }
        return this;
    }

    public synchronized RegistrationData setEmail(String email) {
        prefs.edit().putString("email", email).apply();
        return this;
    }

    public synchronized RegistrationData setFirstName(String firstName) {
        prefs.edit().putString("firstName", firstName).apply();
        return this;
    }

    /**
     * The argument is dereferenced, so null throws NullPointerException.
     */
    public synchronized RegistrationData setGender(Gender snp) {
        prefs.edit().putString("gender", snp.getNetworkString()).apply();
        return this;
    }

    public synchronized RegistrationData setGuestId(String guestId) {
        prefs.edit().putString("guestId", guestId).apply();
        return this;
    }

    public synchronized RegistrationData setInvitationCode(String invitationCode) {
        prefs.edit().putString("invitationCode", invitationCode).apply();
        return this;
    }

    public synchronized RegistrationData setLastName(String lastName) {
        prefs.edit().putString("lastName", lastName).apply();
        return this;
    }

    public synchronized RegistrationData setLocationId(String location) {
        prefs.edit().putString("locationId", location).apply();
        return this;
    }

    public synchronized RegistrationData setLocationString(String locationString) {
        prefs.edit().putString("locationString", locationString).apply();
        return this;
    }

    /**
     * Only the SHA-1 hex is stored. getPassword returns that hash, which is passed on as it is to
     * the request and to UserDataManager.
     */
    public synchronized RegistrationData setPassword(String password) {
        password = CommonHelpers.sha1Hex(password);
        prefs.edit().putString("password", password).apply();
        return this;
    }

    /**
     * Stored as one joined string. When nothing was ever set, getPersonasRaw returns "".
     */
    public synchronized RegistrationData setPersonas(List<Integer> personas) {
        prefs.edit().putString("personas", CommonHelpers.joinList(personas)).apply();
        return this;
    }

    /**
     * Stored as formatted text, and getPhone parses that text back through LocaleUtils.
     */
    public synchronized RegistrationData setPhone(PhoneNumber phone) {
        prefs.edit().putString("phone", LocaleUtils.formatPhoneNumber(phone)).apply();
        return this;
    }

    public synchronized RegistrationData setPhoneCountry(AppLocale appLocale) {
        prefs.edit().putInt("phoneCountry", appLocale.getId()).apply();
        return this;
    }

    public synchronized RegistrationData setPrimaryLanguage(Language primaryLanguage) {
        prefs.edit().putString("primaryLanguage", primaryLanguage.getNetworkString()).apply();
        AppEvents.RegistrationEvents.logRegistrationLanguagesSet(primaryLanguage, getAdditionalLanguages());
        return this;
    }

    public synchronized RegistrationData setProfileImage(Image image) {
        // Keeps the URI as a string. getProfileImage rebuilds a file Uri from it through
        // BitmapUtils.
        prefs.edit().putString("profileImage", image.getImageUri().toString()).apply();
        return this;
    }

    public synchronized RegistrationData setProfileImageId(String profileImageId) {
        prefs.edit().putString("profileImageId", profileImageId).apply();
        return this;
    }

    public void transferToUserData(Boolean isRegisteredWithEmail) {
        final RegistrationData regData = this.getInstance();

        if (regData == null) {
            Log.e(TAG, "Unable to transfer to userData -- regData was null");
            return;
        }
        final UserDataManager userData = UserDataManager.getInstance();
        final String emailOrPhone;
        // The flag picks both the identifier saved as the user's entered email or phone and the
        // single contact field copied below. The other field is left as it was.
        if (isRegisteredWithEmail) {
            emailOrPhone = regData.getEmail();
        } else {
            emailOrPhone = LocaleUtils.formatPhoneNumber(regData.getPhone());
        }
        if (isRegisteredWithEmail) {
            userData.setEmail(regData.getEmail());
        } else {
            userData.setPhoneNumber(regData.getPhone());
        }
        // Persona ids are passed as the raw joined string. If UserDataManager ends up with none, a
        // non-fatal exception goes to Crashlytics and the transfer still continues.
        userData.savePersonaIds(regData.getPersonasRaw());

        // here, we double-check that personaIdList was set successfully

        if (userData.getPersonaIdList().size() == 0) {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("userData personaIds empty in registrationData.transferToUserData"));
        }

        userData.setProfileImageId(regData.getProfileImageId());

        userData.setFirstName(regData.getFirstName());
        userData.setLastName(regData.getLastName());
        userData.setGender(regData.getGender());

        userData.setEnteredEmailOrPhone(emailOrPhone);
        // The value is already the SHA-1 hash written by setPassword.
        userData.setEnteredHashedPassword(regData.getPassword());

        userData.setAdditionalLanguages(regData.getAdditionalLanguages());
        userData.setPrimaryLanguage(regData.getPrimaryLanguage());

        // The upload pairs the server-side image id with the local file. With no stored URI, only
        // the null-image event is logged.
        final String imageId = regData.getProfileImageId();
        final Image image = regData.getProfileImage();
        if (image != null) {
            ImageUploader.enqueueFullsizeUpload(imageId, image);
            AppEvents.RegistrationEvents.logRegistrationImgUpdateStarted();
        } else {
            AppEvents.RegistrationEvents.logRegistrationImgUpdateNullImg();
        }
    }

    @Override
    public int getCurrentValue() {
        // Scores one point for personas, seven for the remaining profile fields, one for the
        // password and one for the phone, out of getMaxValue's 10. When the profile is complete,
        // the shortcut adds 7, the same total the seven checks would give. For example, personas,
        // both names and a password give 1 + 2 + 1 = 4.
        int completion = 0;

        if (this.getPersonas().size() > 0) {
            completion++;
        }

        if (this.isRegistrationComplete()) {
            completion += 7; // Set all values of the progress bar
        } else {
            if (InputRule.TEXT_TINY_NONEMPTY.isValid(this.getFirstName())) {
                completion++;
            }
            if (InputRule.TEXT_TINY_NONEMPTY.isValid(this.getLastName())) {
                completion++;
            }
            if (this.getProfileImageId() != null) {
                completion++;
            }
            if (this.getLocationId() != null) {
                completion++;
            }
            if (this.getBirthday() != null) {
                completion++;
            }
            if (this.getPrimaryLanguage() != Language.NONE) {
                completion++;
            }
            if (this.getGender() != Gender.NOT_SET) {
                completion++;
            }
        }

        if (InputRule.TEXT_TINY_NONEMPTY.isValid(getPassword())) {
            completion++;
        }

        if (getPhone() != null) {
            completion++;
        }

        return completion;
    }

    @Override
    public int getMaxValue() {
        // 10 = personas (1) + seven profile fields + password (1) + phone (1), matching
        // getCurrentValue's highest score.
        return 10;
    }

    public HashMap<String, String> buildCreateAccountParams(boolean registerWithEmail) {
        // Throws IllegalStateException when neither contact is stored. Throws
        // IllegalArgumentException naming the first missing required field. HashMap accepts null
        // values, so null getters still store an entry, and the loop at the end then catches it.
        HashMap<String, String> params = new HashMap<>();

        // phone number or email must be set
        if (this.getEmail() == null && this.getPhone() == null) {
            throw new IllegalStateException("Either phone or email is required for account creation");
        } else if (registerWithEmail) {
            params.put("email", this.getEmail());
        } else {
            params.put("phoneNumber", LocaleUtils.formatPhoneNumber(this.getPhone()));
        }

        params.put("apiVersion", "android.3.1.0d");
        // Send the current value for guestId
        params.put("guestUserId", getGuestId());
        params.put("invitationCode", this.getInvitationCode());
        params.put("password", this.getPassword());

        final SimpleDateFormat ymdFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        params.put("firstName", this.getFirstName());
        params.put("lastName", this.getLastName());
        params.put("profileImageId", this.getProfileImageId());

        params.put("gender", this.getGender().getNetworkString());
        // getBirthdayOrEpoch always yields a date, so "birthday" is never missing. When unset, it
        // formats the epoch in the default time zone.
        params.put("birthday", ymdFormatter.format(this.getBirthdayOrEpoch()));

        params.put("locale", LocaleUtils.getCurrentLocale().getCode());
        params.put("locationId", this.getLocationId());

        final Language primaryLanguage = this.getPrimaryLanguage();
        params.put("primaryLanguage", primaryLanguage.getNetworkString());
        final List<Language> additionalLanguages = this.getAdditionalLanguages();
        // The primary language is dropped from this list so it is not sent twice, and the stored
        // string is unchanged. If the list is then empty, the key is left out entirely.
        additionalLanguages.remove(primaryLanguage);
        if (additionalLanguages.size() > 0) {
            final JSONArray languagesArray = new JSONArray(Language.Companion.toNetworkStrings(additionalLanguages));
            params.put("additionalLanguages", languagesArray.toString());
        }

        // When personas are missing, the problem is reported to Crashlytics, and the
        // required-field loop then throws for "personas".
        if (this.getPersonas() != null && this.getPersonas().size() > 0) {
            params.put("personas", CommonHelpers.collectionToJson("value", this.getPersonas()));
        } else {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("personas were missing in registrationData.buildCreateAccountParams"));
        }

        // Fields are checked in this order, so the message names the first missing one. email,
        // phoneNumber, guestUserId and additionalLanguages are not required.
        String [] requiredFields = {
                "apiVersion",
                "invitationCode",
                "password",
                "firstName",
                "lastName",
                "profileImageId",
                "gender",
                "birthday",
                "locale",
                "locationId",
                "personas",
                "primaryLanguage"
        };

        // Ensure that all required fields have been set.
        for (String field : requiredFields) {
            if (params.get(field) == null) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(
                        "(" + field + ") must be set to start registration.");
                throw illegalArgumentException;
            }
        }

        return params;
    }

    public synchronized void clear() {
        prefs.edit().clear().apply();
    }

    public synchronized List<Language> getAdditionalLanguages() {
        String additionalLanguages = prefs.getString("additionalLanguages", null);

        // A missing key gives a new empty list. Callers may add to it, as getAllLanguages does.
        return additionalLanguages == null? new ArrayList<Language>() : Language.Companion.parseLanguages(additionalLanguages);
    }

    public synchronized List<Language> getAllLanguages() {
        List<Language> languages = this.getAdditionalLanguages();
        Language primaryLanguage = this.getPrimaryLanguage();
        // The primary language is appended last, and only when it is set and not already listed.
        // For example, additional [fr] with primary en gives [fr, en].
        if (primaryLanguage != Language.NONE && !languages.contains(primaryLanguage)) {
            languages.add(primaryLanguage);
        }

        return languages;
    }

    public synchronized Date getBirthday() {
        // 0 is the not-set marker, so it maps to null.
        long time = prefs.getLong("birthday", 0);

        return time == 0? null : new Date(time);
    }

    public synchronized Date getBirthdayOrEpoch() {
        // Reads the same key as getBirthday, but turns 0 into Date(0) rather than null.
        long time = prefs.getLong("birthday", 0);
        return new Date(time);
    }

    public synchronized Date getCurrentDate() {
        // Returns the current time when no value is stored.
        long time = prefs.getLong("currentDate", new Date().getTime());
        return new Date(time);
    }

    public synchronized String getEmail() {
        return prefs.getString("email", null);
    }

    public synchronized String getFirstName() {
        return prefs.getString("firstName", null);
    }

    public synchronized Gender getGender() {
        return Gender.Companion.fromNetworkString(prefs.getString("gender", null));
    }

    public synchronized String getGuestId() {
        return prefs.getString("guestId", null);
    }

    public synchronized String getPassword() {
        return prefs.getString("password", null);
    }

    public synchronized String getInvitationCode() {
        return prefs.getString("invitationCode", null);
    }

    public synchronized String getLastName() {
        return prefs.getString("lastName", null);
    }

    public synchronized String getLocationId() {
        return prefs.getString("locationId", null);
    }

    public synchronized String getLocationString() {
        return prefs.getString("locationString", null);
    }

    public synchronized ArrayList<Integer> getPersonas() {
        return CommonHelpers.parseIntegerList(getPersonasRaw());
    }

    public synchronized String getPersonasRaw(){
        // The "" default gives parseIntegerList a non-null input.
        return prefs.getString("personas", "");
    }

    public synchronized PhoneNumber getPhone() {
        return LocaleUtils.parsePhoneNumber(prefs.getString("phone", null));
    }

    public synchronized Language getPrimaryLanguage() {
        String primaryLanguage = prefs.getString("primaryLanguage", null);

        // An unset value becomes Language.NONE, which the completion checks treat as missing.
        return primaryLanguage == null? Language.NONE : Language.Companion.fromNetworkString(primaryLanguage);
    }

    public synchronized Image getProfileImage() {
        String imageUri = prefs.getString("profileImage", null);
        // Both a missing key and "" mean there is no image.
        if (TextUtils.isEmpty(imageUri)) {
            return null;
        }

        final Uri uri = BitmapUtils.toFileUri(imageUri);
        return new Image(uri);
    }

    public synchronized String getProfileImageId() {
        return prefs.getString("profileImageId", null);
    }

    public synchronized SetupStep getMode() {
        return isGuestMode()? SetupStep.GUEST_MODE : SetupStep.NONE;
    }
}
