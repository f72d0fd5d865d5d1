/*
 * Supplies the Firebase component registry with one library-version component, fire-cfg-ktx at
 * 21.0.1; @Keep stops code shrinkers from removing the class.
 */
package com.google.firebase.remoteconfig.ktx

import androidx.annotation.Keep
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent

@Keep
internal class FirebaseRemoteConfigKtxRegistrar : ComponentRegistrar {
  override fun getComponents(): List<Component<*>> =
    listOf(LibraryVersionComponent.create("fire-cfg-ktx", "21.0.1"))
}
