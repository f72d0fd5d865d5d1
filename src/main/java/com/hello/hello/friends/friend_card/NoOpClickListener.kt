/*
 * Shared click handler that does nothing, used to make a view's tap inert.
 */
package com.hello.hello.friends.friend_card

import android.view.View

object NoOpClickListener : (View) -> Unit {
    override fun invoke(view: View) {
        // no op
    }
}
