/*
 * Holds one message's fields as a read-only value and builds an RMessage from it by copying every
 * field across in toRMessage. Equality and hashing cover all fifteen properties, so two instances
 * match only when every field does, and toString lists them in the same order.
 */
package com.hello.hello.models.data

import com.hello.hello.models.realm.RMessage
import java.util.Date

class MessageModel(messageId: String? = null,
                   val conversationId: String = "",
                   val createdDate: Date? = Date(0),
                   val isGiftPrivate: Boolean = false,
                   val imageId: String = "",
                   val itemFilename: String = "",
                   val itemId: Short = 0,
                   val localImageId: String = "",
                   val message: String = "",
                   val openItemText: String = "",
                   val opened: Boolean = false,
                   val senderUserId: String = "",
                   val syncStatusValue: Short = 0,
                   val typeValue: String = "",
                   val imageAspect: Double = 1.0) {

    /**
     * Only code inside this class can reassign the id; callers outside can read it but have no
     * setter.
     */
    var messageId: String? = messageId
        private set

    fun toRMessage(): RMessage {
        val msg = RMessage()

        msg.messageId = messageId
        msg.conversationId = conversationId
        msg.createdDate = createdDate
        msg.isGiftPrivate = isGiftPrivate
        msg.imageId = imageId
        msg.itemFilename = itemFilename
        msg.itemId = itemId
        msg.localImageId = localImageId
        msg.message = message
        msg.openItemText = openItemText
        // The model's opened flag maps to the RMessage property named isOpened.
        msg.isOpened = opened
        msg.senderUserId = senderUserId
        msg.syncStatusValue = syncStatusValue
        msg.typeValue = typeValue
        msg.imageAspect = imageAspect

        return msg
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageModel) return false

        // Kotlin's != on nullable Strings treats two null ids as equal, and a null id as different
        // from any non-null one.
        if (messageId != other.messageId) return false
        if (conversationId != other.conversationId) return false
        // Dates compare through Date.equals, so two distinct Date objects for the same instant
        // count as equal.
        if (createdDate != other.createdDate) return false
        if (isGiftPrivate != other.isGiftPrivate) return false
        if (imageId != other.imageId) return false
        if (itemFilename != other.itemFilename) return false
        if (itemId != other.itemId) return false
        if (localImageId != other.localImageId) return false
        if (message != other.message) return false
        if (openItemText != other.openItemText) return false
        if (opened != other.opened) return false
        if (senderUserId != other.senderUserId) return false
        if (syncStatusValue != other.syncStatusValue) return false
        if (typeValue != other.typeValue) return false
        // Boxed comparison: NaN equals NaN, 0.0 differs from -0.0
        if (imageAspect.compareTo(other.imageAspect) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        // Calling hashCode on a null id, or below on a null createdDate, yields 0, so the nullable
        // fields hash without a check.
        var result = messageId.hashCode()
        result = 31 * result + conversationId.hashCode()
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + (if (isGiftPrivate) 1 else 0)
        result = 31 * result + imageId.hashCode()
        result = 31 * result + itemFilename.hashCode()
        // itemId and syncStatusValue are Shorts that the addition widens to Int, so their numeric
        // value enters the hash directly.
        result = 31 * result + itemId
        result = 31 * result + localImageId.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + openItemText.hashCode()
        result = 31 * result + (if (opened) 1 else 0)
        result = 31 * result + senderUserId.hashCode()
        result = 31 * result + syncStatusValue
        result = 31 * result + typeValue.hashCode()
        // Double.hashCode works from the raw bits, which agrees with the compareTo test in equals:
        // all NaNs hash alike, while 0.0 and -0.0 hash differently.
        result = 31 * result + imageAspect.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessageModel(messageId=$messageId, conversationId=$conversationId, createdDate=$createdDate, isGiftPrivate=$isGiftPrivate, imageId=$imageId, itemFilename=$itemFilename, itemId=$itemId, localImageId=$localImageId, message=$message, openItemText=$openItemText, opened=$opened, senderUserId=$senderUserId, syncStatusValue=$syncStatusValue, typeValue=$typeValue, imageAspect=$imageAspect)"
    }


}
