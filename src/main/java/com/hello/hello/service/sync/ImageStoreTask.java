package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.Image;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

/**
 * Realm transaction that passes the conversation key, the image and the open Realm to
 * UserSync.storeJotImage. It returns null.
 */
public final class ImageStoreTask implements RealmTransactor.Transaction {
    public final String conversationKey;
    public final Image image;

    public ImageStoreTask(String conversationKey, Image image) {
        this.conversationKey = conversationKey;
        this.image = image;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        UserSync.storeJotImage(this.conversationKey, this.image, realm);
        return null;
    }
}
