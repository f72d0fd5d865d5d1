/*
 * Two Robolectric tests each run inside an AppDriver that `use` closes at the end. The first signs
 * in and then checks that the same user id reaches Realm and UserDataManager. The second runs an
 * asset gift sync and checks that its rows can be queried, edited under a change listener and
 * cleared by SessionManager. Background work is awaited by polling with driver.waitFor, and
 * assertTrue fails the test when the wait gives false.
 */
package com.hello.hello.service

import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.AssetSyncManager
import com.hello.hello.start.AppDriver
import com.hello.hello.start.ShadowGoogleApiAvailability
import com.hello.hello.start.ShadowGoogleApiAvailabilityLight
import io.realm.RealmChangeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The data layer against the local backend: the sign-in data path, and Realm through a sync and RealmQueries. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class DataLayerTest {

    @Test
    fun signInFillsTheCurrentUserInRealmAndUserDataManager() {
        AppDriver().use { driver ->
            val userId = driver.signIn(first = "Ann", last = "Lee")
            // The Realm user row is polled for rather than read at once, so the id checks below
            // run only after it exists.
            assertTrue(driver.waitFor { RealmQueries.withMainRealm().findCurrentUser()?.firstName == "Ann" })
            // The id returned by signIn must match in both stores: the singleton manager here and
            // the Realm row below.
            assertEquals(userId, UserDataManager.getInstance().userId)
            assertEquals(userId, RealmQueries.withMainRealm().findCurrentUser()!!.userId)
        }
    }

    @Test
    fun giftSyncStoresRowsThatAQueryFindsUpdatesWatchesAndDeletes() {
        AppDriver().use { driver ->
            var synced = false
            var failure: Exception? = null
            // The callback sets synced even when an error comes back, so the wait ends either way
            // and the error is then asserted to be null.
            AssetSyncManager.syncAssetGifts().whenDone { _, e -> failure = e; synced = true }
            assertTrue(driver.waitFor { synced })
            assertEquals(null, failure)

            // The sync's promise ends with the hash check; the gifts land when their download does.
            val queries = RealmQueries.withMainRealm()
            // Rows are polled for because they can appear after the promise has finished.
            assertTrue(driver.waitFor { queries.findGiftsByType(1).size > 0 })
            val gifts = queries.findGiftsByType(1)
            // Every row that type 1 returns here has an unlockLevel of 1.
            assertTrue(gifts.all { it.unlockLevel.toInt() == 1 })

            var changes = 0
            // Each notification of the results bumps the counter, which must be above zero after
            // the write below.
            gifts.addChangeListener(RealmChangeListener { changes++ })
            // The edit runs inside executeTransaction because Realm allows writes to managed
            // objects only within a transaction.
            queries.realm.executeTransaction { gifts.first()!!.senderSentence = "You sent a kitten" }
            // The listener is notified asynchronously, so the test pauses before reading the
            // counter.
            driver.settle(200)
            assertTrue(changes > 0)
            assertEquals("You sent a kitten", queries.findGiftsByType(1).first()!!.senderSentence)

            // The app's own delete: SessionManager empties the Realm through its RealmTaskThree transaction.
            SessionManager.getInstance().clearRealmDb()
            // Once clearRealmDb has run, the same query returns no rows.
            assertEquals(0, queries.findGiftsByType(1).size)
        }
    }
}
