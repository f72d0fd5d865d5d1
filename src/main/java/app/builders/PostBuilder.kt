/*
 * Collects the fields of a new post for one community and turns them into the string map sent to
 * create the post. It also carries those fields across Android components as a Parcelable. A
 * builder starts from create(communityId) or from a parcel, setters fill in the rest, and toMap
 * reads them. The parcel constructor must read values in exactly the order writeToParcel writes
 * them, with the image handled by Image's own helpers between imageId and description. image and
 * locationName travel in the parcel but never enter the request map.
 */
package app.builders

import android.os.Parcel
import android.os.Parcelable
import com.hello.hello.enums.InputRule
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.models.Image

/**
 * A builder used to send a post object to the server.
 */
class PostBuilder : Parcelable {

    private var communityId: String? = null
    private var imageId: String? = null
    private var image: Image? = null
    private var description: String? = null
    private var locationId: String? = null
    private var locationName: String? = null

    private constructor(`in`: Parcel) {
        // Each readValue must match the writeValue at the same position in writeToParcel, so
        // inserting or reordering one field shifts every value after it.
        this.communityId = `in`.readValue(String::class.java.classLoader) as String?
        this.imageId = `in`.readValue(String::class.java.classLoader) as String?
        this.image = Image.readFromParcel(`in`)
        this.description = `in`.readValue(String::class.java.classLoader) as String?
        this.locationId = `in`.readValue(String::class.java.classLoader) as String?
        this.locationName = `in`.readValue(String::class.java.classLoader) as String?
    }

    /**
     * communityId is set here and when restored from a parcel. There is no setter for it.
     */
    private constructor(communityId: String) {
        this.communityId = communityId
    }

    /**
     * Creates a map of the data that will be sent through to the create-post service.
     *
     * @return the map of values contained in the builder.
     */
    fun toMap(): HashMap<String, String> {
        // Fails fast when the builder has no community; only the parcel path can leave communityId
        // null.
        val comId = communityId ?:
                throw IllegalStateException("CommunityId is null :(")

        val map = HashMap<String, String>()
        map.put("communityId", comId)

        if (imageId != null) {
            map.put("imageId", imageId!!)
        }
        // description is included only when this check passes, and the !! below throws if the
        // check ever passes for null.
        if (InputRule.COMMUNITY_DESCRIPTION.isValid(description)) {
            map.put("description", description!!)
        }
        if (locationId != null) {
            map.put("locationId", locationId!!)
        }
        return map
    }

    fun getCommunityId(): String? {
        return communityId
    }

    fun getImageId(): String? {
        return imageId
    }

    fun getDescription(): String? {
        return description
    }

    fun getLocationId(): String? {
        return locationId
    }

    fun getLocationName(): String? {
        return locationName
    }

    /**
     * setImage does not return the builder, so it ends a call chain.
     */
    fun setImage(image: Image?) {
        this.image = image
    }

    fun setImageId(imageId: String?): PostBuilder {
        this.imageId = imageId
        return this
    }

    fun setDescription(description: String?): PostBuilder {
        // A null argument leaves any earlier description in place instead of clearing it.
        if (description != null) {
            this.description = CommonHelpers.collapseWhitespaceLines(description)
        }
        return this
    }

    /**
     * locationName is kept only for the parcel and getLocationName, and toMap sends locationId
     * alone.
     */
    fun setLocation(locationId: String?, locationName: String?): PostBuilder {
        this.locationId = locationId
        this.locationName = locationName
        return this
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(communityId)
        dest.writeValue(imageId)
        Image.writeToParcel(dest, image)
        dest.writeValue(description)
        dest.writeValue(locationId)
        dest.writeValue(locationName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        private val tag = PostBuilder::class.java.canonicalName

        @JvmField val CREATOR: Parcelable.Creator<PostBuilder> = object : Parcelable.Creator<PostBuilder> {
            override fun createFromParcel(source: Parcel): PostBuilder {
                return PostBuilder(source)
            }

            override fun newArray(size: Int): Array<PostBuilder?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Creates a new post builder object with a given community.
         * @param communityId The community to post to.
         *
         */
        fun create(communityId: String): PostBuilder {
            return PostBuilder(communityId)
        }
    }

}
