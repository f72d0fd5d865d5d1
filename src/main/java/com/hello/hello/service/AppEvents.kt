package com.hello.hello.service

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.hello.hello.enums.ActivityItemType
import com.hello.hello.enums.Gender
import com.hello.hello.enums.Language
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.main.HelloApplication

/**
 * Utility functions for logging analytics events and setting analytics user properties.
 */
class AppEvents : Analytics() {

    companion object Companion {
        // region Instance Variables
        private val TAG = AppEvents::class.java.simpleName
        /**
         * lateinit, so it has no value until initialize runs, and reading it before then throws
         * UninitializedPropertyAccessException. It is read only in logFacebookLevelAchieved and
         * logRegistrationComplete, which logLeveledUp and logEnteredAppAsRegisteredUser also
         * reach. initialize must therefore run before any of those can fire.
         */
        private lateinit var facebookEventLogger: AppEventsLogger

        // endregion

        // region Public Functions

        /**
         * Initializes the Facebook event logger.
         *
         * @param context The context to use for this event logger.
         */
        fun initialize(context: Context) {
            // Each call replaces the previous logger. This class keeps no reference to the context
            // after handing it to g_2.b_3.g.
            facebookEventLogger = AppEventsLogger.newLogger(context)
        }
        // endregion
    }

    /**
     * Sent as a user property rather than an event, so it is stored against the user instead of
     * being recorded once. The Boolean goes out as the text "true" or "false".
     */
    object AbTestEvents {
        // region AB Test Event Logging

        /**
         * Logs the A/B test property.
         *
         * @param useNewRegistrationText Whether the group got the new text or not.
         */
        @JvmStatic
        fun logAbTestUseNewRegistrationText(useNewRegistrationText: Boolean) = setUserProperty("ABTestUseNewRegistrationText", useNewRegistrationText.toString())
        // endregion
    }

    /**
     * achievementId is sent as text, so 12 becomes "12". The Int ids in CommunityEvents are passed
     * as they are.
     */
    object AchievementEvents {
        // region Achievement Event Logging

        /**
         * Logs that a type of achievement has been unlocked.
         *
         * @param achievementId The ID of the achievement that was unlocked.
         */
        @JvmStatic
        fun logAchievementUnlocked(achievementId: Int) = logEventWithParams("AchUnlocked", "achievementId", achievementId.toString())
        // endregion
    }

    /**
     * Both arguments go straight to logDevEvent, with className as the tag and error as the
     * message. This records a developer message, not a user action.
     */
    object ErrorEvents {
        /**
         * Callers choose the tag, so errors from one class group together only if they pass the
         * same className.
         */
        @JvmStatic
        fun logError(className: String, error: String) = logDevEvent(className, error)
    }

    /**
     * In logCoinBalanceUpdate, numCoins is the balance after the change, not the change itself.
     * logCoinSpend sends the number of coins spent. Both use the key "amount", so only the event
     * name tells the two meanings apart.
     */
    object CoinEvents {

        /**
         * Only the constant's name (type.name) is logged as "type". Renaming a constant changes
         * the value seen in reports. Reordering constants changes nothing.
         */
        enum class CoinSpendType {
            INCOGNITO_JOT,
            INCOGNITO_COMMENT,
            POPULARIS_JOT,
            GIFT_SEND,
            EXPRESSION_PURCHASE,
            PERSONA_UNLOCK
        }

        // region Coins Event Logging

        /**
         * Logs that the number of coins that a user has has been updated.
         *
         * @param userId    The userId of the user that had coins updated.
         * @param numCoins  The number of coins that the user now has.
         */
        @JvmStatic
        fun logCoinBalanceUpdate(userId: String, numCoins: Int) = logEventWithParams("CoinBalanceUpdate", "userId", userId, "amount", numCoins)

        /**
         * Logs that a user has spent coins on something.
         *
         * @param userId        The userId of the user spending coins.
         * @param type          The activity type where they are spending coins.
         * @param coinsSpent    The number of coins spent.
         */
        @JvmStatic
        fun logCoinSpend(userId: String, type: CoinSpendType, coinsSpent: Int) = logEventWithParams("CoinSpend", "userId", userId, "type", type.name, "amount", coinsSpent)
        // endregion
    }

    /**
     * Community ids are Strings and persona ids are Ints. personaIds in logCommunityCreate is a
     * single String the caller has already joined, not a list.
     */
    object CommunityEvents {
        @JvmStatic
        fun logCommunityChatComment(communityId: String) = logEventWithParams("CommunityChatComment", "communityId", communityId)

        @JvmStatic
        fun logCommunityChatExpression(communityId: String) = logEventWithParams("CommunityChatExpression", "communityId", communityId)

        @JvmStatic
        fun logCommunityChatImage(communityId: String) = logEventWithParams("CommunityChatImage", "communityId", communityId)

        @JvmStatic
        fun logCommunityPersonaSort(personaId: Int) = logEventWithParams("CommunityPersonaSort", "personaId", personaId)

        @JvmStatic
        fun logCommunityCreate(communityId: String, personaIds: String, language: String) = logEventWithParams("CommunityCreate", "communityId", communityId, "personaIds", personaIds, "language", language)

        @JvmStatic
        fun logCommunityCreationPersonaScreen() = logEvent("CommunityCreationPersonaScreen")

        @JvmStatic
        fun logCommunityEdit(communityId: String) = logEventWithParams("CommunityEdit", "communityId", communityId)

        /**
         * This passes the ScreenSource itself rather than source.name, unlike the other methods in
         * this file. How the value is written out is left to logEventWithParams.
         */
        @JvmStatic
        fun logCommunityExplore(communityId: String, source: ScreenSource) = logEventWithParams("CommunityExplore", "communityId", communityId, "source", source)

        @JvmStatic
        fun logCommunityInviteNewMembersScreen(communityId: String) = logEventWithParams("CommunityInviteNewMembersScreen", "communityId", communityId)

        /**
         * The userIds argument is logged under the key "friendIds", not "userIds".
         */
        @JvmStatic
        fun logCommunityInviteSent(communityId: String, userIds: String) = logEventWithParams("CommunityInviteSent", "communityId", communityId, "friendIds", userIds)

        @JvmStatic
        fun logCommunityJoin(communityId: String) = logEventWithParams("CommunityJoin", "communityId", communityId)

        @JvmStatic
        fun logCommunityLeave(communityId: String) = logEventWithParams("CommunityLeave", "communityId", communityId)

        @JvmStatic
        fun logUnlockedPersonaForCreate(personaId: Int) = logEventWithParams("UnlockedPersonaForCreate", "personaId", personaId)
    }

    // region Screen Sources
    enum class ScreenSource {
        /**
         * Every method in this file logs either the constant's name or the enum value; none uses
         * the ordinal. Renaming a constant changes the "source" value recorded. Adding or
         * reordering constants does not.
         */
        UNKNOWN,
        AB_SKIPPED_THIS,
        CHAT,
        CHAT_IMAGE,
        COMMUNITY_ANNOUNCE_JOT,
        COMMUNITY_BROWSE,
        COMMUNITY_ABOUT,
        COMMUNITY_COMMENT,
        COMMUNITY_CHAT_IMAGE,
        COMMUNITY_SEARCH,
        CONTACTS,
        DEEPLINK,
        EXPRESSION_VIEW,
        FIREBASE,
        FOLIO,
        FRIEND_CARD,
        FRIENDS_REQUESTS_TAB,
        GIFT_VIEW,
        INVITE_TAB,
        JOT,
        JOT_DETAIL,
        JOT_CELL,
        JOT_COMMENT,
        JOT_COMMENT_MENTION,
        KARMA_DETAILS,
        KARMA_DETAILS_OTHER,
        LOGIN,
        LOGIN_BACKGROUND,
        NOTIFICATION,
        NOTIFICATIONS_CARD,
        NOTIF_COMM_INVITE_JOIN,
        ONBOARDING_NOTIFICATION,
        PERSONA,
        PERSONA_COVER_IMAGE,
        PERSONA_COMMUNITY_SEARCH,
        PERSONA_MEMBER,
        PERSONA_MEMBER_SEARCH,
        PERSONA_ALL_COMMUNITIES,
        PERSONA_OTHER_COMMUNITIES,
        PERSONA_TOP_COMMUNITIES,
        PROFILE,
        PROFILE_ALL_COMMUNITIES,
        PROFILE_TOP_COMMUNITIES,
        PROFILE_CARD,
        PROFILE_CLASS_HEADER_BOX,
        PROFILE_CLASS_HEADER_DESCRIPTION,
        PROFILE_CLASS_HEADER_NAME,
        PROFILE_IMAGE,
        PROFILE_BASE_COVER_IMAGE,
        PROFILE_PERSONA_COVER_IMAGE,
        REGISTRATION,
        SETTINGS,
        ZOOMABLE_IMAGE
    }

    /**
     * Some methods here share an event name. Both report methods send "UserReported" and differ
     * only in which incognito key is present.
     */
    object JotEvents {

        // region Jot Event Logging

        @JvmStatic
        fun logJotCommentAdded(jotId: String, jotIsIncognito: Boolean, commentIsIncognito: Boolean, personaIds: String, mentionedCount: Int)
                = logEventWithParams("JotCommentAdded", "jotId", jotId, "incognitoJot", jotIsIncognito,
                "incognito", commentIsIncognito, "personaIds", personaIds, "mentions", mentionedCount)

        @JvmStatic
        fun logJotCommentDeleted() = logEvent("JotCommentDeleted")

        @JvmStatic
        fun logJotCommentHeart(commentId: String, isIncognito: Boolean, personaIds: String)
                = logEventWithParams("JotCommentHeart", "commentId", commentId, "incognito", isIncognito, "personaIds", personaIds)

        /**
         * Shares the event name "UserReported" with logUserReportedFromJot. This one sets
         * "incognitoComment" and that one sets "incognitoJot", so each report event carries
         * exactly one of the two keys.
         */
        @JvmStatic
        fun logUserReportedFromComment(userId: String, source: ScreenSource, isForIncognito: Boolean)
                = logEventWithParams("UserReported", "userId", userId, "source", source.name, "incognitoComment", isForIncognito)

        /**
         * A null communityId is sent as an empty string, so every JotCompose event has a
         * "communityId" key. isBase is logged under "baseOnly", and jotType is sent as its
         * analyticName rather than its enum name.
         */
        @JvmStatic
        fun logJotCompose(jotType: ActivityItemType, isIncognito: Boolean, hasTaggedFriends: Boolean, isBase: Boolean, personaIds: String, communityId: String?)
                = logEventWithParams("JotCompose", "jotType", jotType.analyticName, "incognito", isIncognito,
                "taggedFriends", hasTaggedFriends, "personaIds", personaIds, "baseOnly", isBase, "communityId", communityId ?: "")

        @JvmStatic
        fun logJotComposeFail() = logEvent("JotComposeFail")

        @JvmStatic
        fun logJotComposeSend(jotType: ActivityItemType) = logEventWithParams("JotComposeSend", "jotType", jotType.analyticName)

        @JvmStatic
        fun logJotDeleted() = logEvent("JotDeleted")

        @JvmStatic
        fun logJotDetailsDisplayed(jotId: String, personaIds: String) = logEventWithParams("JotDetailsDisplayed", "jotId", jotId, "personaIds", personaIds)

        @JvmStatic
        fun logJotHearted(jotId: String, isIncognito: Boolean, personaIds: String) = logEventWithParams("JotHearted", "jotId", jotId, "incognito", isIncognito, "personaIds", personaIds)

        @JvmStatic
        fun logJotImageUpload() = logEvent("JotImageUpload")

        @JvmStatic
        fun logJotImageUploadFail() = logEvent("JotImageUploadFail")

        @JvmStatic
        fun logJotLinkFetch() = logEvent("JotLinkFetch")

        @JvmStatic
        fun logJotLinkFetchFail() = logEvent("JotLinkFetchFail")

        /**
         * Same event name as logUserReportedFromComment, told apart by the "incognitoJot" key.
         */
        @JvmStatic
        fun logUserReportedFromJot(userId: String, source: ScreenSource, isForIncognito: Boolean)
                = logEventWithParams("UserReported", "userId", userId, "source", source.name, "incognitoJot", isForIncognito)

        // endregion
        @JvmStatic
        fun logFolioRefreshedManually() = logEvent("FolioRefreshedManually")
        @JvmStatic
        fun logZoomJotImage(imageId: String) = logEventWithParams("ZoomJotImage", "imageId", imageId)
    }

