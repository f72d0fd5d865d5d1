/*
 * An open class with no members, usable only as a base type.
 */
package com.hello.hello.chat

open class ChatPlaceholder {

}
