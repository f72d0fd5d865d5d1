/*
 * A badge cell is inflated from a layout without being attached to its parent, then setViewData
 * shows a badge's icon in its image view.
 */
package com.hello.hello.profile.headers.cover.badges

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ProfileBadge
import com.hello.hello.helpers.themed.HShadowedImageView

class UserBadgeCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    fun setViewData(userBadge: ProfileBadge) {
        findViewById<HShadowedImageView>(ViewIds.badgeImage).setImageResource(userBadge.iconId)
    }

    companion object Factory {
        private val tag = UserBadgeCell::class.java.simpleName

        /**
         * The layout's root must be a UserBadgeCell or the cast throws. Passing the parent with
         * attachToRoot false gives the cell the parent's layout params but leaves adding it to the
         * caller.
         */
        fun inflate(parent: ViewGroup): UserBadgeCell {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.user_badge_cell, parent, false) as UserBadgeCell

            return view
        }
    }
}
