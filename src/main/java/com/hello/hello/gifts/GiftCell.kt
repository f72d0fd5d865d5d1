/*
 * Renders one gift message as a list cell and handles the actions a user can take on it. loadGift
 * is the entry point: it looks up the gift row and the user stored under the gift's senderId in
 * the current Realm, fetching that user if it is absent, then calls bindGift to fill the inflated
 * layout. bindGift chooses between an unopened placeholder and the full gift view, and wires
 * clicks to the preview dialog, the chat screen and the options menu. Results from the options
 * menu come back through the four promise callbacks, which show a toast and forward to listener
 * with the giftInfo kept by the last bindGift call.
 */
package com.hello.hello.gifts

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.chat.NewChatActivity
import com.hello.hello.enums.EntityType
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.dialogs.OptionsMenuDialog
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.models.GiftInfo
import com.hello.hello.models.realm.RGift
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.ConversationSync
import java.util.Date

class GiftCell @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr) {
    init {
        // Inflates new_gift_cell into this layout first, so every findViewById call below finds
        // its child views.
        LayoutInflater.from(context).inflate(R.layout.new_gift_cell, this)
    }

    /**
     * Told when the gift is opened, deleted or made private; while null, delete and make-private
     * results only show their toasts.
     */
    var listener: GiftCellListener? = null

    /**
     * Set only by bindGift and read by the delete and private success callbacks; reading it before
     * any bind throws UninitializedPropertyAccessException.
     */
    private lateinit var giftInfo: GiftInfo

    /** The gift most recently passed to loadGift. */
    private var requestedGiftInfo: GiftInfo? = null

    /**
     * Built once per cell and handed to every options menu this cell opens; each routes to a
     * handler along with the cell's context.
     */
    private val privateSuccessCallback = Promise.SuccessListener<Void> { onPrivateSuccess(context, it) }

    private val privateErrorCallback = Promise.ErrorListener { onPrivateError(context, it) }

    private val deleteSuccessCallback = Promise.SuccessListener<Void> { onDeleteSuccess(context, it) }

    private val deleteErrorCallback = Promise.ErrorListener { onDeleteError(context, it) }

    /**
     * Shows the gift image and title in a full-width dialog with a transparent window background,
     * so only the preview view itself is visible.
     */
    private fun showReportDialog(fileName: String, giftTitle: String){
        val view = GiftPreviewView(context)
        view.bind(fileName, giftTitle)

        val dialog = OptionsDialogBuilder.forContext(context)
                .setFullWidth(true)
                .setView(view)
                .show()

        dialog.window?.setBackgroundDrawableResource(R.color.transparent)

        // Assigned after show so the lambda can capture the dialog; the preview view calls it to
        // close the dialog.
        view.listener = { dialog?.dismiss() }

    }

    private fun showOptionsMenu(currentUserId: String, mid: String, isPrivate: Boolean){
        val dialog = OptionsMenuDialog.newInstanceWithGiftPrivate(
                ScreenDestination.GIFT_CARD,
                EntityType.GIFT_CELL,
                resources.getString(R.string.gift_options),
                mid,
                currentUserId,
                isPrivate)

        dialog?.let {
            // Make-private listeners are attached only to gifts that are not already private;
            // delete listeners are always attached.
            if (!isPrivate) it.setGiftPrivateListeners(privateSuccessCallback, privateErrorCallback)
            it.setMessageDeleteListeners(deleteSuccessCallback, deleteErrorCallback)
            // Requires the cell's context to be a BaseActivity; otherwise the cast throws
            // ClassCastException.
            it.show((context as BaseActivity).supportFragmentManager, "OptionsMenuDialog+NewGiftCell")
        }

    }

    private fun onDeleteError(context: Context, taskException: TaskException) {
        CommonHelpers.showToastRes(context, R.string.toast_gift_delete_error, Toast.LENGTH_SHORT)
    }

    private fun onDeleteSuccess(context: Context, aVoid: Void?) {
        CommonHelpers.showToastRes(context, R.string.toast_gift_delete_success, Toast.LENGTH_SHORT)
        listener?.onGiftDeleted(giftInfo)
    }

    private fun onPrivateError(context: Context, taskException: TaskException) {
        CommonHelpers.showToastRes(context, R.string.toast_gift_private_error, Toast.LENGTH_SHORT)
    }

    private fun onPrivateSuccess(context: Context, aVoid: Void?) {
        CommonHelpers.showToastRes(context, R.string.toast_gift_private_success, Toast.LENGTH_SHORT)
        listener?.onGiftMadePrivate(giftInfo)
    }

