package com.hello.hello.start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * The start command (see README): starts the app from its launcher activity, saves a PNG of the screen
 * to target/start/screen.png and prints the texts it shows. Not part of the test run (the pom excludes it).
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
            driver.launch()
            driver.settle(System.getProperty("start.wait", "3000").toLong())
            println("Screen: " + driver.current?.javaClass?.name)
            driver.texts().forEach { println("  " + it) }
            driver.screenshot(File("target/start/screen.png"))
            println("PNG: target/start/screen.png")
        }
    }
}
