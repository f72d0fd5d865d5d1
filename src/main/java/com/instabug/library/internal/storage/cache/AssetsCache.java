/*
 * Asset cache whose invalidate deletes the file behind each cached entry, logging its path and
 * whether deletion succeeded, then lets the base class clear the entries and notify.
 */
package com.instabug.library.internal.storage.cache;

import com.instabug.library.model.AssetEntity;
import com.instabug.library.util.InstabugSDKLogger;

/**
 * Custom InMemoryCache implementation for helping AssetsCacheManager to delete cached local files
 */
public class AssetsCache extends InMemoryCache<String, AssetEntity> {

    public AssetsCache(String tag) {
        super(tag);
    }

    @Override
    public void invalidate() {
        for (AssetEntity entity : getValues()) {
            String path = entity.getFile().getPath();
            boolean result = entity.getFile().delete();
            InstabugSDKLogger.d(AssetsCacheManager.class, "Delete file: " + path + "," + result);
        }

        // Must come after the loop: clearing first would leave getValues empty, so no files would
        // be deleted.
        super.invalidate();
    }

}
