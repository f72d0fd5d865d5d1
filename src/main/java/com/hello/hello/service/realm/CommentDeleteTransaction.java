package com.hello.hello.service.realm;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.realm.RComment;

import io.realm.Realm;

/**
 * Copies the poster's name and image onto a comment inside the transaction that RealmTransactor
 * opens around execute. Returns null because the result type is Void.
 */
public final class CommentDeleteTransaction implements RealmTransactor.Transaction<Void> {


    //-----------------------------------------------------------------------------------------------------------------
    // region Constructor
    //-----------------------------------------------------------------------------------------------------------------

    public final String posterId;
    public final RComment comment;

    public CommentDeleteTransaction(String posterId, RComment comment) {
        this.posterId = posterId;
        this.comment = comment;
    }

    // endregion

    //-----------------------------------------------------------------------------------------------------------------
    // region Implementation
    //-----------------------------------------------------------------------------------------------------------------

    @Override
    public final Void execute(Realm realm) throws TaskException {
        RealmContentSync.syncCommentPoster(posterId, comment, realm);
        return null;
    }

    // endregion
}
