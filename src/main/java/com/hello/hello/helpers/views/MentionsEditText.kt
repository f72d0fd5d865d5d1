/*
 * Wraps an inflated edit field and turns @-mentions into styled, tracked entries, at most three
 * per text. A text watcher drives everything: each accepted change is stored in currentText and
 * passed to updateMentionState. That method extracts the query after the nearest '@' before the
 * cursor, asks mentionsProvider to filter, and publishes through two LiveData fields whether the
 * suggestion list and the limit notice should show. Picking a user calls addMention, which
 * replaces the query with the name and inserts the entry into allMentions in text order. Edits
 * inside a mention are reverted, and deleting at a mention's end removes it whole.
 */
package com.hello.hello.helpers.views

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.hello.application.R
import com.hello.hello.chat.MentionsViewModel
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.TextDeletionWatcher
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.models.data.MentionModel
import com.hello.hello.models.realm.RUser
import java.util.Locale

class MentionsEditText(context: Context, attrs: AttributeSet) : HFrameLayout(context, attrs) {
    /**
     * While null, filtering is skipped and an empty result cannot hide the suggestion list.
     */
    var mentionsProvider: MentionsViewModel? = null
    var hEditText: HEditText? = null
    var showMentionsLayout: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Last text accepted by the watcher; every index helper reads this rather than the field's
     * live text, and reverting an edit inside a mention rewrites the field from it.
     */
    private var currentText = ""
    /**
     * Characters typed after the '@' up to the cursor; empty when no mention is being typed.
     */
    private var mentionQuery = ""
    /**
     * Captured in beforeTextChanged so onTextChanged knows whether the change landed inside a
     * mention.
     */
    private var mentionEditing = false
    var showTextMentionsRestriction: MutableLiveData<Boolean> = MutableLiveData()
    private var styledText = SpannableStringBuilder()
    /**
     * Kept in the order the mentions appear in the text, since findMentionIndex maps positions in
     * the text to positions in this list.
     */
    private val allMentions = ArrayList<MentionModel>()

    /**
     * Comma-joined user ids in list order; an empty string when there are none.
     */
    val stringMentionsIds: String
        get() =
            allMentions
                .map { it.userId }
                .joinToString(",")

