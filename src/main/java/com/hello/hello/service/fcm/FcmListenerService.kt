/*
 * Turns each incoming FCM data message into a Bundle and routes it: messages CleverTap recognises
 * are either handed back to CleverTap to render or shown through showDeepLinkNotification, while
 * server messages are dropped when the user has no credentials and otherwise dispatched on their
 * "type" field. NOTIFICATION_UPDATE becomes a system notification whose tap opens ParentActivity
 * carrying the deep link string, unless an open chat or a local broadcast receiver already covers
 * it. HEARTBEAT_UPDATE writes milestones, level, coins and timestamps into UserDataManager and
 * SyncState. onNewToken hands a refreshed token to CleverTap and UserDataManager and starts a
 * session sync when logged in.
 */
package com.hello.hello.service.fcm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import app.realm.constants.RealmConstants
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.hello.application.R
import com.hello.hello.chat.NewChatActivity
import com.hello.hello.enums.DeepLinkTarget
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.main.HelloApplication
import com.hello.hello.main.ParentActivity
import com.hello.hello.models.DeepLink
import com.hello.hello.service.AppEvents
import com.hello.hello.service.LocalBroadcastHelper
import com.hello.hello.service.SessionManager
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.PushTokenManager
import com.hello.hello.service.sync.SyncAuth
import com.hello.hello.service.sync.SyncState
import com.hello.hello.service.sync.UserSyncService
import org.apache.commons.text.StringEscapeUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/**
 * FirebaseMessagingService that handles all messages from FCM. It handles CleverTap notifications and our custom push
 * notification scheme.
 */