    /**
     * The friend-request methods all log source.name next to the target userId under fixed keys.
     * logFriendsPersonaFilter sends the list's toString, so ids 3 and 7 become "[3, 7]" and an
     * empty selection becomes "[]".
     */
    object FriendEvents {

        /**
         * Logged by name as the "type" of InviteSent, so these constant names are the values seen
         * in reports.
         */
        enum class InviteType {
            EMAIL,
            TEXT
        }

        // region Friend Event Logging

        @JvmStatic
        fun logFriendRequestAccepted(source: ScreenSource, userId: String)
                = logEventWithParams("FriendRequestAccepted", "source", source.name, "userId", userId)

        @JvmStatic
        fun logFriendRequestCancel(source: ScreenSource, userId: String)
                = logEventWithParams("FriendRequestCancel", "source", source.name, "userId", userId)

        @JvmStatic
        fun logFriendsFriendsTab() = logEvent("FriendsFriendsTab")


        @JvmStatic
        fun logFriendRequestIgnored(source: ScreenSource, userId: String)
                = logEventWithParams("FriendRequestIgnored", "source", source.name, "userId", userId)

        /**
         * The parameters are sent as type then source, the reverse of the argument order. Only the
         * keys identify the values.
         */
        @JvmStatic
        fun logInviteSent(source: ScreenSource, type: InviteType) = logEventWithParams("InviteSent", "type", type.name, "source", source.name)

        @JvmStatic
        fun logShareHelloButton() = logEvent("ShareHelloButton")

        @JvmStatic
        fun logFriendsInviteTab() = logEvent("FriendsInviteTab")

        /**
         * Logs an update to the persona 'filter'.

         * @param selectedPersonaIds An array-list of all personaIds that are selected.
         */
        @JvmStatic
        fun logFriendsPersonaFilter(selectedPersonaIds: ArrayList<Int>) = logEventWithParams("FriendsPersonaFilter", "personaIds", selectedPersonaIds.toString())

        @JvmStatic
        fun logFriendsRequestsTab() = logEvent("FriendsRequestsTab")

        @JvmStatic
        fun logFriendRequestSent(source: ScreenSource, userId: String)
                = logEventWithParams("FriendRequestSent", "source", source.name, "userId", userId)

        // endregion
    }

    /**
     * Goes through logDevEvent with a fixed tag and message, so it carries no user or image data.
     */
    object ImageCropEvents {
        // region ImageCropFragment Event Logging

        /**
         * Logs that the user denied permissions to crop their image.
         */
        @JvmStatic
        fun logImageCropPermissionDenied() = logDevEvent("ImageCropFragment", "Permissions for reload selected image not granted.")

        // endregion
    }

    /**
     * Several methods here share one event name and differ only in a parameter value.
     * JotComposeTypeButton takes CAMERA, RECENT_IMAGE, LINK or GALLERY. JotComposeTagTypeSwitched
     * takes COMMUNITIES or PERSONAS. JotComposeGalleryPermissions takes ALLOW or DENY.
     * JotComposePersonaTagged and JotComposePersonaUnTagged carry "isMine" as the text "true" or
     * "false". These literals are what reports group by.
     */
    object JotComposeEvents {

        // region Jot Compose Event Logging
        @JvmStatic
        fun logPersonaUntaggedOther(personaId: Int) = logEventWithParams("JotComposePersonaUnTagged", "personaId", personaId, "isMine", "false")

        /**
         * The Boolean becomes "ON" or "OFF" here, while other events in this file pass the Boolean
         * itself. The two forms do not match in reports.
         */
        @JvmStatic
        fun logPopularisToggled(newState: Boolean) = logEventWithParams("JotComposePopularisToggled", "newState", if (newState) "ON" else "OFF")

        @JvmStatic
        fun logRemoveImage() = logEvent("JotComposeRemoveImage")

        @JvmStatic
        fun logRemoveLink() = logEvent("JotComposeRemoveLink")

        @JvmStatic
        fun logRepetitiveLink(url: String) = logEventWithParams("JotComposeRepetitiveLink", "url", url)

        /**
         * logTypeRecentImage, logTypeLink and logTypeGallery use this same event name; only the
         * "type" value differs.
         */
        @JvmStatic
        fun logTypeCamera() = logEventWithParams("JotComposeTypeButton", "type", "CAMERA")

        @JvmStatic
        fun logTypeRecentImage() = logEventWithParams("JotComposeTypeButton", "type", "RECENT_IMAGE")

        @JvmStatic
        fun logTypeLink() = logEventWithParams("JotComposeTypeButton", "type", "LINK")

        @JvmStatic
        fun logSmallImageWarning(action: String) = logEventWithParams("JotComposeSmallImageWarning", "action", action)

        @JvmStatic
        fun logTagTypeCommunities() = logEventWithParams("JotComposeTagTypeSwitched", "newType", "COMMUNITIES")

        @JvmStatic
        fun logTagTypePersonas() = logEventWithParams("JotComposeTagTypeSwitched", "newType", "PERSONAS")

        @JvmStatic
        fun logFriendTagsSaved(numTaggedFriends: Int) = logEventWithParams("JotComposeFriendTagsSaved", "numFriends", numTaggedFriends)

        @JvmStatic
        fun logTapCaption() = logEvent("JotComposeTapCaption")

        @JvmStatic
        fun logShowThreePersonaLimit(personaId: Int) = logEventWithParams("JotComposeShowThreePersonaLimit", "personaId", personaId)

        /**
         * A blocked attempt is logged as "BLOCK" and a warned one as "WARN", both under "action".
         */
        @JvmStatic
        fun logTooManyTooFast(isBlocked: Boolean) = logEventWithParams("JotComposeTooManyTooFast", "action", if (isBlocked) "BLOCK" else "WARN")

        @JvmStatic
        fun logCropImage() = logEvent("JotComposeCropImage")

        @JvmStatic
        fun logPowerUpPage() = logEvent("JotComposePowerUpPage")

        @JvmStatic
        fun logSetContentPage() = logEvent("JotComposeSetContentPage")

        @JvmStatic
        fun logTagContentPage() = logEvent("JotComposeTagContentPage")

        @JvmStatic
        fun logTagFriends() = logEvent("JotComposeTagFriends")

        @JvmStatic
        fun logAdultGuidelines(agree: Boolean) = logEventWithParams("JotComposeAdultGuidelines", "action", if (agree) "AGREE" else "DISAGREE")

        @JvmStatic
        fun logApplyLink(url: String) = logEventWithParams("JotComposeApplyLink", "url", url)

        @JvmStatic
        fun logBackPressed(page: String) = logEventWithParams("JotComposeBackPressed", "page", page)

        @JvmStatic
        fun logTypeGallery() = logEventWithParams("JotComposeTypeButton", "type", "GALLERY")

        @JvmStatic
        fun logBuyCoins() = logEvent("JotComposeBuyCoins")

        @JvmStatic
        fun logClearCaption() = logEvent("JotComposeClearCaption")

        @JvmStatic
        fun logNeedCoinsShown(powerUp: String) = logEventWithParams("JotComposeNeedCoinsShown", "powerUp", powerUp)

        @JvmStatic
        fun logCommunityPreTagged() = logEvent("JotComposeCommunityPreTagged")

        @JvmStatic
        fun logCommunityTagSwitched(cId: String) = logEventWithParams("JotComposeCommunityTagSwitched", "communityId", cId)

        @JvmStatic
        fun logCommunityTagged(cId: String, personaIds: String) = logEventWithParams("JotComposeCommunityTagged", "communityId", cId, "personaIds", personaIds)

        @JvmStatic
        fun logCommunityUntagged(cId: String) = logEventWithParams("JotComposeCommunityUntagged", "communityId", cId)

        @JvmStatic
        fun logFriendTagged() = logEvent("JotComposeFriendTagged")

        @JvmStatic
        fun logFriendUntagged() = logEvent("JotComposeFriendUntagged")

        @JvmStatic
        fun logGalleryPermissionAllowed() = logEventWithParams("JotComposeGalleryPermissions", "choice", "ALLOW")

        @JvmStatic
        fun logGalleryPermissionDenied() = logEventWithParams("JotComposeGalleryPermissions", "choice", "DENY")

        @JvmStatic
        fun logGalleryImageChosen() = logEvent("JotComposeGalleryImageChosen")

        @JvmStatic
        fun logImageCropped() = logEvent("JotComposeImageCropped")

        @JvmStatic
        fun logIncognitoToggled(newState: Boolean) = logEventWithParams("JotComposeIncognitoToggled", "newState", if (newState) "ON" else "OFF")

        @JvmStatic
        fun logStart() = logEventWithParams("JotComposeStart", "jotType", "NEW_COMPOSE")

        @JvmStatic
        fun logPostTapped() = logEvent("JotComposePostTapped")

        @JvmStatic
        fun logLanguageSelected() = logEvent("JotComposeLanguageSelected")

        /**
         * isMine is the text "true" here and "false" in logPersonaTaggedOther, not a Boolean.
         */
        @JvmStatic
        fun logPersonaTaggedMine(personaId: Int) = logEventWithParams("JotComposePersonaTagged", "personaId", personaId, "isMine", "true")

        @JvmStatic
        fun logPersonaUntaggedMine(personaId: Int) = logEventWithParams("JotComposePersonaUnTagged", "personaId", personaId, "isMine", "true")

        @JvmStatic
        fun logOriginalImageTaken() = logEvent("JotComposeOriginalImageTaken")

        @JvmStatic
        fun logPersonaPreTagged() = logEvent("JotComposePersonaPreTagged")

        @JvmStatic
        fun logPersonaTaggedOther(personaId: Int) = logEventWithParams("JotComposePersonaTagged", "personaId", personaId, "isMine", "false")
        // endregion
    }

    /**
     * logStartSession and logEndSession go through logCriticalEvent rather than logEvent. Their
     * durations are Doubles in seconds, so 90.5 seconds is logged as 90.5.
     */
    /**
     * Events of the splash screen and its footer (sign in, register, the swipe pages).
     */
    object SplashEvents {
        @JvmStatic
        fun logSplashDisplayed() = logEvent("SplashDisplayed")

        @JvmStatic
        fun logSignInClicked() = logEvent("SplashSignInClicked")

        @JvmStatic
        fun logRegisterClicked() = logEvent("SplashRegisterClicked")

        @JvmStatic
        fun logSwipeToPage(page: Int) = logEventWithParams("SplashSwipeToPage", "page", page)

        @JvmStatic
        fun logAPInvalidAlert() = logEvent("APInvalidAlert")
    }

    object SessionEvents {

        /**
         * Logged by name as "method" in the Login and RegistrationLogin events.
         */
        enum class LoginMethod {
            EMAIL,
            PHONE
        }

        // region Session Event Logging
        @JvmStatic
        fun logEndSession(secondsInApp: Double) = logCriticalEvent("EndSession", "secondsInApp", secondsInApp)

        @JvmStatic
        fun logForgotPasswordDisplayed() = logEvent("ForgotPasswordDisplayed")

        /**
         * toSuccessString puts the outcome into the event name, so success and failure appear as
         * separate events rather than as a parameter.
         */
        @JvmStatic
        fun logLogin(success: Boolean, source: ScreenSource, method: LoginMethod) = logEventWithParams("Login${success.toSuccessString()}", "source", source.name, "method", method.name)

        @JvmStatic
        fun logLogoutSuccess() = logEvent("LogoutSuccess")

        @JvmStatic
        fun logLogoutPressed() = logEvent("LogoutPressed")

        /** Logged when the backend confirms the end of a session. */
        @JvmStatic
        fun logEndSessionRequest() = logEvent("EndSessionRequest")

        @JvmStatic
        fun logLoginRegistrationResumed() = logEvent("LoginRegistrationResumed")

        @JvmStatic
        fun logResetPasswordDisplayed() = logEvent("ResetPasswordDisplayed")

        @JvmStatic
        fun logLoginLeaveReturnMainScreen() = logEvent("LoginLeaveReturnMainScreen")

        @JvmStatic
        fun logSuspendedDialogShown() = logEvent("SuspendedDialogShown")

        @JvmStatic
        fun logSigninDisplayedEmail() = logEvent("SigninDisplayedEmail")

        @JvmStatic
        fun logSigninDisplayedPhone() = logEvent("SigninDisplayedPhone")

        @JvmStatic
        fun logStartSession(secondsAway: Double)
                = logCriticalEvent("StartSession", "secondsAway", secondsAway)

