/*
 * Base for main screens that keeps a private active flag toggled by markActive/markInactive, plus
 * an empty overridable onHidden hook.
 */
package com.hello.hello.main

import com.hello.hello.helpers.navigation.BaseFragment

abstract class BaseMainScreen : BaseFragment() {

    private var active = false

    open fun markActive() {
        active = true
    }

    open fun markInactive() {
        active = false
    }

    open fun onHidden() {

    }

    companion object {
    }
}
