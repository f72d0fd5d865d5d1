/*
 * Carries a comment on a jot and copies it into an RJotComment record. Every constructor parameter
 * has a default, so callers name only the fields they have. equals, hashCode and toString are the
 * generated data-class ones over all twenty-five properties.
 */
package com.hello.hello.models.data

import com.hello.hello.models.realm.RJotComment
import java.util.Date

/**
 * JotCommentModel() yields a model with null strings, false flags, zero counts and imageAspect
 * 1.0. Here numHearts is a Short, not a Long as in CommentModel.
 */
data class JotCommentModel(
    var commentId: String? = null,
    val commentText: String? = null,
    val messageWithMentions: String? = null,
    val mentionedUserIds: String? = null,
    val createdByMe: Boolean = false,
    val createdDate: Date? = null,
    val flaggedByMe: Boolean = false,
    val posterFullName: String? = null,
    val heartedByMe: Boolean = false,
    val incognito: Boolean = false,
    val incognitoColor: Short = 0,
    val incognitoIcon: Short = 0,
    val jotId: String? = null,
    val numHearts: Short = 0,
    val posterFirstName: String? = null,
    val posterProfileImageId: String? = null,
    val posterUserId: String? = null,
    val syncStatusValue: Short = 0,
    val imageId: String? = null,
    val expressionId: Int = 0,
    val timestamp: Long = 0L,
    val isAdult: Boolean = false,
    val genderValue: String? = null,
    val imageAspect: Double = 1.0,
    var commentTypeValue: String? = null
) {
    /**
     * Creates a new RJotComment and sets each of the twenty-five properties from this model, with
     * flags going to is-prefixed fields. Null defaults are written as null, not skipped.
     */
    fun toRJotComment() = RJotComment().apply {
        this.commentId = this@JotCommentModel.commentId
        this.commentText = this@JotCommentModel.commentText
        this.messageWithMentions = this@JotCommentModel.messageWithMentions
        this.mentionedUserIds = this@JotCommentModel.mentionedUserIds
        this.isCreatedByMe = this@JotCommentModel.createdByMe
        this.createdDate = this@JotCommentModel.createdDate
        this.isFlaggedByMe = this@JotCommentModel.flaggedByMe
        this.posterFullName = this@JotCommentModel.posterFullName
        this.isHeartedByMe = this@JotCommentModel.heartedByMe
        this.isIncognito = this@JotCommentModel.incognito
        this.incognitoColor = this@JotCommentModel.incognitoColor
        this.incognitoIcon = this@JotCommentModel.incognitoIcon
        this.jotId = this@JotCommentModel.jotId
        this.numHearts = this@JotCommentModel.numHearts
        this.posterFirstName = this@JotCommentModel.posterFirstName
        this.posterProfileImageId = this@JotCommentModel.posterProfileImageId
        this.posterUserId = this@JotCommentModel.posterUserId
        this.syncStatusValue = this@JotCommentModel.syncStatusValue
        this.imageId = this@JotCommentModel.imageId
        this.expressionId = this@JotCommentModel.expressionId
        this.timestamp = this@JotCommentModel.timestamp
        this.imageAspect = this@JotCommentModel.imageAspect
        this.commentTypeValue = this@JotCommentModel.commentTypeValue
        // isAdult is the one value passed through a setter method instead of property syntax.
        this.setIsAdult(this@JotCommentModel.isAdult)
        this.genderValue = this@JotCommentModel.genderValue
    }
}
