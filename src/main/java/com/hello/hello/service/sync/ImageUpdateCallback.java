/*
 * A promise continuation that forwards its name, image and index, plus the result cast to
 * JSONObject, to UserSyncService.onCoverImageSet, then yields null. A result that is not a
 * JSONObject throws ClassCastException at the cast.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.Image;

import org.json.JSONObject;

public final class ImageUpdateCallback implements Promise.Continuation {

    public final String name;
    public final Image image;
    public final int index;

    public ImageUpdateCallback(String name, Image image, int index) {
        this.name = name;
        this.image = image;
        this.index = index;
    }

    @Override
    public final Object apply(Object result) throws TaskException {
        UserSyncService.onCoverImageSet(this.name, this.image, this.index, (JSONObject) result);
        return null;
    }
}
