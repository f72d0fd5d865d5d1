/*
 * Maps each report reason to the string sent to the server and to a string resource for its label,
 * and groups reasons into fixed arrays for each kind of item that can be reported. Callers pick
 * one of the set functions to offer choices and show displayText for each one. They then pass the
 * chosen values to toJsonObject, which builds a JSON object from their network strings.
 */
package com.hello.hello.enums

import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/* This enum represents all the possible types of abuse a hero can report against an item.  Each value holds the
 * string sent to the server to tell what the abuse was about and the string resource shown to the user.
 */
enum class AbuseType(val networkString: String, private val displayString: Int) {
    // #region Enumeration Values
    // -----------------------------------------------------------------------------------------------------------------
    ADVERTISEMENT("ADVERTISEMENT", R.string.abuse_type_advertisement),
    COMMUNITY_COVER_PHOTO("COMMUNITY_COVER_PHOTO", R.string.abuse_type_community_cover_photo),
    COMMUNITY_DESCRIPTION("COMMUNITY_DESCRIPTION", R.string.abuse_type_community_description),
    COMMUNITY_LEADER_POWER_ABUSE("COMMUNITY_LEADER_POWER_ABUSE", R.string.abuse_type_community_leader_abuse_power),
    COMMUNITY_MEMBER_MISBEHAVE("COMMUNITY_MEMBER_MISBEHAVE", R.string.abuse_type_community_member_misbehave),
    COMMUNITY_MEMBER_INSUFFICIENT_PARTICIPATION("COMMUNITY_MEMBER_INSUFFICIENT_PARTICIPATION", R.string.abuse_type_community_member_insufficient_participation),
    COMMUNITY_NAME("COMMUNITY_NAME", R.string.abuse_type_community_name),
    COMMUNITY_OFF_TOPIC("COMMUNITY_OFF_TOPIC", R.string.abuse_type_community_off_topic),
    COPYRIGHT("COPYRIGHT", R.string.abuse_type_copyright),
    HARASSMENT("HARASSMENT", R.string.abuse_type_harassment),
    HATE("HATE", R.string.abuse_type_hate),
    IMAGE_QUALITY("IMAGE_QUALITY", R.string.abuse_type_image_quality),
    IMPERSONATION("IMPERSONATION", R.string.abuse_type_impersonation),
    JUST_DO_NOT_LIKE("JUST_DO_NOT_LIKE", R.string.abuse_type_just_do_not_like),
    MATURE("MATURE", R.string.abuse_type_mature),
    NOT_ORIGINAL_CONTENT("NOT_ORIGINAL_CONTENT", R.string.abuse_type_not_original_content),
    OFF_TOPIC("OFF_TOPIC", R.string.abuse_type_off_topic),
    /**
     * Sends the same network string as WRONG_PERSONA, so the output of toJsonObject can't tell the
     * two apart.
     */
    PERSONAS_DO_NOT_MATCH_TOPIC("WRONG_PERSONA", R.string.abuse_type_personas_not_match_topic),
    PROFILE_NAME("PROFILE_NAME", R.string.abuse_type_bad_name),
    PROFILE_PHOTO("PROFILE_PHOTO", R.string.abuse_type_bad_profile_photo),
    /**
     * Shares its label resource with COMMUNITY_COVER_PHOTO, so both show the same text.
     */
    PROFILE_COVER_PHOTO("PROFILE_COVER_PHOTO", R.string.abuse_type_community_cover_photo),
    PROFILE_HEADLINE("PROFILE_HEADLINE", R.string.abuse_type_bad_headline),
    PROFILE_ANSWERS("PROFILE_ANSWERS", R.string.abuse_type_bad_profile_facts),
    SPAM("SPAM", R.string.abuse_type_spam),
    WRONG_LANGUAGE("WRONG_LANGUAGE", R.string.abuse_type_wrong_language),
    WRONG_PERSONA("WRONG_PERSONA", R.string.abuse_type_wrong_persona),
    BAD_GIFT_MESSAGE("BAD_GIFT_MESSAGE", R.string.abuse_type_gift_message),
    ;
    // #endregion Enumeration Values

