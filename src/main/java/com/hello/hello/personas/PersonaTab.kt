/*
 * Three tab values whose declaration order fixes their ordinals and values() order.
 */
package com.hello.hello.personas

enum class PersonaTab {
    MY_INFO,
    MEMBERS,
    COMMUNITIES
}
