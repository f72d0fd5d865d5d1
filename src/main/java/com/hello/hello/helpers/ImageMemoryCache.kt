package com.hello.hello.helpers

import android.graphics.Bitmap
import android.util.LruCache

/**
 * Singleton lru memory cache for images.
 */
object ImageMemoryCache {

    // 1/8 of mem for cache size
    private val maxCacheKb = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    /**
     * Cache size is one eighth of the max heap in KB. For example, a 256 MB heap is 262144 KB,
     * which gives a 32768 KB cache.
     */
    private val cacheSizeKb = maxCacheKb / 8

    /**
     * The cache for our bitmaps.
     */
    private val bitmapCache = object : LruCache<String, Bitmap>(cacheSizeKb) {
        // Must use the same unit as the constructor size (KB). A bitmap under 1 KB counts as 0, so
        // it never pushes out other entries.
        override fun sizeOf(key: String, bitmap: Bitmap): Int {
            // measure cache in kilobytes
            return bitmap.byteCount / 1024
        }
    }

    /**
     * Cache function that saves [bitmap] with given [key]
     * @param bitmap
     * @param key
     */
    fun put(key: String, bitmap: Bitmap) {
        bitmapCache.put(key, bitmap)
    }

    /**
     * Given a key returns the bitmap associate with it in the cache
     * @param key
     * @return bitmap or null
     */
    fun get(key: String): Bitmap? {
        return bitmapCache[key]
    }
}