        /**
         * hasNetwork is sent as a Boolean, so failures without a network can be separated from the
         * rest.
         */
        @JvmStatic
        fun logStartSessionFailed(hasNetwork: Boolean)
                = logEventWithParams("StartSessionFailed", "hasNetwork", hasNetwork)

        // endregion
    }

    /**
     * The document-loaded methods log only the ScreenSource name. logFirstTimeUserClevertap is the
     * only method here that goes through logEventNoParams.
     */
    object AppLifecycleEvents {
        // region App Lifecycle Event Logging

        /**
         * Logs that the application has finished launching.
         */
        @JvmStatic
        fun logApplicationDidFinishLaunching() = logEvent("ApplicationDidFinishLaunching")

        /**
         * Logs that the application has entered the background.
         */
        @JvmStatic
        fun logApplicationDidEnterBackground() = logEvent("ApplicationDidEnterBackground")

        /**
         * Logs that the application has entered the foreground.
         */
        @JvmStatic
        fun logApplicationDidEnterForeground() = logEvent("ApplicationDidEnterForeground")

        /**
         * Logs that the user hit the back button.
         * @param source The context from which they hit the back button
         */
        @JvmStatic
        fun logBackButtonHit(source: ScreenSource) = logEventWithParams("BackButtonHit", "source", source.name)

        /**
         * Logs that the community guidelines have been loaded.
         */
        @JvmStatic
        fun logCommunityGuidelinesLoaded(source: ScreenSource) = logEventWithParams("CommunityGuidelinesLoaded", "source", source.name)

        /**
         * Logs that the copyright policy has been loaded.
         */
        @JvmStatic
        fun logCopyrightPolicyLoaded(source: ScreenSource) = logEventWithParams("CopyrightPolicyLoaded", "source", source.name)

        /**
         * Logs the first-time user event.
         */
        @JvmStatic
        fun logFirstTimeUserClevertap() = logEventNoParams("FirstTimeUserClevertap", false)

        /**
         * Logs that the privacy policy has been loaded.
         */
        @JvmStatic
        fun logPrivacyPolicyLoaded(source: ScreenSource) = logEventWithParams("PrivacyPolicyLoaded", "source", source.name)

        /**
         * Logs that the standards FAQ has been loaded.
         */
        @JvmStatic
        fun logStandardsFaqLoaded(source: ScreenSource) = logEventWithParams("StandardsFaqLoaded", "source", source.name)

        /**
         * Logs that the terms list has been loaded.
         */
        @JvmStatic
        fun logTermsListLoaded(source: ScreenSource) = logEventWithParams("TermsListLoaded", "source", source.name)

        /**
         * Logs that the terms  of service has been loaded.
         */
        @JvmStatic
        fun logTermsOfServiceLoaded(source: ScreenSource) = logEventWithParams("TermsOfServiceLoaded", "source", source.name)

        /**
         * Logged as a dev event tagged "HelloApplication", so it appears with developer messages
         * rather than user events.
         */
        @JvmStatic
        fun logRealmInitFailure() = logDevEvent("HelloApplication", "Unable to initialize realm")

        // endregion
    }

    /**
     * Level data can reach three places: the regular LeveledUp event, facebookEventLogger, and
     * FirebaseAnalytics directly. logLeveledUp decides which. In logDailyKarmaPresented, todayKp
     * goes under "level" and totalKp under "awardedKp", both as text.
     */
    object LevelEvents {

        // region LevelEvent Event Logging
        /**
         * Logs that the daily karma was presented.
         * @param todayKp   The value logged as the level.
         * @param totalKp   The value logged as the awarded KP.
         */
        @JvmStatic
        fun logDailyKarmaPresented(todayKp: Long, totalKp: Long)
                = logEventWithParams("DailyKarmaPresented", "level", todayKp.toString(), "awardedKp", totalKp.toString())

        /**
         * Logs that the user has leveled up.
         * @param level The level that was achieved.
         */
        @JvmStatic
        fun logFacebookLevelAchieved(level: String) {
            // A new Bundle is built on each call, so nothing carries over between level events.
            val bundle = Bundle()
            // The level arrives as a String, so "fb_level" holds text such as "5".
            bundle.putString("fb_level", level)
            // Reads facebookEventLogger, which throws if AppEvents.initialize has not run yet.
            facebookEventLogger.logEvent("fb_mobile_level_achieved", bundle)
        }

        /**
         * Skips the shared helpers and logs straight to FirebaseAnalytics. "level_up" and "level"
         * match Firebase's predefined level-up event and parameter names.
         */
        @JvmStatic
        fun logFirebaseLevelUp(level: Long) {
            val bundle = Bundle()
            bundle.putLong("level", level)
            // Uses the application instance from HelloApplication.getInstance(), so callers need no
            // Context of their own.
            FirebaseAnalytics.getInstance(HelloApplication.getInstance()).logEvent("level_up", bundle)
        }

        @JvmStatic
        fun logLevelMapSelectUser() = logEvent("LevelMapSelectUser")

        /**
         * LeveledUp is sent for every level. Only levels 2, 3, 5 and 10 also produce the Facebook
         * and Firebase level events.
         */
        @JvmStatic
        fun logLeveledUp(level: Long, totalKpNeeded: Int) {
            // Logged first and on every call, so it is recorded even when the level check below
            // does not match.
            logEventWithParams("LeveledUp", "level", level.toString(), "kpNeeded", totalKpNeeded.toString())
            // The Long is narrowed to Int only for the comparison and the Facebook text. The
            // Firebase call below still gets the original Long.
            val intLevel = level.toInt()
            // For example, level 5 produces all three events and level 4 produces only LeveledUp.
            if (intLevel == 2 || intLevel == 3 || intLevel == 5 || intLevel == 10) {
                // The Facebook event gets the level as text ("5"), while the Firebase event gets
                // it as a number.
                logFacebookLevelAchieved(intLevel.toString())
                logFirebaseLevelUp(level)
            }
        }

        /**
         * Logs that the user has reached an next tier.
         */
        @JvmStatic
        fun logMilestoneReached(milestone: Long, tier: Long, activityType: String) = logEventWithParams("MilestoneReached", "milestone", milestone.toString(), "tier", tier.toString(), "activityType", activityType)

        // endregion
    }

    /**
     * The old and new persona lists are Strings built by the caller and logged side by side, so
     * one event shows the change.
     */
    object ModerationEvents {

        // region Moderation Event Logging
        @JvmStatic
        fun logPersonasCommunityModerated(oldPersonas: String, newPersonas: String)
                = logEventWithParams("ModerationPersonasCommunity", "oldPersonas", oldPersonas, "newPersonas", newPersonas)

        @JvmStatic
        fun logPersonasJotModerated(oldPersonas: String, newPersonas: String)
                = logEventWithParams("ModerationPersonasJot", "oldPersonas", oldPersonas, "newPersonas", newPersonas)
        // endregion
    }

    // region Navigation Event Logger
    object NavigationEvents {

        /**
         * A list of all of the screens to which we can navigate.
         */
        enum class NavigationTarget {
            /**
             * Event names are "NavigateTo" plus the constant name, so KarmaSelf gives
             * "NavigateToKarmaSelf" and renaming a constant renames its event. LevelMap gives
             * "NavigateToLevelMap", the same name logNavigateToLevelMap uses with a "source" key.
             * That event name can therefore arrive with "contentId", with "source", or with no
             * parameters.
             */
            AchievementsAll,
            AchievementsBase,
            AchievementsMine,
            Communities,
            CommunityNotifications,
            CommunitySearch,
            Connections,
            CommunityChat,
            CommunityFolio,
            CommunityMembers,
            Folio,
            Friends,
            FriendsList,
            FriendsRequests,
            FriendsInvite,
            HelloNotifications,
            JotNotifications,
            KarmaSelf,
            KarmaOther,
            LevelMap,
            MyProfile,
            Notifications,
            Personas,
            PersonaCommunities,
            PersonaFolio,
            PersonaMembers,
            PersonaMembersSearch,
            PersonaMyInfo,
            Potentials,
            Profile,
            Settings,
            SettingsAccount,
            SettingsBuyCoins,
            SettingsFeedback,
            SettingsGuidelines,
            SettingsJotStream,
            SettingsNotifications,
            SettingsPreferences,
            SettingsProfile,
            SettingsThemeColors,
            SideMenu,
            StartChat,
            SupportUrl,
            UserAchievements,
            UserNotifications,
            UserSearch,
        }

        /**
         * Logs that a particular screen has been displayed while navigating, without any context
         * specifying content.
         *
         * @param navigationOptions The type of screen that was navigated to.
         */
        @JvmStatic
        fun logNavigateTo(navigationOptions: NavigationTarget) {
            // Relies on the default empty contentId, which takes the no-parameter branch below.
            logNavigateToWithContent(navigationOptions)
        }

        /**
         * Logs that a particular screen has been displayed while navigating.
         *
         * @param navigationOptions The type of screen that was navigated to.
         * @param contentId The key identifier for the content that is displayed in the screen.
         */
        @JvmStatic
        fun logNavigateToWithContent(navigationOptions: NavigationTarget, contentId: String = "") {
            // An empty contentId counts as absent, so the event is logged with no parameters
            // rather than with an empty "contentId".
            if (contentId.isNotEmpty()) {
                // For example, Profile with contentId "u42" logs "NavigateToProfile" with
                // contentId "u42".
                logEventWithParams("NavigateTo${navigationOptions.name}", "contentId", contentId)
            } else {
                // Same event name as the branch above without parameters, so both cases count
                // under one event.
                logEvent("NavigateTo${navigationOptions.name}")
            }
        }

        /**
         * Logs that the Jot Detail screen has been viewed after being navigated to.
         * @param jotId The Jot being viewed.
         * @param source The location from which they navigate.
         */
        @JvmStatic
        fun logNavigateToJotDetail(jotId: String, source: ScreenSource)
                = logEventWithParams("NavigateToJotDetail", "jotId", jotId, "source", source.name)

        /**
         * Logs that the level map was displayed.
         */
        @JvmStatic
        fun logNavigateToLevelMap(source: ScreenSource) = logEventWithParams("NavigateToLevelMap", "source", source.name)

        /**
         * Logs that the user has navigated to the Communities Sort screen.
         */
        @JvmStatic
        fun logNavigateToSortCommunities(personaId: Int, source: ScreenSource)
                = logEventWithParams("NavigateToSortCommunities", "personaId", personaId, "source", source.name)

        /**
         * Logs that the user has navigated to the Folio Sort screen.
         */
        @JvmStatic
        fun logNavigateToSortFolio(personaId: Int, source: ScreenSource)
                = logEventWithParams("NavigateToSortFolio", "personaId", personaId, "source", source.name)

        /**
         * Logs that the user has navigated to another user's profile.
         *
         * @param userId The ID of the user whose profile is being viewed.
         */
        @JvmStatic
        fun logNavigateToUserProfile(userId: String, source: ScreenSource)
                = logEventWithParams("NavigateToUserProfile", "userId", userId, "source", source.name)

    }
    // endregion

    object NotificationEvents {

        // region Notification Event Logging

        /**
         * Logs that the achievement unlocked card was clicked.
         */
        @JvmStatic
        fun logAchievementUnlockedCardClicked() = logEventWithParams("achievementUnlockedCardClicked")

        /**
         * The card-click methods call logEventWithParams with only an event name, so they send no
         * parameters. Their names start with a lowercase letter, unlike most events here.
         */
        @JvmStatic
        fun logCommunityPersonaUpdateCardClicked() = logEventWithParams("communityPersonaUpdateCardClicked")

        @JvmStatic
        fun logCommunityUnlockCardClicked() = logEventWithParams("communityUnlockCardClicked")

        @JvmStatic
        fun logDailyKarmaCardClicked() = logEventWithParams("dailyKarmaCardClicked")

        /**
         * data goes under "deeplink" and type under "linktype", in a different order from the
         * arguments. These are the same keys the Clevertap and server push methods below use.
         */
        @JvmStatic
        fun logDeeplinkNotification(type: String, data: String, source: String)
                = logEventWithParams("DeeplinkNotification", "deeplink", data, "linktype", type, "source", source)

