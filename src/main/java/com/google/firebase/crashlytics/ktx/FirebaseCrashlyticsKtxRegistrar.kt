/*
 * Supplies the Firebase component registry with one library-version component, fire-cls-ktx at
 * 18.2.1; @Keep stops code shrinkers from removing the class.
 */
package com.google.firebase.crashlytics.ktx

import androidx.annotation.Keep
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent

@Keep
internal class FirebaseCrashlyticsKtxRegistrar : ComponentRegistrar {
  override fun getComponents(): List<Component<*>> =
    listOf(LibraryVersionComponent.create("fire-cls-ktx", "18.2.1"))
}
