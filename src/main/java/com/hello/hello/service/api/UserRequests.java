/*
 * Turns each user-account action into an Endpoint: login and password reset, email and phone
 * verification, sessions, profile fields, privacy and content preferences, follow, mute, block and
 * heart actions, and user listings. No state is read besides the apiVersion field, so methods can
 * be called in any order. Two builder call styles appear, usePost()/setPath() in the upper methods
 * and post()/get() with path() in the lower ones. Several methods choose between email and phone
 * by emptiness via TextUtils.isEmpty, and several preference setters share /user/updatefoliopref
 * or /user/updateemailpref, each sending only its own field.
 */
package com.hello.hello.service.api;

import android.text.TextUtils;

import com.hello.hello.enums.AbuseType;
import com.hello.hello.enums.BirthdayVisibility;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.MessageSource;
import com.hello.hello.enums.PrivacyLevel;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;
import com.hello.hello.service.api.paging.PageControl;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import app.builders.MessageRequestBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group of endpoints having to do with users.
 * Builds request descriptions for the /user API. Each method returns a new Endpoint and sends
 * nothing itself; parameters are added in the order written.
 */
public class UserRequests {

    /**
     * Separate copy of the apiVersion string in MiscRequests. Only login, the two reset calls,
     * the logged-out code request and suggestPersona send it. validateEmail sends the same text as
     * a literal, so changing this field does not change that request.
     */
    private String apiVersion = "android.3.1.0d";

    /**
     * Send a request to change a user's password.
     * @param currentPassword The current password.
     * @param newPassword The new password.
     * @return Endpoint instance to change a user's password.
     */
    public Endpoint changePassword(String currentPassword, String newPassword) {
        // No hashing or validation happens here; both strings go straight to addParam.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/changepassword")
                .addParam("currentPassword", currentPassword)
                .addParam("newPassword", newPassword)
                .build();
    }

    /**
     * Clear the unverified email.
     * @return Endpoint instance to clear the unverified email.
     */
    public Endpoint clearUnverifiedEmail() {
        // A POST with no fields; clearUnverifiedPhoneNumber below is the phone counterpart.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/clearunverifiedemail")
                .build();
    }

    public Endpoint clearUnverifiedPhoneNumber() {
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/clearunverifiedphonenumber")
                .build();
    }

    /**
     * End a session.
     * @return Endpoint instance to end a session.
     */
    public Endpoint endSession() {
        // Also sent with no fields; startSession is the call that carries device details.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/endsession")
                .build();
    }

    /**
     * Send a request to log in a user
     * @param phone_number The phone number.
     * @param hashedPassword The password.
     * @return Endpoint instance to login a user.
     */
    public Endpoint login(String email, String phone_number, String hashedPassword) {
        // type becomes the parameter key, so exactly one of email or phoneNumber is sent as the
        // login identifier.
        String type;

        // Email wins when both are given, so a non-empty email drops the phone; with an empty
        // email the phone is used, and if both are null or empty IllegalArgumentException is
        // thrown before any builder is made.
        if (TextUtils.isEmpty(email)) {
            if (TextUtils.isEmpty(phone_number))
                throw new IllegalArgumentException("both email and phone are empty");
            type = "phoneNumber";
        } else {
            type = "email";
            // phone_number is reused to hold the email so the single addParam below works for
            // either case.
            phone_number = email;
        }

        // hashedPassword is sent under the key password, followed by apiVersion.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/login")
                .addParam(type, phone_number)
                .addParam("password", hashedPassword)
                .addParam("apiVersion", apiVersion)
                .build();
    }

    /**
     * Log out the user.
     * @return Endpoint instance to log out.
     */
    public Endpoint logout() {
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/logout")
                .build();
    }

    /**
     * Send a request to reset a user's password.
     * @param newPassword The new password.
     * @param verificationCode The verification code.
     * @return Endpoint instance to reset a password.
     */
    public Endpoint resetPassword(String newPassword, String verificationCode) {
        // This form sends no email or phone; resetPasswordByContact is the variant that puts a
        // contact field first.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/resetpassword")
                .addParam("newPassword", newPassword)
                .addParam("verificationCode", verificationCode)
                .addParam("apiVersion", apiVersion)
                .build();
    }

