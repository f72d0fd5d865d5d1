/*
 * Promise continuation that casts the response to JSONObject and passes it with the held Image to
 * RegistrationSync.onPhotoUploaded, resolving with null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.Image;

import org.json.JSONObject;

public final class ImageJsonCallback implements Promise.Continuation {
    public final Image image;

    public ImageJsonCallback(Image image) {
        this.image = image;
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        RegistrationSync.onPhotoUploaded(this.image, (JSONObject) obj);
        return null;
    }
}
