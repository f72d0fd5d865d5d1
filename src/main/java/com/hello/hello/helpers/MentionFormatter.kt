/*
 * Turns comment text with mentions wrapped in "#@" and "@#" markers into styled, clickable text.
 * The loop in linkMentions handles one marker pair at a time. Each pass puts a click span, a
 * bold-italic span and a color span on the enclosed name, then deletes both markers. User ids come
 * from a comma-separated list and are matched to mentions by position. Clicking a mention logs a
 * navigation event and opens that user's profile.
 */
package com.hello.hello.helpers

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.service.AppEvents

class MentionFormatter {

	/**
	 * Click target for one mention; a null id makes the click do nothing.
	 */
	private inner class MentionSpan(
			private val userId: String?,
			private val context: Context
	) :
			ClickableSpan() {

		override fun onClick(widget: View) {
			userId?.let {
				val intent = NewProfileActivity.createIntent(context, userId)
				AppEvents.NavigationEvents.logNavigateToUserProfile(it, AppEvents.ScreenSource.JOT_COMMENT_MENTION)
				context.startActivity(intent)
			}
		}

		/**
		 * Draws the mention bold, not underlined, in the hDarkMode color.
		 */
		override fun updateDrawState(ds: TextPaint) {
			super.updateDrawState(ds)
			ds.isUnderlineText = false
			ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
			ds.color = ResourcesCompat.getColor(context.resources, R.color.hDarkMode, null)
		}
	}

	private fun linkMentions(
			context: Context,
			comment: String,
			mentions: String
	): SpannableStringBuilder {
		val spannableBuilder = SpannableStringBuilder(comment)
		val mentionsArr = mentions.split(",")
		var idx = 0

		// Each pass removes one marker pair, so the loop ends once none remain. Example: "hi
		// #@Ann@# #@Bo@#" with "u1,u2" becomes "hi Ann Bo", with "Ann" linked to u1 and "Bo"
		// linked to u2.
		while (spannableBuilder.toString().contains("#@")) {
			// An id is used up before the closing check runs; with more mentions than ids, the
			// extra mentions get a null id.
			val mentionId = if (mentionsArr.size > idx) mentionsArr[idx++] else null
			val mentionStart = spannableBuilder.toString().indexOf("#@")
			// The search starts past the opening marker, so "#@@#" is found as an empty mention.
			val mentionEnd = spannableBuilder.toString().indexOf("@#", mentionStart + 2)
			// An unclosed mention cannot be linked
			if (mentionStart == -1 || mentionEnd == -1)
				break

			// Text between #@ and @# is the mention text
			spannableBuilder.setSpan(
					createMentionSpan(context, mentionId),
					mentionStart + 2,
					mentionEnd,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			)
			spannableBuilder.setSpan(
					StyleSpan(Typeface.BOLD_ITALIC),
					mentionStart + 2,
					mentionEnd,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			)
			spannableBuilder.setSpan(
					ForegroundColorSpan(ThemeColor.PRIMARY.getColor(context)),
					mentionStart + 2,
					mentionEnd,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			)

			// The closing marker is removed first because removing the opening one would shift
			// mentionEnd by two. The spans then move left with the text.
			spannableBuilder.replace(mentionEnd, mentionEnd + 2, "")
			spannableBuilder.replace(mentionStart, mentionStart + 2, "")
		}
		return spannableBuilder
	}

	private fun createMentionSpan(
			context: Context,
			userId: String?
	): ClickableSpan {
		return MentionSpan(userId, context)
	}

	/**
	 * userIds is a comma-separated list in the same order as the mentions in content.
	 */
	fun formatMentions(context: Context, content: String, userIds: String): SpannableStringBuilder {
		return linkMentions(context, content, userIds)
	}
}
