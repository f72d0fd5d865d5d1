/*
 * Inflates the row layout into itself once and fills it on each setViewData call. That method
 * looks up its child views every time, reads the participant from the current Realm, and sets
 * every field on each path, so a recycled row keeps nothing from the conversation it showed
 * before.
 */
package com.hello.hello.connections

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.views.ProfileImageView
import com.hello.hello.models.realm.RConversation
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.realm.RealmQueries

/**
 * One row of the conversation lists: the other user's picture and name, the last message's
 * snippet, when it was sent, and a dot while the conversation has unread messages.
 */
class ConversationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Attaching to this frame makes the inflated views its children, so findViewById in
        // setViewData finds them.
        LayoutInflater.from(context).inflate(R.layout.conversation_item_view, this, true)
    }

    fun setViewData(conversation: RConversation?) {
        val imageView = findViewById<ProfileImageView>(R.id.conversationItemImage)
        val nameView = findViewById<TextView>(R.id.conversationItemName)
        val snippetView = findViewById<TextView>(R.id.conversationItemSnippet)
        val dateView = findViewById<TextView>(R.id.conversationItemDate)
        val unreadView = findViewById<View>(R.id.conversationItemUnread)

        // A null conversation blanks the row instead of leaving the previous data in place.
        if (conversation == null) {
            imageView.bindUser(null)
            nameView.text = ""
            snippetView.text = ""
            dateView.text = ""
            unreadView.visibility = View.GONE
            return
        }

        // The participant may not be stored yet; the name then stays empty until the list redraws.
        val user = RealmQueries.createForCurrentRealm().findUserByKey(conversation.participantUserId)
        imageView.bindUser(user)
        nameView.text = if (user != null) RUser.getFullName(context, user) else ""

        // A null snippet or date becomes empty text; formatRelativeTimeShort runs only when
        // modifiedDate is set.
        snippetView.text = conversation.snippet ?: ""
        dateView.text = conversation.modifiedDate?.let { CommonHelpers.formatRelativeTimeShort(it) } ?: ""

        val unread = conversation.isHasUnreadMessages
        unreadView.visibility = if (unread) View.VISIBLE else View.GONE
        // Both branches set the style, so a row that was bold for an unread conversation turns
        // normal when it is reused for a read one.
        snippetView.setTypeface(null, if (unread) Typeface.BOLD else Typeface.NORMAL)
    }
}
