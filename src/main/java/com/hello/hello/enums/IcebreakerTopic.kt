/*
 * Lists icebreaker topics keyed by their server string. The first nine entries carry a title
 * string, a drawable and a message string. The entries from CHAT onward pass only the server
 * string, so their three resource fields keep the default 0, which Android never assigns as a
 * resource id.
 */
package com.hello.hello.enums

import com.hello.application.R

/**
 * The various icebreaker topic categories.
 */
enum class IcebreakerTopic(val networkString: String, private val displayStringRes: Int = 0, private val drawableAsset: Int = 0,
                           private val messageId: Int = 0) {
    NONE("NONE", R.string.potentials_topic_title_none, R.drawable.vector_icebreaker_topic_none, R.string.potentials_topic_message_none),
    ACTIVITY("ACTIVITY", R.string.potentials_topic_title_activity, R.drawable.vector_icebreaker_topic_activity,
            R.string.potentials_topic_message_activity),
    FRIENDSHIP("FRIENDSHIP", R.string.potentials_topic_title_friendship, R.drawable.vector_icebreaker_topic_friendship,
            R.string.potentials_topic_message_friendship),
    PROFESSIONAL("PROFESSIONAL", R.string.potentials_topic_title_professional,
            R.drawable.vector_icebreaker_topic_professional, R.string.potentials_topic_message_professional),
    JOKE("JOKE", R.string.potentials_topic_title_joke, R.drawable.vector_icebreaker_topic_joke,
            R.string.potentials_topic_message_joke),
    ADMIRE("ADMIRE", R.string.potentials_topic_title_admire, R.drawable.vector_icebreaker_topic_admire,
            R.string.potentials_topic_message_admire),
    ROMANCE("ROMANCE", R.string.potentials_topic_title_romance, R.drawable.vector_icebreaker_topic_romance,
            R.string.potentials_topic_message_romance),
    BFF("BFF", R.string.potentials_topic_title_bff, R.drawable.vector_icebreaker_topic_bff, R.string.potentials_topic_message_bff),
    BROMANCE("BROMANCE", R.string.potentials_topic_title_bromance, R.drawable.vector_icebreaker_topic_bromance,
            R.string.potentials_topic_message_bromance),
    CHAT("CHAT"),
    PROFILE("PROFILE"),
    PERSONAS("PERSONAS"),
    JOTS("JOTS"),
    MUTUAL_COMMUNITIES("MUTUAL_COMMUNITIES"),
    MUTUAL_FRIENDS("MUTUAL_FRIENDS"),
    CUSTOM("CUSTOM");

    /**
     * The companion is empty, so there is no fromNetworkString here. Every networkString equals
     * its constant name, so valueOf resolves server strings too, but it throws
     * IllegalArgumentException for an unknown one instead of returning a default.
     */
    companion object
}
