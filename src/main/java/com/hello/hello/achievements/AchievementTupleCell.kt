/*
 * Draws one row of up to three achievement slots, with an optional persona header and a divider.
 * The constructor inflates the layout and gathers each slot's views into parallel arrays indexed 0
 * to 2, so index i in every array belongs to the same slot. bindAchievements resets all slots,
 * then shows only achievements that have progress in Realm, and gives unlocked ones a click that
 * opens a requirements card in a dialog. setHeader and hideHeader toggle the persona header
 * independently of that binding.
 */
package com.hello.hello.achievements

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ThemeColor
import com.hello.hello.enums.ImageDensity
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RAchievementProgress
import com.hello.hello.service.realm.RealmQueries
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder

/**
 * isBaseList only decides whether the divider is shown, and it is fixed at construction: base
 * lists hide the divider.
 */
class AchievementTupleCell(context: Context, attrs: AttributeSet?, defStyleAttr: Int, isBaseList: Boolean)// Inflate the view with the XML definition
    : HRelativeLayout(context, attrs, defStyleAttr) {

    private val rankRoundedFrames: Array<HRoundedFrameLayout>

    /**
     * The latest dialog opened from any slot. Its close button dismisses through this field, so
     * opening another dialog replaces the reference.
     */
    private var dialog: AlertDialog? = null

    /**
     * Achievement objects by slot index, read when an icon is clicked rather than captured, so a
     * click opens whatever the slot holds after the most recent bind.
     */
    private val rankAchievements = arrayOfNulls<RAchievement>(3)
    private val rankImageViews: Array<HImageView>
    private val rankLockViews: Array<HImageView>
    private val rankFrameLayouts: Array<FrameLayout>
    private val rankPercentageLayouts: Array<LinearLayout>
    private val rankPercentageTexts: Array<HTextView>

    init {
        LayoutInflater.from(context).inflate(R.layout.new_achievement_tuple_cell, this)

        // Ensure that the cell will fill the width of the RecyclerView that it is placed in
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Get references to the holder views
        rankImageViews = arrayOf<HImageView>(findViewById(ViewIds.achievementRank1ImageView), findViewById(ViewIds.achievementRank2ImageView), findViewById(ViewIds.achievementRank3ImageView))
        rankLockViews = arrayOf<HImageView>(findViewById(ViewIds.achievementRank1LockImageView), findViewById(ViewIds.achievementRank2LockImageView), findViewById(ViewIds.achievementRank3LockImageView))
        rankFrameLayouts = arrayOf<FrameLayout>(findViewById(ViewIds.achievementRank1FrameLayout), findViewById(ViewIds.achievementRank2FrameLayout), findViewById<HFrameLayout>(ViewIds.achievementRank3FrameLayout))
        rankPercentageLayouts = arrayOf<LinearLayout>(findViewById<HLinearLayout>(ViewIds.achievementRank1PercentageLinearLayout), findViewById<HLinearLayout>(ViewIds.achievementRank2PercentageLinearLayout), findViewById<HLinearLayout>(ViewIds.achievementRank3PercentageLinearLayout))
        rankPercentageTexts = arrayOf<HTextView>(findViewById(ViewIds.achievementRank1PercentageTextView), findViewById(ViewIds.achievementRank2PercentageTextView), findViewById(ViewIds.achievementRank3PercentageTextView))
        rankRoundedFrames = arrayOf<HRoundedFrameLayout>(findViewById(ViewIds.achievement_rank1_rounded_frame_layout), findViewById(ViewIds.achievement_rank2_rounded_frame_layout), findViewById(ViewIds.achievement_rank3_rounded_frame_layout))

        setDividerVisibility(!isBaseList)
    }

    fun hideHeader(){
        var header: HTextView = findViewById(ViewIds.personaHeaderTextView)
        var headerIcon: HImageView = findViewById(ViewIds.personaHeaderImageView)

        header.visibility = View.GONE
        headerIcon.visibility = View.GONE
    }

    /**
     * Expects at most three ids, because the slot arrays hold three entries. Row 0 gets 20dp of
     * top padding and every other row gets none, which also clears padding left over from a
     * recycled first-row cell.
     */
    fun bindAchievements(achievementIds: List<Int>, gender: Gender?, row: Int) {

        if (row == 0){
            setPadding(0, ResourceHelper.withAppContext().dpToPixels(20f).toInt(), 0, 0)
        } else {
            setPadding(0, 0, 0, 0)
        }

        // INVISIBLE keeps each slot's space, so later slots don't shift when an earlier one is
        // missing.
        for (i in rankRoundedFrames) {
            i.visibility = View.INVISIBLE
        }

        var index = 0
        for (achievementId in achievementIds) {

            // Get the achievement and its progress from Realm
            val progress = RealmQueries.getInstance().findObjectById(RAchievementProgress::class.java, achievementId!!)
            val achievement = RealmQueries.getInstance().findObjectById(RAchievement::class.java, achievementId!!)
            rankAchievements[index] = achievement

            val iconView = rankImageViews[index]
            val lockView = rankLockViews[index]
            val rankView = rankFrameLayouts[index]
            val progressLayout = rankPercentageLayouts[index]
            val rankContainer = rankRoundedFrames[index]

            // Load the achievement image
            ContentImageLoader.forView(iconView).setScaleType(ImageDensity._1X).loadAchievementIcon(achievement, gender)


            rankView.visibility = View.GONE

            // A slot missing either record keeps the INVISIBLE state set above, and its index
            // still advances so that positions stay aligned with the ids.
            if (progress == null || achievement == null) {
                index++
                continue
            }

            rankContainer.visibility = View.VISIBLE

            // Calculate the percentage of progress on this achievement
            val percentage = progress!!.unlockPercentage

            // Check if the achievement is unlocked
            if (!progress!!.isUnlocked && percentage != 100.toLong()) {
                rankContainer.visibility = View.GONE
            } else {

                // Unlocked slots show only the icon; the lock, rank and percentage views are
                // hidden.
                lockView.visibility = View.GONE
                rankView.visibility = View.GONE
                progressLayout.visibility = View.GONE

                // Set its onclick action
                val finalIndex = index
                ViewClickUtils.setOnClickAction(iconView) {
                    val achievementObject = rankAchievements[finalIndex]
                    if (achievementObject != null) {
                        val options = AchievementRequirementsCardView(context)

                        // With a null gender the card is left unbound, but the dialog still opens.
                        if (gender != null) {
                            options.bind(achievementObject, gender)
                        }

                        dialog = OptionsDialogBuilder.forContext(context)
                                .setCancelable(true)
                                .setView(options)
                                .show()

                        // Clears the dialog window's default background, so only the card's own
                        // view is drawn.
                        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
                        options.findViewById<HImageView>(ViewIds.closeImageView).setOnClickListener { dialog?.dismiss() }
                    }
                }

            }

            index++
        }
    }

    /**
     * Counterpart of hideHeader: shows the persona name next to its icon.
     */
    fun setHeader(name: String, personaId: Int) {
        val header: HTextView = findViewById(ViewIds.personaHeaderTextView)
        val headerIcon: HImageView = findViewById(ViewIds.personaHeaderImageView)
        header.text = name
        header.visibility = View.VISIBLE
        // SRC_ATOP tints the icon's opaque pixels with the primary theme color and keeps its
        // shape.
        headerIcon.setColorFilter(ThemeColor.PRIMARY.getColor(context), PorterDuff.Mode.SRC_ATOP)
        ContentImageLoader.forView(headerIcon).loadPersonaIcon(personaId)
        headerIcon.visibility = View.VISIBLE
    }

    /**
     * Looks up the divider on each call; GONE removes its space entirely.
     */
    fun setDividerVisibility(shouldBeVisisble: Boolean){
        val divider: HTextView = findViewById(ViewIds.dividerTextView)
        if(shouldBeVisisble){
            divider.visibility = View.VISIBLE
        }else {
            divider.visibility = View.GONE
        }

    }

    companion object


}
