/*
 * Realm transaction that marks every stored expression with the given title as purchased and
 * charges the price of the first match to the user's coin balance.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;
import io.realm.RealmResults;

public final class ExpressionPurchaseCallback implements RealmTransactor.Transaction {

    public final String title;

    public ExpressionPurchaseCallback(String title) {
        this.title = title;
    }

    @Override
    public Object execute(Realm realm) throws TaskException {

        RealmResults<RExpression> expressions = realm.where(RExpression.class).equalTo("title", title).findAll();
        for (int i = expressions.size() - 1; i >= 0; i--) {
            RExpression expression = expressions.get(i);
            expression.setPurchased(true);
        }

        if (expressions.size() > 0) {
            UserDataManager userDataManager = UserDataManager.getInstance();
            // The price is subtracted once, not once per match: two matches priced 30 with a
            // balance of 100 leave 70. When nothing matches, the balance is left unchanged and no
            // listeners are notified.
            userDataManager.setCoinBalance(userDataManager.getCoinBalance() - expressions.first().getPrice());
            userDataManager.notifyListenersOnMain();
        }

        return null;
    }
}
