/*
 * Captures a persona id and an image when built, then, once the transactor supplies a realm, calls
 * the service save with them and that realm and returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.Image;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

/**
 * Realm transaction that forwards the persona id and image to UserSyncService.saveCoverFullSizeImage.
 */
public final class ImageUploadCallback implements RealmTransactor.Transaction {
    public final int personaId;
    public final Image image;

    public ImageUploadCallback(int personaId, Image image) {
        this.personaId = personaId;
        this.image = image;
    }

    @Override
    public Object execute(Realm realm) throws TaskException {
        UserSyncService.saveCoverFullSizeImage(personaId, image, realm);
        return null;
    }
}
