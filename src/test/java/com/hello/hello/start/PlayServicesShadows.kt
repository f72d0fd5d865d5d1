package com.hello.hello.start

import android.app.Activity
import android.content.Context
import android.location.Location
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * Google Play Services as an installed, up-to-date package: Robolectric has no Play Services app, so the
 * availability check that SplashActivity makes at every resume would otherwise stop the start at its
 * "update Play Services" dialog. The start command and the tests name both in their @Config.
 */
@Implements(GoogleApiAvailability::class)
class ShadowGoogleApiAvailability {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

@Implements(GoogleApiAvailabilityLight::class)
class ShadowGoogleApiAvailabilityLight {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

/**
 * A device whose last known location is [ShadowLocationServices.last]: the fused location client answers
 * getLastLocation with it, on the main looper as Play Services does, and every other call with a done task.
 */
@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        var last: Location? = null

        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient = client()

        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = client()

        private fun client() = Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { proxy, method, args ->
            when {
                method.returnType == Task::class.java -> Tasks.forResult(if (method.name == "getLastLocation") last else null)
                method.name == "equals" -> proxy === args[0]
                method.name == "hashCode" -> System.identityHashCode(proxy)
                method.name == "toString" -> "FusedLocationProviderClient"
                else -> null
            }
        } as FusedLocationProviderClient
    }
}