    init {
        LayoutInflater.from(context).inflate(R.layout.mentions_edit_text, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bindEditText()
    }

    fun updateMentionState(text: String) {
        val selectionIndex = hEditText?.selectionStart ?: 1
        //cursor at the start of the text
        if (selectionIndex == 0) {
            showMentionsLayout.setValue(false)
            return
        }
        if (text.contains("@")) {
            // The query runs from just after the nearest '@' before the cursor up to the cursor,
            // or from 0 when there is none; findMentionStart reads currentText, which the watcher
            // sets to this same text first.
            mentionQuery = text.substring(findMentionStart(selectionIndex), selectionIndex)
        }
        // At the three-mention limit nothing is filtered; a fresh '@' only turns on the limit
        // notice together with the list flag.
        if (allMentions.size == 3) {
            if (text.length == 1 && text.startsWith("@") || text.startsWith(" @")) {
                setLayoutAndTextVisibility(true)
            } else {
                setLayoutAndTextVisibility(false)
            }
        } else {
            if (text.length == 1 && text.startsWith("@") || text.startsWith(" @") || text.contains("@$mentionQuery")) {
                showTextMentionsRestriction.setValue(false)
                showMentionsLayout.setValue(true)
                mentionsProvider?.filterMentions(mentionQuery)
                val result = mentionsProvider?.getFilteredMentions()?.value
                if (result != null && result.isEmpty()) {
                    showMentionsLayout.setValue(false)
                }
            } else {
                mentionQuery = ""
                setLayoutAndTextVisibility(false)
            }
        }

    }

    fun clearMentions() {
        allMentions.clear()
    }

    fun stripMentions(text: String): String {
        var strippedMentions = text
        allMentions.forEach {
            if (text.contains("@${it.fullName}")) {
                strippedMentions = strippedMentions.replace("@${it.fullName}", "@_\b", false)
            }
        }
        return strippedMentions
    }

    fun addMention(user: RUser) {
        //not more than 3 mentions is allowed, restrict it
        if (allMentions.size >= 3) {
            return
        }
        // Example: currentText "hi @jo" with the cursor at 6 gives an insertIndex of 4. The query
        // "jo" is removed, leaving "hi @", and the display name and a space are inserted. The
        // cursor lands after that space, at 4 + name length + 1.
        val selectionIndex = hEditText?.selectionStart ?: 1
        val insertIndex = findMentionStart(selectionIndex)
        val newIndex = insertIndex + getDisplayName(user).length + 1
        val newMention = MentionModel(user.userId, getDisplayName(user))
        var newText = currentText
        // The count of recorded mentions before the cursor is where the new entry belongs to keep
        // list order equal to text order; if it exceeds the list size, the name is still inserted
        // as text but not tracked.
        val mentionIndex = findMentionIndex(selectionIndex) + 1
        if (allMentions.size >= mentionIndex) {
            allMentions.add(mentionIndex, newMention)
        }
        showMentionsLayout.setValue(false)
        if (mentionQuery.isNotEmpty()) {
            newText = newText.removeRange(insertIndex, selectionIndex).toString()
        }
        val editableText =
                SpannableStringBuilder(newText).apply {
                    insert(insertIndex, "${newMention.fullName} ")
                }
        //cursor placed after the username inserted in text
        setTextAndCursor(editableText.toString(), newIndex)

    }

    private fun getPositionCursorIfChangeMention(): Int {
        //only move the pointer after the current mention, not between or before them.
        val selectionIndex = hEditText?.selectionStart ?: 1
        val mentionStartIndex = findMentionStart(selectionIndex)
        val currentMentionIndex = findMentionIndex(selectionIndex)
        if (currentMentionIndex != -1 && allMentions.size > currentMentionIndex) {
            val mentionModel = allMentions[currentMentionIndex]
            val newPos = mentionStartIndex + 1 + mentionModel.fullName.length
            return newPos
        }
        return selectionIndex
    }

    private fun deleteMentionAtCursor() {
        //removes the whole mention (with its '@') when the cursor sits right at its end
        val selectionIndex = hEditText?.selectionStart ?: 1
        // One before the start that findMentionStart returns, so the '@' is removed too. Example:
        // in "hi @John Doe" the cursor at 12 equals 4 + 8. The text becomes "hi ", the cursor goes
        // to 3 and the entry is dropped.
        val mentionStartIndex = findMentionStart(selectionIndex) - 1
        val mentionStartTrueIndex = findMentionStart(selectionIndex)
        val currentMentionIndex = findMentionIndex(selectionIndex)
        if (currentMentionIndex != -1 && allMentions.size > currentMentionIndex) {
            val mentionModel = allMentions[currentMentionIndex]
            val mentionEndTrueIndex = mentionStartTrueIndex + mentionModel.fullName.length
            if (selectionIndex == mentionEndTrueIndex) {
                val editedText = currentText.removeRange(mentionStartIndex, mentionEndTrueIndex)
                allMentions.removeAt(currentMentionIndex)
                setTextAndCursor(editedText.toString(), mentionStartIndex)
            }
        }
    }

    private fun highlightMentions(text: String, mentions: ArrayList<MentionModel>): SpannableStringBuilder {
        //highlighting mentions wont change text length, so indexes are calculated against the whole text.
        val lowerText = text.toLowerCase(Locale.getDefault())
        // Rebuilt from plain text on every call, so earlier spans are dropped. Names are searched
        // case-insensitively, and each span starts one character before the name to cover its '@'.
        // Example: "hi @john doe" with "John Doe" recorded is styled from 3 to 12.
        styledText = SpannableStringBuilder(text)
        for (mention in mentions) {
            val mentionName = mention.fullName.toLowerCase(Locale.getDefault())
            val mentionNameLength = mention.fullName.length
            var startIdx = 0
            // Every occurrence of the name not at the very start is styled, not just those recorded as mentions.
            while ((lowerText.indexOf(mentionName, startIdx, false).also { startIdx = it }) >= 0) {
                if (startIdx > 0) {
                    styledText.setSpan(StyleSpan(Typeface.BOLD_ITALIC), startIdx - 1, startIdx + mentionNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    styledText.setSpan(ForegroundColorSpan(ThemeColor.PRIMARY.getColor(context)), startIdx - 1, startIdx + mentionNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                startIdx += mentionNameLength
            }
        }
        return styledText
    }

    /*
      * returns the index of the mentioned user in the mention list, so we can apply corrections to the cursor position
      * @param: currentCursorIndex-> only '@' characters before this position are checked
      *
      * @return: mention index in allMentions list
      */
    private fun findMentionIndex(currentCursorIndex: Int): Int {
        var mentionCounter = -1
        var i = 0
        var currentIndex = 0
        //Stop iterating the string at the current cursor position
        while (i < currentText.length && currentIndex < currentCursorIndex) {
            // An '@' counts only when it is directly followed by a recorded name exactly as
            // stored, and a name written twice counts twice. Example: "@Ann hi @Bob" with both
            // recorded and the cursor at 12 gives 1.
            if (currentText[i].toString() == "@") {
                for (mentionModel in allMentions) {
                    val checkLength = i + 1 + mentionModel.fullName.length
                    if (currentText.length < checkLength) {
                        continue
                    }
                    val realString = currentText.substring(i + 1, checkLength)
                    if (realString == mentionModel.fullName) {
                        //-1 cause it starts from index 0
                        mentionCounter += 1
                        break
                    }
                }
            }
            ++currentIndex
            ++i
        }
        return mentionCounter
    }

    /**
     * returns the index just after the nearest '@' at or before the cursor, or 0 if there is none
     */
    private fun findMentionStart(currentCursorIndex: Int): Int {
        // The cursor must not exceed currentText's length or substring throws. Example: in "hi
        // @jo" with the cursor at 6, the loop checks 'o', then 'j', then finds '@' at 3 and
        // returns 4.
        for (startIndex in currentCursorIndex downTo 1) {
            val c = currentText.substring(startIndex - 1, startIndex)
            if (c == "@") {
                return startIndex
            }
        }
        return 0
    }

    private fun getDisplayName(user: RUser): String {
        // Names over 40 characters become their first 40 plus "...", 43 in all. This shortened
        // form is what gets inserted, stored and matched later.
        return if (user.fullName.length > 40) {
            user.fullName.substring(0, 40) + "..."
        } else {
            user.fullName
        }
    }

    /**
     * check if current mention is being edited
     */
    private fun isCursorInMention(): Boolean {
        if (allMentions.isEmpty()) {
            return false
        }
        // The cursor counts as inside when it lies from just after the '@' to the end of the name
        // and the text there still equals the name; for "hi @John Doe " that is positions 4 to 12.
        // A mention with nothing after its name fails the length check and counts as outside.
        var isEditing = false
        val selectionIndex = hEditText?.selectionStart ?: 1
        val mentionStartIndex = findMentionStart(selectionIndex)
        val currentMentionIndex = findMentionIndex(selectionIndex)
        if (currentMentionIndex != -1 && allMentions.size > currentMentionIndex) {
            val mentionModel = allMentions[currentMentionIndex]
            val mentionEndIndex = mentionStartIndex + mentionModel.fullName.length
            val newMentionEndIndex = mentionStartIndex + mentionModel.fullName.length + 1
            if (currentText.length < newMentionEndIndex) {
                return false
            }
            val realString = currentText.substring(mentionStartIndex, mentionEndIndex)
            if (mentionStartIndex <= selectionIndex && selectionIndex <= mentionEndIndex && realString == mentionModel.fullName) {
                isEditing = newMentionEndIndex != selectionIndex
            }
        }
        return isEditing
    }

    private fun setLayoutAndTextVisibility(show: Boolean) {
        showTextMentionsRestriction.setValue(show)
        showMentionsLayout.setValue(show)
    }

    /**
     * The parameter shadows the field, so currentText is not assigned here; it changes only in the
     * watcher's onTextChanged.
     */
    private fun setTextAndCursor(currentText: String, selection: Int) {
        hEditText?.setText(highlightMentions(currentText, allMentions))
        val test = "$selection, ${currentText.length}"
        hEditText?.setSelection(selection)
    }

    private fun bindEditText() {
        // The bar may give this view the same id as its inner field, so the field is looked up below itself.
        hEditText = getChildAt(0).findViewById(R.id.mentionsEditText)
        hEditText?.let {
            // beforeTextChanged judges from the old text and cursor whether the edit touches a
            // mention. onTextChanged then either restores the stored text and moves the cursor
            // past the mention, or accepts the new text and refreshes the suggestions.
            it.addTextChangedListener(object : TextDeletionWatcher() {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, before: Int, after: Int) {
                    super.beforeTextChanged(charSequence, start, before, after)
                    mentionEditing = isCursorInMention()
                }

                override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
                    // apply correction to cursor if current mention beeing edited
                    if (mentionEditing) {
                        setTextAndCursor(currentText, getPositionCursorIfChangeMention())
                    } else {
                        currentText = text.toString()
                        updateMentionState(text.toString())
                    }
                }

                // deleteMentionAtCursor itself acts only when the cursor ends exactly at a
                // recorded name.
                override fun onTextDeleted(editable: Editable, isDeleted: Boolean) {
                    if (isDeleted && allMentions.isNotEmpty()) {
                        deleteMentionAtCursor()
                    }
                }
            })


        }
    }

    companion object
}
