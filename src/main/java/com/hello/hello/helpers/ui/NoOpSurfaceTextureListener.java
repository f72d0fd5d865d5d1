package com.hello.hello.helpers.ui;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * A surface texture listener that provides empty method bodies for all of its methods except
 * onSurfaceTextureAvailable, so that subclasses only need to override the methods that they
 * have a use for.
 */
public abstract class NoOpSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    /**
     * The class is abstract so that subclasses must implement onSurfaceTextureAvailable, the one
     * method it leaves out.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Intentionally empty
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false leaves the SurfaceTexture unreleased, so whoever uses it must call
        // release() itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Intentionally empty
    }
}
