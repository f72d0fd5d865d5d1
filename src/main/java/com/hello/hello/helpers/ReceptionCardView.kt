/*
 * Shows a received expression or gift together with the other user in a card. The public bind
 * methods look up what they need in the local Realm, such as the conversation participant or a
 * missing gift filename. They then pass the data to bindExpression or bindGift. Both of those call
 * bindUser, which stores senderId and recipientId for the chat button. Gifts animate in a chain:
 * the opening animation loads, then playGiftGif loads the gift image, then fadeInGiftImage
 * crossfades the two. For gifts from other users, an options dialog can make the gift private or
 * delete it, and its callbacks update this card. Each bind only turns its own views visible.
 */
package com.hello.hello.helpers

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.ids.ViewIds
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.hello.application.R
import com.hello.hello.chat.NewChatActivity
import com.hello.hello.enums.EntityType
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.expressions.ExpressionVideoView
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.dialogs.OptionsMenuDialog
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.models.realm.RComment
import com.hello.hello.models.realm.RConversation
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RGift
import com.hello.hello.models.realm.RJotComment
import com.hello.hello.models.realm.RMessage
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.ConversationSync

/**
 * A [ReceptionCardView] shows a gift or an expression together with the user it concerns.
 */
class ReceptionCardView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

	/**
	 * Set by bindUser and read by openChatFromCard to pick the chat partner.
	 */
	private var senderId: String? = null
	private var recipientId: String? = null
	private var commentId: String? = null

	/**
	 * These listeners are kept as fields so the options dialog receives callbacks that update this
	 * card.
	 */
	private val onPrivateSuccess = Promise.SuccessListener<Void> { showPrivateSuccess() }
	private val onPrivateError = Promise.ErrorListener { showPrivateError() }
	private val onDeleteSuccess = Promise.SuccessListener<Void> { showDeleteSuccess() }
	private val onDeleteError = Promise.ErrorListener { showDeleteError() }

	/**
	 * Comments bind as not-from-sender with no other user, so the sentence uses the poster's own
	 * name.
	 */
	fun bindComment(comment: RComment?, showChatIcon: Boolean) {
		if (comment == null) return

		commentId = comment.commentId
		bindExpression(
				fromSender = false,
				userId = comment.posterId,
				otherUserId = null,
				expressionId = comment.expressionId,
				showChatIcon = showChatIcon
		)
	}

	fun bindJotComment(comment: RJotComment?, showChatIcon: Boolean) {
		if (comment == null) return

		commentId = comment.commentId
		bindExpression(
				fromSender = false,
				userId = comment.posterUserId,
				otherUserId = null,
				expressionId = comment.expressionId,
				showChatIcon = showChatIcon
		)
	}

	/**
	 * If the conversation is not stored locally, the card binds only after the details fetch
	 * succeeds. A failed fetch leaves the card unbound.
	 */
	fun bindMessage(message: RMessage?, showChatIcon: Boolean) {
		if (message == null) return

		val participantId = getParticipantId(message.conversationId)
		if (participantId == null) {
			ConversationSync.getConversationDetails(message.senderUserId)
					.onSuccess { onMessageSenderLoaded(message, it, showChatIcon) }
					.onError { }
		} else {
			// The expression id is the message's itemId converted to Int.
			bindExpression(
					fromSender = true,
					userId = message.senderUserId,
					otherUserId = participantId,
					expressionId = message.itemId.toInt(),
					showChatIcon = showChatIcon
			)
		}
	}

	private fun onMessageSenderLoaded(message: RMessage, conversationId: String?, showChatIcon: Boolean) {
		// The fetch answers the conversation id; its participant was stored with it.
		bindExpression(
				fromSender = true,
				userId = message.senderUserId,
				otherUserId = getParticipantId(conversationId),
				expressionId = message.itemId.toInt(),
				showChatIcon = showChatIcon
		)
	}

	/**
	 * If no participant is stored for the conversation, nothing is bound, although the filename
	 * lookup has already run.
	 */
	fun bindGiftMessage(message: RMessage?, showChatIcon: Boolean) {
		if (message == null) return

		// Filename of the gift as stored in the message
		var giftFilename = message.itemFilename
		// If the filename is missing it is taken from the locally stored gift
		if (giftFilename == null || giftFilename.isEmpty()) {
			val gift = RealmQueries.createForCurrentRealm().findObjectById(RGift::class.java, message.itemId.toInt())
			// An empty filename makes bindGift stop before any image loading.
			giftFilename = if (gift == null) "" else gift.filename ?: ""
		}

		val participantId = getParticipantId(message.conversationId) ?: return
		bindGift(
				fromSender = true,
				userId = message.senderUserId,
				otherUserId = participantId,
				customMessage = message.message,
				filename = giftFilename,
				giftId = message.itemId.toInt(),
				isPrivate = message.isGiftPrivate,
				showChatIcon = showChatIcon,
				message = message
		)
	}

	private fun getParticipantId(conversationId: String?): String? {
		val conversation = RealmQueries.createForCurrentRealm().findObjectByKey(RConversation::class.java, conversationId)
		return if (conversation == null) null else  conversation.participantUserId
	}

	/**
	 * Stores the ids for the chat button, sets the chat and private badge visibility, and fills
	 * the user cell.
	 */
	private fun bindUser(fromSender: Boolean, userId: String, otherUserId: String?, isPrivate: Boolean, showChatIcon: Boolean) {
		this.senderId = userId
		this.recipientId = otherUserId

		findViewById<HRoundedFrameLayout>(ViewIds.chatButton).visibility = if (showChatIcon) View.VISIBLE else View.GONE
		findViewById<HRoundedFrameLayout>(ViewIds.privateBadge).visibility = if (isPrivate) View.VISIBLE else View.GONE

		val isSentByCurrentUser = UserDataManager.getInstance().isCurrentUserId(userId)
		// Parameters cannot be reassigned in Kotlin
		var userIdAux: String? = userId
		// Example: the current user "me" sends to "u2" through a message, so the cell shows u2. A
		// comment by "me" is not from a sender, so the cell shows me.
		if (fromSender && isSentByCurrentUser) {
			// If the comment is from the sender and it is had been sent by the user then their picture is not shown
			userIdAux = otherUserId
		}

		val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userIdAux)
		findViewById<NewUserCell>(ViewIds.user_cell).showDivider(false)
		// If the user is not found, the cell keeps whatever it showed before.
		user?.let {
			findViewById<NewUserCell>(ViewIds.user_cell).bindUser(it)
		}
	}

	private fun bindExpression(fromSender: Boolean, userId: String, otherUserId: String?, expressionId: Int, showChatIcon: Boolean) {
		findViewById<ExpressionVideoView>(ViewIds.expressionVideoView).visibility = View.VISIBLE
		findViewById<HTextView>(ViewIds.expressionSentenceText).visibility = View.VISIBLE

		bindUser(fromSender, userId, otherUserId, false, showChatIcon)

		// User whose first name is shown in the sentence
		val isSentByCurrentUser = UserDataManager.getInstance().isCurrentUserId(userId)
		var otherId = otherUserId

		// The condition reduces to "not sent by the current user, or not from a sender". Only a
		// message sent by the current user keeps otherUserId, and in that case an empty key is
		// looked up if otherUserId is null.
		if (!fromSender && isSentByCurrentUser || !isSentByCurrentUser) {
			// Otherwise the poster's own name is used
			otherId = userId
		} else if (otherId == null) {
			// Falls back to an empty id
			otherId = ""
		}

		val otherUser = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, otherId)
		val firstName = RUser.getFirstName(context, otherUser)
		val expression = RealmQueries.createForCurrentRealm().findObjectById(RExpression::class.java, expressionId)
		var stringToShow = StringBuilder()
		expression?.let {
			findViewById<ExpressionVideoView>(ViewIds.expressionVideoView).loadExpression(it)
			// Comments use chatSentence. Messages use senderSentence when the current user sent
			// them and recipientSentence otherwise. In each case "%1" is replaced by the first
			// name.
			if (!fromSender) {
				stringToShow = StringBuilder(it.chatSentence.replace("%1", firstName))
			} else {
				// The sentence depends on whether the current user sent the expression
				if (UserDataManager.getInstance().isCurrentUserId(userId)) {
					stringToShow = StringBuilder(it.senderSentence.replace("%1", firstName))
				} else {
					stringToShow = StringBuilder(it.recipientSentence.replace("%1", firstName))
				}
			}

			findViewById<HTextView>(ViewIds.expressionSentenceText).text = stringToShow.toString()
			// Shows the unlock hint only when the expression's level is above the user's level.
			if (it.unlockLevel > UserDataManager.getInstance().level) {
				findViewById<HTextView>(ViewIds.unlockLevelText).visibility = View.VISIBLE
				findViewById<HTextView>(ViewIds.unlockLevelText).text = String.format(resources.getString(R.string.comment_item_unlocked_at_level, it.unlockLevel))

			} else {
				findViewById<HTextView>(ViewIds.unlockLevelText).visibility = View.GONE
			}
		}

		// The type label is set even when the expression was not found.
		stringToShow = StringBuilder(resources.getString(R.string.common_expression))
		findViewById<HTextView>(ViewIds.itemTypeText).text = stringToShow.toString()
	}

	private fun bindGift(
			fromSender: Boolean,
			userId: String,
			otherUserId: String,
			customMessage: String?,
			filename: String,
			giftId: Int,
			isPrivate: Boolean,
			showChatIcon: Boolean,
			message: RMessage?
	) {
		findViewById<HImageView>(ViewIds.giftImage).visibility = View.VISIBLE
		findViewById<HImageView>(ViewIds.giftBackgroundImage).visibility = View.VISIBLE
		findViewById<HTextView>(ViewIds.giftSentenceText).visibility = View.VISIBLE

		val isSentByCurrentUser = UserDataManager.getInstance().isCurrentUserId(userId)
		bindUser(fromSender, userId, otherUserId, isPrivate, showChatIcon)

		// The options icon appears only on gifts from other users that come with a message.
		if (!isSentByCurrentUser && message != null) {
			findViewById<HImageView>(ViewIds.itemOptionsIcon).visibility = View.VISIBLE
			findViewById<HImageView>(ViewIds.itemOptionsIcon).setOnClickAction {
				showOptionsMenu(message.senderUserId, message.messageId, message.isGiftPrivate)
			}
		}

		// The background is shown, the gift image stays hidden until it is loaded
		findViewById<HImageView>(ViewIds.giftBackgroundImage).alpha = 1f
		findViewById<HImageView>(ViewIds.giftImage).alpha = 0f

		// Set the gift background then load the gift on top when the background has loaded.
		findViewById<HImageView>(ViewIds.giftBackgroundImage).setImageDrawable(resources.getDrawable(R.drawable.opening_gift_launch))
		// With no filename, the method returns here, so the sentence, custom message and type
		// label are left unset.
		if (filename.isEmpty()) return

		// When the opening animation has loaded, playGiftGif plays it and loads the gift image.
		ContentImageLoader.forView(findViewById(ViewIds.giftBackgroundImage))
				.withListener {
					playGiftGif(filename, it)
				}
				.loadGiftOpenAnimation()

		val gift = RealmQueries.createForCurrentRealm().findObjectById(RGift::class.java, giftId)
		var stringToShow: StringBuilder? = StringBuilder()
		if (gift != null) {
			// If the message was sent by the user then their avatar is not shown so the other userId is used to show the user
			val userIdAux = if (fromSender && isSentByCurrentUser) otherUserId else userId
			val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userIdAux)
			if (user != null) {
				// The guest sentence needs both users. A missing guest sets stringToShow to null,
				// which clears the text.
				if (!fromSender) {
					val guest = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, otherUserId)
					if (guest == null) {
						stringToShow = null
					} else {
						gift.guestSentence.replace("%1", user.firstName)
						stringToShow = StringBuilder(gift.guestSentence.replace("%2", guest.firstName))
					}
				} else {
					if (isSentByCurrentUser) {
						stringToShow = StringBuilder(gift.senderSentence.replace("%1", user.firstName))
					} else {
						stringToShow = StringBuilder(gift.recipientSentence.replace("%1", user.firstName))
					}
				}

				findViewById<HTextView>(ViewIds.giftSentenceText).text = stringToShow?.toString()
			}

			if (gift.unlockLevel > UserDataManager.getInstance().level) {
				findViewById<HTextView>(ViewIds.unlockLevelText).visibility = View.VISIBLE
				findViewById<HTextView>(ViewIds.unlockLevelText).text = String.format(resources.getString(R.string.comment_item_unlocked_at_level, gift.unlockLevel))

			} else {
				findViewById<HTextView>(ViewIds.unlockLevelText).visibility = View.GONE
			}
		}

		// A non-empty custom message is shown in double quotes; a null or empty one hides the
		// field.
		if (customMessage != null && customMessage.isNotEmpty()) {
			findViewById<HTextView>(ViewIds.giftMessageText).text =  "\"" + customMessage + "\""
			findViewById<HTextView>(ViewIds.giftMessageText).visibility = View.VISIBLE
		} else {
			findViewById<HTextView>(ViewIds.giftMessageText).visibility = View.GONE
		}

		stringToShow = StringBuilder(resources.getString(R.string.common_gift))
		findViewById<HTextView>(ViewIds.itemTypeText).text = stringToShow.toString()
	}

	/**
	 * Plays the opening GIF once from its first frame if it is not already running. It then loads
	 * the gift image only while the card is still attached to a window.
	 */
	private fun playGiftGif(imageUrl: String, image: Drawable): Boolean {
		// The cast requires that the loaded drawable be a GifDrawable.
		val gif = image as GifDrawable
		if (!gif.isRunning) {
			gif.setLoopCount(1)
			try {
				gif.startFromFirstFrame()
			} catch (e: IllegalArgumentException) {}
		}

		if (isAttachedToWindow()) {
			ContentImageLoader.forView(findViewById(ViewIds.giftImage))
					.setScaleType(ImageDensity._2X)
					.withListener {
						fadeInGiftImage(it)
					}
					.loadImageWithBackground(imageUrl)
		}

		return false
	}

	/**
	 * Timing: the gift image fades in from 500 ms to 2500 ms. The background fades out from 1000
	 * ms to 1500 ms, while the image is still partly transparent.
	 */
	private fun fadeInGiftImage(image: Drawable): Boolean {
		// The gift image fades in
		findViewById<ImageView>(ViewIds.giftImage)?.animate()?.alpha(1f)?.setDuration(2000)?.setStartDelay(500)?.start()

		// Shortly after, the background fades out.
		Handler(Looper.getMainLooper()).postDelayed({
			findViewById<ImageView>(ViewIds.giftBackgroundImage)?.animate()?.alpha(0f)?.setDuration(500)?.start()

		}, 1000)

		return false
	}

	/**
	 * If the current user sent the item, the chat opens with the recipient; otherwise it opens
	 * with the sender. A null id opens nothing.
	 */
	private fun openChatFromCard() {
		if (UserDataManager.getInstance().isCurrentUserId(senderId)) {
			if (recipientId != null) {
				context?.startActivity(NewChatActivity.createIntent(context, recipientId ?: ""))
			}
		} else {
			if (senderId != null) {
				context?.startActivity(NewChatActivity.createIntent(context, senderId ?: ""))
			}
		}
	}

	private fun showOptionsMenu(userId: String, messageId: String, isPrivate: Boolean) {
		val optionsDialog: OptionsMenuDialog? = OptionsMenuDialog.newInstanceWithGiftPrivate(
				ScreenDestination.GIFT_CARD,
				EntityType.GIFT_CELL,
				resources.getString(R.string.gift_options),
				messageId,
				userId,
				isPrivate
		)
		optionsDialog?.let {
			// A gift that is already private gets no private option listeners
			if (!isPrivate) {
				it.setGiftPrivateListeners(onPrivateSuccess, onPrivateError)
			}
			it.setMessageDeleteListeners(onDeleteSuccess, onDeleteError)
			// The host context must be a BaseActivity for this cast to succeed.
			it.show((context as BaseActivity).supportFragmentManager, "OptionsMenuDialog+NewGiftCell")
		}
	}

	/**
	 * Shows the private badge, confirms with a dialog, and requests a layout pass for the badge.
	 */
	private fun showPrivateSuccess() {
		findViewById<HRoundedFrameLayout>(ViewIds.privateBadge).visibility = View.VISIBLE
		CommonHelpers.showCommonDialogWithRes(context, R.string.toast_gift_private_success, 0)
		this.requestLayout()
	}

	private fun showPrivateError() {
		CommonHelpers.showCommonDialogWithRes(context, R.string.toast_gift_private_error, 0)
	}

	private fun showDeleteSuccess() {
		// Dismissing is left to whatever handles the dismiss button's click.
		findViewById<HImageView>(ViewIds.dismissButton).performClick()
		CommonHelpers.showCommonDialogWithRes(context, R.string.toast_gift_delete_success, 0)
	}

	private fun showDeleteError() {
		CommonHelpers.showCommonDialogWithRes(context, R.string.toast_gift_delete_error, 0)
	}

	/**
	 * Runs after the listener fields above are initialized. It inflates the card layout into this
	 * view and wires the chat button once for all binds.
	 */
	init  {
		LayoutInflater.from(context).inflate(R.layout.new_item_reception_card_view, this)
		gravity = Gravity.CENTER
		background = ColorDrawable(resources.getColor(R.color.transparent))
		findViewById<HRoundedFrameLayout>(ViewIds.chatButton).setOnClickAction {
			openChatFromCard()
		}
	}

}