        /**
         * Logs that Clevertap Push Notification that was received
         * Also logs deeplink and linkType
         */
        @JvmStatic
        fun logDeeplinkClevertap(linkString: String) {
            // Kotlin's split always returns at least one element, so parts[0] below works even for
            // an empty string or one with no colon.
            val parts = linkString.split(":")

            // The text before the first colon, or the whole string when there is no colon.
            val deeplinkType = parts[0]

            // A single part means there was no colon at all, so there is no destination and it is
            // logged as "".
            val deeplinkDest = if (parts.size > 1) {
                // Slices the original string just past the first colon instead of taking parts[1],
                // so later colons stay in the destination. "jot:abc:def" gives type "jot" and
                // destination "abc:def". A trailing colon, as in "jot:", gives an empty
                // destination.
                linkString.subSequence(deeplinkType.length + 1, linkString.length)
            } else {
                ""
            }

            // Goes through logCriticalEvent with the same "deeplink" and "linktype" keys as
            // logPNFromServer, so the two sources can be compared field by field.
            logCriticalEvent("DeeplinkClevertap", "deeplink", deeplinkDest, "linktype", deeplinkType)
        }

        /**
         * Logs that a push notification was received from the server.
         * Also logs deeplink and linkType
         */
        @JvmStatic
        fun logPNFromServer(linkString: String) {
            // Same parsing as logDeeplinkClevertap: the split only finds the type, and the
            // destination is sliced from the original string after the first colon.
            val parts = linkString.split(":")

            val deeplinkType = parts[0]

            // For example, "profile" on its own gives type "profile" and destination "".
            val deeplinkDest = if (parts.size > 1) {
                linkString.subSequence(deeplinkType.length + 1, linkString.length)
            } else {
                ""
            }

            // Only the event name differs from the Clevertap variant; the keys and parsing match.
            logCriticalEvent("PNFromServer", "deeplink", deeplinkDest, "linktype", deeplinkType)
        }

        /**
         * Logs that an array index out of bounds exception when trying to access a notification by
         * position.
         *
         * @param tag The class name for where the error occurred.
         * @param position The position of the notification being requested.
         * @param arraySize The size of the array.
         */
        @JvmStatic
        fun logNotificationIndexOutOfBound(tag: String, position: Int, arraySize: Int)
                = logDevEvent(tag, "notification Index Out of bound position: $position, size is: $arraySize")

        /**
         * Logs that the user has tapped on jot persona update card.
         */
        @JvmStatic
        fun logJotPersonaUpdateCardClicked() = logEventWithParams("jotPersonaUpdateCardClicked")

        /**
         * Logs that the user has tapped on the leveled up card.
         */
        @JvmStatic
        fun logLeveledUpCardClicked() = logEventWithParams("leveledUpCardClicked")

        /**
         * Logs that all notifications have been marked read.
         */
        @JvmStatic
        fun logMarkAllRead(numberMarked: Int) = logEventWithParams("MarkAllRead", "unreadNotificationCount", numberMarked)

        /**
         * Logs that the milestone achievement card was clicked.
         */
        @JvmStatic
        fun logMilestoneAchievementCardClicked() = logEventWithParams("milestoneAchievementCardClicked")

        /**
         * Logs that an onboarding notification was clicked.
         *
         * @param card The type of onboarding notification to which this is to be logged.
         */
        @JvmStatic
        fun logOnboardingNotificationClicked(card: String)
            = logEventWithParams("OnboardingNotificationClicked", "card", card)

        /**
         * Logs that an onboarding notification was explored.
         *
         * @param card The type of onboarding to which this is to be logged.
         */
        @JvmStatic
        fun logOnboardingNotificationExplored(card: String)
                = logEventWithParams("OnboardingNotificationExplored", "card", card)

        /**
         * Logs that an onboarding notification was received containing a null notification type.
         */
        @JvmStatic
        fun logOnboardingNotificationTypeNull()
                = logEvent("ON_BOARDING_NOTIFICATION_TYPE_NULL_YELL_AT_SERVER!")

        /**
         * This logs that the user has clicked at option given in Rate & Review Dialog
         *
         * @param chose used to distinguish between the options in the Dialog
         */
        @JvmStatic
        fun logRateReviewModalChoose(chose: String) = logEventWithParams("RateReviewModalChoose", "choice", chose)

        /**
         * This logs the action that the user chose in the Rate & Review flow.
         *
         * @param action The action the user took.
         */
        @JvmStatic
        fun logRateReviewModalAction(action: String) = logEventWithParams("RateReviewModalAction", "choice", action)

        /**
         * Logs that the Rate & Review dialog box was shown to the user.
         */
        @JvmStatic
        fun logRateReviewModalDisplayed(level: Int) = logEventWithParams("RateReviewModalDisplayed", "userLevel", level)

        /**
         * Logs that the Rate & Review flow was completed
         */
        @JvmStatic
        fun logRateReviewFlowDone() = logEvent("RateReviewFlowDone")

        /**
         * Logs that the Rate & Review flow failed
         */
        @JvmStatic
        fun logRateReviewFlowError() = logEvent("RateReviewFlowError")

        /**
         * Logs the content of a Clevertap push notification when it is tapped.
         * @param body The content of the string being logged.
         * @param deeplink The deeplink of the notification.
         */
        @JvmStatic
        fun logCleverTapPNTapped(body: String, deeplink: String) = logEventWithParams("CleverTapPNTapped", "body", body, "deeplink", deeplink)

        // endregion
    }

    /**
     * personaTitle is the title in the current locale, so one personaId can appear with different
     * titles across users. personaId is the key that stays the same.
     */
    object PersonaEvents {

        // region Persona Event Logging

        /**
         * Logs that a persona was added to a user's list of personas.
         *
         * @param personaId     The id of the persona that was added.
         * @param persona       The title of the persona that was added, in the current locale.
         */
        @JvmStatic
        fun logPersonaAdded(personaId: Int, persona: String) = logEventWithParams("PersonaAdded", "personaId", personaId, "personaTitle", persona)

        /**
         * Logs that a persona was removed from a user's list of personas.
         *
         * @param personaId     The id of the persona that was removed.
         * @param persona       The title of the persona that was removed, in the current locale.
         */
        @JvmStatic
        fun logPersonaRemoved(personaId: Int, persona: String) = logEventWithParams("PersonaRemoved", "personaId", personaId, "personaTitle", persona)

        // endregion
    }

    /**
     * The PhotoDialogChoiceMade methods share one event and differ only in "choice": EXPRESSION,
     * GIFT, IMAGE or CAMERA. ImageCropLowResWarning is sent by two methods, one with "choice"
     * (POST or CANCEL) and one with "xSize" and "ySize". One warning can therefore produce two
     * events with different keys. The permission and debug methods go through logDevEvent with
     * fixed tags.
     */
    object PhotoEvents {
        // region Photo Event Logging

        /**
         * Logs that the user has selected an expression from the Photo Dialog.
         */
        @JvmStatic
        fun logPhotoDialogExpressionChoice() = logEventWithParams("PhotoDialogChoiceMade", "choice", "EXPRESSION")

        /**
         * Logs that the user has selected a gift from the Photo Dialog.
         */
        @JvmStatic
        fun logPhotoDialogGiftChoice() = logEventWithParams("PhotoDialogChoiceMade", "choice", "GIFT")

        /**
         * Logs that the user has selected an picture from the Photo Dialog.

         */
        @JvmStatic
        fun logPhotoDialogImageChoice() = logEventWithParams("PhotoDialogChoiceMade", "choice", "IMAGE")

        /**
         *  Logs a photo debugging message.
         **/
        @JvmStatic
        fun logPhotoDebug(logtext: String) = logDevEvent("PhotoDebug", logtext)

        /**
         * Logs the error code passed to the Photo Dialog activity result handler.
         *
         * @param activityResultCode The result code from the error.
         * @param requestCode The request code from the error.
         */
        @JvmStatic
        fun logPhotoDialogHandleResult(activityResultCode: Int, requestCode: Int) = logEventWithParams("PhotoDialogHandleResult", "resultCode", activityResultCode, "requestCode", requestCode)

        /**
         * Logs the action the user took when warned that their image is too small.

         * @param isPositiveAction Did the user click "Post Anyways" (true) or "Reselect" (false)?
         */
        @JvmStatic
        fun logImageCropLowResWarningChoice(isPositiveAction: Boolean) = logEventWithParams("ImageCropLowResWarning", "choice", if (isPositiveAction) "POST" else "CANCEL")

        /**
         * Logs the size of the image when warned that the image is too small.

         * @param xSize The low resolution image's x-size.
         * @param ySize The low resolution image's y-size.
         */
        @JvmStatic
        fun logImageCropLowResSize(xSize: Int, ySize: Int) = logEventWithParams("ImageCropLowResWarning", "xSize", xSize, "ySize", ySize)

        /**
         * Logs an error that occurred when the user tried to display an HImage that was too large.

         * @param bytes The size of the HImage in bytes, for analytics.
         */
        @JvmStatic
        fun logHImageTooLarge(bytes: Int) = logDevEvent("HImageView", "HImage is too large: $bytes")

        /**
         * Logs that the user tried to open the Photo Dialog to choose an image.
         */
        @JvmStatic
        fun logPhotoDialogShowChooser() = logEvent("PhotoDialogShowChooser")

        /**
         * Logs whether the storage permissions dialog for the system was denied or not when
         * attempting to take a photo.
         *
         * @param isGranted whether the storage permissions dialog for the system was denied or not.
         */
        @JvmStatic
        fun logSystemStoragePermission(isGranted: Boolean)
                = logDevEvent("SystemStoragePermissionDialog", if (isGranted) "Permission for storage granted!"
                                                                        else "Permission for storage not granted.")

        /**
         * Logs that the user has selected the camera from the Photo Dialog.
         */
        @JvmStatic
        fun logPhotoDialogCameraChoice() = logEventWithParams("PhotoDialogChoiceMade", "choice", "CAMERA")

        /**
         * Logs that the camera roll option has been presented to the user.

         * @param isGranted Whether this is about to present the camera roll.
         */
        @JvmStatic
        fun logCameraRollDialog(isGranted: Boolean)
                = logDevEvent("CameraRollDialog",
                    if (isGranted) "Take Photo Camera Roll Yes" else "Take Photo Camera Roll NO!")


        /**
         * Logs the event regarding the status of a photo upload.
         */
        @JvmStatic
        fun logPhotoUploadStatus(photoStatus: PhotoUploadStatus, isSuccess: Boolean, percentComplete: Double)
        {
            // Each status has its own event name rather than a shared event with a status
            // parameter. isSuccess is read only for UPLOADED and percentComplete only for
            // UPLOADING; in other cases they are ignored.
            when (photoStatus)
            {
                PhotoUploadStatus.CALLED -> logEvent("PhotoFBUploadCalled")
                PhotoUploadStatus.STARTED -> logEvent("PhotoFBUploadStarted")
                // percentComplete goes out as a Double under "progress", for example 42.5.
                PhotoUploadStatus.UPLOADING -> logEventWithParams("PhotoFBUploading", "progress", percentComplete)
                // toSuccessString puts the outcome into the event name, giving two separate events
                // for the same step.
                PhotoUploadStatus.UPLOADED -> logEvent("PhotoFBUpload${isSuccess.toSuccessString()}")
                PhotoUploadStatus.TIMEOUT -> logEvent("PhotoFBUploadTimeout")
                else -> {}
            }
        }

        /**
         * Logs the event regarding the click of an image
         */
        @JvmStatic
        fun logImageZoomedClick(source: ScreenSource) = logEventWithParams("ImageZoomedClick", "source", source.name)

        /**
         * Logs the event regarding the long click of an image
         */
        @JvmStatic
        fun logImageZoomedPress(source: ScreenSource) = logEventWithParams("ImageZoomedPress", "source", source.name)

        /**
         * logPhotoUploadStatus has a branch for every constant. A new constant would fall to its
         * empty else branch and log nothing until it gets a branch of its own.
         */
        enum class PhotoUploadStatus
        {
            CALLED,
            STARTED,
            UPLOADING,
            UPLOADED,
            TIMEOUT
        }
        // endregion
    }

    /**
     * Each "type" is a topic string chosen by the caller and logged as given, with no checking
     * here.
     */
    object PotentialsEvents {

        // region Potentials Event Logging

        /**
         * Logs that the user has clicked on a text-based description of a topic that matches their
         * other friends.

         * @param topic The type of topic that should be looked at.
         */
        @JvmStatic
        fun logPotentialsChooseText(topic: String) = logEventWithParams("PotentialsChooseText", "type", topic)

