/*
 * Assembles the string map for a gift message request. Setters only store fields, and build turns
 * them into entries. It skips null or empty values, adds a fresh reqId, and picks conversationId
 * over participantUserId. create seeds both ids but leaves conversationId unset when it is empty.
 */
package app.builders

import android.text.TextUtils
import com.hello.hello.models.Image
import java.util.UUID

class GiftMessageRequestBuilder private constructor() : MapBuilder {
    /**
     * The map lives as long as the builder, so a second build returns the same map with its
     * earlier entries still in it and reqId replaced.
     */
    private var params = HashMap<String, String>()

    var conversationId: String? = null
        private set
    var expressionId: Int? = null
        private set
    var giftId: Int = 0
        private set
    private var giftPrivate = false
    private var imageId: String? = null
    var image: Image? = null
        private set
    var text: String? = null
        private set
    var participantUserId: String? = null
        private set
    private var imageAspect: Double? = null

    override fun build(): HashMap<String, String> {
        // A giftId of 0 means no gift, so neither giftId nor giftPrivate is sent; setGift(0, true)
        // therefore sends no privacy flag.
        if (giftId != 0) {
            params.put("giftId", giftId.toString())
            params.put("giftPrivate", giftPrivate.toString())
        }
        // The image field is not read here; only imageId goes into the map.
        imageId?.let { params.put("imageId", it) }
        expressionId?.let { params.put("expressionId", it.toString()) }
        // Empty text is left out, the same as null.
        text?.let { if (!it.isEmpty()) params.put("text", it) }
        imageAspect?.let { params.put("imageAspect", it.toString()) }
        params.put("reqId", UUID.randomUUID().toString())

        // The participant is only sent when there is no conversation yet
        if (!conversationId.isNullOrEmpty()) {
            params.put("conversationId", conversationId!!)
        } else {
            // For example, conversationId "c1" with participant "u1" sends only conversationId=c1.
            // A null or empty conversationId sends participantUserId=u1 instead.
            participantUserId?.let { if (!it.isEmpty()) params.put("participantUserId", it) }
        }
        return params
    }

    fun setConversationId(conversationId: String?): GiftMessageRequestBuilder {
        this.conversationId = conversationId
        return this
    }

    fun setExpressionId(expressionId: Int?): GiftMessageRequestBuilder {
        this.expressionId = expressionId
        return this
    }

    fun setGift(giftId: Int, giftPrivate: Boolean): GiftMessageRequestBuilder {
        this.giftId = giftId
        this.giftPrivate = giftPrivate
        return this
    }

    fun setImage(image: Image?) : GiftMessageRequestBuilder {
        this.image = image
        return this
    }

    fun setImageAspect(imageAspect: Double) : GiftMessageRequestBuilder {
        this.imageAspect = imageAspect
        return this
    }

    fun setImageId(imageId: String?) : GiftMessageRequestBuilder {
        this.imageId = imageId
        return this
    }

    fun setText(text: String?) : GiftMessageRequestBuilder {
        this.text = text
        return this
    }

    fun setParticipantUserId(participantUserId: String?) : GiftMessageRequestBuilder {
        this.participantUserId = participantUserId
        return this
    }

    companion object {

        private val TAG = GiftMessageRequestBuilder::class.java.simpleName

        /**
         * The participant is always stored. conversationId is stored only when it is non-empty,
         * and build would skip an empty one anyway.
         */
        fun create(participantUserId: String?, conversationId: String?): GiftMessageRequestBuilder {
            val builder = GiftMessageRequestBuilder()
            builder.setParticipantUserId(participantUserId)
            if (!TextUtils.isEmpty(conversationId)) {
                builder.setConversationId(conversationId)
            }

            return builder
        }
    }
}
