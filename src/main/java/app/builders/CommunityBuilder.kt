package app.builders

import android.text.TextUtils
import com.hello.hello.enums.Language
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.models.Image

class CommunityBuilder// This class is not created directly because the create method should be called.
/**
 * Instances come only from Factory.create().
 */
private constructor() {

    private var name: String? = null
    private var description: String? = null
    private var imageId: String? = null
    private var image: Image? = null
    private var locationId: String? = null

    /**
     * The language set for this community to be about
     */
    private var language: Language = Language.NONE

    /**
     * @return an array of ids representing the personas that should be in the community
     */
    var personaIds = IntArray(0)
        private set

    /**
     * A map of the values that will be sent to the create community request.
     */
    private val params: HashMap<String, String?>

    init {
        params = HashMap<String, String?>()
    }

    fun toMap(): HashMap<String, String?> {
        // toMap rejects an Image from setImage that has no imageId, even though the image itself
        // never goes into params.
        if (image != null && imageId == null) {
            throw IllegalStateException("Image set, but no imageId, so photo upload must have failed")
        }
        // This is the live map, not a copy, so setter calls made after toMap also change what the
        // caller holds.
        return params
    }

    fun getName(): String? {
        return name
    }

    fun getImage(): Image? {
        return image
    }

    fun getDescription(): String? {
        return description
    }

    fun setName(name: String?): CommunityBuilder {
        this.name = name
        params.put("name", name)
        return this
    }

    fun setImage(image: Image?) {
        this.image = image
    }

    fun setImageId(imageId: String?): CommunityBuilder {
        this.imageId = imageId
        params.put("imageId", imageId)
        return this
    }

    fun setDescription(description: String): CommunityBuilder {
        // The collapsed text is stored in both the field and the map, so getDescription returns
        // what is sent.
        this.description = CommonHelpers.collapseWhitespaceLines(description)
        params.put("description", this.description)
        return this
    }

    fun setLanguage(language: Language): CommunityBuilder {
        this.language = language
        params.put("language", language.networkString)
        return this
    }

    fun setLocationId(locationId: String?): CommunityBuilder {
        this.locationId = locationId
        // A null or empty locationId removes the key instead of storing it, so clearing a location
        // sends no "locationId" at all.
        if (TextUtils.isEmpty(locationId))
            params.remove("locationId")
        else
            params.put("locationId", locationId)
        return this
    }

    fun setPersonaIds(personaIds: IntArray): CommunityBuilder {
        this.personaIds = personaIds
        // The ids are sent as one JSON string built by CommonHelpers.intArrayToJson with the key
        // "value".
        params.put("personaIds", CommonHelpers.intArrayToJson("value", personaIds))
        return this
    }

    companion object Factory {
        private val tag = CommunityBuilder::class.java.canonicalName

        fun create(): CommunityBuilder {
            return CommunityBuilder()
        }
    }
}