        /**
         * Logs that the user has asked to dismiss a particular recommendation of friend type.

         * @param type The type of topic for which the text is being dismissed.
         */
        @JvmStatic
        fun logPotentialsDismiss(type: String) = logEventWithParams("PotentialsDismiss", "type", type)

        /**
         * Logs that the user has opened the dialog because their language setting doesn't match that
         * of the user.
         */
        @JvmStatic
        fun logPotentialsLanguageCriteria() = logEvent("PotentialsLanguageCriteria")

        /**
         * Logs that the user has sent a message to this potential friend.
         */
        @JvmStatic
        fun logPotentialsMessageSent() = logEvent("PotentialsMessageSent")

        /**
         * Logs that the user has indicated that they want to send this potential friend a message.
         */
        @JvmStatic
        fun logPotentialsSayHello() = logEvent("PotentialsSayHello")

        /**
         * Logs that the user has asked to see the message from a particular type of friend's topic.
         */
        @JvmStatic
        fun logPotentialsSeeMessage() = logEvent("PotentialsSeeMessage")

        /**
         * Logs that the user has asked to see their connection report with a potential friend.

         * @param type The type of topic that should be expanded (location, language, etc).
         */
        @JvmStatic
        fun logPotentialsTapConnectionReport(type: String) = logEventWithParams("PotentialsTapConnectionReport", "type", type)

        /**
         * Logs that the user has moved to explore HeroClasses from their potential.
         * @param type The type of topic that should be expanded (location, language, etc).
         */
        @JvmStatic
        fun logPotentialsTapHeroClass(type: String) = logEventWithParams("PotentialsTapHeroClass", "type", type)

        /**
         * Logs that the user has navigated to see a potential friend's jot.

         * @param type The type of topic that should be expanded (location, language, etc).
         */
        @JvmStatic
        fun logPotentialsTapJot(type: String) = logEventWithParams("PotentialsTapJot", "type", type)

        /**
         * Logs that the user has navigated to see a recommended friend's profile.

         * @param type The type of topic that should be expanded (location, language, etc).
         */
        @JvmStatic
        fun logPotentialsTapProfile(type: String) = logEventWithParams("PotentialsTapProfile", "type", type)
        // endregion
    }

    /**
     * The profile list methods send only the Boolean under "userIsSelf" and no user id. Reports
     * can split own-profile views from others but cannot tell which profile was viewed.
     */
    object ProfileEvents {

        // region Profile Event Logging

        /**
         * Logs that the user has browsed HeroClasses.
         */
        @JvmStatic
        fun logHeroClassesBrowsed() = logEvent("HeroClassesBrowsed")

        /**
         * Logs that the user has tapped on the profile card on the HeroClass to display the
         * HeroClass.
         */
        @JvmStatic
        fun logProfileCardVisitProfile() = logEvent("ProfileCardVisitProfile")

        /**
         * Logs that the user has viewed the connection report.
         */
        @JvmStatic
        fun logConnectionReportViewed() = logEvent("ConnectionReportViewed")

        /**
         * Logs that the kp survey option was clicked.
         */
        @JvmStatic
        fun logHeroClassSurveyClicked(source: ScreenSource) = logEventWithParams("HeroClassSurveyClicked", "source", source.name)

        /**
         * Logs that the survey was completed.
         */
        @JvmStatic
        fun logHeroClassSurveyCompleted() = logEvent("HeroClassSurveyCompleted")

        /**
         * Logs that the survey was displayed.
         */
        @JvmStatic
        fun logHeroClassSurveyDisplayed() = logEvent("HeroClassSurveyDisplayed")

        /**
         * Logs that the survey was started.
         */
        @JvmStatic
        fun logHeroClassSurveyStarted() = logEvent("HeroClassSurveyStarted")

        /**
         * Logs that the HeroClass was viewed.
         */
        @JvmStatic
        fun logHeroClassViewed(isUser: Boolean) = logEventWithParams("HeroClassViewed", "userIsSelf", isUser)

        /**
         * Logs that the user has viewed a list of someone's followers.
         */
        @JvmStatic
        fun logProfileListFollowers(isUser: Boolean) = logEventWithParams("ProfileListFollowers", "userIsSelf", isUser)

        /**
         * Logs that the user has viewed a list of followees.
         */
        @JvmStatic
        fun logProfileListFollowing(isUser: Boolean) = logEventWithParams("ProfileListFollowing", "userIsSelf", isUser)

        /**
         * Logs that the user has viewed a list of their own friends.
         */
        @JvmStatic
        fun logProfileListFriends(isUser: Boolean) = logEventWithParams("ProfileListFriends", "userIsSelf", isUser)

        /**
         * Logs that the user has viewed all of the people who have sent them gifts.
         */
        @JvmStatic
        fun logProfileListGifts(isUser: Boolean) = logEventWithParams("ProfileListGifts", "userIsSelf", isUser)

        /**
         * Logs that the user has selected the heated option within their own profile.
         */
        @JvmStatic
        fun logProfileListHearted(isUser: Boolean) = logEventWithParams("ProfileListHearted", "userIsSelf", isUser)

        /**
         * Logs that the user has looked at all of the times they have said hi.
         */
        @JvmStatic
        fun logProfileListHearts(isUser: Boolean) = logEventWithParams("ProfileListHearts", "userIsSelf", isUser)

        /**
         * Follows the list methods: only "userIsSelf" is sent.
         */
        @JvmStatic
        fun logProfilePersona(isUser: Boolean) = logEventWithParams("ProfilePersona", "userIsSelf", isUser)

        /**
         * Logs that the user has sent a message to the user.

         * @param source The location from which this was triggered.
         */
        @JvmStatic
        fun logSendMessageClicked(source: ScreenSource) = logEventWithParams("SendMessageClicked", "source", source.name)

        /**
         * Logs that the user has navigated to edit their information.
         */
        @JvmStatic
        fun logProfileUserFacts(isUser: Boolean) = logEventWithParams("ProfileUserFacts", "userIsSelf", isUser)

        /**
         * Logs that the user has navigated to edit name & birthday
         */
        @JvmStatic
        fun logProfileUserFactsEdited(isUserPersonaId: Int) = logEventWithParams("ProfileUserFactsEdited", "personaId", isUserPersonaId)

        // endregion
    }

    /**
     * Several events put the outcome into the name through toSuccessString: RegistrationSendCode,
     * RegistrationTokenResend, RegistrationVerifyEmail, RegTransferToStaging, RegistrationLogin
     * and RegistrationVoiceCall. logRegistrationSendCodeEmail and logRegistrationSendCodePhone
     * produce the same event name and differ only in "method" ("Email" or "Phone").
     * logRegistrationPhotoResult instead picks between two unrelated names.
     */
    object RegistrationEvents {

        // region Registration Event Logging

        // region Enums
        /**
         * Registration steps that can be logged.

         */
        enum class RegistrationStep {
            /**
             * logRegistrationContinue appends the constant name to "RegistrationContinue", so
             * NoGender gives "RegistrationContinueNoGender". Renaming a constant renames that
             * event. A null step gives "RegistrationContinueIncomplete".
             */
            NoBirthday,
            NoGender,
            NoLanguages,
            NoLocation,
            NoName,
            NoPhoto
        }
        // endregion

        /**
         * Logs that some personas were picked for the registration process
         * @param listType The type of persona list.
         */
        @JvmStatic
        fun logRegistrationPersonasPicked(listType: String)
                = logEventWithParams("RegistrationPersonasPicked", "listType", listType)

        /**
         * Logs that some personas were presented for the registration process
         * @param listType The type of persona list.
         */
        @JvmStatic
        fun logRegistrationPersonasPresented(listType: String)
                = logEventWithParams("RegistrationPersonasPresented", "listType", listType)

        /**
         * Logs an exception that occurred within the registration photo dialog.

         * @param message An error message to display along with the exception.
         */
        @JvmStatic
        fun logRegistrationPhotoDialogFail(message: String) = logEventWithParams("RegistrationPhotoDialogFail", "message", message)

        /**
         * Logs that the user has completed selecting an image for registration.
         */
        @JvmStatic
        fun logRegistrationPhotoDialogSuccess() = logEvent("RegistrationPhotoDialogSuccess")

        /**
         * Logs that there is a problem with the user image thumbnail.
         * @param message The error message for the failure.
         */
        @JvmStatic
        fun logRegistrationPhotoThumbFailure(message: String) = logEventWithParams("RegistrationPhotoThumbFailure", "message", message)

        /**
         * Logs that the user image thumbnail has been created.
         */
        @JvmStatic
        fun logRegistrationPhotoThumbnailed() = logEvent("RegistrationPhotoThumbnailed")

        /** The photo upload's response held no image id. */
        @JvmStatic
        fun logRegistrationPhotoParseFailed() = logEvent("RegistrationPhotoParseFailed")

        /**
         * Logs whether the user image was uploaded.
         * @param isSuccess The success of the upload result.
         */
        @JvmStatic
        fun logRegistrationPhotoResult(isSuccess: Boolean)
                = logEvent(if (isSuccess) "RegistrationPhotoSet"
                            else "RegistrationPhotoUploadFailure")

        /**
         * Logs that the user image upload has been called.
         */
        @JvmStatic
        fun logRegistrationPhotoUploadCalled() = logEvent("RegistrationPhotoUploadCalled")

        /**
         * Logs that the user image upload has started.
         */
        @JvmStatic
        fun logRegistrationPhotoUploadStarted() = logEvent("RegistrationPhotoUploadStarted")

        /**
         * Logs that the user has pressed the "Get Started" button at the end of adding a profile
         * image.
         */
        @JvmStatic
        fun logRegistrationProfileFinished() = logEvent("RegistrationProfileFinished")

        /**
         * Logs that the user has requested to resend the verification code.
         *
         * @param countryCode The country code that a user provided.
         * @param originalNumber The phone number raw string the user provided.
         * @param formattedPhoneNumber The formatted phone number.
         * @param email The email the user provided.
         * @param method The login method.
         */
        @JvmStatic
        fun logRegistrationResendCode(countryCode: String, originalNumber: String,
                                            formattedPhoneNumber: String, email: String, method: String)
                = logEventWithParams("RegistrationResendCode", "countryCode", countryCode,
                    "originalNumber", originalNumber, "formattedNumber", formattedPhoneNumber, "email", email, "method", method)

        /**
         * Logs that the user has continued the resuming registration process.
         */
        @JvmStatic
        fun logRegistrationResumeContinue() = logEvent("RegistrationResumeContinue")

        /**
         * Logs that the resume code dialog was shown to the user.
         */
        @JvmStatic
        fun logRegistrationResumeDialog() = logEvent("RegistrationResumeDialog")

        /**
         * Logs that the sign-in CTA was clicked from the resume dialog.
         */
        @JvmStatic
        fun logRegistrationResumeSignIn() = logEvent("RegistrationResumeSignIn")

        /**
         * Logs that the user selected the "start over" option.
         */
        @JvmStatic
        fun logRegistrationResumeStartOver() = logEvent("RegistrationResumeStartOver")

        /**
         * Logs that a verification code was requested for the user's email.
         * @param isSuccess Whether the code was sent successfully.
         * @param emailRaw The email the user entered.
         * @param emailTrimmed The trimmed email.
         */
        @JvmStatic
        fun logRegistrationSendCodeEmail(isSuccess: Boolean, emailRaw: String, emailTrimmed: String)
                = logEventWithParams("RegistrationSendCode${isSuccess.toSuccessString()}",
                "emailRaw", emailRaw, "emailTrimmed", emailTrimmed, "method", "Email")

        /**
         * Logs that a verification code was requested for the user's phone number.
         * @param isSuccess Whether the code was sent successfully.
         * @param countryCode The country code that a user provided.
         * @param originalNumber The phone number raw string the user provided.
         * @param formattedPhoneNumber The formatted phone number.
         */
        @JvmStatic
        fun logRegistrationSendCodePhone(isSuccess: Boolean, countryCode: String,
                                         originalNumber: String, formattedPhoneNumber: String)
                = logEventWithParams("RegistrationSendCode${isSuccess.toSuccessString()}",
                "countryCode", countryCode, "originalNumber", originalNumber,
                "formattedNumber", formattedPhoneNumber, "method", "Phone")

        /**
         * Logs the profile setup step; with a message it is logged as a dev event.
         * @param message An optional message to log.
         */
        @JvmStatic
        fun logRegistrationSetupProfile(message: String? = null) {
            // A null message logs a plain event. Any non-null message, even an empty one, turns
            // this into a dev event carrying that message.
            if (message != null) {
                logDevEvent("RegistrationSetupProfile", message)
            } else {
                logEvent("RegistrationSetupProfile")
            }
        }

