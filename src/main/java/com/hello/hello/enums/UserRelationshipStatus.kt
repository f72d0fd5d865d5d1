/*
 * Maps a user's relationship status between its server string and UI resources: a label, a ribbon
 * image, an edit-circle image and a color. Null or unmatched server strings become UNKNOWN, whose
 * ribbon is the none drawable.
 */
package com.hello.hello.enums

import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper

enum class UserRelationshipStatus(val networkString: String, val displayString: Int, val imageId: Int,
                                   private val editImageId: Int, private val colorId: Int) {
    AVAILABLE("AVAILABLE", R.string.common_single, R.drawable.vector_relationship_ribbon_single,
            R.drawable.vector_relationship_circle_ribbon, R.color.hGreenSingle),
    COMPLICATED("COMPLICATED", R.string.common_complicated, R.drawable.vector_relationship_ribbon_complicated,
            R.drawable.vector_relationship_circle_ribbon, R.color.hYellowComplicated),
    COMMITTED("COMMITTED", R.string.common_taken, R.drawable.vector_relationship_ribbon_taken,
            R.drawable.vector_relationship_circle_ribbon, R.color.hRedTaken),
    UNKNOWN("UNKNOWN", R.string.common_no_comment, R.drawable.none, R.drawable.vector_relationship_circle_undefined,
            R.color.hBlackUnknown);

    /**
     * Loads the label through ResourceHelper's app context. For example, COMMITTED gives the text
     * of common_taken.
     */
    fun getDisplayText(): String {
        return ResourceHelper.withAppContext().getString(displayString)
    }

    companion object {
        /**
         * A linear, case-sensitive scan over values(), so "available" or null returns UNKNOWN
         * rather than AVAILABLE.
         */
        fun fromNetworkString(relationshipStatus: String?): UserRelationshipStatus {
            if (relationshipStatus != null) {
                for (status in UserRelationshipStatus.values()) {
                    if (status.networkString == relationshipStatus) {
                        return status
                    }
                }
            }

            return UNKNOWN
        }
    }


}
