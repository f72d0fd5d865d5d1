/*
 * An abstract RelativeLayout base for chat cells that keeps the bound message and turns taps and
 * long-press requests into actions. setViewData caches the message, its id, its type and its
 * sender, and handleStoredMessage and openOptionsMenu read that cache. A tap routes on content
 * type: images open a zoom screen, while expressions and gifts open a full-width dialog holding a
 * ReceptionCardView. The options menu is shown as a fragment keyed by the message id. The
 * lifecycle hooks do nothing here and exist for subclasses to override.
 */
package com.hello.hello.chat.cell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.chat.ChatAdapter
import com.hello.hello.enums.EntityType
import com.hello.hello.enums.PostContentType
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.helpers.ReceptionCardView
import com.hello.hello.helpers.activities.ImageZoomActivity
import com.hello.hello.helpers.dialogs.OptionsMenuDialog
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.models.realm.RMessage
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.ConversationSync

/**
 * Base class for cells that can be shown in the chat.
 */
abstract class MessageCell(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
): RelativeLayout(context, attrs, defStyleAttr) {
    companion object {
        private val TAG = MessageCell::class.java.simpleName

        /**
         * Both close handlers dismiss whichever dialog the cell created last, and do nothing when
         * none was created.
         */
        private fun onPreviewCloseClicked(cell: MessageCell, view: View) {
            cell.dialog?.dismiss()
        }

        private fun onExpandedCloseClicked(cell: MessageCell, view: View) {
            cell.dialog?.dismiss()
        }
    }

    var messageId: String? = null
    var messageType: PostContentType? = null
    var userId: String? = null
    var message: RMessage? = null

    /**
     * Each call to showPreviewDialog or showExpandedDialog replaces this reference, so the close
     * handlers reach only the newest dialog.
     */
    private var dialog: AlertDialog? = null

    /**
     * These pixel sizes are read once, when the cell is constructed, for subclasses to use in
     * layout.
     */
    protected val largeRadius = resources.getDimensionPixelSize(R.dimen.radius_larger)
    protected val mediumRadius = resources.getDimensionPixelSize(R.dimen.radius_medium_large)
    protected val smallRadius = resources.getDimensionPixelSize(R.dimen.radius_small)
    protected val largePadding = resources.getDimensionPixelSize(R.dimen.spacing_really_large)
    protected val mediumPadding = resources.getDimensionPixelSize(R.dimen.spacing_medium)
    protected val smallPadding = resources.getDimensionPixelSize(R.dimen.spacing_medium_small)

    /** Whether this cell supports selection of its contents */
    val isSelectable: Boolean
        get() = false

    /**
     * This hook and the three after it are empty by default, so subclasses override only the ones
     * they need.
     */
    open fun onBind() {

    }

    open fun onViewAttached() {

    }

    open fun onViewDetached() {

    }

    open fun onRecycle() {

    }

    /**
     * A null message leaves all four fields untouched, so a reused cell keeps the previous
     * message's values.
     */
    open fun setViewData(message: RMessage?) {
        message?.let { m ->
            this.message = m
            this.messageId = m.messageId
            this.messageType = m.type
            this.userId = m.senderUserId
        }
    }

    /**
     * The card is bound with the plain message binder, while showExpandedDialog uses the gift
     * binder.
     */
    private fun showPreviewDialog(message: RMessage) {
        val card = ReceptionCardView(context).apply {
            bindMessage(message, false)
        }

        dialog = OptionsDialogBuilder.forContext(context)
                .setFullWidth(true)
                .setView(card)
                .create()

        // The transparent window background leaves only the card's own shape visible.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // The close icon inside the card dismisses the dialog through the companion handler.
        card.findViewById<HImageView>(R.id.closeImageView).setOnClickListener { onPreviewCloseClicked(this@MessageCell, it) }
        dialog?.show()
    }

    private fun showExpandedDialog(message: RMessage) {
        val card = ReceptionCardView(context).apply {
            bindGiftMessage(message, false)
        }

        dialog = OptionsDialogBuilder.forContext(context)
                .setFullWidth(true)
                .setView(card)
                .create()

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        card.findViewById<HImageView>(R.id.closeImageView).setOnClickListener { onExpandedCloseClicked(this@MessageCell, it) }
        dialog?.show()
    }

    /**
     * For example, an IMAGE_AND_TEXT message opens the zoom activity with its imageId, and any
     * type not listed falls to the empty branch.
     */
    private fun handleMessageClick(message: RMessage): Boolean {
        when (message.type) {
            PostContentType.IMAGE, PostContentType.IMAGE_AND_TEXT -> {
                val intent = ImageZoomActivity.createChatImageIntent(context, message.imageId)
                context?.startActivity(intent)
            }
            PostContentType.EXPRESSION, PostContentType.EXPRESSION_AND_TEXT -> {
                // An unopened message from another user is marked opened and then shown. An
                // unopened message the current user sent shows nothing, and an opened message
                // shows whatever its sender.
                if (!message.isOpened && !UserDataManager.getInstance().isCurrentUserId(message.senderUserId)) {
                    ConversationSync.markMessageOpened(message.messageId)
                    showPreviewDialog(message)
                } else if (message.isOpened) {
                    showPreviewDialog(message)
                }
            }
            // Gifts follow the same opened and sender rule but show the gift-bound dialog.
            PostContentType.GIFT -> {
                if (!message.isOpened && !UserDataManager.getInstance().isCurrentUserId(message.senderUserId)) {
                    ConversationSync.markMessageOpened(message.messageId)

                    showExpandedDialog(message)
                } else if (message.isOpened) {
                    showExpandedDialog(message)
                }
            }
            else -> {}
        }

        // The result is true for every type, including ones with no action, so callers treat any
        // tap as consumed.
        return true
    }

    private fun showOptionsMenu(id: String): Boolean {
        val menuFragment = OptionsMenuDialog.newInstanceWithStringId(ScreenDestination.CONNECTIONS,
                EntityType.CONNECTION_MESSAGE, resources.getString(R.string.message_options), id)

        // The cast throws if the cell's context is not a BaseActivity.
        val activity = context as BaseActivity

        if (!menuFragment.isAdded)
            // The fragment tag is the literal prefix followed by ChatAdapter.TAG.
            menuFragment.show(activity.supportFragmentManager, "OptionsMenuDialog${ChatAdapter.TAG}")

        return true
    }

    /**
     * A double tap on a message, or a tap on its heart badge. Messages carry no hearts in this
     * app's backend (the conversation calls have none, and the cells keep the badge hidden), so
     * nothing happens.
     */
    fun onLikeAction() {
    }

    /**
     * Handles a tap on the message shown in the cell.
     * @return Whether the tap was handled.
     */
    fun handleStoredMessage(): Boolean = message?.let { handleMessageClick(it) } ?: false

    fun openOptionsMenu(): Boolean {
        val id = messageId
        // A null or empty id returns false and shows no menu.
        return if (id.isNullOrEmpty()) {
            false
        } else {
            showOptionsMenu(id)
        }
    }
}