        /**
         * Logs that the registration session has started.
         */
        @JvmStatic
        fun logRegistrationStartSession() = logEvent("RegistrationStartSession")

        /**
         * Logs that the user tried to resend their verification code.
         * @param isSuccess Whether the user received a new code successfully.
         * @param countryCode The country code that a user provided.
         * @param originalNumber The phone number raw string the user provided.
         * @param formattedPhoneNumber The formatted phone number.
         * @param email The email the user provided.
         */
        @JvmStatic
        fun logRegistrationTokenResend(isSuccess: Boolean, countryCode: String,
                                             originalNumber: String, formattedPhoneNumber: String, email: String)
                = logEventWithParams("RegistrationTokenResend${isSuccess.toSuccessString()}",
                "countryCode", countryCode, "originalNumber", originalNumber,
                "formattedNumber", formattedPhoneNumber, "email", email)

        /**
         * Logs the result of transferring the registration to staging.
         * @param isSuccess Whether the transfer succeeded.
         */
        @JvmStatic
        fun logRegTransferToStaging(isSuccess: Boolean) = logEvent("RegTransferToStaging${isSuccess.toSuccessString()}")

        /**
         * Logs that the user encountered an error while registering because they already have an
         * account.
         */
        @JvmStatic
        fun logRegistrationUserAlreadyJoined() = logEvent("RegistrationUserAlreadyJoined")

        /**
         * Logs that the user is at the step to verify their birthday.
         */
        @JvmStatic
        fun logRegistrationVerifyBirthday() = logEvent("RegistrationVerifyBirthday")

        /**
         * Logs that the user is at the screen to verify their code received via text message.
         */
        @JvmStatic
        fun logRegistrationVerifyCode() = logEvent("RegistrationVerifyCode")

        /**
         * Logs that the user would like to verify their email address.
         * @param isSuccess Whether the email was sent successfully to the user.
         */
        @JvmStatic
        fun logRegistrationVerifyEmail(isSuccess: Boolean) = logEvent("RegistrationVerifyEmail${isSuccess.toSuccessString()}")

        /**
         * Logs that the user has decided to either add or modify their profile picture.
         */
        @JvmStatic
        fun logRegistrationAddPhotoClicked() = logEvent("RegistrationAddPhotoClicked")

        /**
         * Logs that the user hit the screen to choose an email.
         */
        @JvmStatic
        fun logRegistrationVerifyEmailPresent() = logEvent("RegistrationVerifyEmailPresent")

        /**
         * Logs that the user's birthday was set.
         * @param birthday A formatted string representing the birthday that the user picked.
         */
        @JvmStatic
        fun logRegistrationBirthdaySet(birthday: String) = logEventWithParams("RegistrationBirthdaySet", "birthday", birthday)

        /**
         * Logs that the user is at the step to verify their language.
         */
        @JvmStatic
        fun logRegistrationVerifyLanguages() = logEvent("RegistrationVerifyLanguages")

        /**
         * Logs that the user has navigated to the persona chooser.
         * @param listType The type of persona list.
         */
        @JvmStatic
        fun logRegistrationChoosePersonas(listType: String)
                = logEventWithParams("RegistrationChoosePersonas", "listType", listType)

        /**
         * Logs that the user is at the step to verify their location.
         */
        @JvmStatic
        fun logRegistrationVerifyLocation() = logEvent("RegistrationVerifyLocation")

        /**
         * Logs that the user has pressed the "Continue" button through registration. Logs the step.
         * @param nextStep The next step on which the user will be placed in the event stream. Null
         *                 if the profile needs to be posted.
         */
        @JvmStatic
        fun logRegistrationContinue(nextStep: RegistrationStep? = null) = logEvent(if (nextStep != null ) "RegistrationContinue${nextStep.name}" else "RegistrationContinueIncomplete")

        /**
         * Logs that the user has arrived at the screen to verify their phone number.
         */
        @JvmStatic
        fun logRegistrationVerifyPhonePresent() = logEvent("RegistrationVerifyPhonePresent")

        /**
         * Logs the result of the call to request a voice-based verification code.
         * @param isSuccess Whether the call will be placed; null if this is the logging of the tap.
         * @param countryCode The country code that a user provided.
         * @param originalNumber The phone number raw string the user provided.
         * @param formattedPhoneNumber The formatted phone number.
         */
        @JvmStatic
        fun logRegistrationVoiceCall(isSuccess: Boolean?, countryCode: String,
                                           originalNumber: String, formattedPhoneNumber: String) {
            // null stands for the tap itself, logged as "RegistrationVoiceCall" with no outcome
            // suffix. true or false adds the suffix. Both forms carry the same three phone keys.
            if (isSuccess != null) {
                logEventWithParams("RegistrationVoiceCall${isSuccess.toSuccessString()}",
                        "countryCode", countryCode, "originalNumber", originalNumber,
                        "formattedNumber", formattedPhoneNumber)
            } else {
                logEventWithParams("RegistrationVoiceCall", "countryCode", countryCode,
                        "originalNumber", originalNumber, "formattedNumber", formattedPhoneNumber)
            }
        }

        /**
         * Logs that the registration screen was exited via the "create account" button.
         *
         * @param source The type of registration screen being exited.
         */
        @JvmStatic
        fun logRegistrationCreateAccountClicked(source: ScreenSource) = logEventWithParams("RegistrationCreateAccountClicked", "source", source.name)

        /**
         * Logs that account creation failed.
         * @param errorCode The code for the error that occurred.
         * */
        @JvmStatic
        fun logRegistrationCreateAccountFailure(errorCode: Int) = logEventWithParams("RegistrationCreateAccountFailure", "errorCode", errorCode)

        /**
         * Logs that account creation succeeded.
         * */
        @JvmStatic
        fun logRegistrationCreateAccountSuccess() = logEvent("RegistrationCreateAccountSuccess")

        /**
         * Logs that the user has successfully been logged in and posted as a registered user.
         */
        @JvmStatic
        fun logEnteredAppAsRegisteredUser() {
            // The regular event is logged before the Facebook one. It is still recorded even if
            // facebookEventLogger was never initialized and the next call throws.
            logEvent("EnteredAppAsRegisteredUser")
            // The method is always "Android" on this path. Other callers of
            // logRegistrationComplete can pass any text.
            logRegistrationComplete("Android")
        }

        /**
         * Logs the completed registration to the Facebook event logger.
         * @param registrationMethod   The registration method.
         */
        @JvmStatic
        fun logRegistrationComplete(registrationMethod: String) {
            // Goes only to facebookEventLogger, not through the shared helpers, so
            // AppEvents.initialize must have run first.
            val facebookBundle = Bundle()
            facebookBundle.putString("fb_registration_method", registrationMethod)
            facebookEventLogger.logEvent("fb_mobile_complete_registration", facebookBundle)
        }

        /**
         * Logs that the user has set their first name.
         */
        @JvmStatic
        fun logRegistrationFirstNameSet(firstName: String) = logEventWithParams("RegistrationFNameSet", "firstName", firstName)

        /**
         * Logs that the user has set their gender.
         *
         * @param gender The type of gender that the user chose.
         */
        @JvmStatic
        fun logRegistrationGenderSet(gender: Gender) = logEventWithParams("RegistrationGenderSet", "gender", gender.name)

        /**
         * Logs that the user image update was called with a null image.
         */
        @JvmStatic
        fun logRegistrationImgUpdateNullImg() = logEvent("RegistrationImgUpdateNullImg")

        /**
         * Logs that the registration image upload process has started.
         */
        @JvmStatic
        fun logRegistrationImgUpdateStarted() = logEvent("RegistrationImgUpdateStarted")

        /**
         * Logs that the user has set their primary and additional languages.
         *
         * @param primaryLanguage The user's primary language.
         * @param additionalLanguages An additional languages that they picked.
         */
        @JvmStatic
        fun logRegistrationLanguagesSet(primaryLanguage: Language, additionalLanguages: List<Language>?) {
            // A null list drops the "additionalLanguages" key entirely, but an empty list still
            // sends it as "[]". primaryLanguage is passed as the Language itself, not its name.
            if (additionalLanguages != null) {
                logEventWithParams("RegistrationLanguagesSet", "primaryLanguage", primaryLanguage,
                                    "additionalLanguages", additionalLanguages.toString())
            } else {
                logEventWithParams("RegistrationLanguagesSet", "primaryLanguage", primaryLanguage)
            }
        }


        /**
         * Logs that the user has set their last name.
         * @param lastName the user's last name.
         */
        @JvmStatic
        fun logRegistrationLastNameSet(lastName: String) = logEventWithParams("RegistrationLNameSet", "lastName", lastName)

        /**
         * Logs that the user has hit the back button to exit the registration screen.
         */
        @JvmStatic
        fun logRegistrationLeaveReturnMain() = logEvent("RegistrationLeaveReturnMain")

        /**
         * Logs that the user has set their primary location.
         *
         * @param locationId The location code.
         */
        @JvmStatic
        fun logRegistrationLocationSet(locationId: String) =  logEventWithParams("RegistrationLocationSet", "location", locationId)

        /**
         * Logs that the registration screen was completed with the login button.
         *
         * @param isSuccess Whether the user logged in successfully anyway.
         * @param method Whether the user is trying to log in with phone number or with email
         */
        @JvmStatic
        fun logRegistrationLogin(isSuccess: Boolean, method: SessionEvents.LoginMethod) = logEventWithParams("RegistrationLogin${isSuccess.toSuccessString()}", "method", method.name)

        /**
         * Logs that the user tried to save their profile image without an image ID assigned.
         */
        @JvmStatic
        fun logRegistrationNoProfileImageId() = logEvent("RegistrationNoProfileImageId")

        /**
         * Logs that the user has added a persona to their list of personas.
         * @param personaId The persona ID for the persona that was been added.
         * @param listType The type of persona list.
         */
        @JvmStatic
        fun logRegistrationPersonaAdded(personaId: Int, listType: String)
                = logEventWithParams("RegistrationPersonaAdded", "personaId", personaId, "listType", listType)

        /**
         * Logs that the user has scrolled past a page in the persona selection registration step.
         * @param pageNumber The index of the page the user has just scrolled past.
         */
        @JvmStatic
        fun logRegistrationPersonaListScrolled(pageNumber: Int) = logEventWithParams("RegistrationPersonaListScrolled", "pageShown", pageNumber)

        /**
         * Logs that the user has tapped the three dots in the persona selection registration step.
         * @param listType The type of persona list.
         */
        @JvmStatic
        fun logPersonaListTripleDotClicked(listType: String)
                = logEventWithParams("PersonaListTripleDotClicked", "listType", listType)

        /**
         * Logs that the user has tapped the text saying they don't like just choosing five personas
         * in the persona selection registration step.
         */
        @JvmStatic
        fun logPersonaListWhyFiveClicked() = logEvent("PersonaListWhyFiveClicked")

        /**
         * Logs that the user has removed a persona from their list of personas.
         * @param personaId The persona ID for the persona that was been added.
         * @param listType The type of persona list.
         */
        @JvmStatic
        fun logRegistrationPersonaRemoved(personaId: Int, listType: String)
            = logEventWithParams("RegistrationPersonaRemoved", "personaId", personaId, "listType", listType)

        /**
         * Logs that the user has not selected the minimum or maximum number of personas.
         * @param listType The type of persona list.
         */
        @JvmStatic
        fun logRegistrationPersonasMissing(listType: String)
            = logEventWithParams("RegistrationPersonasMissing", "listType", listType)

        // endregion
    }

    /**
     * CloudPut and CloudUpdate log the same Int under "hashcode" on success and "errorcode" on
     * failure. The Called, Started and Fail variants always use "hashcode".
     */
    object CloudEvents {
        // region AndroidOnUnauthorized Event Logging

        /**
         * Logs that an unauthorized response error was received.
         *
         * @param errorCode The error code for this unauthorized response
         */
        @JvmStatic
        fun logAndroidOnUnauthorized(errorCode: Int) = logCriticalEvent("AndroidOnUnauthorized", "errorCode", errorCode)

