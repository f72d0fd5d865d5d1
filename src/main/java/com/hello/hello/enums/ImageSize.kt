package com.hello.hello.enums

/**
 * Enum with all the different image sizes that can be used to request an image object.
 */
enum class ImageSize(val networkString: String) {
    /**
     * Network strings are stored explicitly, so renaming an entry does not change what is sent.
     */
    SMALL("SMALL"),
    LARGE("LARGE"),
    FULL("FULL")
}