    /**
     * Same email-first rule as login but with separate variables, e.g. an empty email with a phone
     * present sends phoneNumber, and both empty throws IllegalArgumentException.
     */
    public Endpoint resetPasswordByContact(String email, String phoneNumber, String newPassword, String verificationCode) {
        // either email or phone number can be empty (but not both), using the non empty one to help with validation
        String contactIdentifier;
        String contactType;
        if (TextUtils.isEmpty(email)) {
            if (TextUtils.isEmpty(phoneNumber)) {
                throw new IllegalArgumentException("both email and phone are empty");
            }
            contactIdentifier = phoneNumber;
            contactType = "phoneNumber";
        } else {
            contactIdentifier = email;
            contactType = "email";
        }

        // The contact field comes first, then the same three fields resetPassword sends.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/resetpassword")
                .addParam(contactType, contactIdentifier)
                .addParam("newPassword", newPassword)
                .addParam("verificationCode", verificationCode)
                .addParam("apiVersion", apiVersion)
                .build();
    }

    /**
     * Send a request to send an email notification for account verification. This is a 1 step method call.
     * @return Endpoint instance to verify an email.
     */
    public Endpoint sendEmailVerificationCode() {
        // reqId is a fresh random UUID on every call, so each Endpoint built here carries its own
        // id.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/sendemailverificationcode")
                .addParam("reqId", UUID.randomUUID().toString())
                .build();
    }

    /**
     * Send a request for a password reset verification code for a logged in user.
     * @param useEmail Whether to use the email for the verification code.
     * @return Endpoint instance to request a verification code.
     */
    public Endpoint sendPasswordResetCodeForLoggedInUser(boolean useEmail) {
        // useEmail is sent as a boolean field, with a per-call random reqId like the other code
        // requests.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/sendpasswordresetverificationcodeforloggedinuser")
                .addParam("useEmail", useEmail)
                .addParam("reqId", UUID.randomUUID().toString())
                .build();
    }

    /**
     * Send a password reset request for a logged out user.
     * @return Endpoint instance to request a verification code.
     */
    public Endpoint sendPasswordResetCodeForLoggedOutUser(String email, String phoneNumber) {
        // either email or phone number can be empty (but not both), using the non empty one to help with validation
        String contactIdentifier;
        String contactType;
        // Same empty checks as resetPasswordByContact; both null or empty throws before the
        // builder is created.
        if (TextUtils.isEmpty(email)) {
            if (TextUtils.isEmpty(phoneNumber)) {
                throw new IllegalArgumentException("both email and phone are empty");
            }
            contactIdentifier = phoneNumber;
            contactType = "phoneNumber";
        } else {
            contactIdentifier = email;
            contactType = "email";
        }
        // This logged-out request carries apiVersion, unlike sendPasswordResetCodeForLoggedInUser.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/sendpasswordresetverificationcodeforloggedoutuser")
                .addParam(contactType, contactIdentifier)
                .addParam("apiVersion", apiVersion)
                .addParam("reqId", UUID.randomUUID().toString())
                .build();
    }

    /**
     * Send a request for phone verification code.
     * @return Endpoint instance to request a verification code.
     */
    public Endpoint sendPhoneNumberVerificationCode() {
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/sendphonenumberverificationcode")
                .addParam("reqId", UUID.randomUUID().toString())
                .build();
    }

    /**
     * Send a request to set the user's email.
     * @param email The email to set.
     * @return Endpoint instance to set the user's email.
     */
    public Endpoint setEmail(String email) {
        // Each call gets a new random reqId alongside the email.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/setemail")
                .addParam("email", email)
                .addParam("reqId", UUID.randomUUID().toString())
                .build();
    }

    /**
     * Send a request to set a user's phone number.
     * @param phoneNumber Phone number to set.
     * @return Endpoint instance to set a phone number.
     */
    public Endpoint setPhoneNumber(PhoneNumber phoneNumber) {
        // LocaleUtils.formatPhoneNumber turns the PhoneNumber object into the string that is sent;
        // the exact format is decided there.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/setphonenumber")
                .addParam("phoneNumber", LocaleUtils.formatPhoneNumber(phoneNumber))
                .addParam("reqId", UUID.randomUUID().toString())
                .build();
    }

