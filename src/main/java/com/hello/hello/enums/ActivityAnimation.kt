/*
 * Pairs enter and exit animation resources for launching and finishing an activity, and carries
 * the chosen pair between activities as an intent extra holding the constant's name. putInIntent
 * writes that extra, and fromIntent reads it back through fromName. A missing intent, missing
 * extras, or a blank or unmatched name falls back to FADE_IN_FROM_RIGHT.
 */
package com.hello.hello.enums

import android.content.Intent
import android.text.TextUtils

import com.hello.application.R

enum class ActivityAnimation(
    val launchEnterAnimation: Int,
    val launchExitAnimation: Int,
    val finishEnterAnimation: Int,
    val finishExitAnimation: Int) {

    FADE_IN_FROM_RIGHT(R.anim.fade_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out_right),
    SYSTEM(0, 0, 0, 0);

    fun putInIntent(intent: Intent) {
        intent.putExtra("ACTIVITY_ANIMATION", this.name)
    }

    companion object {
        const val TAG = "ActivityAnimation"

        fun fromIntent(intent: Intent?): ActivityAnimation {
            val animation: ActivityAnimation
            if (intent == null || intent.extras == null) {
                animation = FADE_IN_FROM_RIGHT
            } else {
                animation = fromName(intent.extras!!.getString("ACTIVITY_ANIMATION"))
            }
            return animation
        }

        fun fromName(str: String?): ActivityAnimation {
            var animation = FADE_IN_FROM_RIGHT
            if (!TextUtils.isEmpty(str)) {
                // The loop never breaks, so the last match wins, but constant names are unique, so
                // at most one matches.
                for (candidate in values()) {
                    if (candidate.name == str) {
                        animation = candidate
                    }
                }
            }
            return animation
        }
    }
}
