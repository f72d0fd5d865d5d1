/*
 * Click handler that closes the hosting card pager activity; it assumes the given context is a
 * NewProfileCardPagerActivity, and the cast throws otherwise.
 */
package com.hello.hello.friends.friend_card

import android.content.Context
import android.view.View

class FinishActivityClickListener(val context: Context) : (View) -> Unit {
    override fun invoke(view: View) {
        (context as NewProfileCardPagerActivity).finish()
    }
}
