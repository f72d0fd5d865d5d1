/*
 * Holds one comment's data as a value object and copies it into an RComment record. toString,
 * equals and hashCode are written out by hand over all nineteen properties, and toRComment copies
 * the same nineteen. commentId, commentTypeValue and commentText are var, so they can change after
 * construction.
 */
package com.hello.hello.models.data

import com.hello.hello.models.realm.RComment
import java.util.Date

/**
 * Because equals, hashCode and toString are declared in the body, the data class uses these
 * instead of generated ones; copy and componentN are still generated.
 */
data class CommentModel(
    var commentId: String?,
    var commentTypeValue: String?,
    var commentText: String?,
    val imageId: String?,
    val imageAspect: Double,
    val expressionId: Int,
    val parentId: String?,
    val posterId: String?,
    val createdDate: Date,
    val heartedByMe: Boolean,
    val numHearts: Long,
    val flaggedByMe: Boolean,
    val createdByMe: Boolean,
    val languageValue: String?,
    val syncStatusValue: Short,
    val posterProfileImageId: String?,
    val posterFullname: String?,
    val timestamp: Long,
    val isAdult: Boolean
) {
    override fun toString(): String {
        return "CommentModel(commentId=$commentId, commentTypeValue=$commentTypeValue, commentText=$commentText, " +
            "imageId=$imageId, imageAspect=$imageAspect, expressionId=$expressionId, parentId=$parentId, " +
            "posterId=$posterId, createdDate=$createdDate, heartedByMe=$heartedByMe, numHearts=$numHearts, " +
            "flaggedByMe=$flaggedByMe, createdByMe=$createdByMe, languageValue=$languageValue, syncStatusValue=$syncStatusValue, " +
            "posterProfileImageId=$posterProfileImageId, posterFullname=$posterFullname, " +
            "timestamp=$timestamp, isAdult=$isAdult)"
    }

    /**
     * Checks identity first, then each property in constructor order, returning false at the first
     * mismatch; == on nullable strings and createdDate treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommentModel) return false

        if (commentId != other.commentId) return false
        if (commentTypeValue != other.commentTypeValue) return false
        if (commentText != other.commentText) return false
        if (imageId != other.imageId) return false
        // Double.compareTo is a total order, so NaN equals NaN and 0.0 differs from -0.0, which
        // stays consistent with Double.hashCode below.
        if (imageAspect.compareTo(other.imageAspect) != 0) return false
        if (expressionId != other.expressionId) return false
        if (parentId != other.parentId) return false
        if (posterId != other.posterId) return false
        if (createdDate != other.createdDate) return false
        if (heartedByMe != other.heartedByMe) return false
        if (numHearts != other.numHearts) return false
        if (flaggedByMe != other.flaggedByMe) return false
        if (createdByMe != other.createdByMe) return false
        if (languageValue != other.languageValue) return false
        if (syncStatusValue != other.syncStatusValue) return false
        if (posterProfileImageId != other.posterProfileImageId) return false
        if (posterFullname != other.posterFullname) return false
        if (timestamp != other.timestamp) return false
        if (isAdult != other.isAdult) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals with the multiply-by-31 step, and Int overflow
     * wraps silently. Changing a var field after the object is stored in a HashSet or used as a
     * HashMap key leaves it under its old hash.
     */
    override fun hashCode(): Int {
        var result = commentId?.hashCode() ?: 0
        result = 31 * result + (commentTypeValue?.hashCode() ?: 0)
        result = 31 * result + (commentText?.hashCode() ?: 0)
        result = 31 * result + (imageId?.hashCode() ?: 0)
        result = 31 * result + imageAspect.hashCode()
        result = 31 * result + expressionId
        result = 31 * result + (parentId?.hashCode() ?: 0)
        result = 31 * result + (posterId?.hashCode() ?: 0)
        result = 31 * result + createdDate.hashCode()
        // Booleans add 1 or 0: if result is 10 before this line, it becomes 311 when heartedByMe
        // is true and 310 when false.
        result = 31 * result + (if (heartedByMe) 1 else 0)
        result = 31 * result + numHearts.hashCode()
        result = 31 * result + (if (flaggedByMe) 1 else 0)
        result = 31 * result + (if (createdByMe) 1 else 0)
        result = 31 * result + (languageValue?.hashCode() ?: 0)
        // The Short widens to Int and is added as is, like expressionId above.
        result = 31 * result + syncStatusValue
        result = 31 * result + (posterProfileImageId?.hashCode() ?: 0)
        result = 31 * result + (posterFullname?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (if (isAdult) 1 else 0)
        return result
    }

    /**
     * Builds a new RComment and sets all nineteen properties from this model, leaving the model
     * unchanged; the three flags land on is-prefixed fields.
     */
    fun toRComment() =
        RComment().apply {
            this.commentId = this@CommentModel.commentId
            this.commentText = this@CommentModel.commentText
            this.imageId = this@CommentModel.imageId
            this.imageAspect = this@CommentModel.imageAspect
            this.expressionId = this@CommentModel.expressionId
            this.parentId = this@CommentModel.parentId
            this.posterId = this@CommentModel.posterId
            this.createdDate = this@CommentModel.createdDate
            this.isHeartedByMe = this@CommentModel.heartedByMe
            this.numHearts = this@CommentModel.numHearts
            this.isFlaggedByMe = this@CommentModel.flaggedByMe
            this.isCreatedByMe = this@CommentModel.createdByMe
            this.languageValue = this@CommentModel.languageValue
            this.syncStatusValue = this@CommentModel.syncStatusValue
            this.posterProfileImageId = this@CommentModel.posterProfileImageId
            // posterFullname and isAdult go through setter methods rather than property syntax,
            // with the values passed unchanged.
            this.setPosterFullname(this@CommentModel.posterFullname)
            this.timestamp = this@CommentModel.timestamp
            this.setIsAdult(this@CommentModel.isAdult)
            this.commentTypeValue = this@CommentModel.commentTypeValue
        }
}