        /**
         * Logs that an attempt was made to put image metadata into the cloud.
         *
         * @param success Whether the putting of the user data was successful.
         */
        @JvmStatic
        fun logCloudPut(success: Boolean, imageId: String, requestCode: Int) {
            // The outcome sets both the event name and the key, so a report must read "errorcode"
            // for failures and "hashcode" otherwise.
            if (success) {
                logEventWithParams("CloudPut${success.toSuccessString()}", "imageId", imageId, "hashcode", requestCode)
            } else {
                logEventWithParams("CloudPut${success.toSuccessString()}", "imageId", imageId, "errorcode", requestCode)
            }
        }

        /**
         * Logs the call course of adding image meta data
         */
        @JvmStatic
        fun logCloudPutCalled(requestCode: Int) = logEventWithParams("CloudPutCalled", "hashcode", requestCode)

        /**
         * Logs the start course of adding image meta data
         */
        @JvmStatic
        fun logCloudPutStarted(imageId: String, requestCode: Int) = logEventWithParams("CloudPutStarted", "imageId", imageId, "hashcode", requestCode)

        /**
         * Logs that an attempt was made to update image metadata in the cloud.
         *
         * @param success Whether the updating of the user data was successful.
         */
        @JvmStatic
        fun logCloudUpdate(success: Boolean, imageId: String, requestCode: Int) {
            // Same key split as logCloudPut.
            if (success) {
                logEventWithParams("CloudUpdate${success.toSuccessString()}", "imageId", imageId, "hashcode", requestCode)
            } else {
                logEventWithParams("CloudUpdate${success.toSuccessString()}", "imageId", imageId, "errorcode", requestCode)
            }
        }

        /**
         * Logs the call course of adding image meta data
         */
        @JvmStatic
        fun logCloudUpdateCalled(imageId: String, requestCode: Int) = logEventWithParams("CloudUpdateCalled", "imageId", imageId, "hashcode", requestCode)

        /**
         * Logs the failure course of adding image meta data
         */
        @JvmStatic
        fun logCloudUpdateFail(type: String, imageId: String, requestCode: Int) = logEventWithParams("CloudUpdateFail", "type", type, "imageId", imageId, "hashcode", requestCode)

        /**
         * Logs the start course of adding image meta data
         */
        @JvmStatic
        fun logCloudUpdateStarted(imageId: String, requestCode: Int) = logEventWithParams("CloudUpdateStarted", "imageId", imageId, "hashcode", requestCode)

        /**
         * A null id is logged as the text "Null", so the event always has an "imageId" value. A
         * real id whose text is "Null" looks the same in reports.
         */
        @JvmStatic
        fun logDownloadFullImage(imageID: String?) {
            if (imageID == null) {
                logEventWithParams("DownloadFullImage", "imageId", "Null")
            } else {
                logEventWithParams("DownloadFullImage", "imageId", imageID)
            }
        }

        /**
         * Logs that a login attempt was made with an invalid token.
         *
         * @param loggedIn Whether the user is logged in or not.
         */
        @JvmStatic
        fun logFirebaseLoginInvalidToken(loggedIn: Boolean) = logEventWithParams("FirebaseLoginInvalidToken", "loggedIn", loggedIn)

        /**
         * Logs that the user does not have permission.
         *
         * @param loggedIn Whether the user is logged in or not.
         */
        @JvmStatic
        fun logFirebaseLoginPermissionDenied(loggedIn: Boolean) = logEventWithParams("firebaseLoginPermissionDenied", "loggedIn", loggedIn)

        /**
         * Logs that the user has an expired token.
         *
         * @param loggedIn Whether the user is logged in or not.
         */
        @JvmStatic
        fun logFirebaseLoginTokenExpired(loggedIn: Boolean) = logEventWithParams("FirebaseLoginTokenExpired", "loggedIn", loggedIn)

        /**
         * expressionTitle is logged under "expression". In logMessageGiftSent the Int gift id goes
         * under "gift".
         */
        @JvmStatic
        fun logMessageExpressionSent(recipientId: String, conversationId: String, expressionTitle: String) = logEventWithParams("MessageExpressionSent", "recipientId", recipientId, "conversationId", conversationId, "expression", expressionTitle)

        @JvmStatic
        fun logMessageGiftSent(recipientId: String, conversationId: String, gift: Int) = logEventWithParams("MessageGiftSent", "recipientId", recipientId, "conversationId", conversationId, "gift", gift)

        @JvmStatic
        fun logMessageImageSent(recipientId: String, conversationId: String) = logEventWithParams("MessageImageSent", "recipientId", recipientId, "conversationId", conversationId)

        @JvmStatic
        fun logMessageRequestAccepted(recipientId: String) = logEventWithParams("MessageRequestAccepted", "recipientId", recipientId)

        @JvmStatic
        fun logMessageRequestDeclined(recipientId: String) = logEventWithParams("MessageRequestDeclined", "recipientId", recipientId)

        @JvmStatic
        fun logMessageTextSent(recipientId: String, conversationId: String) = logEventWithParams("MessageTextSent", "recipientId", recipientId, "conversationId", conversationId)

        /**
         * Logged by name, so the PresentedModalType constant names are the "modalType" values.
         */
        @JvmStatic
        fun logPresentSystemPopup(modalType: PresentedModalType) = logEventWithParams("PresentSystemPopup", "modalType", modalType.name)

        /**
         * Renaming a constant changes the value reported by logPresentSystemPopup.
         */
        enum class PresentedModalType
        {
            Achievement,
            DailyKarma,
            LevelUp,
            Milestone,
            RateUs,
            SystemMessage
        }
        // endregion
    }

    /**
     * logAdultPreferenceSet turns two Booleans into one value. Both true gives "show_all".
     * Selection true with placeholder false gives "no_nudity". Selection false gives "hide_all",
     * whatever the placeholder is.
     */
    object SettingsEvents {

        /**
         * logThemeSelection hard-codes its suffixes as "Set" and "Visit" instead of using
         * themeType.name. Event names stay in step with these constants only while the names
         * match.
         */
        enum class ThemeType
        {
            Set,
            Visit
        }

        // region Settings Event Logging

        /**
         * Logs that the user's adult content selection has changed.

         * @param adultContentSelection The user's choice for whether they would like adult content
         *                              shown.
         * @param adultContentPlaceholder The user's choice for whether they would like adult content
         *                              set to display blurred images.
         */
        @JvmStatic
        fun logAdultPreferenceSet(adultContentSelection: Boolean, adultContentPlaceholder: Boolean)
                = if (adultContentSelection && adultContentPlaceholder) {
                    // Both flags are true.
                    logEventWithParams("AdultPreferenceSet", "value", "show_all") }
                else if (adultContentSelection && !adultContentPlaceholder) {
                    // Only the selection is true. The !adultContentPlaceholder test is already
                    // implied by the branch above not matching.
                    logEventWithParams("AdultPreferenceSet", "value", "no_nudity") }
                else {
                    // Reached whenever adultContentSelection is false, so the placeholder flag has
                    // no effect on the value.
                    logEventWithParams("AdultPreferenceSet", "value", "hide_all") }


        /**
         * Logs that the user has set a new location as preference.
         *
         * @param locationId The location code.
         */
        @JvmStatic
        fun logSettingsLocationSet(locationId: String) = logEventWithParams("SettingsLocationSet", "location", locationId)

        /**
         * appTheme is used as the parameter key and appThemeResString as its value, so each theme
         * appears under its own key. The event is "ThemeSelectionSet" or "ThemeSelectionVisit".
         */
        @JvmStatic
        fun logThemeSelection(themeType: ThemeType , appTheme: String, appThemeResString: String) =
                logEventWithParams(
                        "ThemeSelection${if (themeType == ThemeType.Set){"Set"}else{"Visit"}}",
                        appTheme,
                        appThemeResString
                )

        // endregion
    }

    /**
     * price is sent as a Double under "itemCost". logPurchaseCoins uses "productId", a different
     * key from the "itemId" in RevenueLogged.
     */
    object PurchaseEvents {

        // region Purchase Event Logging
        /**
         * Logs the revenue of a particular purchase.
         */
        @JvmStatic
        fun logRevenueLogged(itemId: String, price: Double) = logEventWithParams("RevenueLogged", "itemId", itemId, "itemCost", price)

        /**
         * Logs that the user has initiated a request for in-app billing for a coins purchase.
         *
         * @param productId The type of item for which they are making a purchase.
         */
        @JvmStatic
        fun logPurchaseCoins(productId: String) = logEventWithParams("PurchaseCoins", "productId", productId)

        /**
         * Logs that the in-app billing dialog has been presented to the user to spend their coins.
         */
        @JvmStatic
        fun logPurchaseCoinsDisplayed() = logEvent("PurchaseCoinsDisplayed")
        // endregion
    }

    /**
     * The toggle methods use the Boolean to choose between two event names, such as UserBlocked
     * and UserUnblocked, instead of sending the flag. They always add userId and source.name.
     */
    object UserActionEvents {

        // region User Actions Event Logging

        /**
         * Logs that a user has been blocked or unblocked from the current user.
         *
         * @param userId        The user that the other user is trying to block or unblock.
         * @param isBlocked        If the user logged is now blocked or unblocked.
         * @param source        The location they were viewing when they elected to block a user.
         */
        @JvmStatic
        fun logUserBlockedOrUnblocked(userId: String, isBlocked: Boolean, source: ScreenSource)
                = logEventWithParams(if (isBlocked) "UserBlocked" else "UserUnblocked", "userId", userId, "source", source.name)

        /**
         * Logs that the user deletion process has started.
         */
        @JvmStatic
        fun logDeleteAccount() = logEvent("DeleteAccount")

        /**
         * Logs that the second "are you sure" dialog is being presented.
         */
        @JvmStatic
        fun logDeleteAccountFinalDialog() = logEvent("DeleteAccountFinalDialog")

        /**
         * Logs that the first "are you sure" dialog is being presented.
         */
        @JvmStatic
        fun logDeleteAccountFirstDialog() = logEvent("DeleteAccountFirstDialog")

        /**
         * Logs that a user has been followed or unfollowed from the current user.
         *
         * @param userId The user that the other user is trying to follow or unfollow.
         * @param isFollowing If the user logged is now followed or unfollowed.
         * @param source        The location they were viewing when they elected to follow a user.
         */
        @JvmStatic
        fun logUserFollowedOrUnfollowed(userId: String, isFollowing: Boolean, source: ScreenSource)
                = logEventWithParams(if (isFollowing) "UserFollowed" else "UserUnfollowed", "userId", userId, "source", source.name)

        /**
         * Logs that a user has hearted or unhearted another user from the current user.
         *
         * @param userId The user that the other user is trying to heart or unheart.
         * @param isHearted    If the user is now hearted or not.
         * @param source        The location they were viewing when they elected to heart a user.
         */
        @JvmStatic
        fun logUserHeartedOrUnhearted(userId: String, isHearted: Boolean, source: ScreenSource)
                = logEventWithParams(if (isHearted) "UserHearted" else "UserUnhearted", "userId", userId, "source", source.name)

        /**
         * Logs that a user has been marked as having an innappropriate profile.

         * @param userId The user whose profile is being marked as innappropriate.
         * @param source   The source screen from where this was invoked.
         */
        @JvmStatic
        fun logUserInappropriateProfile(userId: String, source: ScreenSource)
                = logEventWithParams("UserInappropriateProfile", "userId", userId, "source", source.name)

        /**
         * Logs that a user has been found for invitations to communities
         */
        @JvmStatic
        fun logUserInviteToCommunity(source: ScreenSource) = logEventWithParams("UserInviteToCommunity", "source", source.name)

        /**
         * Logs that a user has muted or unmuted another from the current user.
         *
         * @param userId The user that the other user is trying to mute or unmute.
         * @param isMuting        If the user logged is now muted or unmuted.
         * @param source        The location they were viewing when they elected to mute a user.
         */
        @JvmStatic
        fun logUserMutedOrUnmuted(userId: String, isMuting: Boolean, source: ScreenSource)
                = logEventWithParams(if (isMuting) "UserMuted" else "UserUnmuted", "userId", userId, "source", source.name)

        /**
         * Logs that a user has subscribed or unsubscribed from another.

         * @param userId The other user.
         * @param subscribed        Whether the user has subscribed to this.
         * @param source The source screen from where this was invoked
         */
        @JvmStatic
        fun logUserSubscribedOrUnsubscribed(userId: String, subscribed: Boolean, source: ScreenSource)
                = logEventWithParams(if (subscribed) "UserSubscribed" else "UserUnsubscribed", "userId", userId, "source", source.name)

