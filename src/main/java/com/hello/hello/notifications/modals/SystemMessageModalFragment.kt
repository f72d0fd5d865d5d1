/*
 * Shows the current system-message notification as a modal. onCreate reads the notification info
 * from UserDataManager and finishes the host activity if there is none. onViewCreated then wires
 * the okay button and fills the title, body, background image and button label. Any view whose
 * text is empty is hidden. Tapping okay finishes the host and then follows the deep link if one is
 * set.
 */
package com.hello.hello.notifications.modals

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.DeepLink
import com.hello.hello.models.NotificationInfo
import com.hello.hello.service.UserDataManager

class SystemMessageModalFragment : ModalFragment() {

    /**
     * Assigned in onCreate. It stays uninitialized when there is no current notification, which
     * onViewCreated checks before any use.
     */
    private lateinit var notificationInfo: NotificationInfo

    private fun closeAndHandleDeepLink() {
        // The host is finished first, and the same host reference is then passed to the deep-link
        // handler.
        hostActivity?.finish()
        val systemMessageNotificationInfo = notificationInfo.systemMessageNotificationInfo
        systemMessageNotificationInfo.deepLink
        if (!TextUtils.isEmpty(systemMessageNotificationInfo.deepLink)) {
            DeepLink.handleDeepLinkFromNetworkString(hostActivity, systemMessageNotificationInfo.deepLink)
        }
    }

    // Shows the views with the given text, or hides them when the text is empty.
    // Returns the text that was shown, or null when the views were hidden.
    private fun setTextOrHide(text: String, vararg views: View): String? {
        // An empty string and a null string are both treated as empty here, so either hides every
        // passed view.
        if (!TextUtils.isEmpty(text)) {
            views.forEach {
                (it as? TextView)?.text = text
                it.visibility = View.VISIBLE
            }
        } else {
            views.forEach { it.visibility = View.GONE }
            return null
        }
        return text
    }

    private fun populateViews() {
        val systemMessageNotificationInfo = notificationInfo.systemMessageNotificationInfo
        setTextOrHide(systemMessageNotificationInfo.title, requireView().findViewById(ViewIds.titleTextView))
        setTextOrHide(systemMessageNotificationInfo.body, requireView().findViewById(ViewIds.bodyTextView))
        // The background image URL is passed as text, but neither the container nor the image view
        // is a TextView, so only their visibility changes. A non-null return starts the image
        // load.
        if (setTextOrHide(systemMessageNotificationInfo.backgroundImage, requireView().findViewById(ViewIds.containerLinearLayout), requireView().findViewById(ViewIds.bodyImageView)) != null) {
            ContentImageLoader.forView(requireView().findViewById(ViewIds.bodyImageView))
                .withListener({ _ ->
                    requireView().findViewById<LinearLayout>(ViewIds.containerLinearLayout).visibility = View.VISIBLE
                    false
                })
                .loadGiftImage(systemMessageNotificationInfo.backgroundImage)
        }
        // No views are passed, so this call only turns an empty title into null. A non-empty title
        // replaces the okay label, and an empty one keeps the layout's default text.
        setTextOrHide(systemMessageNotificationInfo.buttonTitle)?.let {
            requireView().findViewById<HTextView>(ViewIds.okayTextView).text = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no current notification, the host is finished and onCreate returns early, leaving
        // notificationInfo unset.
        notificationInfo = UserDataManager.getInstance().currentNotificationInfo ?: run {
            hostActivity?.finish()
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.modal_system_message_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers the early exit in onCreate, where the view is still created but there is no data
        // to bind.
        if (!::notificationInfo.isInitialized) return
        ViewClickUtils.setOnClickAction(requireView().findViewById(ViewIds.okayLayout)) {
            closeAndHandleDeepLink()
        }
        populateViews()
    }

    companion object Factory {
        fun create() = SystemMessageModalFragment()
    }
}