    /**
     * Start a session.
     * @param deviceGcmToken The device GCM token to start a session with.
     * @param backgroundSession Whether the session is started in the background.
     * @return Endpoint instance to start a session.
     */
    public Endpoint startSession(String deviceGcmToken, boolean backgroundSession) {
        // deviceGcmToken and backgroundSession go through addParamIfNotEmpty, while deviceType is
        // always the constant ANDROID.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/startsession")
                .addParamIfNotEmpty("deviceGcmToken", deviceGcmToken)
                .addParamIfNotEmpty("backgroundSession", backgroundSession)
                .addParam("deviceType", "ANDROID")
                .build();
    }

	public Endpoint setAllowAdultContent(boolean allowAdultContent) {

		// Here and in every method below the shorter post()/get() and path() calls are used
		// instead of usePost()/setPath().
		return new EndpointBuilder().post().path("/user/setallowadultcontent")
				.addParam("allowAdultContent", allowAdultContent)
				.build();
	}

	public Endpoint setAllowIncognitoCommentsOnMyJots(boolean allow) {

		return new EndpointBuilder().post().path("/user/setallowincognitocommentsonmyjots")
				.addParam("allow", allow)
				.build();
	}

	public Endpoint setAllowIncognitoJots(boolean allowIncognitoJots) {

		// setAllowIncognitoJots and the three setLimit methods share /user/updatefoliopref; each
		// sends only its own flag.
		return new EndpointBuilder().post().path("/user/updatefoliopref")
				.addParam("allowIncognitoJots", allowIncognitoJots)
				.build();
	}

	public Endpoint setAllowMatureContent(boolean allowMatureContent) {

		return new EndpointBuilder().post().path("/user/setallowmaturecontent")
				.addParam("allowMatureContent", allowMatureContent)
				.build();
	}

	public Endpoint setAllowNonFriendChatImages(boolean allow) {

		return new EndpointBuilder().post().path("/user/setallownonfriendchatimages")
				.addParam("allow", allow)
				.build();
	}

	public Endpoint setBirthday(Date birthday) {
		// A new formatter is made per call, so no SimpleDateFormat instance is shared; Locale.US
		// keeps the digits ASCII, giving a four-digit year, two-digit month and two-digit day
		// joined by hyphens.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		return new EndpointBuilder().post().path("/user/setbirthday")
				.addParam("birthday", dateFormat.format(birthday))
				.build();
	}

	public Endpoint setBirthdayPrivacy(BirthdayVisibility birthdayVisibility, PrivacyLevel privacyLevel) {

		// Each enum is sent as its getNetworkString() value, so neither argument may be null.
		return new EndpointBuilder().post().path("/user/setbirthdayprivacy")
				.addParam("birthdayPrivacy", birthdayVisibility.getNetworkString())
				.addParam("birthdayVisibility", privacyLevel.getNetworkString())
				.build();
	}

	public Endpoint setCover(String coverImageId, int personaId) {

		// personaId is an int and always sent alongside the cover image id.
		return new EndpointBuilder().post().path("/user/setcover")
				.addParam("coverImageId", coverImageId)
				.addParam("personaId", personaId)
				.build();
	}

	public Endpoint setGender(Gender gender) {

		return new EndpointBuilder().post().path("/user/setgender")
				.addParam("gender", gender.getNetworkString())
				.build();
	}

	public Endpoint setHomeLocation(String locationId) {

		return new EndpointBuilder().post().path("/user/sethomelocation")
				.addParam("locationId", locationId)
				.build();
	}

	public Endpoint setLanguage(Language primaryLanguage, List<Language> additionalLanguages) {

		// A null additionalLanguages list becomes null and goes through addParamIfNotEmpty;
		// otherwise it is sent as a JSON array of the languages' network strings. primaryLanguage
		// must be non-null since getNetworkString is called on it.
		return new EndpointBuilder().post().path("/user/setlanguage")
				.addParam("primaryLanguage", primaryLanguage.getNetworkString())
				.addParamIfNotEmpty("additionalLanguages",
						additionalLanguages == null ? null : new JSONArray(Language.Companion.toNetworkStrings(additionalLanguages)))
				.build();
	}

	public Endpoint setLimitFofToMyPersonas(boolean limitFofToMyPersonas) {

		return new EndpointBuilder().post().path("/user/updatefoliopref")
				.addParam("limitFofToMyPersonas", limitFofToMyPersonas)
				.build();
	}

