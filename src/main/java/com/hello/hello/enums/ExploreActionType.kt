package com.hello.hello.enums

import androidx.annotation.DrawableRes
import com.hello.application.R

/**
 * Enumeration of the ways a user can explore a profile.  Each value holds a display string, an icon, an explore
 * weight and the explore bit that identifies it.
 */
enum class ExploreActionType(val displayString: Int, @DrawableRes val iconResourceId: Int, val exploreWeight : Int, val exploreBit  : Int) {
    /**
     * Explore bits run from 1 to 11 and are unique, which fromExploreBit relies on. The first four
     * actions weigh 2 and the rest weigh 1.
     */
    QA_FACTS                (R.string.visit_read_qa,            R.drawable.qa_facts_icon,               2, 1),
    PROFILE_PICTURE         (R.string.visit_profile_picture_zoom,   R.drawable.profile_picture_icon,        2, 2),
    CONNECTION_REPORT       (R.string.visit_connection_report,      R.drawable.connection_score_icon,       2, 3),
    PERSONA_FILTER          (R.string.visit_persona_swiping,        R.drawable.persona_filter_icon,          2, 4),
    ALL_COMMUNITIES         (R.string.visit_all_communities,        R.drawable.profile_communities_icon,    1, 5),
    GIFT_LIST               (R.string.visit_gift_list,              R.drawable.gifts_list_icon,             1, 6),
    ACHIEVEMENT_LIST        (R.string.visit_achievement_list,       R.drawable.vector_trophy_icon,          1, 7),
    FRIEND_LIST             (R.string.visit_friend_list,            R.drawable.vector_friends_icon,          1, 8),
    HEART_LIST              (R.string.visit_hearter_list,           R.drawable.hearts_list_icon,            1, 9),
    FOLLOWER_LIST           (R.string.visit_follower_list,          R.drawable.followers_list_icon,         1, 10 ),
    HERO_CLASS              (R.string.visit_class_details,          R.drawable.hero_class_icon,             1, 11 ),
    ;

    // Returns the type with the given explore bit, or null if there is none
    // -----------------------------------------------------------------------------------------------------------------
    companion object {
        /**
         * Linear search over all values. A bit with no match, such as 0 or 12, returns null, so
         * callers must handle null.
         */
        fun fromExploreBit(exploreBit : Int)  =  ExploreActionType.values().find { it.exploreBit==exploreBit}

    }

}
