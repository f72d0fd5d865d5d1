package com.hello.hello.start

import android.content.Intent
import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * The start command (see README): starts the app from its launcher activity, saves a PNG of the screen
 * to target/start/screen.png and prints the texts it shows. -Dstart.signin=<email> signs in first;
 * -Dstart.open=<deep link uri or activity class name> opens that after the start. Not part of the test run (the pom excludes it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class StartApp {

    @Test
    fun start() {
        if (System.getProperty("start.log") != null) ShadowLog.stream = System.out
        AppDriver().use { driver ->
            println("Local backend: " + driver.backend.url())
            System.getProperty("start.signin")?.let { println("Signed in as " + driver.signIn(it)) }
            // start.open: a deep link (scheme://deeplink/<target>) that the launcher gets as its data,
            // or an activity's class name opened once the start has settled.
            val open = System.getProperty("start.open")
            val link = open?.takeIf { it.contains("://") }
            driver.launch(link?.let { Uri.parse(it) })
            driver.settle(System.getProperty("start.wait", "3000").toLong())
            if (open != null && link == null) {
                driver.open(Intent(driver.app, Class.forName(open)))
                driver.settle(3000)
            }
            println("Screen: " + driver.current?.javaClass?.name)
            driver.texts().forEach { println("  " + it) }
            driver.screenshot(File("target/start/screen.png"))
            println("PNG: target/start/screen.png")
        }
    }
}