        /**
         * Logs that a user has unfriended another from the current user.
         *
         * @param userId The user that the other user is trying to unfriend
         * @param source        The location they were viewing when they elected to friend a user.
         */
        @JvmStatic
        fun logUserUnfriended(userId: String, source: ScreenSource)
                = logEventWithParams("UserUnfriended", "userId", userId, "source", source.name)

        // endregion
    }

    /**
     * Values are sent as text: Booleans through toString ("true" or "false") and counts as decimal
     * strings. Only setLevel uses setUserPropertyInt. setName joins with one space, so "Ann" and
     * "Lee" give "Ann Lee" and an empty last name leaves a trailing space. setBranchCampaign and
     * setBranchChannel set the property, then through let also log a critical event with the same
     * value, and return that call's result. setUserId goes through setUserIdentity rather than
     * setUserProperty. setHLocale reads the locale from LocaleUtils each time it is called.
     */
    object UserPropertyEvents {
        // region Set User Properties

        /**
         * Sets the user property with the current locale.

         * @param locale The current locale.
         */
        @JvmStatic
        fun setLocale(locale: String) = setUserProperty("Locale", locale)

        /**
         * Sets the user property with the user's name.

         * @param firstName The user's first name.
         * @param lastName  The user's last name.
         */
        @JvmStatic
        fun setName(firstName: String, lastName: String) = setUserProperty("Name", String.format("%s %s", firstName, lastName))

        /**
         * Sets the user property with the number of coins the user possesses.

         * @param numCoins The number of coins the user possesses.
         */
        @JvmStatic
        fun setNumCoins(numCoins: Int) = setUserProperty("numCoins", numCoins.toString())

        /**
         * Sets the user property with the number of personas the user has.

         * @param numPersonas The number of personas the user has.
         */
        @JvmStatic
        fun setNumPersonas(numPersonas: Int) = setUserProperty("numPersonas", numPersonas.toString())

        /**
         * Sets the user property of a persona to "NA".
         */
        @JvmStatic
        fun setPersonaNotSet(personaId: Int) = setPersonaValue(personaId)

        /**
         * The property key is "persona" plus the id, so personaId 4 with persona 2 sets "persona4"
         * to "2". A null persona writes "NA", which is how setPersonaNotSet clears the value.
         */
        @JvmStatic
        fun setPersonaValue(personaId: Int, persona: Int? = null) = setUserProperty("persona$personaId", persona?.toString()?:"NA")

        /**
         * Sets the user property with the user's phone number in international format.

         * @param phoneNumber The user's phone number in international format.
         */
        @JvmStatic
        fun setPhone(phoneNumber: String) = setUserProperty("Phone", phoneNumber)

        /**
         * Sets the user property with the version of Google Play Services.

         * @param versionName The user's version name of Google Play Services.
         */
        @JvmStatic
        fun setGooglePlayServicesVersion(versionName: String) = setUserProperty("GooglePlayServicesVersion", versionName)

        /**
         * Sets the user property with the user's primary language that they have specified when
         * creating the account. Only set when the user has registered.

         * @param primaryLanguage The user's primary language in English (since it's for analytics).
         */
        @JvmStatic
        fun setPrimaryLanguage(primaryLanguage: String) = setUserProperty("userPrimaryLanguage", primaryLanguage)

        /**
         * Sets the user property with whether they have enabled email episode newsletters for the
         * current language.

         * @param isEnabled Whether they have enabled these newletters.
         */
        @JvmStatic
        fun setEmailEpisodeNewsletterEnabled(isEnabled: Boolean) = setUserProperty("emailEpisodeNewsletterEnabled", isEnabled.toString())

        /**
         * Sets the user property with whether they have enabled email newsletters for the
         * current language.

         * @param isEnabled Whether they have enabled these newletters.
         */
        @JvmStatic
        fun setEmailNewsletterEnabled(isEnabled: Boolean) = setUserProperty("emailNewsletterEnabled", isEnabled.toString())

        /**
         * Sets the user property with whether they will display blurred images for adult content.

         * @param isEnabled Whether they will display blurred images for adult content.
         */
        @JvmStatic
        fun setShowAdultPlaceholders(isEnabled: Boolean) = setUserProperty("showAdultPlaceholders", isEnabled.toString())

        /**
         * Sets the user property with whether they will display the last seen time.

         * @param isEnabled Whether they will display the last seen time.
         */

        @JvmStatic
        fun setShowLastSeenTime(isEnabled: Boolean) = setUserProperty("showLastSeenTime", isEnabled.toString())

        /** Set when the account was just created, so the new user's events can be told apart. */
        @JvmStatic
        fun setNewUser(isNewUser: Boolean) = setUserProperty("newUser", isNewUser.toString())

        /**
         * Sets the user property with the user's app theme.

         * @param string Selected app theme for the user.
         */

        @JvmStatic
        fun setAppTheme(string: String) = setUserProperty("AppTheme", string)

        /**
         * Sets the user property with the user's unverified email.

         * @param unverifiedEmail The user's unverified email address.
         */
        @JvmStatic
        fun setUnverifiedEmail(unverifiedEmail: String) = setUserProperty("userUnverifiedEmail", unverifiedEmail)

        /**
         * Sets the user property with the user's email.

         * @param email The email used to login.
         */
        @JvmStatic
        fun setUserEmail(email: String) = setUserProperty("userEmail", email)

        /**
         * Sets the user property with the user's id so analyitics can use it.

         * @param userId The user's ID
         */
        @JvmStatic
        fun setUserId(userId: String) = setUserIdentity(userId)

        /**
         * Sets the user property with the user's account creation date.

         * @param creationDate The date the account was created.
         */
        @JvmStatic
        fun setAccountCreationDate(creationDate: String) = setUserProperty("accountCreationDate", creationDate)

        /**
         * Sets the user property with the user's additional specified languages.

         * @param additionalLanguages A comma-separated list of the languages that the user has
         *                            elected to share.
         */
        @JvmStatic
        fun setAdditionalLanguages(additionalLanguages: String) = setUserProperty("userAdditionalLanguages", additionalLanguages)


        /**
         * Sets the user property with the user's age.

         * @param age The user's age.
         */
        @JvmStatic
        fun setAge(age: String) = setUserProperty("userAge", age)

        /**
         * Sets the user property with whether they wish to enable adult content for the current language.

         * @param isEnabled Whether they wish to enable adult content for this language.
         */
        @JvmStatic
        fun setAllowAdultContent(isEnabled: Boolean) = setUserProperty("allowAdultContentEnabled", isEnabled.toString())

        /**
         * Sets the user property with whether they have enabled incognito comments on their own jots.

         * @param isEnabled Whether they have enabled incognito comments on their own jots.
         */
        @JvmStatic
        fun setAllowIncognitoCommentsOnMyJots(isEnabled: Boolean) = setUserProperty("allowIncognitoCommentsOnMyJots", isEnabled.toString())

        /**
         * Sets the user property with whether they have enabled incognito jots in their feed.

         * @param isEnabled Whether they have enabled incognito jots in their feed.
         */
        @JvmStatic
        fun setAllowIncognitoJotsOnMyFeed(isEnabled: Boolean) = setUserProperty("allowIncognitoJotsOnMyFeed", isEnabled.toString())

        /**
         * Sets the user property with whether they will allow mature content.

         * @param isEnabled Whether they will allow mature content.
         */
        @JvmStatic
        fun setAllowMatureContent(isEnabled: Boolean) = setUserProperty("allowMatureContentEnabled", isEnabled.toString())

        /**
         * Sets the user property with whether they allow chat images from non-friends.

         * @param isEnabled Whether they allow chat images from non-friends.
         */
        @JvmStatic
        fun setAllowNonFriendChatImages(isEnabled: Boolean) = setUserProperty("allowNonFriendChatImages", isEnabled.toString())

        /**
         * Sets the user property with the value for campaign from branch.
         * @param campaign value
         */
        @JvmStatic
        fun setBranchCampaign(campaign: String) = setUserProperty("BranchCampaign", campaign).let{ logCriticalEvent("BranchCampaign", "BranchCampaign", campaign)}

        /**
         * Sets the user property with the value for channel from branch.
         * @param channel value
         */
        @JvmStatic
        fun setBranchChannel(channel: String) = setUserProperty("BranchChannel", channel).let{ logCriticalEvent("BranchChannel", "BranchChannel", channel)}

        /**
         * Sets the user property with the user's email address.
         *
         * @param email value
         */
        @JvmStatic
        fun setEmail(email: String) = setUserProperty("Email", email)

        /**
         * Sets the user property with the value for any commented jot enabled.
         * @param isReceiveAnyComment value
         */
        @JvmStatic
        fun setReceiveAnyCommentedJotNotifications(isReceiveAnyComment: Boolean) = setUserProperty("receiveAnyCommentedJotNotifications", isReceiveAnyComment.toString())

        /**
         * Sets the user property with the value for commented jot enabled.
         * @param isReceiveForCommented value
         */
        @JvmStatic
        fun setReceiveCommentedJotNotifications(isReceiveForCommented: Boolean) = setUserProperty("receiveCommentedJotNotifications", isReceiveForCommented.toString())


        /**
         * Sets the user property with the value for community notifications enabled.
         * @param isEnabled value
         */
        @JvmStatic
        fun setEnableCommunityNotifications(isEnabled: Boolean) = setUserProperty("enableCommunityNotifications", isEnabled.toString())

        /**
         * Sets the user property with the value for hearted jot enabled.
         * @param isEnabled value
         */
        @JvmStatic
        fun setReceiveHeartedJotNotifications(isEnabled: Boolean) = setUserProperty("receiveHeartedJotNotifications", isEnabled.toString())

        /**
         * Sets the user property with the value for hello update notification enabled.
         * @param isEnabled value
         */
        @JvmStatic
        fun setEnableHelloUpdateNotifications(isEnabled: Boolean) = setUserProperty("enableHelloUpdateNotifications", isEnabled.toString())

        /**
         * Sets the user property with the value for comments active notification enabled.
         * @param isEnabled value
         */
        @JvmStatic
        fun setEnableLimitNotificationsForComments(isEnabled: Boolean) = setUserProperty("enableLimitNotificationsForComments", isEnabled.toString())

        /**
         * Sets the user property with the value for hearts active notification enabled.
         * @param isEnabled value
         */
        @JvmStatic
        fun setEnableLimitNotificationsForHearts(isEnabled: Boolean) = setUserProperty("enableLimitNotificationsForHearts", isEnabled.toString())

        /**
         * Sets the user property with the user's first name.

         * @param firstName The user's first name.
         */
        @JvmStatic
        fun setFirstName(firstName: String) = setUserProperty("firstName", firstName)

        /**
         * Sets the user property with the user's gender.

         * @param genderNetworkString The user's gender. Specified by the server.
         */
        @JvmStatic
        fun setGender(genderNetworkString: String) = setUserProperty("userGender", genderNetworkString)

        /**
         * Sets the user property with the Hello locale.
         */
        @JvmStatic
        fun setHLocale() = setUserProperty("HLocale", LocaleUtils.getCurrentLocale().name)

        /**
         * Sets the user property with the user's last name.

         * @param lastName The user's last name.
         */
        @JvmStatic
        fun setLastName(lastName: String) = setUserProperty("lastName", lastName)

        /**
         * Sets the user property with the level of the user.

         * @param level The level of the user.
         */
        @JvmStatic
        fun setLevel(level: Int) = setUserPropertyInt("level", level)

        /**
         * Sets the user property for setting limit to jots from friends of friends.
         * @param isEnabled the user property expected
         */
        @JvmStatic
        fun setLimitFOFJotsEnabled(isEnabled: Boolean) = setUserProperty("limitFOFJotsEnabled", isEnabled.toString())

        /**
         * Sets the user property for setting limit to jots from friend.
         * @param isEnabled the user property expected
         */
        @JvmStatic
        fun setLimitFollowedJotsEnabled(isEnabled: Boolean) = setUserProperty("limitFollowedJotsEnabled", isEnabled.toString())

        /**
         * Sets the user property for limiting jots from your country or not
         * @param isEnabled the user property expected
         */
        @JvmStatic
        fun setLimitToMyCountryJotsEnabled(isEnabled: Boolean) = setUserProperty("limitToMyCountryJotsEnabled", isEnabled.toString())

        // endregion
    }
}

/**
 * The suffix of the events logged once for success and once for failure, e.g. "LoginSuccess" and
 * "LoginFailure".
 */
private fun Boolean.toSuccessString() = if (this) "Success" else "Failure"