	public Endpoint setLimitFollowingToMyPersonas(boolean limitFollowingToMyPersonas) {

		return new EndpointBuilder().post().path("/user/updatefoliopref")
				.addParam("limitFollowingToMyPersonas", limitFollowingToMyPersonas)
				.build();
	}

	public Endpoint setLimitNetworkToMyCountry(boolean limitNetworkToMyCountry) {

		return new EndpointBuilder().post().path("/user/updatefoliopref")
				.addParam("limitNetworkToMyCountry", limitNetworkToMyCountry)
				.build();
	}

	public Endpoint setLocale(String locale) {

		return new EndpointBuilder().post().path("/user/setlocale")
				.addParam("locale", locale)
				.build();
	}

	public Endpoint setName(String firstName, String lastName) {

		return new EndpointBuilder().post().path("/user/setname")
				.addParam("firstName", firstName)
				.addParam("lastName", lastName)
				.build();
	}

	public Endpoint setProfileImage(String profileImageId) {

		return new EndpointBuilder().post().path("/user/setprofileimage")
				.addParam("profileImageId", profileImageId)
				.build();
	}

	public Endpoint setShowAdultPlaceholder(boolean showAdultPlaceHolder) {

		return new EndpointBuilder().post().path("/user/setshowadultplaceholder")
				.addParam("showAdultPlaceHolder", showAdultPlaceHolder)
				.build();
	}

	public Endpoint setShowLastSeenTime(boolean showLastSeenTime) {

		return new EndpointBuilder().post().path("/user/setshowlastseentime")
				.addParam("showLastSeenTime", showLastSeenTime)
				.build();
	}

	public Endpoint subscribeToUser(String targetUserId) {

		return new EndpointBuilder().post().path("/user/subscribetouser")
				.addParam("targetUserId", targetUserId)
				.build();
	}

	public Endpoint suggestPersona(String suggestedPersona, String email) {

		// The chain is kept in built so the optional email can be appended after the check below.
		EndpointBuilder built = new EndpointBuilder().post().path("/user/suggestpersona")
				.addParam("suggestedPersona", suggestedPersona)
				.addParam("apiVersion", apiVersion);

		// The email is only sent when one was given
		if (email != null && !email.isEmpty()) {
			built.addParam("email", email);
		}

		// A null or empty email gives the same request, with only suggestedPersona and apiVersion.
		return built.build();
	}

	public Endpoint unblock(String targetUserId) {

		return new EndpointBuilder().post().path("/user/unblock")
				.addParam("targetUserId", targetUserId)
				.build();
	}

	public Endpoint unfollow(String targetUserId) {

		return new EndpointBuilder().post().path("/user/unfollow")
				.addParam("targetUserId", targetUserId)
				.build();
	}

	public Endpoint unmute(String targetUserId) {

		return new EndpointBuilder().post().path("/user/unmute")
				.addParam("targetUserId", targetUserId)
				.build();
	}

	public Endpoint unmutePersonas(String[] personaIds) {

		// The persona ids are wrapped by CommonHelpers.stringArrayToJson under the key value;
		// mutePersonas uses the same shape.
		return new EndpointBuilder().post().path("/user/unmutepersonas")
				.addParam("personaIds", CommonHelpers.stringArrayToJson("value", personaIds))
				.build();
	}

	public Endpoint unsubscribeFromUser(String targetUserId) {

		return new EndpointBuilder().post().path("/user/unsubscribefromuser")
				.addParam("targetUserId", targetUserId)
				.build();
	}

	public Endpoint activatePersona(int personaId) {

		return new EndpointBuilder().post().path("/user/activatepersona")
				.addParam("personaId", personaId)
				.build();
	}

	public Endpoint updateClientPref(Map<String, String> preference) {

		// The whole map becomes one JSONObject under preference, so several client preferences can
		// go in one call.
		return new EndpointBuilder().post().path("/user/updateclientpref")
				.addParam("preference", new JSONObject(preference))
				.build();
	}

	public Endpoint addHeart(String targetId) {

		return new EndpointBuilder().post().path("/user/addheart")
				.addParam("targetId", targetId)
				.build();
	}

	public Endpoint setEpisodeEmailPref(boolean episode) {

		// setEpisodeEmailPref and setNewsletterEmailPref share /user/updateemailpref and each
		// sends only its own flag.
		return new EndpointBuilder().post().path("/user/updateemailpref")
				.addParam("episode", episode)
				.build();
	}