    /**
     * The chat and options buttons are always shown or hidden together, and the chat click handler
     * is attached in both cases.
     */
    private fun setOptionsVisible(giftInfo: GiftInfo, visible: Boolean) {
        if (visible) {
            findViewById<HTextView>(ViewIds.chatButton).visibility = View.VISIBLE
            findViewById<HImageView>(ViewIds.optionsButton).visibility = View.VISIBLE
        } else {
            findViewById<HTextView>(ViewIds.chatButton).visibility = View.GONE
            findViewById<HImageView>(ViewIds.optionsButton).visibility = View.GONE
        }
        findViewById<HTextView>(ViewIds.chatButton).setOnClickListener { onSenderClick(giftInfo, it) }
    }

    private fun onSenderClick(giftInfo: GiftInfo, view: View) {
        giftInfo.recipientId
        openChat(giftInfo.senderId, giftInfo.recipientId)
    }

    /**
     * determinant selects the wording: true gives sent_you_gift from the sender name and title,
     * false gives sent_other_gift, which also names the recipient.
     */
    private fun setSentText(determinant: Boolean, senderName: String?, recipientName: String?, giftTitle: String){
        val text = if (determinant) {
            ResourceHelper.from(context)
                    .getFormattedString(R.string.sent_you_gift,
                            senderName, giftTitle)
        } else {
            ResourceHelper.from(context)
                    .getFormattedString(R.string.sent_other_gift,
                            senderName, recipientName, giftTitle)
        }
        findViewById<HTextView>(ViewIds.giftStatusText).text = text
    }

