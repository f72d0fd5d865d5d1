package app.builders

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.hello.hello.models.Image
import java.util.UUID

/**
 * Builder for a jot on a post.
 */
class JotBuilder private constructor() : Parcelable {

    private var jotId: String? = null

    private var communityId: String? = null

    private var expressionId: Int? = null

    private var text: String? = null

    private var isIncognito: Boolean? = null

    private var imageId: String? = null
    private var image: Image? = null
    private var imageAspect: Double? = null

    private var mentionedUsers: String? = null

    /**
     * Values are read back by position, so this order must match writeToParcel exactly: jotId,
     * communityId, text, isIncognito, imageAspect, mentionedUsers, expressionId, imageId.
     */
    private constructor(`in`: Parcel) : this() {
        // Read in the same order as writeToParcel writes
        this.jotId = `in`.readValue(String::class.java.classLoader) as String?
        this.communityId = `in`.readValue(String::class.java.classLoader) as String?
        this.text = `in`.readValue(String::class.java.classLoader) as String?
        this.isIncognito = `in`.readValue(Boolean::class.javaPrimitiveType!!.classLoader) as Boolean?
        this.imageAspect = `in`.readValue(Double::class.javaPrimitiveType!!.classLoader) as Double?
        this.mentionedUsers = `in`.readValue(String::class.java.classLoader) as String?
        this.expressionId = `in`.readValue(Int::class.javaPrimitiveType!!.classLoader) as Int?
        this.imageId = `in`.readValue(String::class.java.classLoader) as String?
    }

    /**
     * Creates the map used to send a jot request.
     *
     * @return the HashMap containing all the keys and values for the request
     * @throws IllegalStateException when no comment is provided
     */
    @Throws(IllegalStateException::class)
    fun toRequestMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        if (text == null && TextUtils.isEmpty(imageId) && expressionId == null) {
            throw IllegalStateException("No comment provided in the builder")
        }
        // Empty strings are treated like null here, so a key is left out rather than sent empty.
        // For example, setText("") produces no "text" entry.
        if (!TextUtils.isEmpty(jotId))
            map.put("jotId", jotId!!)
        if (!TextUtils.isEmpty(communityId))
            map.put("communityId", communityId!!)
        if (!TextUtils.isEmpty(text))
            map.put("text", text!!)
        if (!TextUtils.isEmpty(imageId))
            map.put("imageId", imageId!!)
        // The boxed fields are checked only for null, so false and 0 are still sent, as "false"
        // and "0".
        if (expressionId != null)
            map.put("expressionId", expressionId!!.toString())
        if (isIncognito != null)
            map.put("isIncognito", isIncognito!!.toString())
        // Uses Double.toString, so 1.5 is sent as "1.5" and 2.0 as "2.0".
        if (imageAspect != null)
            map.put("imageAspect", imageAspect!!.toString())
        if (!TextUtils.isEmpty(mentionedUsers))
            map.put("mentionedUsers", mentionedUsers!!)
        // A new random reqId is made on every call, so two calls on the same builder return maps
        // with different reqId values.
        map.put("reqId", UUID.randomUUID().toString())

        return map
    }

    fun getCommunityId(): String? {
        return communityId
    }

    fun getExpressionId(): Int? {
        return expressionId
    }

    fun getImageAspect(): Double? {
        return imageAspect
    }

    fun getImageId(): String? {
        return imageId
    }

    fun getJotId(): String? {
        return jotId
    }

    fun getMentionedUsers(): String? {
        return mentionedUsers
    }

    fun getText(): String? {
        return text
    }

    fun getIsIncognito(): Boolean? {
        return isIncognito
    }

    fun setText(text: String?): JotBuilder {
        this.text = text
        return this
    }

    fun setExpressionId(expressionId: Int?): JotBuilder {
        this.expressionId = expressionId
        return this
    }

    /**
     * The Image object is only held on the builder. Only imageId is ever put into the request map.
     */
    fun setImage(image: Image?): JotBuilder {
        this.image = image
        return this
    }

    fun setImageAspect(imageAspect: Double): JotBuilder {
        this.imageAspect = imageAspect
        return this
    }

    fun setImageId(imageId: String?): JotBuilder {
        this.imageId = imageId
        return this
    }

    fun setIsIncognito(isIncognito: Boolean?): JotBuilder {
        this.isIncognito = isIncognito
        return this
    }

    fun setMentionedUsers(mentionedUsers: String): JotBuilder {
        this.mentionedUsers = mentionedUsers
        return this
    }

    /**
     * Each added or removed value must be mirrored at the same position in the Parcel constructor,
     * or every later field is read into the wrong slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(jotId)
        dest.writeValue(communityId)
        dest.writeValue(text)
        dest.writeValue(isIncognito)
        dest.writeValue(imageAspect)
        dest.writeValue(mentionedUsers)
        dest.writeValue(expressionId)
        dest.writeValue(imageId)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        private val tag: String? = JotBuilder::class.java.simpleName

        @JvmField val CREATOR: Parcelable.Creator<JotBuilder> = object : Parcelable.Creator<JotBuilder> {
            override fun createFromParcel(source: Parcel): JotBuilder {
                return JotBuilder(source)
            }

            override fun newArray(size: Int): Array<JotBuilder?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Creates a JotBuilder for a new jot in a community.
         *
         * @param communityId the communityId in which we will add this new jot
         * @return a JotBuilder for a to-be-added jot
         */
        @JvmStatic
        fun forCommunity(communityId: String): JotBuilder {
            // Only communityId is set here. jotId stays null until set some other way.
            val jotBuilder = JotBuilder()
            jotBuilder.communityId = communityId
            return jotBuilder
        }

        /**
         * Creates a JotBuilder with a comments jotId
         *
         * @param jotId the jotId of an existing comment.
         * @return a JotBuilder for an existing jot
         */
        fun forJot(jotId: String): JotBuilder {
            // Only jotId is set here. communityId stays null.
            val jotBuilder = JotBuilder()
            jotBuilder.jotId = jotId
            return jotBuilder
        }
    }
}