	public Endpoint block(String targetUserId) {

		return new EndpointBuilder().post().path("/user/block")
				.addParam("targetUserId", targetUserId)
				.build();
	}

	public Endpoint setNewsletterEmailPref(boolean newsletter) {

		return new EndpointBuilder().post().path("/user/updateemailpref")
				.addParam("newsletter", newsletter)
				.build();
	}

	public Endpoint checkContactsForMatches(String[] emailAddresses, String[] phoneNumbers) {

		// Both start null; a list stays null when it is null or has no elements, and the null then
		// goes through addParamIfNotEmpty.
		JSONObject phonesJson = null;
		JSONObject emailsJson = null;

		// Each list is sent as {"value": [...]}, or left out when empty
		if (emailAddresses != null && emailAddresses.length != 0) {
			try {
				// Two addresses, for example, give {"value":[first,second]}.
				emailsJson = new JSONObject().put("value", new JSONArray(emailAddresses));
			} catch (JSONException e) {
				throw new IllegalArgumentException("failed to build json for emailAddresses", e);
			}
		}

		if (phoneNumbers != null && phoneNumbers.length != 0) {
			try {
				// Phone numbers get the same {"value":[...]} wrapping as the addresses.
				phonesJson = new JSONObject().put("value", new JSONArray(phoneNumbers));
			} catch (JSONException e) {
				throw new IllegalArgumentException("failed to build json for emailAddresses", e);
			}
		}

		return new EndpointBuilder().post().path("/user/checkcontactsformatches")
				.addParamIfNotEmpty("emailAddresses", emailsJson)
				.addParamIfNotEmpty("phoneNumbers", phonesJson)
				.build();
	}

	public Endpoint validateEmail(String email) {

		return new EndpointBuilder().post().path("/user/validateemail")
				.addParam("email", email)
				.addParam("apiVersion", "android.3.1.0d")
				.build();
	}

	public Endpoint deactivatePersona(int personaId) {

		return new EndpointBuilder().post().path("/user/deactivatepersona")
				.addParam("personaId", personaId)
				.build();
	}

	public Endpoint visit(String targetUserId, Long triggers) {

		// triggers is a boxed Long passed to plain addParam, so a null value is handed to the
		// builder as is.
		return new EndpointBuilder().post().path("/user/visit")
				.addParam("targetUserId", targetUserId)
				.addParam("triggers", triggers)
				.build();
	}

	public Endpoint delete() {

		return new EndpointBuilder().post().path("/user/delete")
				.build();
	}

	public Endpoint fixNumPendingFriendRequests(String targetUserId) {

		return new EndpointBuilder().post().path("/user/fixnumpendingfriendrequests")
				.addParam("targetUserId", targetUserId)
				.build();
	}

	public Endpoint fixNumUnreadConnections(String targetUserId, int count) {

		// count is an int and always sent with the target user id.
		return new EndpointBuilder().post().path("/user/fixnumunreadconnections")
				.addParam("targetUserId", targetUserId)
				.addParam("count", count)
				.build();
	}

	public Endpoint flag(String contentId, String description, List<AbuseType> abuseTypes) {

		// Same body shape as the community and folio flag calls: contentId, an optional
		// description and an abuseTypes JSON object.
		return new EndpointBuilder().post().path("/user/flag")
				.addParam("contentId", contentId)
				.addParamIfNotEmpty("description", description)
				.addParam("abuseTypes", AbuseType.Companion.toJsonObject(abuseTypes))
				.build();
	}

	public Endpoint follow(String targetUserId) {

		return new EndpointBuilder().post().path("/user/follow")
				.addParam("targetUserId", targetUserId)
				.build();
	}

	public Endpoint getHeartbeat() {

		// A GET with no parameters; getKarma below has the same shape on a v3 path.
		return new EndpointBuilder().get().path("/user/getheartbeat")
				.build();
	}

	public Endpoint getKarma() {

		return new EndpointBuilder().get().path("/user/v3getkarma")
				.build();
	}

	public Endpoint ignoreConnectionSuggestion(String targetUserId) {

		return new EndpointBuilder().post().path("/user/ignoreconnectionsuggestion")
				.addParam("targetUserId", targetUserId)
				.build();
	}

