/*
 * Shows a form for sending an icebreaker message to another user, with an optional expression
 * attached. The caller must call setViewData first with the target user id and the dialog that
 * hosts the form. That call loads the user's data from Realm, hides icebreaker icons that do not
 * apply, and wires the close, expression and send buttons. Tapping an icon runs selectImage, which
 * marks a single icon as selected and then calls selectIcebreaker to set icebreakerType and either
 * prefill the text or open it for custom typing. setExpression attaches or clears an expression,
 * and sending builds a MessageRequestBuilder from userId, the text, the expression and
 * icebreakerType, then dismisses the stored dialog on success.
 */
package com.hello.hello.potentials

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.builders.MessageRequestBuilder
import com.hello.application.R
import com.hello.hello.enums.IcebreakerTopic
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.ThemeColor
import com.hello.hello.expressions.NewChooseExpressionActivity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.HZoomableExpressionView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.helpers.views.NewSelectableImage
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.models.realm.RConnectionSuggestion
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.UserSyncService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The defaulted constructor parameters let the view be built from code or inflated from XML with
 * attributes.
 */
class NewPotentialFlipLayout(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HFrameLayout(context, attrs, defStyle) {

    companion object

    /**
     * Set by setViewData and read when the form opens the expression chooser, binds the expression
     * preview and sends the message.
     */
    private var userId: String? = null
    private var user: RUser? = null
    /**
     * The attached expression; null means none is attached, and then no expression id is sent.
     */
    private var expression: RExpression? = null
    private var connectionSuggestion: RConnectionSuggestion? = null
    /**
     * Stays null until an icon is chosen; the CUSTOM value also tells selectIcebreaker not to wipe
     * text the user is already typing.
     */
    private var icebreakerType: IcebreakerTopic? = null
    /**
     * The host dialog, kept so that a successful send can dismiss it.
     */
    private var dialog: AlertDialog? = null

    /**
     * A single listener is shared by every entry in selectableImages, and it is attached only to
     * those views, so the cast holds.
     */
    private val imageClickListener = View.OnClickListener { view ->
        selectImage(view as NewSelectableImage)
    }
    /**
     * Fires on every edit, including the programmatic setText in selectIcebreaker, so the counter
     * and send button are checked again after each prefill too.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            refreshCharCount()
        }
    }

    /**
     * Opens the expression chooser for a result with request code 21; if the context is not a
     * BaseActivity, nothing is launched.
     */
    private val chooseExpressionListener = View.OnClickListener {
        AppEvents.PhotoEvents.logPhotoDialogExpressionChoice()
        // userId!! throws if setViewData was given a null id; this listener is attached only after
        // setViewData stores userId.
        val intent = NewChooseExpressionActivity.newUserSyncIntent(context, userId!!)
        (context as? BaseActivity)?.startActivityForResult(intent, 21)
    }
    /**
     * Holds every icon that can be chosen, the custom-message option included, so
     * deselectAllImages can clear them all.
     */
    private var selectableImages: ArrayList<NewSelectableImage>
    private var expressionImage: HZoomableExpressionView? = null

    /**
     * The layout is inflated into this view, so the findViewById calls below look inside that
     * layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.new_potential_flip_layout, this)
        selectableImages = arrayListOf(
                findViewById<NewSelectableImage>(R.id.respondIconMessage),
                findViewById<NewSelectableImage>(R.id.respondIconUser),
                findViewById<NewSelectableImage>(R.id.respondIconPersonas),
                findViewById<NewSelectableImage>(R.id.respondIconJots),
                findViewById<NewSelectableImage>(R.id.respondIconCommunities),
                findViewById<NewSelectableImage>(R.id.respondIconFriends),
                findViewById<NewSelectableImage>(R.id.respondCustomMessage))
        selectableImages.forEach {
            it.setOnThrottledClickListener(imageClickListener)
        }
        findViewById<HRoundedButton>(R.id.btnMessage).setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        expressionImage = findViewById<HZoomableExpressionView>(R.id.expressionImage)
        // This also disables the text field, so typing is possible only after the custom-message
        // option turns it back on.
        setupFocusListener()
        initSayHelloFocus()
    }

    /**
     * Undoes the btnMessage click, showing the button again and hiding the spinner so the user can
     * retry; the cast throws if the context is not a BaseActivity.
     */
    private val sendErrorListener = Promise.ErrorListener { _ ->
        findViewById<HRoundedButton>(R.id.btnMessage).visibility = View.VISIBLE
        findViewById<HLoadingIndicator>(R.id.loadingIndicator).visibility = View.INVISIBLE
        CommonHelpers.showToastRes(context as BaseActivity, R.string.toast_send_message_text_error, Toast.LENGTH_SHORT)
    }

    /**
     * Does not restore the send button, because dismissing the dialog removes the whole form.
     */
    private val sendSuccessListener = Promise.SuccessListener<Void> {
        AppEvents.PotentialsEvents.logPotentialsMessageSent()
        SoundPlayer.getInstance().play(SoundEffect.SEND_MESSAGE)
        dialog?.dismiss()
    }

    private fun initSayHelloFocus() {
        // Tapping the field requests focus, and the listener from setupFocusListener then opens
        // the keyboard.
        findViewById<HEditText>(R.id.sayHelloText).setOnClickAction {
            findViewById<HEditText>(R.id.sayHelloText).requestFocus()
        }
    }

    //*************************************************
    //Private non-setup functions
    //*************************************************

    private fun setScrollViewFocusBottom() {
        // post waits until the pending layout pass is done, so fullScroll sees the content's new
        // height.
        findViewById<NestedScrollView>(R.id.scrollView).post {
            // Scroll down to the bottom of the content
            findViewById<NestedScrollView>(R.id.scrollView).fullScroll(View.FOCUS_DOWN)
        }
    }

    private fun hideKeyboard() = (context as? BaseActivity)?.hideKeyboard()

    private fun showKeyboard(view: View? = null) = (context as? BaseActivity)?.showKeyboard(view)

    private fun showKeyboardSoft() {
        // Give the keyboard time to open before scrolling down
        GlobalScope.launch(Dispatchers.Main) {
            showKeyboard()
            delay(400)
            setScrollViewFocusBottom()
        }

    }

    /**
     * Shows the length out of 256, with null text counted as 0.
     */
    private fun refreshCharCount() {
        findViewById<HTextView>(R.id.textCharCount).text = String.format(resources.getString(R.string.common_char_out_of_char_count),
                findViewById<HEditText>(R.id.sayHelloText).text?.length ?: 0,
                256)
        val length: Int = findViewById<HEditText>(R.id.sayHelloText).text?.length ?: 0
        // Sending is allowed only for 20 to 256 characters. For example, 19 characters is disabled
        // with the grey colour, 20 or 256 is enabled, and 257 is disabled with the alert colour.
        if (length >= 257) {
            findViewById<HTextView>(R.id.textCharCount).setTextColor(ThemeColor.ALERT.getColor(context))
            changeBtnSend(false)
        } else if (length <= 19) {
            findViewById<HTextView>(R.id.textCharCount).setTextColor(ThemeColor.DISABLED.getColor(context))
            changeBtnSend(false)
        } else {
            changeBtnSend(true)
            findViewById<HTextView>(R.id.textCharCount).setTextColor(ThemeColor.DISABLED.getColor(context))
        }
    }

    private fun changeBtnSend(enabled: Boolean) {

        // A half-transparent background (alpha 128) shows the disabled state, and the calls below
        // make the button ignore taps.
        findViewById<HRoundedButton>(R.id.btnMessage)?.background?.alpha = if (enabled) 255 else 128
        findViewById<HRoundedButton>(R.id.btnMessage).isEnabled = enabled
        findViewById<HRoundedButton>(R.id.btnMessage).isClickable = enabled
    }

    private fun selectIcebreaker(view: NewSelectableImage) {
        // Tapping the custom option again while it is already active does nothing, which keeps the
        // text the user has typed.
        if (view.id == R.id.respondCustomMessage && icebreakerType == IcebreakerTopic.CUSTOM) return

        // Every option starts from the preset state: the field is locked, focus is cleared (which
        // hides the keyboard through the focus listener), and the counter is hidden. Only the
        // custom branch undoes this.
        findViewById<HEditText>(R.id.sayHelloText).isEnabled = false
        findViewById<HEditText>(R.id.sayHelloText).clearFocus()
        changeBtnSend(true)
        findViewById<HTextView>(R.id.textCharCount).visibility = View.INVISIBLE

        // Stays empty for the custom option, so the field is cleared for new text.
        var prefilledMessage: String = ""
        when (view.id) {
            R.id.respondCustomMessage -> {
                AppEvents.PotentialsEvents.logPotentialsChooseText("custom")
                findViewById<HEditText>(R.id.sayHelloText).isEnabled = true
                findViewById<HEditText>(R.id.sayHelloText).requestFocus()
                findViewById<HEditText>(R.id.sayHelloText).hint = resources.getString(R.string.potentials_write_a_message)
                icebreakerType = IcebreakerTopic.CUSTOM
                findViewById<HTextView>(R.id.textCharCount).visibility = View.VISIBLE
                // The new custom text is empty, and 0 characters is below the 20 needed to send.
                changeBtnSend(false)
            }
            R.id.respondIconMessage -> {
                AppEvents.PotentialsEvents.logPotentialsChooseText("chat")
                icebreakerType = IcebreakerTopic.CHAT
                prefilledMessage = context.getString(R.string.icebreaker_response_chat)
            }
            R.id.respondIconFriends -> {
                AppEvents.PotentialsEvents.logPotentialsChooseText("friends")
                icebreakerType = IcebreakerTopic.MUTUAL_FRIENDS
                prefilledMessage = context.getString(R.string.icebreaker_response_friends)
            }
            R.id.respondIconCommunities -> {
                AppEvents.PotentialsEvents.logPotentialsChooseText("communiies")
                icebreakerType = IcebreakerTopic.MUTUAL_COMMUNITIES
                prefilledMessage = context.getString(R.string.icebreaker_response_communities)
            }
            R.id.respondIconJots -> {
                AppEvents.PotentialsEvents.logPotentialsChooseText("jots")
                icebreakerType = IcebreakerTopic.JOTS
                prefilledMessage = context.getString(R.string.icebreaker_response_jots)
            }
            R.id.respondIconPersonas -> {
                AppEvents.PotentialsEvents.logPotentialsChooseText("personas")
                icebreakerType = IcebreakerTopic.PERSONAS
                prefilledMessage = context.getString(R.string.icebreaker_response_personas)
            }
            R.id.respondIconUser -> {
                AppEvents.PotentialsEvents.logPotentialsChooseText("profile")
                icebreakerType = IcebreakerTopic.PROFILE
                prefilledMessage = context.getString(R.string.icebreaker_response_profile)
            }
        }
        // This runs last because it triggers textWatcher, and refreshCharCount then sets the send
        // button from the prefilled text's length, which replaces the earlier enable.
        findViewById<HEditText>(R.id.sayHelloText).setText(prefilledMessage)
    }

    private fun deselectAllImages() {
        selectableImages.forEach { it.updateSelection(false) }
    }

    /**
     * Clearing every icon before marking this one keeps just one icebreaker highlighted.
     */
    private fun selectImage(view: NewSelectableImage) {
        deselectAllImages()
        view.updateSelection(true)
        selectIcebreaker(view)
    }

    private fun setupFocusListener() {
        findViewById<HEditText>(R.id.sayHelloText).setEnabled(false)
        // Gaining focus opens the keyboard and scrolls to the bottom; losing focus, for example
        // when a preset is chosen, closes it.
        findViewById<HEditText>(R.id.sayHelloText).setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                showKeyboardSoft()
            } else {
                hideKeyboard()
            }
        }
    }

    private fun sendMessageRequest(message: String) {
        var messageRequest: MessageRequestBuilder? = null
        // The builder is created only when userId is set; otherwise messageRequest stays null and
        // is passed on as it is.
        userId?.let { messageRequest = MessageRequestBuilder.create(it) }

        messageRequest?.setMessage(message)
        // The expression id and icebreaker type are added only when they are set.
        expression?.run { messageRequest?.setExpressionId(this.expressionId) }
        icebreakerType?.run { messageRequest?.setIcebreakerTypes(this) }

        val sendPromise = UserSyncService.sendIcebreaker(messageRequest)
        // The send promise is bound to the host activity's navigationState before the success and
        // error listeners are attached.
        sendPromise.bindTo((context as BaseActivity).navigationState)
                .listen(sendSuccessListener, sendErrorListener)
    }

    /**
     * Must run before the user interacts with the form. When the Realm lookup finds nothing, the
     * related icons stay visible.
     */
    fun setViewData(targetUserId: String?, dialog: AlertDialog?) {

        //Hide any non-applicables icebreaker images
        connectionSuggestion = RealmQueries.createForCurrentRealm().findObjectByKey(RConnectionSuggestion::class.java, targetUserId)

        connectionSuggestion?.run {
            // A count of zero mutual communities or friends hides the matching icebreaker, because
            // there is nothing to refer to.
            if (this.numMutualCommunities == 0) {
                findViewById<NewSelectableImage>(R.id.respondIconCommunities).visibility = View.GONE
            }
            if (this.numMutualFriends == 0) {
                findViewById<NewSelectableImage>(R.id.respondIconFriends).visibility = View.GONE
            }
        }
        // No icebreaker is chosen yet, so sending starts disabled.
        changeBtnSend(false)

        userId = targetUserId
        user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, targetUserId)
        user?.run {
            // The jots icon is hidden if the target has created no jots.
            if (this.numJotsCreated < 1) {
                findViewById<NewSelectableImage>(R.id.respondIconJots).visibility = View.GONE
            }
            // The personas icon is shown only if the target's non-base personas overlap the
            // current user's list. For example, {3,5} and {5,7} share 5, so it stays visible; {3}
            // and {7} share nothing, so it is hidden.
            if (this.personaIdsWithoutBase.intersect(UserDataManager.getInstance().personaIdListExcludingZero).isEmpty()) {
                findViewById<NewSelectableImage>(R.id.respondIconPersonas).visibility = View.GONE
            }
        }

        this.dialog = dialog

        // Resizing the window for the keyboard keeps the text field and send button reachable by
        // scrolling.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        findViewById<NewUserCell>(R.id.dialog_user_cell).bindUserId(targetUserId)
        findViewById<HRoundedFrameLayout>(R.id.containerSelectExpression).setOnThrottledClickListener(chooseExpressionListener)
        // The dialog is dismissed at once, while hiding the keyboard runs 50 ms later in a
        // main-thread coroutine.
        findViewById<HImageView>(R.id.closeButton).setOnClickListener {
            GlobalScope.launch(Dispatchers.Main) {
                delay(50)
                hideKeyboard()
            }
            dialog?.dismiss()
        }
        // Clears the attached expression; tapping when none is attached does nothing.
        findViewById<HImageView>(R.id.closeExpression).setOnClickAction {
            if (expression != null) {
                setExpression(null)
            }
        }
        // Sends whatever the field holds, either a prefill or custom text, then swaps the button
        // for the spinner until the listeners respond.
        findViewById<HRoundedButton>(R.id.btnMessage).setOnClickAction {
            sendMessageRequest(findViewById<HEditText>(R.id.sayHelloText).text.toString())
            (findViewById<HRoundedButton>(R.id.btnMessage)).visibility = View.INVISIBLE
            (findViewById<HLoadingIndicator>(R.id.loadingIndicator)).visibility = View.VISIBLE
        }
        // The watcher is added last, so the setup steps above do not trigger refreshCharCount.
        findViewById<HEditText>(R.id.sayHelloText).addTextChangedListener(textWatcher)
    }

    /**
     * Non-null attaches the expression and null restores the empty placeholder state; either way,
     * the value is used by the next send.
     */
    fun setExpression(expression: RExpression?) {
        this.expression = expression

        if (expression != null) {
            // While an expression is attached, tapping the container does nothing, so the chooser
            // opens again only after the expression is cleared.
            findViewById<HRoundedFrameLayout>(R.id.containerSelectExpression).setOnClickAction { }
            expressionImage?.visibility = View.VISIBLE
            // Binds the preview with the current user's id and the target's id, using an empty
            // string if userId is not set.
            expressionImage?.bindExpression(UserDataManager.getInstance().userId, userId
                    ?: "", expression.expressionId, true, true, true)
            val imageBinder = ContentImageLoader.forView(expressionImage)
            imageBinder.setScaleType(ImageDensity._1X)
                    .loadThumbnail(expression.filename)
            findViewById<HRoundedFrameLayout>(R.id.containerSelectExpression).setBackgroundColor(ThemeColor.INVERSE_TITLE_TEXT.getColor(context))
            findViewById<HImageView>(R.id.addExpressionIcon).visibility = View.INVISIBLE

            // "%1" in the sender sentence becomes the target's first name, wrapped in #@…@# so
            // styleDelimitedText can style that span.
            findViewById<HTextView>(R.id.expressionText).text =
                    CommonHelpers.styleDelimitedText(expression.senderSentence.replace("%1",
                            "#@${RUser.getFirstName(context, user)}@#"),
                            ThemeColor.VIEW_TEXT.getColor(context))
            findViewById<HImageView>(R.id.closeExpression).visibility = View.VISIBLE
        } else {

            // Puts back the chooser listener that was replaced by the no-op above.
            findViewById<HRoundedFrameLayout>(R.id.containerSelectExpression).setOnThrottledClickListener(chooseExpressionListener)
            expressionImage?.visibility = View.GONE
            // The view is hidden and its drawable removed, so a later attach does not briefly show
            // the previous image.
            expressionImage?.setImageDrawable(null)
            (findViewById<HTextView>(R.id.expressionText)).text = resources.getString(R.string.potentials_add_an_expression)
            findViewById<HRoundedFrameLayout>(R.id.containerSelectExpression).setBackgroundColor(ContextCompat.getColor(context, R.color.hReadGray))
            findViewById<HImageView>(R.id.addExpressionIcon).visibility = View.VISIBLE
            (findViewById<HImageView>(R.id.closeExpression)).visibility = View.GONE
        }
    }

}
