/*
 * A panel where the user enters a URL for the jot being composed and has its preview data fetched.
 * submitLink rejects empty input and overlapping requests, normalizes the URL to https and stores
 * it on the hosting NewJotComposeActivity's draft. It then starts UserSync.getLinkInfo. On
 * success, the callback copies title, image, default-image flag and description into the draft and
 * notifies the listener. Any failure shows an error dialog and re-enables editing, and the casts
 * require a NewJotComposeActivity host.
 */
package com.hello.hello.folio.jot_composition.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.service.AppEvents
import com.hello.hello.service.sync.UserSync
import org.json.JSONException
import org.json.JSONObject

/*View for entering a link while composing a jot.*/
class AddLinkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HRoundedFrameLayout(context, attrs, defStyleAttr) {
    /**
     * True while a lookup is in flight. Only the success path or showError clears it, so any
     * submit made before then is ignored.
     */
    private var checkingLink: Boolean = false
    public var linkEditText: HEditText? = null
    private var loadingIndicator: HLoadingIndicator? = null
    private var enterLinkText: HTextView? = null
    private var pasteButton: HRoundedFrameLayout? = null
    private var closeButton: HImageView? = null
    /**
     * The close button and a successful lookup both call this with !!, so the host must set it
     * before either can happen.
     */
    private var linkListener: LinkedJotComposeListener? = null

    //notified when a link was added or the view was closed
    interface LinkedJotComposeListener {
        fun onLinkAdded()
        fun onCloseClicked()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.add_link_dialog, this)
        loadingIndicator = findViewById(com.instabug.all.R.id.progressBar)
        enterLinkText = findViewById(R.id.enterLinkTextView)
        linkEditText = findViewById(R.id.linkEditText)
        pasteButton = findViewById(R.id.pasteButton)
        closeButton = findViewById(R.id.close_button)

        // Makes the keyboard's action key Send, which the editor-action listener below handles the
        // same way as the paste button.
        linkEditText?.imeOptions = EditorInfo.IME_ACTION_SEND

        pasteButton?.setOnClickAction {
            submitLink()
        }
        closeButton?.setOnClickAction {
            hideKeyboard()
            linkListener!!.onCloseClicked()
        }
        linkEditText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                submitLink()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    fun setLinkedJotComposeListener(listener: LinkedJotComposeListener?) {
        linkListener = listener
    }

    private fun submitLink() {
        val linkEditableText = linkEditText!!.text
        if (linkEditableText == null || TextUtils.isEmpty(linkEditableText.toString()) || checkingLink) {
            return //Don't do anything if there's no URL or we're already checking a different one.
        }
        checkingLink = true
        showLoading()
        hideKeyboard()

        val url = linkEditableText.toString()
        // Text made only of spaces passes the emptiness check above but is rejected here;
        // otherwise the text is trimmed before https normalization.
        if (linkEditableText.isBlank()) {
            showError()
        } else {
            val validUrl = CommonHelpers.ensureHttps(url.trim())
            (context as NewJotComposeActivity).draft.setLinkUrl(validUrl)
            UserSync.getLinkInfo(validUrl).bindTo((context as BaseActivity).navigationState)
                    .listen(successCallback, errorCallback)
        }
    }

    private fun showLoading() {
        loadingIndicator!!.visibility = VISIBLE
        enterLinkText!!.visibility = INVISIBLE
        linkEditText!!.isEnabled = false
    }

    private fun hideLoading() {
        loadingIndicator!!.visibility = INVISIBLE
        enterLinkText!!.visibility = VISIBLE
        linkEditText!!.isEnabled = true
    }

    private val errorCallback = Promise.ErrorListener {
        showError()
    }

    private fun showError() {
        OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                .setMessage(context.getText(R.string.create_jot_link_jot_error_message))
                .setPositiveButton(R.string.common_ok) { dialog, _ -> dialog.dismiss() }
                .show()
        // Re-enables the field, restores focus and clears checkingLink, so the user can correct
        // the URL and submit again.
        hideLoading()
        requestLinkFocus()
        checkingLink = false
    }

    private val successCallback = Promise.SuccessListener<JSONObject> { result ->
        try {
            (context as NewJotComposeActivity).draft.setLinkTitle(result.getString("title"))
            // getString and getBoolean throw JSONException when title, imageId or defaultImage is
            // missing, which sends the flow to showError. A missing description becomes an empty
            // string instead.
            context.draft.setImageId(result.getString("imageId"))
            context.draft.setHidden(result.getBoolean("defaultImage"))
            context.draft.setLinkDescription(result.optString("description", ""))
            // The logged URL is rebuilt from the field's current text rather than from the trimmed
            // value stored on the draft.
            AppEvents.JotComposeEvents.logApplyLink(CommonHelpers.ensureHttps(linkEditText!!.text.toString()))
            hideLoading()
            hideKeyboard()
            checkingLink = false
            linkListener!!.onLinkAdded()
        } catch (e: JSONException) {
            e.printStackTrace()
            showError()
        }
    }

    fun requestLinkFocus() {
        (context as BaseActivity).showKeyboard()
        linkEditText!!.requestFocus()
    }

    fun hideKeyboard() {
        (context as BaseActivity).hideKeyboard()
    }
}
