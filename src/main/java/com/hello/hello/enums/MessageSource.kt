/*
 * Message origins, each with the string it carries for the network.
 */
package com.hello.hello.enums

enum class MessageSource(val networkString: String) {
	SYSTEM("SYSTEM"),
	INCOMING ("INCOMING");

	companion object {
	}
}
