/*
 * The three dialog screens that RateUsDialogView.bindState can render.
 */
package com.hello.hello.notifications.modals.rating

sealed class RateUsState {
    class Feedback : RateUsState()
    class FixIt : RateUsState()
    class Great : RateUsState()
}
