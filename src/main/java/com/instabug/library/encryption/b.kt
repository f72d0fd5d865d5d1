/*
 * Lazily chooses and caches one encryption key per process. The first call picks a key source by
 * API level and falls back to the static provider when the level-specific source returns null.
 * Later calls return the stored key.
 */
package com.instabug.library.encryption

import android.os.Build
import java.security.Key
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

/**
 * Holds the encryption [Key], choosing its provider by API level and
 * falling back to [StaticKeyProvider] when no other key is available.
 */
internal object b {
    private var a: Key? = null

    @JvmStatic
    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class, UnrecoverableKeyException::class)
    fun a(): Key {
        // Sources are consulted only while the cache is empty, so the first key obtained is reused
        // for every later call.
        if (a == null) {
            when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 -> {
                    a = StaticKeyProvider.a()
                }
                // Covers API 18 through 22, the levels between the other two branches.
                Build.VERSION.SDK_INT in 18..22 -> {
                    a = c_2.e()
                    if (a == null) {
                        a = StaticKeyProvider.a()
                    }
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                    a = d_2.b()
                    if (a == null) {
                        a = StaticKeyProvider.a()
                    }
                }
            }
        }
        return a!!
    }
}
