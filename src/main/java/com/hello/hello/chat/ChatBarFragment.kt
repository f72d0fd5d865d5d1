/*
 * Runs the message input bar used under a jot detail, in a community chat or in a one-to-one chat,
 * and picks one of three send paths from the ScreenDestination that the companion factories store
 * in its arguments. Text comes from a MentionsEditText, while one attachment (image, expression or
 * gift) is held in fields and previewed in an attachment container; the choosers that supply
 * attachments report back through mediaListener and onActivityResult. A post click routes to
 * sendJotMessage, sendChat or sendDirectMessage, which show a LoadingDialog and hand a JotBuilder
 * or GiftMessageRequestBuilder to the sync layer. Successful sends, and sends that hit error code
 * 1913, end in finishSend, onChatComplete or onMessageSent; these clear the bar, push visit dates
 * ten seconds ahead and notify the host through Callback. Incognito state for jot comments lives
 * in commentIncognito, survives recreation through saved state, and is shown through the popup,
 * the hint and the button swap.
 */
package com.hello.hello.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.ids.ViewIds
import app.builders.GiftMessageRequestBuilder
import app.builders.ImageSourceChooser
import app.builders.JotBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.JotContentType
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.ThemeColor
import com.hello.hello.expressions.NewChooseExpressionActivity
import com.hello.hello.folio.jot_detail.IncognitoPopupFragment
import com.hello.hello.gifts.ChooseGiftActivity
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.CommonHelpers.capitalize
import com.hello.hello.helpers.CommonHelpers.showToastRes
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.image.loadUriImage
import com.hello.hello.helpers.image_cropper.ImageCropActivity
import com.hello.hello.helpers.image_cropper.bitmaps.BitmapUtils
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.themed.HCheckBox
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRecyclerView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.LoadingDialog
import com.hello.hello.helpers.ui.FlingGestureTouchListener
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.helpers.ui.setVisibleAnimated
import com.hello.hello.helpers.views.MentionsEditText
import com.hello.hello.models.Image
import com.hello.hello.models.data.MentionFilteredModel
import com.hello.hello.models.realm.RComment
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RGift
import com.hello.hello.models.realm.RJot
import com.hello.hello.models.realm.RJotComment
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.config.RemoteConfigManager
import com.hello.hello.service.realm.RealmContentSync
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.realm.RealmTransactor
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.service.sync.ConversationSync
import com.hello.hello.service.sync.UserSync
import com.hello.hello.service.sync.ImageUploader
import io.realm.Realm
import java.util.Date
import java.util.Random

class ChatBarFragment : BaseFragment() {

    /**
     * The factories below put their settings into the arguments Bundle, and onCreate reads them
     * back with these keys, so the settings survive fragment recreation.
     */
    companion object{
        private val TAG = ChatBarFragment::class.java.simpleName

        // Gift id of no gift
        const val INVALID_GIFT_ID = -1

        // Content source keys
        private val CONTENT_SOURCE_KEY = "content_source_key"
        /**
         * Written only by forJot, and only when the caller's source is COMMUNITY_FOLIO. onCreate
         * reads it with a false default, and scheduleCommunityNotify uses it.
         */
        private val IS_FROM_COMMUNITY_FOLIO = "is_from_community_folio"

        // Jot input keys
        private val JOT_ID_KEY = "jot_id"
        /**
         * Optional keys: forJot writes each color only when it is non-null. onCreate falls back to
         * ThemeColor.PRIMARY for a missing primary color, while a missing background color reads
         * back as 0 from Bundle.getInt.
         */
        private val PRIMARY_COLOR_KEY = "primary_color"
        private val BACKGROUND_COLOR_KEY = "background_color"

        // Chat input keys
        private val COMMUNITY_ID_KEY = "community_id_key"

        // Direct message input keys
        private val IS_FRIEND_KEY = "is_friend_key"
        /**
         * Read into userId, which is the direct-message recipient and is also passed to
         * ImageSourceChooser and to the expression and gift choosers.
         */
        private val USER_ID_KEY = "user_id"

        // Save instance state keys
        private val COMMENT_INCOGNITO_KEY = "comment_incognito"

        // Context request codes
        private val REQUEST_CODE_BASE_INPUT_BAR = 21
        /**
         * onActivityResult matches these codes: 21 for the expression chooser and 31 for the gift
         * chooser. Both choosers are opened from the edit button, and results are accepted only
         * with RESULT_OK.
         */
        private val REQUEST_CODE_GIFT_INPUT_BAR = 31

        // Timeout for the status to be reset on the community list
        private val STATUS_TIMEOUT_MS = 10 * 1000

        /**
         * Creates an input bar for a direct chat with the given user.
         */
        fun forUser (participantUserId: String, isFriend: Boolean) : ChatBarFragment {
            val fragment = ChatBarFragment()
            fragment.arguments = Bundle().apply {
                putString(USER_ID_KEY, participantUserId)
                putBoolean(IS_FRIEND_KEY, isFriend)
                // The destination is stored as its ordinal, and onCreate maps it back through
                // ScreenDestination.values(), so both sides depend on the same enum order.
                putInt(CONTENT_SOURCE_KEY, ScreenDestination.USER_TO_USER_CHAT.ordinal)
            }
            return fragment
        }

        /**
         * Creates an input bar for a community chat.
         */
        fun forCommunity (communityId: String) : ChatBarFragment {
            val fragment = ChatBarFragment()
            fragment.arguments = Bundle().apply {
                putString(COMMUNITY_ID_KEY, communityId)
                putInt(CONTENT_SOURCE_KEY, ScreenDestination.COMMUNITY_CHAT.ordinal)
            }
            return fragment
        }

        /**
         * Creates an input bar for commenting on a jot.
         */
        fun forJot (jotId: String, primaryColor: Int?, backgroundColor: Int?, contentSource: ScreenDestination?) : ChatBarFragment {
            val fragment = ChatBarFragment()
            fragment.arguments = Bundle().apply {
                putString(JOT_ID_KEY, jotId)
                if (primaryColor != null) {
                    putInt(PRIMARY_COLOR_KEY, primaryColor)
                }
                if (backgroundColor != null) {
                    putInt(BACKGROUND_COLOR_KEY, backgroundColor)
                }
                // The bar always runs in JOT_DETAIL mode here. The caller's contentSource only
                // decides whether the community-folio flag is written.
                putInt(CONTENT_SOURCE_KEY, ScreenDestination.JOT_DETAIL.ordinal)
                if (contentSource == ScreenDestination.COMMUNITY_FOLIO) {
                    putBoolean(IS_FROM_COMMUNITY_FOLIO, true)
                }
            }
            return fragment
        }
    }

    /**
     * A class to listen to events happening to the base input bar.
     */
    interface Callback {
        /**
         * Called at the end of finishSend, after a jot comment has been sent or stored locally and
         * the input has been reset.
         */
        fun onAttached(chatBarFragment: ChatBarFragment)

        /**
         * The value depends on the send path: the conversation id for a direct message (an empty
         * string when an error arrives while a send is pending), communityId for community text
         * sends and locally stored chats, and replyTarget for community expression and image
         * sends.
         */
        fun onTextSent(chatBarFragment: ChatBarFragment, text: String?)
    }

    /**
     * Typed non-null. setCallback replaces a null argument with a new DefaultCallback, so the send
     * paths call it without checks.
     */
    private var callback: Callback = DefaultCallback()

    /**
     * A default implementation of [Callback], can be overridden for the specific events.
     */
    open class DefaultCallback : Callback {
        // Both methods are empty, so a subclass overrides only the events it needs.
        override fun onAttached(chatBarFragment: ChatBarFragment) {}

        override fun onTextSent(chatBarFragment: ChatBarFragment, text: String?) {}
    }

    //region Fields

    // UI
    private var inputLayout: HConstraintLayout? = null
    /**
     * Supplied by the host through setters. onViewCreated attaches the mention adapter only when
     * inputLayout is already set, and the mention LiveData observers toggle these views.
     */
    private var recyclerView: HRecyclerView? = null
    private var topText: HTextView? = null

    /**
     * Assigned in onCreateView. Methods that touch popupLayout, newbieText or spacerView, such as
     * resetPopup, loadJot or updateIncognitoState, need the view to have been created first, or
     * the lateinit read throws.
     */
    private lateinit var popupLayout: RelativeLayout

    /**
     * newbieText carries both the level-based hint and the incognito-unavailable message.
     * spacerView is made visible wherever newbieText is set to GONE.
     */
    private lateinit var newbieText: HTextView
    private lateinit var spacerView: HTextView


