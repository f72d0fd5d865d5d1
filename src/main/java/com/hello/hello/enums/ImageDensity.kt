package com.hello.hello.enums

/**
 * Enum with all the different image sizes that can be used to request high density image resources.
 */
enum class ImageDensity(private val id: Int, private val encoding: String) {
    /**
     * The base density adds no suffix.
     */
    _1X(0, ""),
    _2X(1, "_2x"),
    _3X(2, "_3x"),
    _v2_3X(3, "_v2_3x");


    /**
     * @param maxImageSize
     * @return the encoding of this image density, capped at maxImageSize
     */
    fun getEncodingFor(maxImageSize: ImageDensity): String {
        // The comparison is by id. For example, _3X capped at _2X yields "_2x". A lower density is
        // never raised.
        return if (this.id > maxImageSize.id) {
            maxImageSize.encoding
        } else {
            this.encoding
        }
    }

}
