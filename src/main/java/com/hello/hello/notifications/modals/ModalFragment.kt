/*
 * Base for modal fragments that plays a notification sound at most once per fragment. It keeps
 * that fact in saved state so a recreated fragment does not play the sound again.
 */
package com.hello.hello.notifications.modals

import android.os.Bundle
import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.service.SoundPlayer

abstract class ModalFragment : BaseFragment() {
    companion object {}

    /**
     * Restored in onCreate and saved in onSaveInstanceState under the same key.
     */
    private var soundPlayed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            soundPlayed = savedInstanceState.getBoolean("hasPlayedNotificationSound", false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("hasPlayedNotificationSound", soundPlayed)

        super.onSaveInstanceState(outState)
    }

    protected fun playSoundOnce(soundEffect: SoundEffect) {
        if (!soundPlayed) {
            // Only play the sound once
            SoundPlayer.getInstance().play(soundEffect)
            soundPlayed = true
        }
    }
}
