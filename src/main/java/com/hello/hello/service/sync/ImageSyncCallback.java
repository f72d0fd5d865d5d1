/*
 * A promise continuation that hands its image and the step's result, cast to JSONObject, to
 * ImageUploader.onCloudImageUpdated, then yields null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.Image;

import org.json.JSONObject;

public final class ImageSyncCallback implements Promise.Continuation {
    public final Image image;

    public ImageSyncCallback(Image image) {
        this.image = image;
    }

    @Override
    public final Object apply(Object result) throws TaskException {
        // A result that is not a JSONObject throws ClassCastException here; a null result passes
        // the cast.
        ImageUploader.onCloudImageUpdated(this.image, (JSONObject) result);
        return null;
    }
}