class FcmListenerService : FirebaseMessagingService() {


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // The session user store, UserDataManager and SyncState are set up before any branch runs,
        // because the credential check and heartbeat branch below read them through the same
        // accessors.
        SessionManager.getInstanceFor(this).initUserStore(this)
        UserDataManager.getInstance(this)
        SyncState.getOrCreate(this)
        val extras = remoteMessage.data
        // A message with an empty data map is ignored completely; nothing below runs for it.
        if (!extras.isEmpty()) {
            // The data map is copied into a Bundle because the CleverTap calls below take a
            // Bundle, not a Map.
            val bundle = Bundle()
            extras.forEach { (key, value) ->
                bundle.putString(key, value)
            }
            // When getNotificationInfo(bundle).fromCleverTap is true, the message is handled only in
            // this block and the method returns, so the logged-out check below never applies to it.
            if (CleverTapAPI.getNotificationInfo(bundle).fromCleverTap) {
                // The two-argument getString falls back to "chatterly" only when "nt" is missing
                // or null, so nt is never null and can serve as the notification title.
                val nt = bundle.getString("nt", "chatterly")
                val nm = bundle.getString("nm")
                val id = bundle.getString("wzrk_id")
                val pn = bundle.containsKey("wzrk_pn")
                val bp = bundle.getString("wzrk_bp")
                val sound = bundle.getString("wzrk_sound")
                val dl = bundle.getString("wzrk_dl")
                val d = bundle.containsKey("wzrk_d")
                val pivot = bundle.getString("wzrk_pivot")
                val rnv = bundle.getString("wzrk_rnv")
                val inapp = bundle.getString("wzrk_inapp")
                val channelId = bundle.getString("wzrk_cid")
                // A CleverTap message with an empty "nm" or any "wzrk_d" key shows nothing, but it
                // still reaches the return below and is never treated as a server message.
                if (nm != null && nm.isNotEmpty() && !d) {
                    // Without a deep link the logged label is built from title and body, e.g. nt
                    // "chatterly" and nm "Hi" give "noDeeplink-chatterly:Hi".
                    AppEvents.NotificationEvents.logDeeplinkClevertap(dl ?: "noDeeplink-$nt:$nm")
                    // unescapeJava turns escape sequences such as a backslash followed by n into
                    // the real characters before the body is displayed.
                    val unescapedBody = StringEscapeUtils.unescapeJava(nm)
                    Log.e(TAG, """
                        nt:$nt
                        body:$unescapedBody
                        id:$id
                        pn:$pn
                        bp:$bp
                        sound:$sound
                        dl:$dl
                        d:$d
                        pivot:$pivot
                        rnv:$rnv
                        in-app:$inapp
                        channelId:$channelId
                        """.trimIndent())
                    // The in-app path always overwrites wzrk_cid with NOTIFICATION_CHANNEL_ID
                    // before calling createNotification. The other path keeps the sender's
                    // channel and only falls back when it is absent.
                    if (bundle.containsKey("wzrk_inapp") && inapp != null && inapp.isNotEmpty()) {
                        bundle.putString("wzrk_cid", NOTIFICATION_CHANNEL_ID)
                        // In this path CleverTap builds and posts the notification itself from the
                        // bundle.
                        CleverTapAPI.createNotification(HelloApplication.getInstance(), bundle)
                    } else {
                        showDeepLinkNotification(
                                nt, unescapedBody, id, pn, bp, sound, dl, d, pivot, rnv, channelId)
                    }
                }
                return
            }
            // Server messages are only processed for a user with credentials; otherwise the push
            // token is cleared and the message dropped.
            if (!UserDataManager.getInstance(this).hasCredentials()) {
                Log.e(TAG, "Received message when logged out")

                PushTokenManager.clearPushToken()
                return
            }
            try {
                "data: ${JSONObject(extras).toString(4)}"
            } catch (e: JSONException) {
                Log.e(TAG, "Error parsing remote message data", e)
            }
            // Dispatch on "type": a missing or empty type and MODAL_UPDATE do nothing, unknown
            // types are only logged.
            when (extras["type"]) {
                null, "" -> {
                    // Messages without a type are ignored.
                }
                "NOTIFICATION_UPDATE" -> {
                    handleNotificationUpdate(remoteMessage)
                }
                "HEARTBEAT_UPDATE" -> {
                    // A heartbeat message without a "heartbeat" payload is dropped.
                    val data = extras["heartbeat"] ?: return
                    try {
                        val heartBeat = JSONObject(data)
                        val milestones = heartBeat.getJSONArray("milestone_progress")
                        // getJSONArray, getJSONObject and getInt throw on a missing key, so a
                        // partial payload can leave earlier steps applied (e.g. milestones added
                        // but coins unchanged) before the catch runs; listeners are notified only
                        // after all three succeed.
                        UserDataManager.getInstance(this)
                                .addMilestonesFromFcm(milestones, false)
                                .applyKpLevel(heartBeat.getJSONObject("kp"))
                                .setCoinBalance(heartBeat.getInt("num_coins"))
                                .notifyListenersOnMain()
                        // Missing timestamps default to RealmConstants.EPOCH; the last heartbeat
                        // sync is stamped with the current time.
                        SyncState.getOrCreate(this)
                                .updateConnectionTimestamp(CommonHelpers.optDate(heartBeat,
                                        "latest_connection_timestamp", RealmConstants.EPOCH))
                                .updateIncomingFriendLinkTimestamp(CommonHelpers.optDate(heartBeat,
                                        "latest_incoming_friend_link_timestamp", RealmConstants.EPOCH))
                                .setLastHeartBeatSync(Date())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // When the pushed heartbeat cannot be parsed, UserSyncService.getHeartbeat
                        // is called instead.
                        UserSyncService.getHeartbeat()
                    }

                }

                "MODAL_UPDATE" -> {
                    // Modal updates need no handling here.
                }
                else -> {
                    Log.e(TAG, "Unknown notification type: ${extras["type"]}")
                }
            }
        }
    }

    /**
     * Builds a system notification for a server deep link, after two checks that may suppress it:
     * an open chat showing the same conversation, or a local broadcast receiver that takes the
     * deep link.
     */
    private fun handleNotificationUpdate(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val deepLinkNetworkString = data["delegated_click_action"]
        val deepLink = DeepLink.fromNetworkString(deepLinkNetworkString)

        // A deep link that parses to UNKNOWN is logged with the raw data and produces no
        // notification.
        if (deepLink.type == DeepLinkTarget.UNKNOWN) {
            Log.e(TAG, "found unknown deeplink type: "
                    + "${deepLink.type}(dlns:$deepLinkNetworkString), data: $data")
            return
        }

        if (deepLink.type == DeepLinkTarget.CONVERSATION
                || deepLink.type == DeepLinkTarget.GIFT
                || deepLink.type == DeepLinkTarget.EXPRESSION) {

            // currentActivity may be any activity or null; the is-check is false for both non-chat
            // activities and null, so only NewChatActivity is inspected.
            with(HelloApplication.getInstance().currentActivity) {
                if (this is NewChatActivity) {
                    // Skip the notification when its conversation is already open.
                    val linkedConversationId = deepLink.getData(0)
                    if (linkedConversationId != null && linkedConversationId == getConversationId()) {
                        return
                    }
                }
            }
        }

        // When canHandleFcmDeepLink returns true no system notification is posted.
        if (LocalBroadcastHelper.canHandleFcmDeepLink(this, deepLink)) {
            "deeplink ($deepLink) handled by broadcast manager"
            return
        }
        val intent = ParentActivity.createDefaultIntent(this)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        "about to add system deeplink to pending intent: $deepLinkNetworkString"
        intent.putExtra("delegated_click_action", deepLinkNetworkString)
        // A timestamp action makes each intent differ under Intent.filterEquals, so getActivity
        // with request code 0 creates a new PendingIntent instead of matching an earlier one that
        // carries an older deep link.
        intent.action = System.currentTimeMillis().toString()
        val pendingIntent = PendingIntent.getActivity(
                this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT)
        val body = data["body"]
        val category = data["tag"]

        // Channel "HelloChannel" is the same value as NOTIFICATION_CHANNEL_ID; the title is a
        // fixed string and the "tag" field sets the category.
        val builder = NotificationCompat.Builder(this, "HelloChannel")
                .setSmallIcon(R.mipmap.hello_notification_icon)
                .setColor(ThemeColor.PRIMARY.getColor(this))
                .setLights(ThemeColor.PRIMARY.getColor(this), 500, 3000)
                .setContentTitle("chatterly.example")
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setChannelId("HelloChannel")
                .setContentIntent(pendingIntent)
                .setCategory(category)
        // With an empty body the notification shows only the title; otherwise the body fills text,
        // ticker and expanded style.
        if (!TextUtils.isEmpty(body)) {
            builder.setContentText(body)
            builder.setTicker(body)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
        }

        // The id comes from the deep link, so a new notification with the same id (and tag)
        // replaces the earlier one in the tray.
        val notificationRequestId = NotificationIdStore.getNotificationId(deepLink)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        AppEvents.NotificationEvents.logPNFromServer(deepLinkNetworkString ?: "")
        // The "tag" value doubles as the notification tag; Android keys notifications by tag plus
        // id, so tagged and untagged ones with equal ids do not replace each other.
        if (TextUtils.isEmpty(category)) {
            notificationManager.notify(notificationRequestId, builder.build())
        } else {
            notificationManager.notify(category, notificationRequestId, builder.build())
        }

    }

    /**
     * Shows a CleverTap message as a system notification that opens ParentActivity with the wzrk
     * fields as extras and the CleverTap deep link under delegated_click_action, the same key the
     * server path uses.
     */
    private  fun showDeepLinkNotification(
            title: String, body: String, wzrkId: String?, wzrkPn: Boolean, wzrkBp: String?,
            wzrkSound: String?, wzrkDl: String?, wzrkD: Boolean, wzrkPivot: String?, wzrkRnv: String?,
            wzrkCId: String?) {
        val intent = ParentActivity.createDefaultIntent(this)
        intent.putExtra("wzrk_id", wzrkId)
        intent.putExtra("wzrk_pn", wzrkPn)
        intent.putExtra("wzrk_bp", wzrkBp)
        intent.putExtra("wzrk_sound", wzrkSound)
        intent.putExtra("wzrk_dl", wzrkDl)
        intent.putExtra("wzrk_d", wzrkD)
        intent.putExtra("wzrk_pivot", wzrkPivot)
        intent.putExtra("wzrk_rnv", wzrkRnv)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        "about to add clevertap deeplink to pending intent: $wzrkDl"
        intent.putExtra("delegated_click_action", wzrkDl)
        intent.action = System.currentTimeMillis().toString()
        val pendingIntent = PendingIntent.getActivity(
                this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT)

        // The sender's channel id is used when present, else NOTIFICATION_CHANNEL_ID; builder and
        // setChannelId use the same expression so both agree.
        val builder = NotificationCompat.Builder(this, wzrkCId ?: NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.hello_notification_icon)
                .setColor(ThemeColor.PRIMARY.getColor(this))
                .setLights(ThemeColor.PRIMARY.getColor(this), 500, 3000)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setChannelId(wzrkCId ?: NOTIFICATION_CHANNEL_ID)

        if (!TextUtils.isEmpty(body)) {
            builder.setContentText(body)
            builder.setTicker(body)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
        }

        // The id is derived by parsing wzrkDl with the same parser as server deep links, so one
        // with the same id replaces the earlier notification.
        val notificationRequestId = NotificationIdStore.getNotificationId(DeepLink.fromNetworkString(wzrkDl))
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationRequestId, builder.build())

        // The same extras put on the intent go to pushNotificationClickedEvent. The call is skipped
        // when getDefaultInstance returns null.
        CleverTapAPI.getDefaultInstance(HelloApplication.getInstance())?.pushNotificationClickedEvent(intent.extras)

    }

    /**
     * Overriden OnNewToken listeners. This registers our firebase token with
     * the server for Push Notifications.
     *
     * @param token The token given from the [FirebaseMessagingService].
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        "onNewToken: $token"
        // CleverTap receives the token only when its default instance exists.
        val instance = CleverTapAPI.getDefaultInstance(HelloApplication.getInstance())
        if (instance != null) {
            instance.pushFcmRegistrationId(token, true)
        }

        // The token is stored locally whether or not the user is logged in.
        UserDataManager.getInstance().fcmToken = token
        // With credentials a session start runs in the background; a failure is only logged and
        // not retried here.
        if (UserDataManager.getInstance().hasCredentials()) {
            SyncAuth.startSessionInBackground().whenDone { t, taskException ->
                if (taskException != null) Log.e(TAG, "Failed to sync FCM token with server",
                        taskException)
            }
        }
    }

    companion object {

        /**
         * Fallback channel for CleverTap notifications without "wzrk_cid", and the channel forced
         * on the in-app path.
         */
        private const val NOTIFICATION_CHANNEL_ID = "HelloChannel"

        private val TAG = FcmListenerService::class.java.simpleName
    }
}
