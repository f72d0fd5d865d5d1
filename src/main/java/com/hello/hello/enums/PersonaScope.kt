/*
 * Maps ids 0, 1 and 2 to persona scopes, and fromId returns MY_PERSONA for any other id, for
 * example 7 or -1.
 */
package com.hello.hello.enums

enum class PersonaScope(val id: Int) {
    MY_PERSONA(0), BASE(1), ALL(2);

    companion object {
        fun fromId(id: Int): PersonaScope {
            for (personaScope in values()) {
                if (personaScope.id == id) {
                    return personaScope
                }
            }
            return MY_PERSONA
        }
    }
}