    /**
     * Four cases: private plus filtered mature shows both notices, private alone shows the HTML
     * notice, filtered mature alone shows the mature notice, and neither hides the alert.
     */
    private fun setAlertText(giftInfo: GiftInfo){
        // True when the gift is mature and the user has not allowed mature content.
        val isAdultContentShowing = giftInfo.isMature && !UserDataManager.getInstance().isAllowMatureContent
        val htmlText = Html.fromHtml(context.getString(R.string.gift_private_html_formatted))
        val matureFilter = resources.getString(R.string.gift_mature)
        if (giftInfo.isPrivate && isAdultContentShowing) {
            // The string template turns the Spanned into plain text, so this combined notice has
            // no HTML styling, while the private-only case below keeps the Spanned.
            findViewById<HTextView>(ViewIds.alertText).text = "$htmlText $matureFilter"
            findViewById<HTextView>(ViewIds.alertText).visibility = View.VISIBLE
        } else if (giftInfo.isPrivate){
            findViewById<HTextView>(ViewIds.alertText).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.alertText).text = htmlText
        } else if (isAdultContentShowing){
            findViewById<HTextView>(ViewIds.alertText).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.alertText).text = matureFilter
        } else {
            findViewById<HTextView>(ViewIds.alertText).visibility = View.GONE
        }
    }

    private fun setGiftMessageText (giftMessage: String?) {
        // Null and empty messages both hide the view; otherwise the text is wrapped in double
        // quotes, so Thanks! appears as "Thanks!".
        if (giftMessage?.isNotEmpty() == true) {
            findViewById<HTextView>(ViewIds.giftMessageText).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.giftMessageText).text = "\"$giftMessage\""
        } else {
            findViewById<HTextView>(ViewIds.giftMessageText).visibility = View.GONE
        }
    }

    /**
     * recipient is the user stored under giftInfo.senderId, and its first name becomes senderName;
     * gifter is the user stored under giftInfo.recipientId.
     */
    private fun bindGift(
            giftRow: RGift,
            giftInfo: GiftInfo,
            isSentByCurrentUser: Boolean,
            recipient: RUser?
    ) {
        this.giftInfo = giftInfo
        val senderName = recipient?.firstName
        val giftTitle = giftRow.title
        val fileName = giftRow.getFilename()
        val isGiftViewed = giftInfo.isOpened
        val gifter = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java,
                giftInfo.recipientId)
        val recipientName = gifter?.firstName

        findViewById<HTextView>(ViewIds.dateText).text = CommonHelpers.formatRelativeTime(
                Date(giftInfo.sentDate), true)
        findViewById<NewUserCell>(ViewIds.userCell).showDivider(false)
        findViewById<NewUserCell>(ViewIds.userCell).bindUser(recipient)
        findViewById<HRoundedFrameLayout>(ViewIds.giftCardLayout)
                .setOnClickListener { onGiftCardClick(giftInfo, it) }

        // Content is revealed when the gift was already opened or when the user passed in as
        // recipient is the current user; otherwise the cell shows the unopened placeholder.
        if (isGiftViewed || UserDataManager.getInstance().isCurrentUser(recipient)) {
            setAlertText(giftInfo)

            // True when the user found by recipientId is the current user, which selects the
            // sent-you wording.
            val determinant = UserDataManager.getInstance().isCurrentUser(gifter)
            setSentText(determinant, senderName, recipientName, giftTitle)
            setGiftMessageText(giftInfo.message)

            // Visibility follows the caller's isOptionsVisible flag from loadGift, while the
            // options click action below depends only on whether gifter is the current user.
            setOptionsVisible(giftInfo, isSentByCurrentUser)
            ContentImageLoader.forView(findViewById<HImageView>(ViewIds.giftImage))
                    .loadGiftFile(fileName)
            findViewById<HImageView>(ViewIds.giftImage).setOnLongClickListener {
                this.onGiftLongClick(fileName, giftTitle, it)
            }
            findViewById<HImageView>(ViewIds.giftImage)
                    .setOnThrottledClickListener({ this.onGiftClick(fileName, giftTitle, it) })

            if (UserDataManager.getInstance().isCurrentUser(gifter)) {
                findViewById<HImageView>(ViewIds.optionsButton).setOnClickAction {
                    val senderId = giftInfo.senderId
                    val messageId = giftInfo.messageId
                    showOptionsMenu(senderId, messageId, giftInfo.isPrivate)
                }
            } else {
                // Clearing the listener stops a reused cell from opening a menu for a previously
                // bound gift.
                findViewById<HImageView>(ViewIds.optionsButton).setOnClickListener(null)
            }
        } else {
            // Placeholder state: the image shows the new-gift icon, the message is hidden and
            // tapping the image opens the gift.
            findViewById<HTextView>(ViewIds.giftStatusText).text = resources.getString(R.string.open_your_gift)
            setOptionsVisible(giftInfo, false)
            findViewById<HImageView>(ViewIds.giftImage)
                    .setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ico_newgift, null))
            setGiftMessageText(null)
            findViewById<HImageView>(ViewIds.giftImage)
                    .setOnThrottledClickListener({ this.openGift(giftInfo, fileName, giftTitle, it) })
        }

    }

    private fun onGiftCardClick(giftInfo: GiftInfo, view: View){
        openChat(giftInfo.senderId, giftInfo.recipientId)
    }

    /**
     * Returning true consumes the long press, so the ordinary click handler does not also fire.
     */
    private fun onGiftLongClick(fileName: String, giftTitle: String, view: View): Boolean {
        showReportDialog(fileName, giftTitle)
        return true
    }

    private fun onGiftClick(fileName: String, giftTitle: String, view: View) {
        showReportDialog(fileName, giftTitle)
    }

    /**
     * Marks the message opened, notifies the listener, then shows the preview; this method does
     * not rebind the cell itself.
     */
    private fun openGift(giftInfo: GiftInfo, fileName: String, giftTitle: String, view: View) {
        ConversationSync.markMessageOpened(giftInfo.messageId)
        listener?.onGiftRead(giftInfo)
        showReportDialog(fileName, giftTitle)
    }

    /**
     * Opens a chat with whichever id is not the current user: if currentUserId is the current
     * user, the chat is with userToChatId, else with currentUserId. Example: ids (me, X) open X,
     * ids (Y, me) open Y.
     */
    private fun openChat(currentUserId: String, userToChatId: String) {
        if (UserDataManager.getInstance().isCurrentUserId(currentUserId)) {
            getContext()?.let{
                it.startActivity(NewChatActivity.createIntent(it, userToChatId))
            }
        } else {
            getContext()?.let {
                it.startActivity(NewChatActivity.createIntent(it, currentUserId))
            }
        }
    }

    /**
     * isOptionsVisible reaches bindGift as isSentByCurrentUser and controls the chat and options
     * buttons.
     */
    fun loadGift(giftInfo: GiftInfo, isGiftReadable: Boolean, isOptionsVisible: Boolean) {
        requestedGiftInfo = giftInfo
        // When no RGift row matches giftId, nothing is bound, so the views keep what they showed
        // before.
        val giftRow = RealmQueries.createForCurrentRealm().findObjectById(RGift::class.java, giftInfo.giftId)

        giftRow?.let { gift ->
            val recipient = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java,
                    giftInfo.senderId)

            recipient?.let {
                bindGift(gift, giftInfo, isOptionsVisible, it)
            } ?: run {
                // The sender is missing locally, so it is fetched without full data and re-read
                // from Realm once the fetch succeeds; restoredRecipient may still be null.
                UserInfoTask(giftInfo.senderId)
                        .setFullData(false)
                        .fetch()
                        .onSuccess {
                            val restoredRecipient = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java,
                                    giftInfo.senderId)

                            // Identity check against the latest request: if loadGift(A) is still
                            // fetching when loadGift(B) is called, requestedGiftInfo is B, and A's
                            // late result is dropped instead of overwriting B.
                            if (requestedGiftInfo === giftInfo) {
                                bindGift(gift, giftInfo, isOptionsVisible, restoredRecipient)
                            }
                        }
            }
        }

    }

    companion object

    /**
     * Implemented by the cell's owner; onGiftRead fires from openGift, and the other two fire from
     * the delete and make-private success callbacks.
     */
    interface GiftCellListener {
        fun onGiftRead(giftInfo: GiftInfo)
        fun onGiftDeleted(giftInfo: GiftInfo)
        fun onGiftMadePrivate(giftInfo: GiftInfo)
    }
}
