/*
 * Relation levels, each with a Short id and the network string that fromNetworkString matches
 * against.
 */
package com.hello.hello.enums

enum class RelationLevel (i: Int, val networkString:String) {

    UNKNOWN(0, ""),
    FRIEND(1, "FRIEND"),
    FOF(2, "FOF"),
    FOLLOWER(3, "FOLLOWER"),
    LOCAL(4, "LOCAL"),
    OTHER(5, "OTHER");

    /**
     * The constructor value 0–5 is narrowed to Short with no loss.
     */
    val id = i.toShort()

    companion object {
        fun fromNetworkString(networkString:String?): RelationLevel {
            var relationLevel: RelationLevel? = null
            if (networkString != null) {
                for (level in RelationLevel.values()) {
                    if (level.networkString == networkString) {
                        relationLevel = level
                        break
                    }
                }
            }
            // Null or unmatched input gives UNKNOWN; an empty string already matches UNKNOWN's own
            // "" inside the loop.
            if (relationLevel == null) {
                relationLevel = RelationLevel.UNKNOWN
            }
            return relationLevel
        }
    }
}
