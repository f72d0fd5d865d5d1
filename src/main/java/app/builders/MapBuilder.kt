package app.builders

/**
 * A builder used to get a map of all its fields.
 */
interface MapBuilder {
    /**
     * The keys/value combo of this builder's member variables
     *
     * @return HashMap with all key/values
     */
    fun build(): HashMap<String, String>
}