    private var wholeInputBar: HConstraintLayout? = null
    private var inputContainer: HRoundedFrameLayout? = null
    /**
     * Set only in jot mode. finishSend checks it before logging the comment event and updating the
     * jot visit date.
     */
    private var jotId: String? = null

    /**
     * Set from outside through setMentionsProvider and handed to the MentionsEditText in
     * onViewCreated; its filtered list feeds mentionsAdapter.
     */
    private var mentionsProvider: MentionsViewModel? = null
    private var mentionsAdapter: UserMentionAdapter? = null
    // Content Source type
    private lateinit var contentSource: ScreenDestination

    // Chat fields
    private var communityId: String? = null
    /**
     * Set to true after each successful or locally stored send. Only setSendComplete sets it back
     * to false; the host reads it through isSendComplete.
     */
    private var sendComplete: Boolean = false
    /**
     * Set by resumeSending and cleared when a direct message starts or finishes. While it is true,
     * onDirectMessageError treats an error as a sent message.
     */
    private var sendPending: Boolean = false
    /**
     * Set by onMessageFailed. It is cleared by a new attachment, a text change, a delivered direct
     * message, or resumeSending, which then skips marking a send as pending.
     */
    private var sendFailed: Boolean = false
    /**
     * Last id passed to setGiftId. The value -1, the same as INVALID_GIFT_ID, means no gift.
     */
    private var giftId: Int = -1

    // Direct message fields
    private var userId: String? = null
    private var isFriend: Boolean = false
    /**
     * Passed to GiftMessageRequestBuilder.create for direct messages, and forwarded to onTextSent
     * after community expression and image sends.
     */
    private var replyTarget: String? = null

    // Tracking whether posting as incognito.
    private var commentIncognito: Boolean = false
    /**
     * Snapshot of commentIncognito taken in submitComment. finishSend logs with this value instead
     * of commentIncognito, which resetPopup sets back to false.
     */
    private var sentIncognito: Boolean = false
    /**
     * Remembers the last setInputEnabled value, so onViewCreated can apply it when the view is
     * built later.
     */
    private var inputEnabled: Boolean = true

    /* A progress dialog used to block the user from interacting with the application when doing
     * something asynchronously.
     */
    private var progressDialog: LoadingDialog? = null

    // Jot fields
    private var jot: RJot? = null
    /**
     * Copied from the jot in loadJot and reported with the comment event in finishSend.
     */
    private var jotIncognito: Boolean = false
    /**
     * After each attach only one of image, expression and gift remains set: setImage,
     * attachExpression and attachGift each clear the other two.
     */
    private var image: Image? = null
    private var expression: RExpression? = null
    private var gift: RGift? = null

    // Colors
    private var primaryColor: Int = ThemeColor.PRIMARY.getColor(context)
    /**
     * Outline color of the input frame while not incognito. updateIncognitoState reads it with !!,
     * and onCreate gives it a value whenever arguments exist.
     */
    private var backgroundColor: Int? = null

    // Jot comment data to sync
    private lateinit var commentBuilder: JotBuilder

    /**
     * Set in sendTextComment from the length of the builder's mentioned-users string, or 0 when
     * that string is null. finishSend logs it, and image and expression comments leave the
     * previous value.
     */
    private var textLength: Int = 0

    /**
     * Filled by loadJot. jotCommunityId and communityHasUnread decide in scheduleCommunityNotify
     * whether the visit date of the jot's community moves ahead.
     */
    private var jotCommunityId: String? = null
    private var communityHasUnread: Boolean = false
    private var fromCommunityFolio: Boolean = false

    // Get the current version of user's getAllowIncognitoCommentsOnJots
    // from the comment's Jot's Creator's RUser object
    private var allowIncognito: Boolean = true

    // Keep focus on the input while the keyboard is open
    private val focusListener = object : KeyboardLayoutListener() {
        // Runs on every keyboard open or close. The send button is refreshed either way, and focus
        // returns to the edit text only when the keyboard opens.
        override fun onKeyboardVisibilityChanged(keyboardOpen: Boolean) {
            if (keyboardOpen) {
                view?.findViewById<MentionsEditText>(ViewIds.mentionsEditText)?.requestFocus()
            }
            updateSendButton()
        }
    }

    //endregion

    //region Listeners

