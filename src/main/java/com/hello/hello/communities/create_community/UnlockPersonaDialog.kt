/*
 * Builds the body of an unlock-persona alert for one persona id. The layout is inflated once, and
 * bind wires up the buttons, the icon and the texts. bind reads the persona from the main realm
 * and the coin balance from UserDataManager. It then compares the balance with the persona's
 * community unlock price to choose the normal or the warning cost text. The unlock button reports
 * the id to the listener from setListener and dismisses the dialog passed to bind, while cancel
 * only dismisses.
 */
package com.hello.hello.communities.create_community

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

/**
 * UnlockPersonaDialog is a dialog which shows user if he is gonna unlock a persona or not.
 * It shows the price of unlocking and how many coins user has.
 */
class UnlockPersonaDialog constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : HFrameLayout(context, attrs, defStyleAttr) {

    interface UnlockListener {
        fun onUnlock(persona_id: Int)
    }
    /**
     * Read when the button is clicked, not at bind time, so it may be set before or after bind;
     * with none set, a click only dismisses the dialog.
     */
    private var listener: UnlockListener? = null
    var dialog: AlertDialog? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.new_unlock_persona_dialog, this)
    }

    fun setListener(listener: UnlockListener) {
        this.listener = listener
    }

    fun bind(persona_id: Int, dialog: AlertDialog?) {
        this.dialog = dialog
        // Both cost branches below keep this same action; the warning branch changes only the
        // button's label.
        findViewById<HRoundedFrameLayout>(ViewIds.unlockButton).setOnClickAction {
            listener?.onUnlock(persona_id)
            dialog?.dismiss()
        }

        findViewById<HRoundedFrameLayout>(ViewIds.cancelButton).setOnClickAction(CancelClickListener(dialog))

        findViewById<PersonaIconView>(ViewIds.unlockPersonaIcon).setPersonaId(persona_id)

        val persona = RealmQueries.withMainRealm().findObjectByKey(RPersona::class.java, persona_id)
        val userData = UserDataManager.getInstance()
        // Null when the id is not in the realm.
        val personaName = persona?.getName(userData.gender)

        findViewById<HTextView>(ViewIds.dialogMessageText).text = ResourceHelper.with(context).formatString(R.string.create_community_unlock_persona_dialog_message, personaName)
        val coinBalance = userData.coinBalance
        // Groups thousands, so 12345 becomes 12,345 in an English locale.
        val coinBalanceText = java.lang.String.format("%,d", coinBalance)
        val profileCoins = ResourceHelper.with(context).formatString(R.string.create_community_unlock_persona_dialog_profile_coins, coinBalanceText)

        findViewById<HTextView>(ViewIds.profileCoinsText).text = profileCoins

        val coinsToUnlock = persona?.communityUnlockPrice
        val coinsToUnlockText = java.lang.String.format("%,d", coinsToUnlock)

        // With no price, none of the cost views below are touched.
        coinsToUnlock?.let {
            // Equal counts as affordable: a balance of 800 with a price of 800 takes this branch,
            // while a balance of 500 with a price of 800 takes the warning one.
            if (coinBalance >= coinsToUnlock) {
                val cost = ResourceHelper.with(context).formatString(R.string.create_community_unlock_persona_dialog_cost, coinsToUnlockText)
                // The cost strings are parsed as HTML markup before display.
                findViewById<HTextView>(ViewIds.unlockCostText).text = Html.fromHtml(cost)
            } else {
                findViewById<HConstraintLayout>(ViewIds.unlockCostContainer).setBackgroundColor(resources.getColor(R.color.hWarningBackground))
                val cost = ResourceHelper.with(context).formatString(R.string.create_community_unlock_persona_dialog_cost_lack, coinsToUnlockText)
                findViewById<HTextView>(ViewIds.unlockCostText).text = Html.fromHtml(cost)
                findViewById<HTextView>(ViewIds.unlockButtonText).setText(R.string.settings_get_more_coins)
            }
        }

    }

    /**
     * Holds the dialog given to bind so that cancel can dismiss it; with a null dialog the click
     * does nothing.
     */
    private class CancelClickListener(val dialog: AlertDialog?) : Function1<View, Unit> {
        override fun invoke(view: View) {
            dialog?.dismiss()
        }
    }

}
