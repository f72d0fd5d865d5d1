/*
 * Location callback that receives fused location results and does nothing with them.
 */
package com.hello.hello.folio.jot_composition.activities

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class NewJotComposeLocationCallback : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        // Empty implementation.
    }
}
