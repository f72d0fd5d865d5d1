/*
 * Lists the gifts of the user whose id arrives in the "user_id" extra written by newIntent.
 * onCreate starts an asynchronous OpenedGiftsFetch, and its result replaces giftInfoList, the list
 * the inner adapter reads for its count and rows, then hides the loading indicator. Deleting a
 * gift from a cell opens the report screen and drops the row at once. The report's result may name
 * a gift to drop again. Each removal also updates the signed-in user's counters and recent gift
 * ids in Realm.
 */
package com.hello.hello.gifts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRecyclerView
import com.hello.hello.main.HelloApplication
import com.hello.hello.models.GiftInfo
import com.hello.hello.models.realm.RUser
import com.hello.hello.report.ReportActivity
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.assetloaders.OpenedGiftsFetch
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.realm.RealmTransactor
import io.realm.Realm

class NewViewGiftsActivity : BaseActivity() {

    /**
     * Falls back to empty when the extra is missing, and the fetch and user lookup still run with
     * it.
     */
    private var userId = ""
    var giftInfoList = ArrayList<GiftInfo>(0)
    private val adapter = GiftListAdapter()

    /**
     * Three cases: no stored user gives the generic title, the signed-in user gives the "my gifts"
     * title, and anyone else gets a gendered string formatted with their first name.
     */
    private fun getTitleForOwner(user: RUser?, context: Context): String {
        return when {
            (user == null) ->
                context.getString(R.string.common_gifts)
            UserDataManager.getInstance().isCurrentUser(user) ->
                context.getString(R.string.common_my_gifts)
            else -> {
                val ownershipString = if (user.gender == Gender.MALE) R.string.common_other_gifts_male else R.string.common_other_gifts_female
                ResourceHelper.create().getFormattedString(ownershipString, user.firstName)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_view_gifts_activity)

        userId = intent.getStringExtra("user_id") ?: ""

        // Until this callback runs, the adapter reports zero items because giftInfoList starts
        // empty.
        OpenedGiftsFetch(userId).fetchGifts().onSuccess {
            giftInfoList = it
            adapter.notifyDataSetChanged()
            findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.GONE
        }

        val user: RUser? = RealmQueries.createForCurrentRealm().findObjectByKey(
                RUser::class.java, userId)

        // Sets the action bar title from its own gendered strings, and any user who is neither the
        // current one nor male takes the female string. The activity title is set separately below
        // from getTitleForOwner.
        if (UserDataManager.getInstance().isCurrentUser(user)) {
            setActionBarTitle(resources.getString(R.string.common_my_gifts), true)
        } else {
            if (user?.gender == Gender.MALE) {
                setActionBarTitle(ResourceHelper.from(this).getFormattedString(R.string.gifts_male, user?.firstName), true)
            } else {
                setActionBarTitle(ResourceHelper.from(this).getFormattedString(R.string.gifts_female, user?.firstName), true)
            }
        }

        title = getTitleForOwner(user, this)
        findViewById<HRecyclerView>(ViewIds.giftsRecyclerView).adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            //result from ReportActivity
            (requestCode == 106 && resultCode != Activity.RESULT_CANCELED) -> {
                // The extra is matched against messageId. When onGiftDeleted has already dropped
                // that row, no entry matches and nothing changes.
                val deletedId = data?.getStringExtra("deleted_gift_id") ?: ""
                adapter.removeGiftById(deletedId)
            }
        }
    }

    private fun removeGiftFromRecents(giftInfo: GiftInfo) {
        RealmTransactor.create().executeTransaction { realm ->
            removeGiftInRealm(giftInfo, realm)
        }
    }

    /**
     * Edits the signed-in user's record, not the profile being viewed, and runs inside the
     * transaction opened by removeGiftFromRecents. The mature flag picks which counter to
     * decrement and which recent-id list to rebuild. Every matching id is dropped, so recents [3,
     * 7, 3] without gift 3 become [7].
     */
    private fun removeGiftInRealm(giftInfo: GiftInfo, realm: Realm) {
        val user = RealmTransactor.withRealm(realm).findByKey<RUser>(RUser::class.java, UserDataManager.getInstance().userId)

        if (giftInfo.isMature) {
            user.numGiftsPublicMature -= 1
            val recentIds = CommonHelpers.parseIntArray(user.recentGiftIds)
            val newRecents = ArrayList<Int>()

            for (id in recentIds) {
                if (id != giftInfo.giftId) {
                    newRecents.add(id)
                }
            }
            user.setRecentGiftIds(newRecents)
        } else {
            user.numGiftsPublicNonMature -= 1
            val recentIds = CommonHelpers.parseIntArray(user.recentNonMatureGiftIds)
            val newRecents = ArrayList<Int>()

            for (id in recentIds) {
                if (id != giftInfo.giftId) {
                    newRecents.add(id)
                }
            }
            user.setRecentNonMatureGiftIds(newRecents)
        }
    }


    /**
     * Declared inner so it reads the activity's giftInfoList, which the fetch callback may replace
     * wholesale. Rows are GiftCell views whose events come back to this adapter.
     */
    private inner class GiftListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), GiftCell.GiftCellListener{

        private fun getGiftInfo(position: Int): GiftInfo = giftInfoList[position]


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(GiftCell(parent.context).apply { listener = this@GiftListAdapter }) {}

        /**
         * Each row is loaded with false as the second flag, along with whether the signed-in user
         * is the gift's recipient.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as GiftCell).loadGift(getGiftInfo(position), false, UserDataManager.getInstance()
                    .isCurrentUserId(giftInfoList[position].recipientId))
        }

        override fun getItemCount(): Int = giftInfoList.size

        fun removeGiftById(messageId: String) {
            // Takes the first entry with this messageId, and Realm is updated before the row
            // leaves the list.
            var giftToRemove = giftInfoList.firstOrNull { it.messageId == messageId }
            giftToRemove?.let {
                removeGiftFromRecents(it)
                val index = giftInfoList.indexOf(it)
                if (index != -1) {
                    giftInfoList.removeAt(index)
                    notifyItemRemoved(index)
                }

            }
        }

        //GiftCell overrides
        override fun onGiftDeleted(giftInfo: GiftInfo) {
            // The report targets the other party: the recipient when the signed-in user sent the
            // gift, otherwise the sender.
            val recipientId = when {
                (UserDataManager.getInstance().isCurrentUserId(giftInfo.senderId)) -> giftInfo.recipientId
                else -> giftInfo.senderId
            }

            startActivityForResult(
                    ReportActivity.createWithAdditionalId(
                            HelloApplication.getInstance(),
                            recipientId,
                            giftInfo.messageId,
                            ReportActivity.ContentType.GIFT
                    ),
                    106)

            // The row goes at once, before any report result arrives.
            removeGiftById(giftInfo.messageId)
        }

        override fun onGiftRead(giftInfo: GiftInfo) {
            // Looks the gift up by equality in the current list and redraws only that row.
            val index = giftInfoList.indexOf(giftInfo)
            giftInfoList[index].setIsOpened(true)
            notifyItemChanged(index)
        }

        override fun onGiftMadePrivate(giftInfo: GiftInfo) {
            val index = giftInfoList.indexOf(giftInfo)
            giftInfoList[index].setIsPrivate(true)
            notifyItemChanged(index)
        }

    }



    companion object {
        /**
         * Pairs the "user_id" extra read in onCreate with a slide-in animation flag.
         */
        fun newIntent(context: Context, userId: String): Intent {
            val intent = Intent(context, NewViewGiftsActivity::class.java)
            intent.putExtra("user_id", userId)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
            return intent
        }
    }

}
