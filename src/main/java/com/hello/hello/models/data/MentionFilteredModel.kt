/*
 * Pairs a mentioned user with a creator flag and optional creation date.
 */
package com.hello.hello.models.data

import com.hello.hello.models.realm.RUser
import java.util.Date

data class MentionFilteredModel(
        val user: RUser,
        val isCreator: Boolean,
        val createdDate: Date?)
