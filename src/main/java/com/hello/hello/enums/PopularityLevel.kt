/*
 * Popularity tiers keyed by a Short id. fromId scans every constant and returns UNKNOWN for an
 * unmatched id such as 7.
 */
package com.hello.hello.enums

enum class PopularityLevel(level: Int) {
	UNKNOWN(0),
	LEVEL_1 (1),
	LEVEL_2 (2),
	LEVEL_3 (3);

	val id: Short = level.toShort()

	companion object {
	    /** The name callers use for fromId. */
	    @JvmStatic
	    fun fromValue(value: Short) = fromId(value)

		fun fromId(id: Short): PopularityLevel {
			for (userLevel in PopularityLevel.values()) {
				if (userLevel.id == id) {
					return userLevel
				}
			}

			return UNKNOWN
		}
	}
}
