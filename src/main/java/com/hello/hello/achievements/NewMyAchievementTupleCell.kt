/*
 * Renders a row of up to three achievement rank badges, with an optional header and divider.
 * Construction inflates the layout, gathers the per-slot views into parallel three-element arrays
 * where index i is slot i+1, and sizes each badge from a styled attribute. bindAchievements looks
 * up each id's achievement and progress, loads the icon, picks a lock, percentage or plain state,
 * and attaches a click action that opens a requirements dialog. The achievements array and the
 * dialog field carry state from binding to later clicks.
 */
package com.hello.hello.achievements

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.ids.StyleableIds
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RAchievementProgress
import com.hello.hello.service.realm.RealmQueries

/**
 * hideDivider is read only once, in init; setDividerVisibility can change the divider later.
 */
class NewMyAchievementTupleCell(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    hideDivider: Boolean = false
//Setting the default attributes as null and 0 is what Kotlin is doing under-the-hood to treat attributes as optionals
) : HRelativeLayout(context, attrs, defStyleAttr) {

    companion object {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, false) {
    }

    /**
     * Each array holds three views in slot order, so one index selects the same rank across all of
     * them.
     */
    private val rankImageViews: Array<HImageView>
    private val rankLockImageViews: Array<HImageView>
    private val rankFrameLayouts: Array<FrameLayout>
    private val rankPercentageLayouts: Array<LinearLayout>
    private val rankPercentageViews: Array<HTextView>
    private val rankRoundedFrameLayouts: Array<HRoundedFrameLayout>

    /**
     * Holds the most recently created requirements dialog so its close button can dismiss it;
     * every click replaces it.
     */
    private var dialog: AlertDialog? = null

    // Holds the current achievements
    private val achievements = arrayOfNulls<RAchievement>(3)


    init {
        // Passing this as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.new_achievement_tuple_cell, this)
        this.layoutParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        rankImageViews = arrayOf(
                findViewById(ViewIds.achievementRank1ImageView),
                findViewById(ViewIds.achievementRank2ImageView),
                findViewById(ViewIds.achievementRank3ImageView)
        )

        rankLockImageViews = arrayOf(
                findViewById(ViewIds.achievementRank1LockImageView),
                findViewById(ViewIds.achievementRank2LockImageView),
                findViewById(ViewIds.achievementRank3LockImageView)
        )

        rankFrameLayouts = arrayOf(
                findViewById(ViewIds.achievementRank1FrameLayout),
                findViewById(ViewIds.achievementRank2FrameLayout),
                findViewById(ViewIds.achievementRank3FrameLayout)
        )

        rankPercentageLayouts = arrayOf(
                findViewById(ViewIds.achievementRank1PercentageLinearLayout),
                findViewById(ViewIds.achievementRank2PercentageLinearLayout),
                findViewById(ViewIds.achievementRank3PercentageLinearLayout)
        )

        rankPercentageViews = arrayOf(
                findViewById(ViewIds.achievementRank1PercentageTextView),
                findViewById(ViewIds.achievementRank2PercentageTextView),
                findViewById(ViewIds.achievementRank3PercentageTextView)
        )

        rankRoundedFrameLayouts = arrayOf(
                findViewById(ViewIds.achievement_rank1_rounded_frame_layout),
                findViewById(ViewIds.achievement_rank2_rounded_frame_layout),
                findViewById(ViewIds.achievement_rank3_rounded_frame_layout)
        )

        setDividerVisibility(!hideDivider)

        // Uses the raw attrs from construction; with null attrs the styled lookup falls back to
        // the default size.
        applyRankSize(attrs)
    }

    private fun applyRankSize(attrs: AttributeSet?) {
        // Default edge length from the _60sdp dimension, truncated to whole pixels when passed
        // below.
        val defaultMeasuredSize = context.resources.getDimension(R.dimen._60sdp)

        val array = context.obtainStyledAttributes(attrs, StyleableIds.NewMyAchievementTupleCell)
        // Index 0 is the first attribute of the NewMyAchievementTupleCell styleable; if it is
        // absent, the default applies.
        val rankSize = array.getDimensionPixelSize(
                0,
                defaultMeasuredSize.toInt())
        // The TypedArray must be recycled once read and not used afterwards.
        array.recycle()

        // Width and height get the same value, so each badge is square.
        findViewById<HRoundedFrameLayout>(ViewIds.achievement_rank1_rounded_frame_layout).layoutParams.height = rankSize
        findViewById<HRoundedFrameLayout>(ViewIds.achievement_rank1_rounded_frame_layout).layoutParams.width = rankSize
        findViewById<HRoundedFrameLayout>(ViewIds.achievement_rank2_rounded_frame_layout).layoutParams.height = rankSize
        findViewById<HRoundedFrameLayout>(ViewIds.achievement_rank2_rounded_frame_layout).layoutParams.width = rankSize
        findViewById<HRoundedFrameLayout>(ViewIds.achievement_rank3_rounded_frame_layout).layoutParams.height = rankSize
        findViewById<HRoundedFrameLayout>(ViewIds.achievement_rank3_rounded_frame_layout).layoutParams.width = rankSize
    }

    /**
     * GONE also frees the header's space, unlike INVISIBLE.
     */
    fun hideHeader() {
        findViewById<HTextView>(ViewIds.headerTitleTextView).visibility = GONE
        findViewById<HImageView>(ViewIds.headerIconImageView).visibility = GONE
    }

    /**
     * Passes position 1, so this row never gets the extra top padding.
     */
    fun bind(achievementIds: Array<Int>, gender: Gender?, showPercentages: Boolean) {
        bindAchievements(achievementIds, gender, showPercentages, 1)
    }

    /**
     * achievementIds may hold at most three ids, since each index reads the three-element arrays;
     * fewer ids leave the later slots invisible. Example: ranks 1, 2 and 3 with progress 100%, 40%
     * (not unlocked) and none, and showPercentages true. Slot 1 is unlocked and shows no lock;
     * slot 2 follows an unlocked one and shows 40%; slot 3 has no progress and shows a lock. With
     * showPercentages false, slot 2 shows a lock too.
     */
    fun bindAchievements(achievementIds: Array<Int>, gender: Gender?, showPercentages: Boolean, position: Int) {
        // Only position 0 gets 20dp of top padding; any other position sets it to 0, clearing the
        // padding from a reused cell.
        setPadding(0, if (position == 0) ResourceHelper.withAppContext().dpToPixels(20f).toInt() else 0, 0, 0)

        // Set all images to be hidden first
        for (img in rankRoundedFrameLayouts) {
            // INVISIBLE rather than GONE keeps each slot's space, so badges stay in their columns
            // when an id is missing.
            img.visibility = INVISIBLE
        }

        // True when the previous found achievement passed the unlocked test below.
        var prevAchievementLocked = false
        for ((index, achievementId) in achievementIds.withIndex()) {
            // Fetch the achievement and its progress, and keep the achievement for the click action
            val achievement = RealmQueries.createForCurrentRealm().findObjectById(RAchievement::class.java, achievementId)
            // Written before the null check, so a missing id also clears this slot's earlier
            // entry.
            achievements[index] = achievement
            val progress = RealmQueries.createForCurrentRealm().findObjectById(RAchievementProgress::class.java, achievementId)

            val imageView = rankImageViews[index]
            val lockImageView = rankLockImageViews[index]
            val rankFrame = rankFrameLayouts[index]
            val percentageView = rankPercentageLayouts[index]
            val percentageTextView = rankPercentageViews[index]
            val roundedFrame = rankRoundedFrameLayouts[index]

            // Reset on each pass so a reused cell does not keep the previous binding's frame.
            rankFrame.visibility = GONE

            // If the achievement does not exist, we skip it and prevAchievementLocked *does not* change!
            if (achievement == null) {
                continue
            }

            // Load the achievement icon
            ContentImageLoader
                    .forView(imageView)
                    .setScaleType(ImageDensity._1X)
                    .loadAchievementIcon(achievement, gender)

            // Only found achievements become visible; skipped slots stay INVISIBLE from the reset
            // above.
            roundedFrame.visibility = VISIBLE

            // Check is achievement is unlocked.
            // Achievement is unlocked if we have it cached in the realm 100 unlock percentage or
            // the local progress is unlocked
            val currAchievementLocked = if (progress == null) {
                // With no stored progress the achievement counts as not unlocked, so the slot
                // shows either a lock or a 0% figure.
                false
            } else { progress.unlockPercentage == 100L || progress.isUnlocked }

            // The value is true for an unlocked achievement, which needs no overlay, so the lock,
            // frame and percentage are all hidden.
            if(currAchievementLocked) {
                lockImageView.visibility = GONE
                rankFrame.visibility = GONE
                percentageView.visibility = GONE
            } else if (showPercentages && (achievement.rank.toInt() == 1 || !currAchievementLocked && prevAchievementLocked)) {
                // First rank, or a locked rank right after an unlocked one: show its progress percentage
                rankFrame.visibility = VISIBLE
                lockImageView.visibility = GONE
                percentageView.visibility = VISIBLE
                // progress can still be null here, such as for rank 1 with no stored progress, so
                // the figure falls back to 0%.
                val percentage = progress?.unlockPercentage ?: 0L
                percentageTextView.text = ResourceHelper.from(context).getFormattedString(R.string.number_percentage, percentage)
            } else {
                lockImageView.visibility = VISIBLE
                rankFrame.visibility = VISIBLE
                percentageView.visibility = GONE
            }

            // The action reads achievements[index] when it is clicked, not a value captured now,
            // so it shows whatever a later bind stored in this slot.
            ViewClickUtils.setOnClickAction(imageView) {
                if (achievements[index] != null) {
                    // Create requirements dialog
                    val requirementsCard = AchievementRequirementsCardView(context)
                    // With a null gender the card is still shown, just unbound.
                    if (gender != null) {
                        requirementsCard.bind(achievements[index]!!, gender)
                    }

                    dialog = OptionsDialogBuilder.forContext(context)
                            .setFullWidth(true)
                            .setView(requirementsCard)
                            .create()

                    // A transparent window background lets the card's own shape show instead of
                    // the dialog's default frame.
                    dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

                    // Dismisses through the field, which holds this dialog unless another click
                    // has created a newer one.
                    requirementsCard.findViewById<HImageView>(ViewIds.closeImageView).setOnClickListener {
                        dialog?.dismiss()
                    }

                    dialog?.show()
                }
            }

            prevAchievementLocked = currAchievementLocked
        }
    }

    fun showHeader(name: String, iconId: Int) {
        findViewById<HTextView>(ViewIds.headerTitleTextView).text = name
        findViewById<HTextView>(ViewIds.headerTitleTextView).visibility = VISIBLE

        // Tinting with SRC_ATOP before the icon loads draws the loaded image in the theme's
        // primary color.
        findViewById<HImageView>(ViewIds.headerIconImageView).setColorFilter(ThemeColor.PRIMARY.getColor(context), PorterDuff.Mode.SRC_ATOP)
        ContentImageLoader.forView(findViewById<HImageView>(ViewIds.headerIconImageView)).loadPersonaIcon(iconId)
        findViewById<HImageView>(ViewIds.headerIconImageView).visibility = VISIBLE
    }

    /**
     * Switches between VISIBLE and GONE, so a hidden divider takes no space.
     */
    fun setDividerVisibility(visible: Boolean) {
        if(visible) findViewById<HTextView>(ViewIds.dividerTextView).visibility = VISIBLE
        else findViewById<HTextView>(ViewIds.dividerTextView).visibility = GONE
    }
}
