/*
 * Origins from which a screen is presented, each holding a Short id from 0 to 17 in declaration
 * order. fromId maps a stored id back, and fromValue forwards to it as a Java static.
 */
package com.hello.hello.enums

enum class PresentationOrigin private constructor(intId: Int){

    DEFAULT(0),
    JOT_OVERLAY(1),
    PLACEHOLDER(2),
    SIDE_MENU(3),
    REG_STANDARD(4),
    GUEST_FOLIO(5),
    CREATE_COMMUNITY_UNLOCKED(6),
    CREATE_COMMUNITY_LOCKED(7),
    PICK_ANOTHER_HAVE_ALREADY(8),
    GUEST_LIST(9),
    NEW_FOLIO(10),
    NEW_COMMUNITY(11),
    TAG_PERSONAS(12),
    ALL_PERSONAS_LIST(13),
    Q_AND_A(14),
    CREATE_COMMUNITY_LOCKED_NEW(15),
    CREATE_COMMUNITY_UNLOCKED_NEW(16),
    TAG_COMMUNITY_PERSONAS(17);

    val id: Short = intId.toShort()

    companion object {
        /** The name callers use for fromId. */
        @JvmStatic
        fun fromValue(value: Int) = fromId(value)


        // Linear search on the widened id. No match, for example 99, leaves the result at DEFAULT.
        fun fromId(id:Int): PresentationOrigin {
            var result: PresentationOrigin = DEFAULT
            for (origin in values()) {
                if (origin.id.toInt() == id) {
                    result = origin
                    break
                }
            }
            return result
        }
    }
}
