package com.hello.hello.service.realm;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.realm.RComment;

import io.realm.Realm;

/**
 * Deletes a comment inside the transaction that RealmTransactor opens around execute. Returns null
 * because the result type is Void.
 */
public final class CommentDeleteTransaction implements RealmTransactor.Transaction<Void> {


    //-----------------------------------------------------------------------------------------------------------------
    // region Constructor
    //-----------------------------------------------------------------------------------------------------------------

    public final String commentId;
    public final RComment comment;

    public CommentDeleteTransaction(String commentId, RComment comment) {
        this.commentId = commentId;
        this.comment = comment;
    }

    // endregion

    //-----------------------------------------------------------------------------------------------------------------
    // region Implementation
    //-----------------------------------------------------------------------------------------------------------------

    @Override
    public final Void execute(Realm realm) throws TaskException {
        RealmContentSync.deleteComment(commentId, comment, realm);
        return null;
    }

    // endregion
}