    // #region Instance Properties
    // -----------------------------------------------------------------------------------------------------------------
    val displayText: String get() {
        // Resolved through the app context on each read rather than cached, so every access looks
        // the resource up again.
        return ResourceHelper.withAppContext().getString(this.displayString)
    }
    // #endregion Instance Properties

    // #region Class Properties
    // -----------------------------------------------------------------------------------------------------------------

    companion object {
        // The TAG for classes of this type.
        @Suppress("unused")
        private val TAG = AbuseType::class.java.simpleName

        // ---------------------------------------------
        //  Static Helper Methods
        // ---------------------------------------------
        fun toJsonObject(abuseTypes: List<AbuseType>): JSONObject {
            // The order and duplicates of the input list are kept, and an empty list yields an
            // object whose abuseType array is empty.
            val jsonArray = JSONArray()

            // For example, [SPAM, HATE] produces {"abuseType":["SPAM","HATE"]}.
            for (abuseType in abuseTypes)
                jsonArray.put(abuseType.networkString)

            // Any JSONException raised while building the object is rethrown as
            // IllegalArgumentException with the original as its cause.
            try {
                return JSONObject()
                        .put("abuseType", jsonArray)
            } catch (e: JSONException) {
                throw IllegalArgumentException("failed to build abuseTypeList", e)
            }
        }

        // ---------------------------------------------
        //  Abuse Type Sets Supported by the App
        // ---------------------------------------------
        fun defaultAbuseTypes() = arrayOf(HARASSMENT, HATE, COPYRIGHT, MATURE, SPAM, ADVERTISEMENT)

        /**
         * Each set function builds a new array on every call, so a caller can change it without
         * affecting others, and the array order is the order written here.
         */
        fun communityLeaderAbuseTypes() = arrayOf(COMMUNITY_LEADER_POWER_ABUSE, COMMUNITY_MEMBER_INSUFFICIENT_PARTICIPATION, COMMUNITY_MEMBER_MISBEHAVE)

        /**
         * Holds the values of contentAbuseTypes with IMPERSONATION added first.
         */
        fun impersonationAbuseTypes() = arrayOf(IMPERSONATION, HARASSMENT, HATE, COPYRIGHT, MATURE, SPAM, ADVERTISEMENT)

        /**
         * This is the only set that includes PERSONAS_DO_NOT_MATCH_TOPIC, which goes to the server
         * as WRONG_PERSONA.
         */
        fun communityNameAbuseTypes() = arrayOf(COMMUNITY_NAME, COMMUNITY_COVER_PHOTO, COMMUNITY_DESCRIPTION, PERSONAS_DO_NOT_MATCH_TOPIC, SPAM, HATE, MATURE)

        fun giftAbuseTypes() = arrayOf(JUST_DO_NOT_LIKE, BAD_GIFT_MESSAGE, HARASSMENT, SPAM)

        /**
         * Holds only profile reasons and none of the general ones such as SPAM.
         */
        fun profileAbuseTypes() = arrayOf(PROFILE_NAME, PROFILE_PHOTO, PROFILE_COVER_PHOTO, PROFILE_HEADLINE, PROFILE_ANSWERS)

        /**
         * Holds the values of contentAbuseTypes with JUST_DO_NOT_LIKE before them and OFF_TOPIC
         * after.
         */
        fun jotAbuseTypes() = arrayOf(JUST_DO_NOT_LIKE, HARASSMENT, HATE, COPYRIGHT, MATURE, SPAM, ADVERTISEMENT, OFF_TOPIC)

        /**
         * Holds the same six values in the same order as defaultAbuseTypes.
         */
        fun contentAbuseTypes() = arrayOf(HARASSMENT, HATE, COPYRIGHT, MATURE, SPAM, ADVERTISEMENT)

        fun impersonationOnlyAbuseTypes() = arrayOf(IMPERSONATION, HARASSMENT, HATE, SPAM, ADVERTISEMENT)

    }
    // endregion
}
