/*
 * Supplies the Firebase component registry with one library-version component, fire-perf-ktx at
 * 20.0.2; @Keep stops code shrinkers from removing the class.
 */
package com.google.firebase.perf.ktx

import androidx.annotation.Keep
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent

@Keep
internal class FirebasePerfKtxRegistrar : ComponentRegistrar {
  override fun getComponents(): List<Component<*>> = listOf(LibraryVersionComponent.create("fire-perf-ktx", "20.0.2"))
}
