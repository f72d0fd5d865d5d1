/*
 * Runs under Robolectric to check that DeepLinkTarget.parseDeepLink matches only exact strings and
 * falls back to UNKNOWN otherwise, and that R resolves the app's strings in the test application.
 */
package com.hello.hello.enums

import android.app.Application
import com.hello.application.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkTargetTest {

    @Test
    fun parsesExactPathsOnly() {
        assertEquals(DeepLinkTarget.PERSONA_DETAILS, DeepLinkTarget.parseDeepLink("persona"))
        assertEquals(DeepLinkTarget.PERSONAS_ALL, DeepLinkTarget.parseDeepLink("personas"))
        assertEquals(DeepLinkTarget.UNKNOWN, DeepLinkTarget.parseDeepLink("Jot"))
        // JOT_DETAILS's own deepLinkId parses to UNKNOWN, so parseDeepLink does not invert
        // deepLinkId for every target.
        assertEquals(DeepLinkTarget.UNKNOWN, DeepLinkTarget.parseDeepLink(DeepLinkTarget.JOT_DETAILS.deepLinkId))
        assertEquals(DeepLinkTarget.UNKNOWN, DeepLinkTarget.parseDeepLink(""))
    }

    @Test
    fun appResourcesAreFoundThroughR() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Hello", context.getString(R.string.app_name))
    }
}
