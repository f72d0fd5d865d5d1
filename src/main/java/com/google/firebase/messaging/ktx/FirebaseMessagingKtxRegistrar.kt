/*
 * Supplies the Firebase component registry with one library-version component, which reports the
 * name fire-fcm-ktx and the version 22.0.0.
 */
package com.google.firebase.messaging.ktx

import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent

internal class FirebaseMessagingKtxRegistrar : ComponentRegistrar {

  override fun getComponents(): List<Component<*>> {
    return listOf(LibraryVersionComponent.create("fire-fcm-ktx", "22.0.0"))
  }
}