    private val incognitoClickListener = View.OnClickListener { view -> onIncognitoClick(view) }
    /**
     * commentSentListener and commentErrorListener serve jot comments from submitComment.
     * chatSentListener and messageErrorListener serve community text messages from sendTextChat.
     */
    private val postClickListener = View.OnClickListener { view -> onPostClick(view) }
    private val commentSentListener = Promise.SuccessListener<Void> { result -> onCommentSent(result) }
    private val commentErrorListener = Promise.ErrorListener { error -> showProgressDialogMessage(error) }
    private val messageErrorListener = Promise.ErrorListener { error -> onCommentError(error) }
    private val chatSentListener = Promise.SuccessListener<Void> { result -> onChatMessageSent(result) }
    private val optionsClickListener = View.OnClickListener { view -> showOptions(view) }



    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // The new text is passed on, but onTextChanged only re-evaluates the send button and
            // clears the failed flag.
            onTextChanged(s.toString())
        }
    }

    private val mediaListener = object : ImageSourceChooser.ResultCallback() {
        override fun onImageReady(image: Image) {
            // setImage replaces any attached expression or gift with the chosen image.
            if (image != null) {
                setImage(image)
            }
        }
    }

    private fun onShowMentionsChanged(show: Boolean) {
        // Driven by the MentionsEditText's showMentionsLayout LiveData. Nothing changes when the
        // host never set an input layout.
        getInputLayout()?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Swaps the profile and incognito buttons and the input outline color. Outside incognito,
     * users above level 2 (for example level 3) never see the newbie line; at level 2 or below it
     * is shown only when it already has text.
     */
    private fun updateIncognitoState() {
        if (!commentIncognito) {
            requireView().findViewById<HImageView>(ViewIds.incognitoButton).visibility = View.GONE
            requireView().findViewById<HImageView>(ViewIds.profileImageButton).visibility = View.VISIBLE
            requireView().findViewById<HRoundedFrameLayout>(ViewIds.inputFrame).setOutlineColor(backgroundColor!!)

            //We reset the View with the new Newbie Message as the user´s level increase.
            if (UserDataManager.getInstance().getLevel() > 2) {
                newbieText.visibility = View.GONE
                spacerView.visibility = View.VISIBLE
            } else if (newbieText.length() > 0) {
                newbieText.visibility = View.VISIBLE
                spacerView.visibility = View.GONE
            }
        } else {
            requireView().findViewById<HImageView>(ViewIds.profileImageButton).visibility = View.GONE
            requireView().findViewById<HImageView>(ViewIds.incognitoButton).visibility = View.VISIBLE
            requireView().findViewById<HRoundedFrameLayout>(ViewIds.inputFrame).setOutlineColor(ThemeColor.INPUT_BACKGROUND.getColor(context))
            newbieText.visibility = View.GONE
            spacerView.visibility = View.VISIBLE
        }
    }

    private fun submitComment(builder: JotBuilder) {
        // Kept so that the 1913 error path in showProgressDialogMessage can rebuild the comment in
        // Realm from the same builder.
        commentBuilder = builder

        // The request is bound to lifecycleTracker. Success reaches finishSend through
        // onCommentSent, and failure goes to showProgressDialogMessage.
        UserSync.addComment(builder)
                .bindTo(lifecycleTracker)
                .onError(commentErrorListener)
                .onSuccess(commentSentListener)

        // showSending disables the incognito and profile buttons, and finishSend enables them
        // again.
        showSending()
        sentIncognito = commentIncognito
    }

    private fun onMentionRestrictionChanged(show: Boolean) {
        // When the MentionsEditText reports a mention restriction, the restriction text takes the
        // place of the suggestion list. INVISIBLE keeps each view's space in the layout, unlike
        // GONE.
        if (show) {
            getTopText()?.visibility = View.VISIBLE
            getRecyclerView()?.visibility = View.INVISIBLE
        } else {
            getTopText()?.visibility = View.INVISIBLE
            getRecyclerView()?.visibility = View.VISIBLE
        }
    }

    /**
     * This is the shared reset after a send. It clears the text and the attachment previews,
     * closes the dialog, hides the popup and turns incognito off, nulls the attachment fields, and
     * re-enables the plus button. clearInput leaves the image, expression and gift fields set, so
     * clearAttachments is still needed.
     */
    private fun resetInput() {
        clearInput()
        dismissProgress()
        resetPopup()
        clearAttachments()
        updatePostButton()
    }

    //endregion

    //region Send evaluation

    /**
     * Handles a failed jot comment. A pending-approval error stores the comment locally and
     * finishes the send; any other error resets the bar and shows a toast.
     *
     * @param it A [TaskException] containing the error data that caused the error.
     */
    private fun showProgressDialogMessage(it: TaskException) {
        if (it.getErrorCode() == 1913) {
            // sendJotComment reads commentBuilder, which submitComment set before starting the
            // request. finishSend then runs exactly as after a normal success.
            sendJotComment()
            finishSend()
            return
        }

        // Other codes close the dialog, re-enable the plus button and hide the popup, which also
        // turns incognito off. Code 3107 selects the whitespace-only-mentions toast, and any other
        // code gets the generic send error.
        dismissProgress()
        updatePostButton()
        resetPopup()

        if (it.getErrorCode() == 3107) {
            showToastRes(hostActivity, R.string.toast_mentions_only_whitespace, Toast.LENGTH_SHORT)
        } else {
            showToastRes(hostActivity, R.string.toast_send_message_text_error, Toast.LENGTH_SHORT)
        }
    }

    private fun onCommentSent(v: Void?) {
        // The Void result carries no data. Reaching this listener is the only signal that the
        // comment was accepted.
        finishSend()
    }

    //endregion

    //region Selecting image

    /**
     * Event fired when the user clicks the options button.
     *
     * @param view The clicked [View].
     */
    private fun showOptions(view: View) {
        // The chooser gets the user looked up by userId, which is set only for direct chats, plus
        // the id of the current conversation chosen by contentSource. Its result arrives through
        // mediaListener. The title differs only for jot comments.
        ImageSourceChooser.create(context as BaseActivity, this)
                .setShouldResize(false)
                .setTintColor(primaryColor)
                .setUser(RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId))
                .show(
                        mediaListener,
                        R.string.common_comment_options_title.takeIf { contentSource === ScreenDestination.JOT_DETAIL } ?: R.string.common_chat_options_title,
                        when (contentSource) {
                            ScreenDestination.JOT_DETAIL -> jotId
                            ScreenDestination.COMMUNITY_CHAT -> communityId
                            ScreenDestination.USER_TO_USER_CHAT -> userId
                            else -> null
                        },
                        contentSource)
    }

    //endregion

    /**
     * Greys out and disables the attachment (plus) button while an image, expression or gift
     * is attached.
     */
    private fun updatePostButton() {
        // The button is re-enabled by clearing the tint filter. Callers run this after attaching
        // or clearing image, expression or gift.
        if (image != null || expression != null || gift != null) {
            requireView().findViewById<HImageView>(ViewIds.postPlus).setTintColor(this.resources.getColor(R.color.hGray))
            requireView().findViewById<HImageView>(ViewIds.postPlus).setEnabled(false)
        } else {
            requireView().findViewById<HImageView>(ViewIds.postPlus).clearColorFilter()
            requireView().findViewById<HImageView>(ViewIds.postPlus).setEnabled(true)
        }
    }

    /**
     * Unlike clearInput, it nulls the attachment fields and uses view?, so the view steps are
     * skipped when the fragment has no view.
     */
    private fun clearAttachments() {
        image = null
        expression = null
        gift = null
        view?.findViewById<HCheckBox>(ViewIds.giftCheckBox)?.visibility = View.GONE
        view?.findViewById<HRoundedFrameLayout>(ViewIds.attachmentContainer)?.removeAllViews()
        view?.findViewById<HRoundedFrameLayout>(ViewIds.attachmentLayout)?.visibility = View.GONE
    }

    /**
     * hasContent sets both the tint-on-click state and the opacity: full opacity with content, 0.3
     * without.
     */
    private fun updateSendButton() {
        view?.findViewById<HImageView>(ViewIds.sendButton)?.setTintOnClick(hasContent())
        view?.findViewById<ImageView>(ViewIds.sendButton)?.alpha = if (hasContent()) 1f else 0.3f
    }

    //region Input reset methods

    private fun resetPopup() {
        // The hint and buttons are rebuilt only when incognito was on. The hint then goes back to
        // the user's first name.
        setPopupVisibility(View.GONE)
        if (commentIncognito) {
            commentIncognito = false
            updatePostingAs(false)
            updateIncognitoState()
        }
    }

    fun clearGiftId() {
        // -1 is the same no-gift value as INVALID_GIFT_ID, so setGiftId clears gift and hides the
        // popup.
        setGiftId(-1)
    }

    //endregion

    /**
     * Stores the sent jot comment locally. This creates an [RJotComment] from the comment builder
     * and the signed in user inside a realm transaction.
     */
    private fun sendJotComment() {
        //Pass the current user to relate the comment to the signed in user.
        val user = RealmQueries.createForCurrentRealm()
                .findObjectByKey(RUser::class.java, UserDataManager.getInstance().userId)


        // The Realm write happens inside a transaction. The user is read from the current Realm
        // before it and may be null, in which case the poster fields stay null.
        RealmTransactor.create().executeTransaction { realm ->
            fillJotComment(
                user,
                realm
            )
        }
    }

    //region Input updating

    private fun clearInput() {
        // Uses requireView, so it must run while the view exists. The attachment fields themselves
        // stay set.
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.attachmentContainer).removeAllViews()
        requireView().findViewById<HCheckBox>(ViewIds.giftCheckBox).visibility = View.GONE
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.attachmentLayout).visibility = View.GONE
        requireView().findViewById<MentionsEditText>(ViewIds.mentionsEditText).hEditText?.setText("")
    }

    private fun fillJotComment(user: RUser?, realm: Realm) {
        // The stored comment is keyed by a random integer turned into a string.
        val comment = RealmTransactor.withRealm(realm).findByKey(RJotComment::class.java, Random().nextInt().toString())

        // Each builder value falls back to an empty string, 0, 1.0 or false, so none of these
        // comment fields receives null from the builder.
        commentBuilder.apply {
            comment.jotId = jotId.orEmpty()
            comment.expressionId = getExpressionId() ?: 0
            comment.commentText = getText().orEmpty()
            comment.mentionedUserIds = getMentionedUsers().orEmpty()
            comment.imageId = getImageId().orEmpty()
            comment.imageAspect = getImageAspect() ?: 1.0
            comment.isIncognito = getIsIncognito() ?: false
        }

        //Set the user, if provided
        comment.createdDate = RegistrationData.getInstance().getCurrentDate()
        // The text with mentions is stored empty; the mentions are kept only as mentionedUserIds.
        comment.messageWithMentions = ""
        comment.posterUserId = user?.userId
        comment.posterProfileImageId = user?.profileImageId
        comment.posterFullName = user?.fullName

        // The type is derived from the fields set above, so this call must come after them.
        fillCommentType(comment)

    }

    /**
     * Look at a comment, and based on the data present, set the comment type appropriately.
     * @param comment       The comment to be analyzed and have it's type set.
     */
    private fun fillCommentType(comment: RJotComment) {
        // The order matters: an expression wins over an image. For example, expressionId 7 with
        // text "hi" gives EXPRESSION_AND_TEXT, and imageId "abc" with empty text gives IMAGE_ONLY.
        // With both ids empty, TEXT_ONLY is used even when the text is empty.
        if (comment.expressionId != 0 &&
            comment.commentText.isNotEmpty()) {
            comment.commentType = JotContentType.EXPRESSION_AND_TEXT
        } else if (comment.expressionId != 0 ) {
            comment.commentType = JotContentType.EXPRESSION_ONLY
        } else if (comment.imageId.isNotEmpty() && comment.commentText.isNotEmpty()) {
            comment.commentType = JotContentType.IMAGE_AND_TEXT
        } else if (comment.imageId.isNotEmpty()) {
            comment.commentType = JotContentType.IMAGE_ONLY
        } else {
            comment.commentType = JotContentType.TEXT_ONLY
        }
    }

    /**
     * Community counterpart of sendJotComment, called from handleRetryError. It depends on
     * commentBuilder having been set by the chat sender that received the error.
     */
    private fun sendChatComment() {
        //Pass the current user to relate the comment to the signed in user.
        val user = RealmQueries.createForCurrentRealm()
                .findObjectByKey(RUser::class.java, UserDataManager.getInstance().userId)

        RealmTransactor.create().executeTransaction { realm ->
            fillChatComment(
                user,
                realm
            )
        }
    }

    private fun onChatMessageSent(v: Void?) {
        onChatComplete()
    }

    private fun fillChatComment(user: RUser?, realm: Realm) {
        // Same random-key scheme as fillJotComment, but the row is an RComment under communityId
        // and is marked as created by the current user.
        val comment = RealmTransactor.withRealm(realm).findByKey(RComment::class.java, Random().nextInt().toString())

        commentBuilder.apply {
            comment.parentId = communityId
            comment.expressionId = getExpressionId() ?: 0
            comment.commentText = getText().orEmpty()
            comment.imageId = getImageId().orEmpty()
            comment.imageAspect = getImageAspect() ?: 1.0
        }

        comment.createdDate = RegistrationData.getInstance().getCurrentDate()
        comment.posterId = user?.userId
        comment.isCreatedByMe = true
        comment.posterProfileImageId = user?.profileImageId
        comment.setPosterFullname(user?.fullName)

        fillCommentType(comment)
    }

    /**
     * Same precedence as the RJotComment overload: expression first, then image, then text only.
     */
    private fun fillCommentType(comment: RComment) {
        if (comment.expressionId != 0 &&
            comment.commentText.isNotEmpty()) {
            comment.commentType = JotContentType.EXPRESSION_AND_TEXT
        } else if (comment.expressionId != 0 ) {
            comment.commentType = JotContentType.EXPRESSION_ONLY
        } else if (comment.imageId.isNotEmpty() && comment.commentText.isNotEmpty()) {
            comment.commentType = JotContentType.IMAGE_AND_TEXT
        } else if (comment.imageId.isNotEmpty()) {
            comment.commentType = JotContentType.IMAGE_ONLY
        } else {
            comment.commentType = JotContentType.TEXT_ONLY
        }
    }

    private fun onCommentError(error: TaskException) {
        // Used for community text chats. Code 1913 is absorbed by handleRetryError; for other
        // errors, the typed text and attachments stay in place.
        if (handleRetryError(error.getErrorCode())) return
        updatePostButton()
        showToastRes(hostActivity, R.string.toast_send_message_text_error, Toast.LENGTH_SHORT)
        dismissProgress()
    }

    /**
     * Set the send state of the input bar to before any send call. Disable the incognito
     * buttons, and show a progress dialog to block the user from interacting.
     */
    private fun showSending() {
        // Reached only from submitComment, so only jot comments disable these buttons.
        requireView().findViewById<HImageView>(ViewIds.incognitoButton).setEnabled(false)
        requireView().findViewById<HImageView> (ViewIds.profileImageButton).setEnabled(false)

        updateSendButton()
        showProgress(capitalize(getString(R.string.common_sending)))
    }

    /**
     * Sends the contents of the base input bar to the backend as direct message.
     */
    private fun sendDirectMessage() {
        // Direct messages do not go through JotBuilder. The text, expression, image and gift all
        // go into one GiftMessageRequestBuilder.
        showProgress(capitalize(getString(R.string.common_sending)))
        val text = requireView().findViewById<MentionsEditText>(ViewIds.mentionsEditText).hEditText?.getTextTrimmed()

        val builder = GiftMessageRequestBuilder.create(userId, replyTarget)
        builder.setText(text)
        builder.setExpressionId(expression?.expressionId)
        builder.setImage(image)
        // A missing gift is sent as id 0, which onMessageSent later checks to choose the sound.
        // The flag passed with it is the inverse of the gift checkbox, which attachGift checks in
        // direct chats.
        builder.setGift(
            if (gift?.giftId == null) 0 else gift?.giftId!!,
            !requireView().findViewById<HCheckBox>(ViewIds.giftCheckBox).isChecked
        )

        // Cleared before the request starts, so only a resumeSending call made while this request
        // is in flight turns its error into a sent message.
        sendPending = false

        // Success passes the conversation id to onMessageSent, and errors go through
        // onDirectMessageError.
        ConversationSync.addMessage(builder)
            .bindTo(lifecycleTracker)
            .listen(
                { result -> onDirectMessageSent(builder, result.conversationId) },
                { error -> onDirectMessageError(builder, error) }
            )
    }

    /**
     * Nothing happens to a missing dialog. Setting the field to null makes the next showProgress
     * create a new LoadingDialog.
     */
    private fun dismissProgress() {
        updateSendButton()
        progressDialog?.dismiss()
        progressDialog = null
    }

    //endregion

    //region Data send methods

    /**
     * Event fired when the user clicks the post button.
     *
     * @param view The clicked [View].
     */
    private fun onPostClick(view: View) {
        // Without content, or for a destination outside the three handled here, the click does
        // nothing.
        if (hasContent()) {
            when (contentSource) {
                ScreenDestination.JOT_DETAIL -> sendJotMessage()
                ScreenDestination.COMMUNITY_CHAT -> sendChat()
                ScreenDestination.USER_TO_USER_CHAT -> sendDirectMessage()
                else -> {
                }
            }
        }
    }

    /**
     * Callback for sending the current chat text as a DM.
     *
     * @param initCommentBuilder    The [GiftMessageRequestBuilder] which contains the data that was sent.
     * @param textToSend            The value passed on to the callback, the conversation id on success.
     */
    private fun onMessageSent(initCommentBuilder: GiftMessageRequestBuilder, textToSend: String?) {
        // This is reached on success and also on an error while sendPending is set; in both cases
        // the flags start fresh for the next message.
        sendPending = false
        sendFailed = false
        // Sound choice: a nonzero giftId plays the gift sound and shows the gift
        // milestone toast. Otherwise text or an image plays the message sound, and an
        // expression-only message plays nothing.
        if (initCommentBuilder.giftId != 0) {
            SoundPlayer.getInstance().play(SoundEffect.SEND_GIFT)
            val info = UserDataManager.getInstance().connectionGiftMilestone
            (context as BaseActivity).showMilestoneToast(info)
        } else if (initCommentBuilder.text != null || initCommentBuilder.image != null) {
            SoundPlayer.getInstance().play(SoundEffect.SEND_MESSAGE)
        }
        // The reset runs before the callback, so the bar is already empty when the host receives
        // onTextSent.
        resetInput()
        callback.onTextSent(this, textToSend)
    }

    /**
     * Update the visit date on the Jot to ten seconds from now.
     */
    private fun updateJotInRealm() {
        RealmTransactor.create().executeTransaction { realm ->
            queryJot(realm)
        }
    }

    /**
     * Must run inside the transaction that updateJotInRealm opens, since the caller supplies the
     * realm. For a send at time t, the jot's visit detail becomes t plus 10,000 ms.
     */
    private fun queryJot(realm: Realm): RJot? {
        val date = Date()
        date.time = date.time + STATUS_TIMEOUT_MS
        return RealmContentSync.create(realm).setJotVisitDetail(jotId, date)
    }

    private fun onDirectMessageSent(builder: GiftMessageRequestBuilder, conversationId: String?) {
        onMessageSent(builder, conversationId)
    }

    private fun onDirectMessageError(builder: GiftMessageRequestBuilder, error: TaskException) {
        // If resumeSending marked a send as pending, the error is reported to the host as a sent
        // message with an empty conversation id; otherwise the bar shows the failure.
        if (isSendPending()) {
            onMessageSent(builder, "")
        } else {
            onMessageFailed()
        }
    }

    private fun onMessageFailed() {
        dismissProgress()
        updatePostButton()
        showToastRes(hostActivity, R.string.toast_send_message_text_error, Toast.LENGTH_SHORT)
        // With sendFailed set, the next resumeSending clears the flag instead of marking a send as
        // pending. The typed text and attachment stay in place.
        sendFailed = true
    }

    /**
     * Sends the contents of the base input bar to the backend.
     */
    private fun sendJotMessage() {
        val text = requireView().findViewById<MentionsEditText>(ViewIds.mentionsEditText).hEditText?.getTextTrimmed()
        showProgress(capitalize(getString(R.string.common_sending)))
        // The image is checked first, then the expression, then non-empty text. With nothing
        // usable, the dialog closes again. The trimmed text is sent along with either attachment.
        if (image != null) {
            sendImageJotComment(text)
        } else if (expression != null) {
            sendExpressionComment(text)
        } else if (text != null && text.length != 0) {
            sendTextComment(text)
        } else {
            dismissProgress()
            updatePostButton()
        }
    }

    /**
     * Send a comment to a jot. This comment will be an expression and optional text.
     *
     * @param text          The comment text to send to the backend.
     */
    private fun sendExpressionComment(text: String?) {
        // jotId!! relies on forJot having set JOT_ID_KEY. This path is reached only in JOT_DETAIL
        // mode.
        val builder = JotBuilder.forJot(jotId!!)
            .setExpressionId(expression?.expressionId)
            .setIsIncognito(commentIncognito)

        // Any non-null text is attached here, even an empty one, whereas the image path attaches
        // only non-empty text.
        if (text != null)
            builder.setText(text)

        showProgress(capitalize(getString(R.string.common_sending)))
        submitComment(builder)
    }

    private fun sendImageJotComment(text: String?) {
        // Example: a 4000x3000 image gives 1.333. With a rotation of 90 or 270 degrees it becomes
        // 1 / 1.333 = 0.75, because width and height swap.
        var imageAspect = aspectRatioOf(image)
        val rotation = BitmapUtils.getImageRotation(context, image)
        if (rotation == 90 || rotation == 270) {
            imageAspect = 1f / imageAspect
        }
        val builder = JotBuilder.forJot(jotId!!)
            .setImage(image!!)
            .setImageAspect(imageAspect)
            .setIsIncognito(commentIncognito)

        if (text != null && text.length != 0)
            builder.setText(text)

        /* Image uploading has two parts: a thumbnail uploaded here, and the fullsize image
         * queued for upload in the background.
         */
        showProgress(capitalize(getString(R.string.common_sending)))

        // The lambdas below capture this local value rather than reading the field, which
        // clearAttachments can set to null.
        val originalImage = image

        if (originalImage != null) {
            // The steps run in order: store a thumbnail, upload it, put the returned id on the
            // builder, queue the full-size upload, then submit the comment. An error reported on
            // this chain closes the dialog and shows the image error toast without submitting.
            originalImage.storeThumbnail().thenFlat { thumbnail ->
                ImageUploader.uploadImage(thumbnail).then { imageId ->
                    builder.setImageId(imageId)
                    builder.setImageAspect(imageAspect)
                    // Upload fullsize in background
                    ImageUploader.enqueueFullsizeUpload(imageId, originalImage)
                    submitComment(builder)
                }
            }.onError(Promise.ErrorListener { _ ->
                dismissProgress()
                updatePostButton()
                showToastRes(hostActivity, R.string.toast_send_message_image_error, Toast.LENGTH_LONG)
            })
        }
    }

    /**
     * Returns 1.0 when there is no image or no bitmap options. Otherwise it divides width by
     * height in floating point, for example 1080 / 1920 = 0.5625.
     */
    private fun aspectRatioOf(image: Image?): Double {
        if (image != null) {
            val options = image.bitmapOptions
            if (options != null) {
                return options.outWidth / options.outHeight.toDouble()
            }
        }
        return 1.0
    }

    /**
     * Send a comment on a Jot as text, with the mentioned users stripped from the text and
     * sent separately.
     *
     * @param text          The comment text to send to the backend.
     */
    private fun sendTextComment(text: String?) {
        // When the edit text holds mentions, they are stripped from the text and their ids go to
        // setMentionedUsers. With no mentions, the trimmed text is sent unchanged.
        val mentionsIds = requireView().findViewById<MentionsEditText>(ViewIds.mentionsEditText).stringMentionsIds
        val toSend = if (mentionsIds.isNotEmpty()) requireView().findViewById<MentionsEditText>(ViewIds.mentionsEditText).stripMentions(text.orEmpty()) else text

        val builder = JotBuilder.forJot(jotId!!)
            .setText(toSend)
            .setIsIncognito(commentIncognito)
            .setMentionedUsers(mentionsIds)

        textLength = builder.getMentionedUsers()?.length ?: 0

        submitComment(builder)
    }

    /**
     * Event fired when the user clicks the incognito button.
     *
     * @param view The clicked [View].
     */
    private fun onIncognitoClick(view: View) {
        // Incognito can be toggled only for jot comments whose creator allows it. The toggle then
        // reloads the jot, so the hint, popup and buttons follow the new state. In chats, or when
        // the creator disallows it, incognito is forced off and the unavailable message fades in;
        // other destinations are ignored.
        when (contentSource) {
            ScreenDestination.JOT_DETAIL -> {
                if (allowIncognito) {
                    commentIncognito = !commentIncognito
                    loadJot()
                } else {
                    commentIncognito = false
                    newbieText.text = getResources().getText(R.string.common_incognito_not_available)
                    fadeIn(newbieText)
                }
            }

            ScreenDestination.COMMUNITY_CHAT -> {
                commentIncognito = false
                newbieText.text = getResources().getText(R.string.common_incognito_not_available)
                fadeIn(newbieText)
            }
            ScreenDestination.USER_TO_USER_CHAT -> {
                commentIncognito = false
                newbieText.text = getResources().getText(R.string.common_incognito_not_available)
                fadeIn(newbieText)
            }
            else -> {}
        }
    }

    //endregion

    private fun sendExpressionChat(text: String?) {
        // A purchased expression is sent. For an unpurchased one, the dialog just closes and the
        // expression stays attached.
        expression?.let {
            val builder = JotBuilder.forCommunity(communityId!!)
                .setExpressionId(it.getExpressionId())
                .setText(text)

            commentBuilder = builder

            showProgress(getString(R.string.common_sending))

            if (it.isPurchased()) {
                CommunitySync.addExpressionComment(builder)
                    .bindTo(lifecycleTracker)
                    .whenDone { result, error ->
                        if (handleRetryError(error?.getErrorCode() ?: 0)) return@whenDone
                        dismissProgress()
                        if (error != null) {
                            showToastRes(hostActivity, R.string.toast_send_message_text_error, Toast.LENGTH_SHORT)
                            return@whenDone
                        }

                        clearAttachments()
                        updatePostButton()

                        clearInput()
                        sendComplete = true

                        callback.onTextSent(this, replyTarget)

                        // Pushes the chat's last visit ahead by STATUS_TIMEOUT_MS after a
                        // successful send.
                        scheduleTimeout()
                    }
            } else {
                dismissProgress()
            }
        }
    }

    /**
     * Returns false while the send button is missing from the view. Otherwise it returns true for
     * trimmed text that passes TEXT_MEDIUM_NONEMPTY or for any attachment, so an image with no
     * text is enough.
     */
    private fun hasContent(): Boolean {
        return if (view?.findViewById<View>(ViewIds.sendButton) == null) {
            false
        } else InputRule.TEXT_MEDIUM_NONEMPTY.isValid(requireView().findViewById<MentionsEditText>(ViewIds.mentionsEditText).hEditText?.getTextTrimmed())
                || image != null || expression != null || gift != null
    }

    private fun sendImageChat(text: String?) {
        image?.let {
            val builder = JotBuilder.forCommunity(communityId.orEmpty())
                    .setText(text)
            commentBuilder = builder

            // The thumbnail upload runs separately and only writes the returned id into
            // commentBuilder. The send itself is the CommunitySync.addImageComment call below,
            // which takes the image directly.
            it.storeThumbnail().thenFlat<JotBuilder> { thumbnail ->
                ImageUploader.uploadImage(thumbnail).then { imageId ->
                    commentBuilder.setImageId(imageId)
                }
            }

            showProgress(capitalize(getString(R.string.common_sending)))

            CommunitySync.addImageComment(it, communityId!!, text)
                    .bindTo(lifecycleTracker)
                    .whenDone { result, error ->
                        dismissProgress()
                        // On error, the retry check comes first. Code 1913 stores the message and
                        // completes through onChatComplete, even though the dialog was already
                        // dismissed above.
                        if (error != null) {
                            if (handleRetryError(error.getErrorCode())) return@whenDone
                            showToastRes(hostActivity, R.string.toast_send_message_image_error, Toast.LENGTH_LONG)
                            dismissProgress()
                            return@whenDone
                        }

                        // Send succeeded
                        sendComplete = true
                        callback.onTextSent(this, replyTarget)

                        clearAttachments()
                        updatePostButton()

                        clearInput()

                        scheduleTimeout()
                    }

            // Runs right after the request starts, not when it finishes. The image is still
            // attached at that point, so the plus button stays disabled.
            updatePostButton()
        }
    }

    private fun sendTextChat(text: String?) {
        // communityId!! depends on forCommunity, and this path is reached only in COMMUNITY_CHAT
        // mode. The builder is kept for handleRetryError.
        val builder = JotBuilder.forCommunity(communityId!!)
            .setText(text)
        commentBuilder = builder
        CommunitySync.addComment(builder)
            .bindTo(lifecycleTracker)
            .onSuccess(chatSentListener)
            .onError(messageErrorListener)
    }

    private fun sendChat() {
        val text = requireView().findViewById<MentionsEditText>(ViewIds.mentionsEditText).hEditText?.getTextTrimmed()
        showProgress(capitalize(getString(R.string.common_sending)))
        // Same precedence as sendJotMessage: image, then expression, then non-empty text. The
        // image and expression senders call showProgress again, which reuses the existing dialog
        // and only updates its message.
        if (image != null) {
            sendImageChat(text)
        } else if (expression != null) {
            sendExpressionChat(text)
        } else if (text != null && text.length != 0) {
            sendTextChat(text)
        } else {
            dismissProgress()
            updatePostButton()
        }
    }

    /**
     * Handle logic for attaching an expression to the comment.
     */
    private fun attachExpression() {
        // Runs only when an expression is set. It drops any image or gift, shows a thumbnail
        // preview in the attachment container and refreshes both buttons.
        expression?.let {
            image = null
            gift = null

            requireView().findViewById<HRoundedFrameLayout>(ViewIds.attachmentLayout).visibility = View.VISIBLE
            val imageView = ImageView(context)
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            ContentImageLoader.forView(imageView).setScaleType(ImageDensity._1X)
                .loadThumbnail(it.getFilename())

            requireView().findViewById<HRoundedFrameLayout>(ViewIds.attachmentContainer).removeAllViews()
            requireView().findViewById<HRoundedFrameLayout>(ViewIds.attachmentContainer).addView(imageView)
            updatePostButton()
            updateSendButton()
            clearSendingFlag()
        }
    }

    private fun clearSendingFlag() {
        // Only sendFailed is cleared; sendPending keeps its value.
        sendFailed = false
    }

    private fun attachGift() {
        gift?.let {
            image = null
            expression = null
            requireView().findViewById<HRoundedFrameLayout>(ViewIds.attachmentLayout).visibility = View.VISIBLE

            val giftImg = ImageView(context)

            giftImg.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            ContentImageLoader.forView(giftImg).setScaleType(ImageDensity._1X)
                .loadGiftFile(it.getFilename())

            // The gift checkbox is pre-checked and shown only in direct chats, and
            // sendDirectMessage is the only method that reads it.
            if (contentSource === ScreenDestination.USER_TO_USER_CHAT) {
                requireView().findViewById<HCheckBox>(ViewIds.giftCheckBox).setCheckedSafe(true)
                requireView().findViewById<HCheckBox>(ViewIds.giftCheckBox).visibility = View.VISIBLE
            }

            requireView().findViewById<HRoundedFrameLayout>(ViewIds.attachmentContainer).removeAllViews()
            requireView().findViewById<HRoundedFrameLayout>(ViewIds.attachmentContainer).addView(giftImg)
            updatePostButton()
            updateSendButton()
            clearSendingFlag()
        }
    }

    private fun setHint(s: String) {
        view?.findViewById<MentionsEditText>(ViewIds.mentionsEditText)?.hEditText?.hint = s
    }

    /**
     * Set the community's lastVisit time to ten seconds from now, so we don't get any notification
     * dots while we were just looking at the chat.
     */
    private fun scheduleTimeout() {
        // Called after each successful or locally stored community send.
        val date = Date()
        date.time = date.time + STATUS_TIMEOUT_MS
        CommunitySync.setLastVisitChat(communityId, date)
    }

    /**
     * Add incognito popup fragment to keyboard input field
     *
     * @param fragment      Fragment to be added to the current view.
     */
    private fun showPopupFragment(fragment: Fragment) {
        try {
            // replace puts the popup fragment into the popup container and swaps out any earlier
            // one. An IllegalArgumentException from the transaction is recorded with Crashlytics
            // instead of being thrown.
            childFragmentManager.beginTransaction().replace(R.id.base_input_bar_popup_layout_id, fragment).commit()
        } catch (e : IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Set input field popup visibility to GONE or VISIBLE
     *
     * @param visible       Visibility GONE or VISIBLE
     */
    private fun setPopupVisibility(visible: Int) {
        popupLayout.visibility = visible
    }

    /**
     * Update the hint text based on the named being posted as.
     */
    private fun updatePostingAs(asIncognito: Boolean) {
        // With incognito on, the common_posting_as hint is filled with the incognito name;
        // otherwise it uses the current user's first name.
        val name = if (asIncognito) getResources().getString(R.string.common_incognito_name)
        else UserDataManager.getInstance().getFirstName()
        val text = ResourceHelper.with(context).formatString(R.string.common_posting_as, name)
        setHint(text)
    }

    /**
     * Load the jot from realm and update the incognito state, hint and popup from it.
     */
    private fun loadJot() {
        // Also serves as the refresh after an incognito toggle. It hides the popup first and
        // decides its visibility again at the end.
        setPopupVisibility(View.GONE)

        GlideImageLoader.forView(requireView().findViewById(ViewIds.profileImageButton)).loadProfileImage(
            UserDataManager.getInstance().getProfileImageId()
        )
        requireView().findViewById<ImageView>(ViewIds.incognitoButton).setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))

        val jotValue = RealmQueries.createForCurrentRealm().findObjectByKey(RJot::class.java, jotId)
        // When no jot is found, only the incognito state and send button below are refreshed.
        if (jotValue != null) {
            jot = jotValue

            //Get the current version of user's getAllowIncognitoCommentsOnJots
            //from the comment's Jot's Creator's RUser object
            if (!UserDataManager.getInstance().isCurrentUserId(jotValue.creatorUserId)) {
                val creator = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, jotValue.creatorUserId)
                if (creator != null) {
                    allowIncognito = creator.isAllowIncognitoCommentsOnJots
                }
            }

            // The newbie line advertises incognito only when it is allowed, and only then does the
            // hint keep the current incognito choice.
            if (allowIncognito) {
                newbieText.text = getResources().getString(R.string.jot_detail_tap_to_post_as_incognito)
                updatePostingAs(commentIncognito)
            } else {
                newbieText.text = getResources().getString(R.string.common_incognito_not_available)
                updatePostingAs(false)
            }

            this.jotIncognito = jotValue.isIncognito()
            this.jotCommunityId = jotValue.getCommunityId()
            // communityHasUnread is updated only when the jot has a non-empty community id and
            // that community is found; otherwise it keeps its previous value.
            if (this.jotCommunityId != null && jotCommunityId!!.length != 0) {
                val community = RealmQueries.createForCurrentRealm()
                        .findObjectByKey(RCommunity::class.java, jotCommunityId)
                if (community != null) {
                    communityHasUnread = community.hasUnreadJotsContent()
                }
            }
            // The popup appears only for an incognito comment on a jot that is not incognito-free.
            setPopupVisibility(if (commentIncognito && !jotValue.isIncognitoFree()) View.VISIBLE else View.GONE)
        }
        updateIncognitoState()
        updateSendButton()
    }

    /**
     * Show a progress dialog with the provided text to block the user from interacting while the
     * request is processing
     *
     * @param message A String message to appear in the progress dialog.
     */
    private fun showProgress(message: String) {
        // The dialog is shown through a post to the main looper, and is skipped while the host
        // activity is missing or finishing. An existing dialog is reused with the new message.
        updateSendButton()
        val activity = hostActivity
        if (activity != null && !activity.isFinishing) {
            if (progressDialog == null) {
                progressDialog = LoadingDialog(hostActivity)
            }

            progressDialog?.setMessage(message)

            Handler(Looper.getMainLooper()).post { showProgressDialog() }
        }
    }

    /**
     * The id is stored even without a view, but the gift is loaded and the popup updated only when
     * the view exists. A found gift shows the popup and refreshes the send button through
     * onTextChanged; it is not previewed here.
     */
    fun setGiftId(giftId: Int) {
        gift = null
        this.giftId = giftId

        if (view == null) return

        if (this.giftId != -1) {
            gift = RealmQueries.createForCurrentRealm().findObjectById(RGift::class.java, this.giftId)
        }

        if (gift == null) {
            setPopupVisibility(View.GONE)
        } else {
            setPopupVisibility(View.VISIBLE)
            onTextChanged("")
        }
    }

    /**
     * Set the UI components of the input bar to the default state after a send request.
     */
    private fun finishSend() {
        // The milestone toast appears only for the user's first comment. The already-commented
        // flag is set right after, so later sends skip it.
        val info = UserDataManager.getInstance().jotCommentMilestone

        if (hostActivity != null && !UserDataManager.getInstance().isAlreadyCommented()) {
            hostActivity.showMilestoneToast(info)
        }

        requireView().findViewById<MentionsEditText>(ViewIds.mentionsEditText).clearMentions()
        UserDataManager.getInstance().setAlreadyCommented(true)

        requireView().findViewById<HImageView>(ViewIds.incognitoButton).setEnabled(true)
        requireView().findViewById<HImageView>(ViewIds.profileImageButton).setEnabled(true)
        sendComplete = true

        // The jot-only work below (the comment event, the visit date and the coin spend) runs only
        // when jotId is set.
        val jotId = this.jotId
        if (jotId != null) {
            AppEvents.JotEvents.logJotCommentAdded(
                jotId, jotIncognito,
                sentIncognito, jot?.personaIdsCSV.orEmpty(), textLength
            )

            updateJotInRealm()

            // A coin spend is logged only when the comment went out incognito. The amount comes
            // from RemoteConfig's jotCommentIncognitoUpgrade value.
            if (sentIncognito) {
                val me = UserDataManager.getInstance().userId
                AppEvents.CoinEvents.logCoinSpend(
                    me, AppEvents.CoinEvents.CoinSpendType.INCOGNITO_COMMENT,
                    RemoteConfigManager.getOrCreateInstance().jotCommentIncognitoUpgrade
                )
            }
        }
        // The reset comes after the events are logged, and the host is told afterwards through
        // onAttached.
        resetInput()
        updateSendButton()
        scheduleCommunityNotify()
        callback.onAttached(this)
    }

    private fun showProgressDialog() {
        progressDialog?.show()
    }

    /**
     * Returns true when the error was absorbed: code 1913 writes the message from commentBuilder
     * into Realm and completes the chat send as a success. Any other code returns false, so the
     * caller shows its own error.
     */
    private fun handleRetryError(errorCode: Int): Boolean {
        if (errorCode == 1913) {
            sendChatComment()
            onChatComplete()
            return true
        }
        return false
    }

    /**
     * This is the common end of a community text send or a stored retry. It marks completion,
     * passes communityId to the host, resets the bar and pushes the chat visit date ahead.
     */
    private fun onChatComplete() {
        sendComplete = true
        callback.onTextSent(this, communityId)
        resetInput()
        scheduleTimeout()
    }

    /**
     * Push the last visit of the jot's community ten seconds ahead, unless the community has
     * unread jot content and the jot was not opened from the community folio.
     */
    private fun scheduleCommunityNotify() {
        if (fromCommunityFolio || !communityHasUnread) {
            val jotCommunityId = jotCommunityId
            if (jotCommunityId != null) {
                val date = Date()
                date.time = date.time + STATUS_TIMEOUT_MS
                CommunitySync.setLastVisit(jotCommunityId, date)
            }
        }
    }

    fun isSendPending(): Boolean {
        // Read by onDirectMessageError to decide whether an error still counts as a sent message.
        return sendPending
    }

    //region Getters and setters
    fun getInputLayout(): HConstraintLayout? {
        return inputLayout
    }

    fun setInputLayout(inputLayout: HConstraintLayout?) {
        // inputLayout, recyclerView, topText and mentionsProvider must be set before onViewCreated
        // for the adapter and provider wiring there to pick them up.
        this.inputLayout = inputLayout
    }

    fun setMentionsProvider(mentionsProvider: MentionsViewModel?) {
        this.mentionsProvider = mentionsProvider
    }

    fun getRecyclerView(): HRecyclerView? {
        return recyclerView
    }

    fun setRecyclerView(recyclerView: HRecyclerView?) {
        this.recyclerView = recyclerView
    }

    fun getSpacerView(): HTextView {
        // Used by the fade-out listener to show the spacer once the newbie text is gone.
        return spacerView
    }

    fun getTopText(): HTextView? {
        return topText
    }

    fun setTopText(topText: HTextView?) {
        this.topText = topText
    }

    fun isSendComplete(): Boolean {
        return sendComplete
    }

    fun setSendComplete(sendComplete: Boolean) {
        this.sendComplete = sendComplete
    }

    fun setReplyTarget(replyTarget: String?) {
        this.replyTarget = replyTarget
    }

    fun setCallback(callback: ChatBarFragment.Callback?) {
        this.callback = callback ?: DefaultCallback()
    }

    fun setImage(image: Image) {
        // Called from mediaListener with a chosen image. clearAttachments first removes any
        // expression or gift; then the image is previewed from its URI and both buttons refresh.
        // It uses requireView, so it needs a view.
        clearAttachments()
        this.image = image

        requireView().findViewById<HRoundedFrameLayout>(ViewIds.attachmentLayout).visibility = View.VISIBLE

        val imageView = ImageView(context)

        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        imageView.loadUriImage(image.getImageUri())
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.attachmentContainer).removeAllViews()
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.attachmentContainer).addView(imageView)
        updatePostButton()
        updateSendButton()

        clearSendingFlag()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val sourceType = contentSource

        // Let the image chooser handle its own results first
        val chooser = ImageSourceChooser.create(hostActivity, this)
            .setShouldResize(false)
            .setResultCallback(mediaListener)
            .setCropEnabled(true)
        if (chooser.onActivityResult(requestCode, resultCode, data)) return
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_BASE_INPUT_BAR && resultCode == Activity.RESULT_OK) {

            // Example: a MALE user looks up the expression with MALE plus purchased gender FEMALE;
            // any other gender is paired with MALE.
            val userGender = UserDataManager.getInstance().getGender()
            var purchasedGender = Gender.MALE

            if (userGender == Gender.MALE) {
                purchasedGender = Gender.FEMALE
            }

            this.expression = RealmQueries.createForCurrentRealm().findExpression(
                data?.getStringExtra("return_expression_key"),
                userGender, purchasedGender
            )

            attachExpression()
        }

        //Result returned from Gift Activity
        if (requestCode == REQUEST_CODE_GIFT_INPUT_BAR && resultCode == Activity.RESULT_OK) {
            // A missing gift id reads as -1 and leaves gift unchanged. attachGift then previews
            // whatever gift is set, and does nothing when none is.
            val retrievedId = data!!.getIntExtra("gift_id", -1)
            if (retrievedId != -1) {
                this.gift = RealmQueries.createForCurrentRealm().findObjectById(RGift::class.java, retrievedId)
            }
            attachGift()
        }
    }

    //endregion

    //region User interaction

    private inner class TouchListener(context: Context) : FlingGestureTouchListener(context) {
        /**
         * A swipe down over the send controls or the edit text closes the host. onDownAllowed
         * returns false for these controls, while SwipeTouchListener on the whole bar keeps the
         * base behavior.
         */
        override fun onSwipeDown() {
            super.onSwipeDown()
            finishHost()
        }

        override fun onDownAllowed(): Boolean {
            return false
        }
    }

    private inner class SwipeTouchListener(context: Context) : FlingGestureTouchListener(context) {
        override fun onSwipeDown() {
            super.onSwipeDown()
            finishHost()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment must come from one of the factories, because contentSource, a lateinit, is
        // assigned only in this block.
        val args: Bundle? = this.arguments

        if (args != null) {
            jotId = args.getString(JOT_ID_KEY)
            primaryColor = args.getInt(PRIMARY_COLOR_KEY, ThemeColor.PRIMARY.getColor(context))
            backgroundColor = args.getInt(BACKGROUND_COLOR_KEY)

            userId = args.getString(USER_ID_KEY)
            communityId = args.getString(COMMUNITY_ID_KEY)

            isFriend = args.getBoolean(IS_FRIEND_KEY)

            // Load the content source type
            contentSource = ScreenDestination.values()[args.getInt(CONTENT_SOURCE_KEY)]

            // Folio fields
            fromCommunityFolio = args.getBoolean(IS_FROM_COMMUNITY_FOLIO, false)
        }

        // Incognito survives recreation through onSaveInstanceState; a new fragment starts out not
        // incognito.
        this.commentIncognito = savedInstanceState != null && savedInstanceState.getBoolean(COMMENT_INCOGNITO_KEY, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only the views kept in fields are looked up here. Everything else is found by id on
        // demand through requireView.
        val view: View = inflater.inflate(R.layout.new_base_input_bar_fragment, container, false)

        // Find the fields representing the elements for managing user interactivity
        popupLayout = view.findViewById(R.id.base_input_bar_popup_layout_id)

        // Find the views of base elements
        inputContainer = view.findViewById(R.id.base_input_bar_input_container)

        // Find the newbie introduction views
        newbieText = view.findViewById(R.id.base_input_bar_newbie_text)
        spacerView = view.findViewById(R.id.base_input_bar_header_spacer)

        // Find the whole input bar
        wholeInputBar = view.findViewById(R.id.wholeInputBar)

        // Return the view
        return view
    }

    override fun onDestroyView() {
        // Pairs with the attach in onViewCreated, so the keyboard listener is bound only while the
        // view exists.
        focusListener.detach()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(COMMENT_INCOGNITO_KEY, commentIncognito)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attach the keyboard visibility listener
        focusListener.attach(view)

        // Initialize UI
        requireView().findViewById<HImageView>(ViewIds.postPlus).setTintColor(primaryColor)

        view.setBackgroundColor(primaryColor)

        // Every edit re-evaluates the send button through textWatcher.
        requireView().findViewById<MentionsEditText>(ViewIds.mentionsEditText).hEditText?.addTextChangedListener(textWatcher)

        requireView().findViewById<MentionsEditText>(ViewIds.mentionsEditText).showMentionsLayout.observe(viewLifecycleOwner
        ) { onShowMentionsChanged(it) }

        requireView().findViewById<MentionsEditText>(ViewIds.mentionsEditText).showTextMentionsRestriction.observe(viewLifecycleOwner
        ) { onMentionRestrictionChanged(it) }

        // Picking a suggestion inserts that user as a mention in the edit text.
        mentionsAdapter = UserMentionAdapter(object : UserMentionAdapter.OnUserSelectedListener {
            override fun onUserSelected(user: RUser) {
                requireView().findViewById<MentionsEditText>(ViewIds.mentionsEditText).addMention(user)
            }
        })

        // The adapter is attached only if the host set the input layout before this point. The
        // recycler view comes from setRecyclerView.
        if (inputLayout != null) {
            getRecyclerView()?.adapter = mentionsAdapter
        }

        requireView().findViewById<MentionsEditText>(ViewIds.mentionsEditText).mentionsProvider = mentionsProvider

        var listOfData = listOf<MentionFilteredModel>()
        // The adapter is notified over the old list's size before the data is replaced; updateData
        // then passes the new list, and a null list becomes empty.
        mentionsProvider?.getFilteredMentions()?.observe(viewLifecycleOwner) {
            mentionsAdapter?.notifyItemRangeChanged(0, listOfData.size)
            listOfData = it?.toList() ?: emptyList()
            mentionsAdapter?.updateData(listOfData)
        }

        // The incognito popup fragment is added here into popupLayout. Afterwards, resetPopup,
        // loadJot and setGiftId only change the layout's visibility.
        val popupFragment = IncognitoPopupFragment.create()
        popupFragment.setColors(ThemeColor.TITLE_TEXT.getColor(context), primaryColor)

        // Assign listeners to the various buttons
        requireView().findViewById<HImageView>(ViewIds.incognitoButton).setTintColor(primaryColor)
        showPopupFragment(popupFragment)

        // To improve android performance use throttledClick
        requireView().findViewById<HImageView>(ViewIds.incognitoButton)?.setOnThrottledClickListener(incognitoClickListener)
        requireView().findViewById<HImageView>(ViewIds.profileImageButton)?.setOnThrottledClickListener(incognitoClickListener)
        requireView().findViewById<HFrameLayout>(ViewIds.sendButtonContainer)?.setOnThrottledClickListener(postClickListener)
        requireView().findViewById<HImageView>(ViewIds.sendButton)?.setOnThrottledClickListener(postClickListener)
        requireView().findViewById<HImageView>(ViewIds.postPlus).setOnThrottledClickListener(optionsClickListener)

        // The close button removes any attachment and re-enables the plus button; with nothing
        // attached it does nothing.
        requireView().findViewById<View>(ViewIds.closeImageButton).setOnClickAction {
            if (image != null || expression != null || gift != null) {
                clearAttachments()
                updateSendButton()
                updatePostButton()
                clearSendingFlag()
            }
        }

        // The edit button reopens the source of the current attachment: the expression chooser
        // (code 21), the gift chooser in direct chats (code 31), or the cropper on a copy of the
        // image made from the same URI.
        requireView().findViewById<View>(ViewIds.editButton).setOnClickAction {
            (context as BaseActivity).hideKeyboard()
            requireView().findViewById<MentionsEditText>(ViewIds.mentionsEditText).clearFocus()
            if (expression != null) {
                val id: String? = when (contentSource) {
                    ScreenDestination.JOT_DETAIL -> jotId
                    ScreenDestination.COMMUNITY_CHAT -> communityId
                    ScreenDestination.USER_TO_USER_CHAT -> userId
                    else -> null
                }
                when (contentSource) {
                    ScreenDestination.JOT_DETAIL -> {
                        val intent: Intent =
                            NewChooseExpressionActivity.newConversationIntent(requireActivity(), id!!)
                        requireActivity().startActivityForResult(intent, REQUEST_CODE_BASE_INPUT_BAR)
                    }
                    ScreenDestination.USER_TO_USER_CHAT -> {
                        val intent: Intent = NewChooseExpressionActivity.newUserIntent(requireActivity(), userId!!)
                        requireActivity().startActivityForResult(intent, REQUEST_CODE_BASE_INPUT_BAR)
                    }
                    ScreenDestination.COMMUNITY_CHAT -> {
                        val intent: Intent =
                            NewChooseExpressionActivity.newConversationIntent(requireActivity(), id!!)
                        requireActivity().startActivityForResult(intent, REQUEST_CODE_BASE_INPUT_BAR)
                    }
                    else -> {}
                }
            } else if (gift != null) {
                when (contentSource) {
                    ScreenDestination.USER_TO_USER_CHAT -> {
                        val intent: Intent = ChooseGiftActivity.createDefaultIntent(requireActivity(), userId!!)
                        requireActivity().startActivityForResult(intent, REQUEST_CODE_GIFT_INPUT_BAR)
                    }
                    else -> {}
                }
            } else {
                // Open the cropper on a copy of the attached image
                val currentImage = image
                if (currentImage != null) {
                    val imageCopy = Image(currentImage.getImageUri())
                    imageCopy.setShouldDeleteAfterUpload(false)
                    imageCopy.setOriginalContent(currentImage.getIsOriginalContent())
                    startActivityForResultCompat(
                        ImageCropActivity.createIntent(
                            hostActivity,
                            imageCopy,
                            -1.0,
                            imageCopy.getIsOriginalContent(),
                            true
                        ),
                        102
                    )
                }
            }
        }

        // Initialize view with data
        loadJot()

        // Applies any setInputEnabled call that came before the view existed.
        wholeInputBar?.setVisibleAnimated(inputEnabled)
        inputContainer?.requestLayout()


        updateSendButton()

        // One TouchListener instance is shared by these controls, so a swipe down on any of them
        // closes the host. The root view gets a SwipeTouchListener.
        val touchListener = TouchListener(requireContext())
        requireView().findViewById<HFrameLayout>(ViewIds.sendButtonContainer).setOnTouchListener(touchListener)
        requireView().findViewById<HImageView>(ViewIds.sendButton).setOnTouchListener(touchListener)
        requireView().findViewById<MentionsEditText>(ViewIds.mentionsEditText).setOnTouchListener(touchListener)
        requireView().findViewById<HImageView>(ViewIds.postPlus).setOnTouchListener(touchListener)

        requireView().findViewById<HImageView>(ViewIds.profileImageButton).setOnTouchListener(touchListener)
        requireView().findViewById<HImageView>(ViewIds.incognitoButton).setOnTouchListener(touchListener)

        view.setOnTouchListener(SwipeTouchListener(requireContext()))
    }

    /**
     * Shows or hides the whole bar with an animation. Before the view exists, only the flag is
     * stored.
     */
    fun setInputEnabled(enabled: Boolean) {
        inputEnabled = enabled
        wholeInputBar?.setVisibleAnimated(enabled)
    }

    /**
     * If the last direct message failed, only that failure is cleared. Otherwise a send is marked
     * as pending, so an error for an in-flight direct message is reported as sent. The input is
     * reset in both cases.
     */
    fun resumeSending() {
        if (sendFailed) {
            sendFailed = false
        } else {
            sendPending = true
        }

        resetInput()
    }

    /**
     * Public, and reused by setGiftId. The text parameter is not read; only the send button and
     * the failed flag are updated.
     */
    fun onTextChanged(text: String) {
        updateSendButton()
        clearSendingFlag()
    }

    //endregion

    //region Fade utilities
    private fun fadeIn(newbieTextView: View) {
        // Timing: a 400 ms fade in, a 1000 ms wait after it ends, and a 400 ms fade out; then the
        // view is hidden and the spacer shown, about 1.8 s in all. Clearing the animation and
        // resetting alpha to 0 restarts the fade on repeated taps.
        newbieTextView.clearAnimation()
        newbieTextView.alpha = 0f
        newbieTextView.visibility = View.VISIBLE
        newbieTextView.animate()
            .alpha(1f)
            .setDuration(400L)
            .setListener(NewbieFadeListener(newbieTextView))
            .start()
    }

    private inner class NewbieFadeListener(private val view: View) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            Handler(Looper.getMainLooper()).postDelayed(
                { fadeOutView(view) }, 1000L
            )
        }

        private fun fadeOutView(target: View) {
            target.clearAnimation()
            target.animate().alpha(0f)
                .setDuration(400L)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        target.visibility = View.GONE
                        getSpacerView().visibility = View.VISIBLE
                    }
                })
                .start()
        }
    }
    //endregion
}
