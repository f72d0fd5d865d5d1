/*
 * Promise continuation holding a key, paths and image from construction and handing them, with the
 * JSON response, to CommunitySync.onImageCommentAdded.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.Image;

import org.json.JSONObject;

public final class ImageResponseHandler implements Promise.Continuation {
    public final String key;
    public final String[] paths;
    public final Image image;

    public ImageResponseHandler(final String key, final String[] paths, final Image image) {
        this.key = key;
        // Stores the caller's array reference itself, not a copy.
        this.paths = paths;
        this.image = image;
    }

    @Override
    public final Object apply(final Object response) throws TaskException {
        // Responses that are not a JSONObject fail this cast with ClassCastException.
        CommunitySync.onImageCommentAdded(key, paths, image, ((JSONObject) response));
        return null;
    }
}
