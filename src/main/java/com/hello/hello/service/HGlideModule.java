/*
 * Sets Glide's app-wide setup: a 50 MiB internal disk cache named "glide", error-only logging,
 * memory cache and bitmap pool at the calculator's sizes, and default options that prefer RGB_565
 * with no hardware bitmaps.
 */
package com.hello.hello.service;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class HGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide modules declared in the manifest are not scanned; only this annotated module
        // applies.
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 1024 * 1024 * 50 = 52,428,800 bytes.
        int diskCacheSizeInBytes = 1024 * 1024  * 50;
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glide", diskCacheSizeInBytes));
        builder.setLogLevel(Log.ERROR);

        // The calculator's memory-cache and bitmap-pool sizes are used as they are.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize));

        // Default for glide is ARGB_8888
        builder.setDefaultRequestOptions(new RequestOptions()
                .disallowHardwareConfig()
                .format(DecodeFormat.PREFER_RGB_565));
    }
}