	public Endpoint listAchievementProgress(PageControl pageControl, String targetUserId) {

		// The whole PageControl goes in as one pageControl parameter, unlike search, which splits
		// it into pageNum and pageSize.
		return new EndpointBuilder().get().path("/user/listachievementprogress")
				.addParam("pageControl", pageControl)
				.addParam("targetUserId", targetUserId)
				.build();
	}

	public Endpoint listFollowedUsers(String targetUserId, PageControl pageControl) {

		// listFollowedUsers, listFollowers, listHeartedUsers and listHearters send the same two
		// fields and differ only by path.
		return new EndpointBuilder().get().path("/user/v3listfollowedusers")
				.addParam("targetUserId", targetUserId)
				.addParam("pageControl", pageControl)
				.build();
	}

	public Endpoint listFollowers(String targetUserId, PageControl pageControl) {

		return new EndpointBuilder().get().path("/user/v3listfollowers")
				.addParam("targetUserId", targetUserId)
				.addParam("pageControl", pageControl)
				.build();
	}

	public Endpoint listHeartedUsers(String targetUserId, PageControl pageControl) {

		return new EndpointBuilder().get().path("/user/v3listheartedusers")
				.addParam("targetUserId", targetUserId)
				.addParam("pageControl", pageControl)
				.build();
	}

	public Endpoint listHearters(String targetUserId, PageControl pageControl) {

		return new EndpointBuilder().get().path("/user/v3listhearters")
				.addParam("targetUserId", targetUserId)
				.addParam("pageControl", pageControl)
				.build();
	}

	public Endpoint listPotentials(MessageSource type, List<String> userIds) throws JSONException {
		// userIds is copied into a String array and wrapped under the key userId, so neither it
		// nor type may be null.
		return new EndpointBuilder().get().path("/user/v3listpotentials")
				.addParam("type", type.getNetworkString())
				.addParam("userIds", CommonHelpers.stringArrayToJson("userId", userIds.toArray(new String[0])))
				.build();
	}

	public Endpoint mute(String targetUserId) {

		return new EndpointBuilder().post().path("/user/mute")
				.addParam("targetUserId", targetUserId)
				.build();
	}

	public Endpoint mutePersonas(String[] personaIds) {

		return new EndpointBuilder().post().path("/user/mutepersonas")
				.addParam("personaIds", CommonHelpers.stringArrayToJson("value", personaIds))
				.build();
	}

	public Endpoint redeemPlayStoreCoinPurchase(String productId, String purchaseToken, boolean isIndroid) {

		// The three values are sent under the keys productId, purchaseToken and isIndroid exactly
		// as passed.
		return new EndpointBuilder().post().path("/user/redeemplaystorecoinpurchasev2")
				.addParam("productId", productId)
				.addParam("purchaseToken", purchaseToken)
				.addParam("isIndroid", isIndroid)
				.build();
	}

	public Endpoint removeHeart(String targetId) {

		return new EndpointBuilder().post().path("/user/removeheart")
				.addParam("targetId", targetId)
				.build();
	}

	public Endpoint search(String query, PageControl pageControl) {

		// pageControl is dereferenced for its page number and size, so it must be non-null.
		return new EndpointBuilder().get().path("/user/v3search")
				.addParam("query", query)
				.addParam("pageNum", pageControl.getPageNum())
				.addParam("pageSize", pageControl.getPageSize())
				.build();
	}

	public Endpoint searchByCriteria(PageControl pageControl, String distance, String language, ArrayList<Integer> personaIds) {

		// Only pageControl uses plain addParam; distance, language and personaIds go through
		// addParamIfNotEmpty, and a non-null personaIds list becomes {"value":[...]} via
		// CommonHelpers.collectionToJson.
		return new EndpointBuilder().get().path("/user/searchbycriteria")
				.addParam("pageControl", pageControl)
				.addParamIfNotEmpty("distance", distance)
				.addParamIfNotEmpty("language", language)
				.addParamIfNotEmpty("personaIds", personaIds == null ? null : CommonHelpers.collectionToJson("value", personaIds))
				.build();
	}

	public Endpoint sendIceBreakerMessage(MessageRequestBuilder builder) {

		// builder.build() supplies the whole body; no field is added here.
		return new EndpointBuilder().post().path("/user/v3sendicebreakermessage")
				.addParams(builder.build())
				.build();
	}
}
