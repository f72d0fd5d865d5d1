/*
 * Builds the request map for a new post. Most setters write their entry into params at once and
 * the clear methods remove it, so params reflects the latest calls. build adds a fresh reqId and
 * returns that same map. Some state never enters params and is only kept on the builder for
 * callers to read: the image, isPublic, hidden and the adult flag from personas. An image needs
 * its uploaded id set before build, or build throws.
 */
package app.builders

import android.location.Location
import com.hello.hello.enums.ActivityItemType
import com.hello.hello.enums.Language
import com.hello.hello.enums.ToastGravity
import com.hello.hello.enums.UserLevel
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.models.Image
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import org.json.JSONObject
import java.util.UUID

class PostRequestBuilder {

    var communityId: String? = null
        private set

    var image: Image? = null
        private set
    var imageId: String? = null
        private set
    var isIncognito = false
        private set
    var isOriginal = false
        private set
    /** Set once the user has picked or taken an image for this post. */
    var isEverSelectedImage = false
    private var hidden = false
    @Suppress("unused")
    private var mobileLocation: Location? = null
    var personaIdsJson: String? = null
        private set
    var taggedFriendIdsJson: String? = null
        private set
    var text: String? = null
        private set
    var linkUrl: String? = null
        private set
    var linkTitle: String? = null
        private set
    var linkDescription: String? = null
        private set

    var isAdult = false
        private set
    var isPublic = false
        private set
    /**
     * LEVEL_0 is only the field's default; nothing is sent until setPopularisBoost is called.
     */
    var popularisBoost = UserLevel.LEVEL_0
        private set
    @Suppress("unused")
    private var sizing = ToastGravity.MIDDLE
    @Suppress("unused")
    private var focusX = 0.5
    @Suppress("unused")
    private var focusY = 0.5
    /**
     * The 1.0 default is not sent; only setImageAspect writes imageAspect into params.
     */
    private var imageAspect = 1.0
    @Suppress("unused")
    private var language: Language = UserDataManager.getInstance().primaryLanguage
    var contentType: ActivityItemType
    var personaIds: ArrayList<Int> = ArrayList()
        private set

    /**
     * Values may be null because setters such as setLinkUrl(null) store a null entry instead of
     * removing the key. The clear methods remove the key.
     */
    private val params = HashMap<String, String?>()

    init {
        this.contentType = ActivityItemType.USER_TEXT
    }

    fun setIncognito(incognito: Boolean): PostRequestBuilder {
        isIncognito = incognito
        params.put("incognito", incognito.toString())
        return this
    }

    fun setOriginal(original: Boolean): PostRequestBuilder {
        isOriginal = original
        params.put("isOriginal", original.toString())
        return this
    }

    fun setLanguage(language: Language): PostRequestBuilder {
        this.language = language
        params.put("language", language.networkString)
        return this
    }

    fun setLinkDescription(linkDescription: String?): PostRequestBuilder {
        this.linkDescription = linkDescription
        params.put("linkDescription", linkDescription)
        return this
    }

    fun setLinkTitle(linkTitle: String?): PostRequestBuilder {
        this.linkTitle = linkTitle
        params.put("linkTitle", linkTitle)
        return this
    }

    fun setLinkUrl(linkUrl: String?): PostRequestBuilder {
        this.linkUrl = linkUrl
        params.put("linkUrl", linkUrl)
        return this
    }

    fun setMobileLocation(mobileLocation: Location): PostRequestBuilder {
        this.mobileLocation = mobileLocation
        // Degrees are scaled by one million and truncated toward zero; for example, latitude
        // 12.3456789 becomes 12345678.
        val latitudeE6 = (mobileLocation.latitude * Math.pow(10.0, 6.0)).toInt()
        val longitudeE6 = (mobileLocation.longitude * Math.pow(10.0, 6.0)).toInt()
        val locationJson = JSONObject()
                .put("latE6", latitudeE6)
                .put("lonE6", longitudeE6)

        params.put("mobileLocation", locationJson.toString())

        return this
    }

    fun setPersonaIds(personaIds: ArrayList<Int>): PostRequestBuilder {
        for (personaId in personaIds) {
            // Each id is looked up in the current Realm, and ids with no persona are skipped. One
            // adult persona marks the post adult. isAdult is only ever set to true here, so a
            // later call with non-adult personas does not reset it.
            val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId)

            if (persona != null && persona.isAdult()) {
                isAdult = true
            }
        }

        this.personaIds = personaIds
        this.personaIdsJson = CommonHelpers.collectionToJson("value", personaIds)
        params.put("personaIds", this.personaIdsJson)
        return this
    }

    fun setPopularisBoost(popularisBoost: UserLevel): PostRequestBuilder {
        this.popularisBoost = popularisBoost
        params.put("popularisBoost", this.popularisBoost.id.toString())
        return this
    }

    fun setTaggedFriendIds(taggedFriendIds: List<String>): PostRequestBuilder {
        // Only the JSON form is kept; no list of the tagged ids is stored.
        this.taggedFriendIdsJson = CommonHelpers.stringArrayToJson("value", taggedFriendIds.toTypedArray())
        params.put("taggedFriendIds", taggedFriendIdsJson)
        return this
    }

    fun setText(text: String?): PostRequestBuilder {
        this.text = text
        // Null or empty text removes the key and stores null, so setText("") leaves no text entry.
        if (text != null && !text.isEmpty()) {
            params.put("text", text)
        } else {
            params.remove("text")
            this.text = null
        }
        return this
    }

    fun setPublic(isPublic: Boolean): PostRequestBuilder {
        this.isPublic = isPublic
        return this
    }

    fun build(): HashMap<String, String?> {
        // Setting an imageId without an image is allowed. Only an image without an id fails.
        if (image != null && imageId == null) {
            throw IllegalStateException("Image set, but no imageId, so photo upload must have failed")
        }

        // reqId is replaced on every build because params is shared across calls.
        params.put("reqId", UUID.randomUUID().toString())
        return params
    }

    /**
     * The clear methods return nothing, unlike the setters, so they cannot be chained.
     */
    fun clearCommunityId() {
        params.remove("communityId")
        this.communityId = null
    }

    fun clearImageId() {
        params.remove("imageId")
        this.imageId = null
    }

    fun clearLinkDescription() {
        params.remove("linkDescription")
        this.linkDescription = null
    }

    fun clearLinkTitle() {
        params.remove("linkTitle")
        this.linkTitle = null
    }

    fun clearLinkUrl() {
        params.remove("linkUrl")
        this.linkUrl = null
    }

    fun setCommunityId(communityId: String?): PostRequestBuilder {
        this.communityId = communityId
        params.put("communityId", this.communityId)
        return this
    }

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    /**
     * The image is kept only for the check in build and for callers. Its id must be set separately
     * with setImageId.
     */
    fun setImage(image: Image?): PostRequestBuilder {
        this.image = image
        return this
    }

    fun setImageAspect(imageAspect: Double): PostRequestBuilder {
        this.imageAspect = imageAspect
        // Written with Double.toString; for example, 1.5 becomes "1.5".
        params.put("imageAspect", java.lang.Double.toString(this.imageAspect))
        return this
    }

    fun setImageId(imageId: String?): PostRequestBuilder {
        // A null id is stored as a null value, so the key stays present until clearImageId.
        params.put("imageId", imageId)
        this.imageId = imageId
        return this
    }

    companion object {

        private val TAG = PostRequestBuilder::class.java.simpleName
    }
}
