package com.hello.hello.enums

import android.text.TextUtils

/**
 * Hosts the deeplinks available for this app, parsed here.
 */
enum class DeepLinkTarget(val path:String){

    /**
     * Main Folio.
     */
    FOLIO("folio"),

    /**
     * Jot details.
     */
    JOT_DETAILS("jot"),

    /**
     * Jot details (places user directly on comments section).
     */
    JOT_DETAILS_COMMENTS("jotcomments"),

    /**
     * Compose an empty jot.
     */
    JOT_COMPOSE("createjot"),

    /**
     * Personas list.
     */
    PERSONAS_ALL("personas"),

    /**
     * Persona details.
     */
    PERSONA_DETAILS("persona"),

    /**
     * Single expression details.
     */
    EXPRESSION("expression"),

    /**
     * Gift Details.
     */
    GIFT("gift"),

    /**
     * My profile.
     */
    MY_PROFILE("profile"),

    /**
     * Other user's profile.
     */
    USER("user"),

    /**
     * Karma.
     */
    KARMA("karma"),

    /**
     * Friends list.
     */
    FRIENDS("friends"),

    /**
     * Friend requests.
     */
    FRIEND_REQUESTS("requests"),

    /**
     * Friends search.
     */
    FRIEND_SEARCH("search"),

    /**
     * My invite card.
     */
    FRIEND_INVITE("invite"),

    /**
     * Connections inbox.
     */
    CONNECTIONS("connections"),

    /**
     * Single conversation.
     */
    CONVERSATION("connection"),

    /**
     * Single conversation (opens directly on first message).
     */
    CONVERSATION_REQUEST("connectionrequest"),

    /**
     * Guest list.
     */
    PROFILE_VISITED("profilevisit"),

    /**
     * Incoming connection requests list.
     */
    POTENTIALS("potentials"),

    /**
     * Incoming connection request (details).
     */
    POTENTIAL("potential"),

    /**
     * Joined communities.
     */
    COMMUNITIES("communities"),

    /**
     * Specific community guidelines.
     */
    GUIDELINES_COMMUNITY("community"),

    /**
     * My communities.
     */
    MY_COMMUNITIES("mycommunities"),

    /**
     * Browse communities.
     */
    BROWSE_COMMUNITIES("browsecommunities"),

    /**
     * Create a community.
     */
    CREATE_COMMUNITIES("createcommunities"),

    /**
     * List of community members.
     */
    COMMUNITY_MEMBERS("members"),

    /**
     * Community chat.
     */
    COMMUNITY_CHAT("chat"),

    /**
     * App settings and info.
     */
    SETTINGS("settings"),

    /**
     * App Settings->Languages.
     */
    SETTINGS_LANGUAGES("settings_languages"),

    /**
     * App Settings->Buy Coins.
     */
    SETTINGS_BUY_COINS("settings_buycoins"),

    /**
     * Side Menu.
     */
    SIDE_MENU("side_menu"),

    /**
     * Sign Up auth.
     */
    SIGN_UP("signup"),

    /**
     * Sign In auth.
     */
    SIGN_IN("signin"),

    /**
     * Native app store for this app.
     */
    APP_STORE("appstore"),

    /**
     * Web view.
     */
    URL("url"),

    /**
     * Non understandable/non available route.
     */
    UNKNOWN("");

    /**
     * deepLinkId and gcmDeepLinkId prepend these prefixes to path. For example, JOT_DETAILS gives
     * "DeepLinkId:jot" and "GcmDeepLinkId:jot".
     */
    companion object {

        /**
         * Preface used to include an 'id' along with the deep location, following FCM syntax.
         */
        private const val FCM_ID_PREFACE = "GcmDeepLinkId:"

        /**
         * Preface used to include an 'id' along with the deep location.
         */
        private const val ID_PREFACE = "DeepLinkId:"

        /**
         * TAG for logging purposes.
         */
        private val TAG = DeepLinkTarget::class.java.simpleName

        /**
         * Parse an incoming deep link into its related [DeepLinkTarget], or render
         * into [DeepLinkTarget.UNKNOWN].
         *
         * @param deepLinkString The string to parse.
         * @return A corresponding [DeepLinkTarget] representing such String.
         */
        fun parseDeepLink(deepLinkString:String):DeepLinkTarget{

            //If the string is empty there is nothing to parse.
            if(TextUtils.isEmpty(deepLinkString))
                // Empty input returns here, so the loop below never matches UNKNOWN's own path.
                return DeepLinkTarget.UNKNOWN

            //Parse based on this value.
            for (deepLinkTarget in values()) {
                // This is an exact, case-sensitive match on the bare path. "jot" gives
                // JOT_DETAILS, but "Jot" or "DeepLinkId:jot" gives UNKNOWN, so any prefix must be
                // removed before calling. Near-identical paths such as "persona" and "personas"
                // stay distinct only because matching is exact. Paths must stay unique, since the
                // first match in declaration order wins.
                if (deepLinkTarget.path == deepLinkString) {
                    return deepLinkTarget
                }
            }

            // Any path not listed above, including a prefixed id, ends here.
            return DeepLinkTarget.UNKNOWN
        }
    }

    /**
     * @return The id associated with such deep link, that can later be used to identify the deep link
     * when parsed.
     */
    val deepLinkId: String
        get() = ID_PREFACE + path

    /**
     * @return The id associated with such deep link in FCM syntax, that can later be used to identify
     * the deep link when parsed.
     */
    val gcmDeepLinkId: String
        get() = FCM_ID_PREFACE + path
}
