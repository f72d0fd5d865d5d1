/*
 * Holds a user id and full name; equality, hashing and text form each use both fields.
 */
package com.hello.hello.models.data

class MentionModel(val userId: String, val fullName: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MentionModel) return false

        if (userId != other.userId) return false
        if (fullName != other.fullName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userId.hashCode()
        // Example: userId "a" (hash 97) and fullName "b" (hash 98) give 31 * 97 + 98 = 3105.
        result = 31 * result + fullName.hashCode()
        return result
    }

    override fun toString(): String {
        return "MentionModel(userId=$userId, fullName=$fullName)"
    }
}
