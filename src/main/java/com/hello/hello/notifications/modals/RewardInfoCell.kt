package com.hello.hello.notifications.modals

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ImageDensity
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RGift
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.AssetSyncManager

/**
 * This class helps create the little reward information cells, which display the image of a
 * reward (an expression, a gift or coins) in a little box.
 */
class RewardInfoCell constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * This function loads an expression to be displayed in this reward cell. It will have its own
     * little background.
     * @param expressionTitle the title of the expression about which to display more information.
     */
    fun setExpressionTitle(expressionTitle: String) {
        // Picks the persona for the expression lookup. By default it is the opposite gender: MALE
        // gives FEMALE, and every other value gives MALE. If the persona list holds 45 or 53, the
        // user's own gender is used instead.
        val userDataManager = UserDataManager.getInstance()
        val expressionGender = userDataManager.gender
        val personaIds = userDataManager.personaIdList
        val hasFriendlyPersona = personaIds.contains(45) || personaIds.contains(53)
        var expressionPersona = when (expressionGender) {
            Gender.MALE -> Gender.FEMALE
            else -> Gender.MALE
        }

        if (hasFriendlyPersona) {
            expressionPersona = expressionGender
        }

        // The lookup needs title, gender and persona to match. A miss falls through to a sync and
        // one retry.
        val expression = RealmQueries.createForCurrentRealm().findExpression(expressionTitle, expressionGender, expressionPersona)
        if (expression != null) {
            this.setExpression(expression)

        } else {
            // The expression is not in the Realm yet: sync the expressions, then search once more
            AssetSyncManager.syncAssetExpressions().onComplete({ _, _ ->
                val syncedExpression = RealmQueries.createForCurrentRealm().findExpression(expressionTitle, expressionGender, expressionPersona)
                // The sync finishes later, so the cell may be detached by then. It is only updated
                // while still attached.
                if (syncedExpression != null && isAttachedToWindow && context != null) {
                    setExpression(syncedExpression)
                }
            })

        }
    }

    /**
     * Using the given ID, finds the local gift and loads its image into the designated Image View.
     * Will only load the image if the gift has been synced into the local Realm.
     * @param giftId The id of the gift about which this cell should display more info.
     */
    fun setGiftId(giftId: Int) {
        // If no gift with this id exists locally, only an error is logged and the image stays as
        // it was.
        val gift = RealmQueries.createForCurrentRealm().findObjectById(RGift::class.java, giftId)
        if (gift != null) {
            ContentImageLoader.forView(findViewById<HImageView>(R.id.modal_level_up_reward_info_item_image))
                    .setScaleType(ImageDensity._1X)
                    .loadImage(gift.filename)
            findViewById<HImageView>(R.id.modal_level_up_reward_info_item_image).setBackgroundResource(R.drawable.modal_level_up_reward_info_gift_background)
        } else {
            Log.e("RewardInfoCell", "Shouldn't be setting a gift that hasn't been synced to realm yet.")
        }
    }

    /**
     * Loads the local coins image which we use for the reward item image. It will clear the
     * background.
     * @param numCoins The number of coins; only the coins image is shown.
     */
    fun setNumCoins(numCoins: Long) {
        findViewById<HImageView>(R.id.modal_level_up_reward_info_item_image).setImageResource(R.drawable.ico_coins)
        // Clears any gift or expression background left by an earlier call on this cell.
        findViewById<HImageView>(R.id.modal_level_up_reward_info_item_image).background = null
    }

    /**
     * Loads the expression's thumbnail, and sets the expression background behind it as well.
     * @param expression
     */
    private fun setExpression(expression: RExpression) {
        ContentImageLoader.forView(findViewById<HImageView>(R.id.modal_level_up_reward_info_item_image))
                .setScaleType(ImageDensity._1X)
                .loadThumbnail(expression.filename)
        findViewById<HImageView>(R.id.modal_level_up_reward_info_item_image).setBackgroundResource(R.drawable.modal_level_up_reward_info_expression_background)
    }

    /**
     * Inflates the cell layout into this view. Every findViewById here depends on this having run.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.modal_level_up_reward_info_cell, this)
    }
}
