/*
 * Builds the gifts card on a profile screen. bindUser totals the gifts the viewer may see, hides
 * the card when that total is 0, and otherwise shows the count and feeds recent gift ids to a
 * lazily created TopGiftAdapter. On one's own profile the total also adds private gifts held by
 * UserDataManager; for other users, mature gifts count only when mature content is allowed. A tap
 * on the card logs an event, notifies the optional listener and opens the gifts screen, but only
 * once the adapter has items.
 */
package com.hello.hello.profile.actions

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.gifts.NewViewGiftsActivity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.ui.setVisibleAnimated
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.top.grid.TopGiftAdapter
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager

class GiftsHeaderView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, dStyleAttr : Int = 0) : RelativeLayout (context, attrs, dStyleAttr) {

        /**
         * Created on the first bindUser call and reused by every later bind.
         */
        private var adapter : TopGiftAdapter? = null
        var listener: GiftsHeaderListener? = null

        companion object {
                private val TAG = GiftsHeaderView::class.java.simpleName
        }
        init {
                LayoutInflater.from(context).inflate(R.layout.new_profile_gifts_header_view, this)

                val spacingInPx = resources.getDimensionPixelSize(R.dimen.spacing_small)

                val giftsRecyclerView = findViewById<RecyclerView>(ViewIds.giftsRecyclerView)

                giftsRecyclerView.addItemDecoration(GiftsSpacingDecoration(spacingInPx))
        }

        fun bindUser(user : RUser?) {

                if (adapter == null) {
                        adapter = TopGiftAdapter()
                        findViewById<RecyclerView>(ViewIds.giftsRecyclerView).adapter = adapter
                }
                // Example for another user with 3 public non-mature and 2 public mature gifts: the
                // total is 3 when mature content is off and 5 when it is on. On one's own profile,
                // all four counts add up, private ones included.
                val numTotalGifts = if (user == null) 0
                                    else if ( UserDataManager.getInstance().isCurrentUser(user) )
                                        user.numGiftsPublicMature + user.numGiftsPublicNonMature +
                                            UserDataManager.getInstance().numGiftsPrivateMature +
                                            UserDataManager.getInstance().numGiftsPrivateNonMature

                                    else user.numGiftsPublicNonMature +
                                            if (UserDataManager.getInstance().isAllowMatureContent)
                                            user.numGiftsPublicMature else 0

                if (numTotalGifts == 0) {
                        // While hidden, the card keeps its earlier count text and click action;
                        // this method replaces them only when the total is above 0.
                        findViewById<HRoundedFrameLayout>(ViewIds.giftsContainerView).setVisibleAnimated(false)
                }
                else {
                        findViewById<HRoundedFrameLayout>(ViewIds.giftsContainerView).setVisibleAnimated(true)
                        findViewById<HTextView>(ViewIds.giftsCountTextView).text = numTotalGifts.toString()

                        // it and a both refer to the adapter; a is the local that can be
                        // smart-cast and checked together with user.
                        adapter?.let {
                                val a = adapter
                                if (a != null && user != null) {
                                        if (UserDataManager.getInstance().isCurrentUser(user)) {
                                                // The count above may include private gifts, while
                                                // the grid gets only the recent ids stored on the
                                                // user, so the two can differ.
                                                a.setGifts(CommonHelpers.parseIntegerList(user.getRecentGiftIds()))
                                        }
                                        else {
                                                // For other users, the same mature-content setting
                                                // used for the count also picks which recent-id list
                                                // feeds the grid.
                                                a.setGifts(CommonHelpers.parseIntegerList(
                                                        if (UserDataManager.getInstance().isAllowMatureContent)
                                                                user.getRecentGiftIds()
                                                        else user.getRecentNonMatureGiftIds()
                                                ))
                                        }
                                        // Checked after setGifts, so the tap is enabled only when
                                        // the newly set list gives at least one item.
                                        if (it.itemCount > 0) {
                                                findViewById<View>(ViewIds.giftsClickView).setOnClickAction {
                                                        AppEvents.ProfileEvents.logProfileListGifts(
                                                                UserDataManager.getInstance().isCurrentUser(user))

                                                        listener?.onGiftsTapped()
                                                        context.startActivity(NewViewGiftsActivity.newIntent(context, user.userId))
                                                }
                                        }
                                }
                        }
                }
        }

        class GiftsSpacingDecoration(private val spacing : Int) : RecyclerView.ItemDecoration() {

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        // Example: spacing of 8px gives each item an 8px margin on every side, so
                        // neighbouring items sit 16px apart.
                        outRect.set(spacing, spacing, spacing, spacing)
                }
        }

        interface GiftsHeaderListener {
                fun onGiftsTapped()
        }
}
