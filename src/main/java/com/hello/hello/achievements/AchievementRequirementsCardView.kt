/*
 * Renders one achievement as a card: its rank-colored envelope, name, icon, lock state, progress,
 * rarity stars, unlock date and up to three criteria. The constructor inflates the layout and
 * routes the close button to the hosting activity's back press, and bind() then fills the views
 * from an RAchievement plus the RAchievementProgress row stored under the same id. Inside bind()
 * the lock decision comes first because it drives which progress, locked-text and criteria views
 * are shown. The three requirement arrays are parallel, so slot i in each array belongs to
 * criterion i+1.
 */
package com.hello.hello.achievements

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import app.ids.ViewIds
import app.realm.constants.RealmConstants
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.Rarity
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RAchievementProgress
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.realm.RealmQueries
import java.text.SimpleDateFormat

/**
 * Card showing an achievement's requirements, rarity, lock state and unlock date.
 */
class AchievementRequirementsCardView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {


    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this block
     * inflates the layout before the requirement arrays below call findViewById; moving those
     * arrays above this block would make their lookups run before any child views exist.
     */
    init {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout,
        // so findViewById on the card itself finds them.
        LayoutInflater.from(context).inflate(R.layout.new_achievement_requirements_card_view, this)
        gravity = Gravity.CENTER

        background = ColorDrawable(resources.getColor(R.color.transparent))

        val closeButton = findViewById<HImageView>(ViewIds.closeImageView)
        // The listener casts the view's context to BaseActivity when clicked, so the card must be
        // created with such an activity as its context.
        ViewClickUtils.setOnClickAction(closeButton, CloseButtonListener(context))
    }

    companion object {

        private val TAG = AchievementRequirementsCardView::class.java.simpleName
    }

    /**
     * Slots 0, 1 and 2 hold the text views for criteria 1, 2 and 3, matching the 0..2 loop in
     * bind.
     */
    private val requirementTextViews = arrayOf(
            findViewById<HTextView>(ViewIds.achievementRequirementsCardRequirement1TextView),
            findViewById<HTextView>(ViewIds.achievementRequirementsCardRequirement2TextView),
            findViewById<HTextView>(ViewIds.achievementRequirementsCardRequirement3TextView)
    )


    /**
     * Shows "current/target" counts for criteria that are not yet met, indexed like
     * requirementTextViews.
     */
    private val requirementCountViews = arrayOf(
            findViewById<HTextView>(ViewIds.achievementRequirementsCardRequirement1CountTextView),
            findViewById<HTextView>(ViewIds.achievementRequirementsCardRequirement2CountTextView),
            findViewById<HTextView>(ViewIds.achievementRequirementsCardRequirement3CountTextView)
    )


    /**
     * Holds the check marks shown for met criteria, indexed like requirementTextViews.
     */
    private val requirementCheckViews = arrayOf(
            findViewById<HImageView>(ViewIds.achievementRequirementsCardRequirement1CheckImageView),
            findViewById<HImageView>(ViewIds.achievementRequirementsCardRequirement2CheckImageView),
            findViewById<HImageView>(ViewIds.achievementRequirementsCardRequirement3CheckImageView)
    )


    // region Private helper methods

    private class CloseButtonListener(private val context: Context) : Function1<View, Unit> {
        private fun onCloseClicked(view: View) {
            (context as BaseActivity).onBackPressed()
        }

        // Adapts the listener to the Function1 form that ViewClickUtils.setOnClickAction takes,
        // then forwards the click.
        override fun invoke(view: View) {
            onCloseClicked(view)
        }
    }

    /**
     * Applies bold and a slight size increase to the range [indexOfFirstQuote,
     * indexOfSecondQuote), which includes the opening quote but not the closing one; for a"bc"d
     * the indexes are 1 and 4, so the span covers "bc. Both indexes must form a valid range inside
     * text, or setSpan throws.
     */
    private fun createHighlightedText(text: String, indexOfFirstQuote: Int, indexOfSecondQuote: Int): SpannableStringBuilder {
        val retString = SpannableStringBuilder()
        retString.append(text)

        // With EXCLUSIVE_INCLUSIVE, text inserted at the span's start stays unstyled, while text
        // inserted at its end joins the span.
        val flag = Spannable.SPAN_EXCLUSIVE_INCLUSIVE

        // Set bold text span
        val boldStyle = StyleSpan(Typeface.BOLD)
        retString.setSpan(boldStyle, indexOfFirstQuote, indexOfSecondQuote, flag)

        // Make bold larger
        val sizeSpan = RelativeSizeSpan(1.025f)
        retString.setSpan(sizeSpan, indexOfFirstQuote, indexOfSecondQuote, flag)

        return retString
    }

    /**
     * Ranks 1 to 3 return a color resource id, but any other rank returns an already resolved
     * color int from the theme; callers must resolve only the first case, as the check-mark tint
     * in bind does.
     */
    private fun getRankColorRes(rank: Int): Int {
        return when (rank) {
            1 -> R.color.hAchievementGreen
            2 -> R.color.hAchievementBlue
            3 -> R.color.hAchievementRed
            else -> ThemeColor.PRIMARY.getColor(context)
        }
    }

    // region Public interface

    fun bind(achievement: RAchievement, gender: Gender) {

        // Color and render achievement envelope
        val drawableResId: Int
        // Ranks 1, 2 and 3 get the green, blue and red envelope; any other rank falls back to a
        // gray rectangle.
        when (achievement.getRank().toInt()) {
            1 -> drawableResId = R.drawable.vector_green_achievement_bg
            2 -> drawableResId = R.drawable.vector_blue_achievement_bg
            3 -> drawableResId = R.drawable.vector_red_achievement_bg
            else -> drawableResId = R.drawable.shape_rectangle_solid_gray
        }
        val achievementDrawable = ResourcesCompat.getDrawable(resources, drawableResId, null)
        if (achievementDrawable != null) {
            val achievementEnvelope = findViewById<HImageView>(ViewIds.achievementBackgroundImageView)
            // mutate() gives this view its own drawable state, so changes to it do not affect
            // other users of the same cached resource.
            achievementEnvelope.setImageDrawable(achievementDrawable.mutate())
        }

        // Render the correct achievement name for the user
        val achievementName = achievement.getName(gender)
        (findViewById<HTextView>(ViewIds.achievementNameTextView)).setText(achievementName)

        // Initiate the request to load the achievement icon
        ContentImageLoader.forView(findViewById<HImageView>(ViewIds.achievementIconImageView))
                .setScaleType(ImageDensity._2X)
                .loadAchievementIcon(achievement, gender)

        // Get the user_achievements entry for this achievement
        val realm = RealmQueries.createForCurrentRealm()
        // The progress row shares the achievement's id; without it the method logs and returns
        // early, leaving every view below as the layout or an earlier bind left it.
        val userAchievement = realm.findObjectById(RAchievementProgress::class.java, achievement.getAchievementId())
        if (userAchievement == null) {
            Log.e(TAG, "AchievementProgress is null for achievement id:" + achievement.getAchievementId())
            return
        }

        val rh = ResourceHelper.with(context)

        // 1. DETERMINE IF THE ACHIEVEMENT SHOULD BE LOCKED
        val achievementIsLocked: Boolean
        // Stays empty unless a previous-rank achievement is found; it is used only in the locked
        // message.
        var previousAchievementName = ""
        val achievementRank: Short = achievement.getRank()

        // An unlocked achievement, or one of rank 1 or lower, which has no predecessor, is never
        // shown as locked.
        if (userAchievement.isUnlocked || achievementRank <= 1) {

            achievementIsLocked = false // completed or will never be locked

        } else {

            // For example, a rank 3 achievement looks up rank 2 achievements in its own group.
            val previousRank = (achievementRank - 1).toShort()

            // Get the previous achievement's name just in case we have to lock this one
            val previousAchievements = RealmQueries.createForCurrentRealm().findAchievements(achievement.getGroup(), previousRank)

            // Only the first match is used when several achievements share the group and previous
            // rank.
            if (previousAchievements != null && previousAchievements.size > 0 && previousAchievements[0] != null) {
                val previousAchievement = previousAchievements[0]!!

                // Set the locked content
                previousAchievementName = previousAchievement.getName(gender)

                // The locked status depends on the progress row from the previous achievement
                val previousUserAchievement = RealmQueries.createForCurrentRealm().findObjectById(RAchievementProgress::class.java, previousAchievement.getAchievementId())
                // Because && binds tighter than ||, this reads as "no row, or (unlocked and at
                // least 100 percent)"; a previous row that is unlocked but at 90 percent still
                // locks this achievement.
                if (previousUserAchievement == null || previousUserAchievement.isUnlocked && previousUserAchievement.unlockPercentage >= 100) {
                    achievementIsLocked = false // previous achievement has no progress row or has been completed
                } else {
                    achievementIsLocked = true // previous achievement exists but has not been completed
                }

            } else {

                // No previous achievement found, so there is nothing to wait for
                achievementIsLocked = false

            }
        }

        // 2. LOCK IF NECESSARY
        val unlockPercentageText = findViewById<HTextView>(ViewIds.achievementProgressTitleTextView)
        // Hidden first, then shown again only by the branches below that need it.
        unlockPercentageText.visibility = View.GONE

        if (!achievementIsLocked) {

            (findViewById<HImageView>(ViewIds.achievementLockImageView)).setVisibility(View.GONE)
            (findViewById<HTextView>(ViewIds.achievementLockedTextView)).setVisibility(View.GONE)

            val unlockPercentage = userAchievement.unlockPercentage
            // Progress is shown only while the achievement is below 100 percent and not unlocked;
            // for example, 45 is rendered through number_percentage, while 100 or an unlocked row
            // hides the progress layout.
            if (unlockPercentage < 100L && !userAchievement.isUnlocked) {
                unlockPercentageText.visibility = View.VISIBLE

                // User has not earned this achievement and previous achievement is complete
                (findViewById<HLinearLayout>(ViewIds.achievementProgressLayout)).setVisibility(View.VISIBLE)
                val unlockPercentageView = findViewById<HTextView>(ViewIds.achievementProgressPercentageTextView)
                unlockPercentageView.text = rh.getFormattedString(R.string.number_percentage, userAchievement.unlockPercentage)
            } else {

                (findViewById<HLinearLayout>(ViewIds.achievementProgressLayout)).setVisibility(View.GONE)
            }

        } else {

            (findViewById<HImageView>(ViewIds.achievementLockImageView)).setVisibility(View.VISIBLE)
            // A locked card shows the lock icon and title but hides the progress layout, because
            // progress toward a locked achievement is not displayed.
            unlockPercentageText.visibility = View.VISIBLE

            (findViewById<HLinearLayout>(ViewIds.achievementProgressLayout)).setVisibility(View.GONE)

            val lockedTextView = findViewById<HTextView>(ViewIds.achievementLockedTextView)
            lockedTextView.setVisibility(View.VISIBLE)

            // The persona is looked up by the achievement's persona id; if it is missing, the
            // message uses an empty persona name.
            val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, achievement.getPersonaId())

            var personaName = ""
            if (persona != null) {
                personaName = persona.getName(gender)
            }

            val string = rh.getFormattedString(R.string.locked_until_complete_previous, personaName, previousAchievementName)
            val indexOfFirstQuote = string.indexOf("\"")
            val indexOfSecondQuote = string.indexOf("\"", indexOfFirstQuote + 1)
            // The formatted locked message must contain at least two double quotes, because the
            // highlight runs from the first quote up to the second; with fewer quotes an index is
            // -1 and createHighlightedText gets an invalid range.
            lockedTextView.setText(createHighlightedText(string, indexOfFirstQuote, indexOfSecondQuote))

        }

        // 3. RENDER RARITY
        val rarityEnum = userAchievement.getRarityValue()

        // Rarity text
        (findViewById<HTextView>(ViewIds.achievementRarityTextView)).setText(rarityEnum.stringResource)

        // Percentage text ex. 76.15%
        val rarityPercentageView = findViewById<HTextView>(ViewIds.rarityPercentageTextView)
        // The format uses the default locale for the decimal separator and appends the suffix with
        // no space; a rarity of 76.154 becomes "76.15" followed by the percentage_of_members text.
        val value = String.format("%.2f%s", userAchievement.rarityPercentage, resources.getString(R.string.percentage_of_members))
        rarityPercentageView.setText(value)

        // Set the star images
        (findViewById<HImageView>(ViewIds.achievementStar1ImageView))
                .setImageDrawable(resources.getDrawable(R.drawable.popularis_star).mutate())
        (findViewById<HImageView>(ViewIds.achievementStar2ImageView))
                .setImageDrawable(resources.getDrawable(R.drawable.popularis_star).mutate())
        (findViewById<HImageView>(ViewIds.achievementStar3ImageView))
                .setImageDrawable(resources.getDrawable(R.drawable.popularis_star).mutate())
        (findViewById<HImageView>(ViewIds.achievementStar4ImageView))
                .setImageDrawable(resources.getDrawable(R.drawable.popularis_star).mutate())
        (findViewById<HImageView>(ViewIds.achievementStar5ImageView))
                .setImageDrawable(resources.getDrawable(R.drawable.popularis_star).mutate())

        // Fill stars depending on rarity
        when (rarityEnum) {
            // The five stars are reset to empty just above, so a rebind with lower rarity does not
            // keep old filled stars. COMMON then fills one star, each higher level fills one more
            // up to five for ELITE, and any other value leaves all five empty.
            Rarity.COMMON -> (findViewById<HImageView>(ViewIds.achievementStar1ImageView))
                    .setImageDrawable(resources.getDrawable(R.drawable.popularis_star_filled).mutate())
            Rarity.UNCOMMON -> {
                (findViewById<HImageView>(ViewIds.achievementStar1ImageView))
                        .setImageDrawable(resources.getDrawable(R.drawable.popularis_star_filled).mutate())
                (findViewById<HImageView>(ViewIds.achievementStar2ImageView))
                        .setImageDrawable(resources.getDrawable(R.drawable.popularis_star_filled).mutate())
            }
            Rarity.RARE -> {
                (findViewById<HImageView>(ViewIds.achievementStar1ImageView))
                        .setImageDrawable(resources.getDrawable(R.drawable.popularis_star_filled).mutate())
                (findViewById<HImageView>(ViewIds.achievementStar2ImageView))
                        .setImageDrawable(resources.getDrawable(R.drawable.popularis_star_filled).mutate())
                (findViewById<HImageView>(ViewIds.achievementStar3ImageView))
                        .setImageDrawable(resources.getDrawable(R.drawable.popularis_star_filled).mutate())
            }
            Rarity.VERY_RARE -> {
                (findViewById<HImageView>(ViewIds.achievementStar1ImageView))
                        .setImageDrawable(resources.getDrawable(R.drawable.popularis_star_filled).mutate())
                (findViewById<HImageView>(ViewIds.achievementStar2ImageView))
                        .setImageDrawable(resources.getDrawable(R.drawable.popularis_star_filled).mutate())
                (findViewById<HImageView>(ViewIds.achievementStar3ImageView))
                        .setImageDrawable(resources.getDrawable(R.drawable.popularis_star_filled).mutate())
                (findViewById<HImageView>(ViewIds.achievementStar4ImageView))
                        .setImageDrawable(resources.getDrawable(R.drawable.popularis_star_filled).mutate())
            }
            Rarity.ELITE -> {
                (findViewById<HImageView>(ViewIds.achievementStar1ImageView))
                        .setImageDrawable(resources.getDrawable(R.drawable.popularis_star_filled).mutate())
                (findViewById<HImageView>(ViewIds.achievementStar2ImageView))
                        .setImageDrawable(resources.getDrawable(R.drawable.popularis_star_filled).mutate())
                (findViewById<HImageView>(ViewIds.achievementStar3ImageView))
                        .setImageDrawable(resources.getDrawable(R.drawable.popularis_star_filled).mutate())
                (findViewById<HImageView>(ViewIds.achievementStar4ImageView))
                        .setImageDrawable(resources.getDrawable(R.drawable.popularis_star_filled).mutate())
                (findViewById<HImageView>(ViewIds.achievementStar5ImageView))
                        .setImageDrawable(resources.getDrawable(R.drawable.popularis_star_filled).mutate())
            }
            else -> {
            }
        }

        // 5. DATE UNLOCKED
        if (userAchievement.getUnlockdate() == RealmConstants.EPOCH) {
            (findViewById<HTextView>(ViewIds.achievementUnlockDateTextView)).setVisibility(View.GONE)
            (findViewById<HTextView>(ViewIds.achievementUnlockDateTitleTextView)).setVisibility(View.GONE)
            (findViewById<HTextView>(ViewIds.achievementUnlockedLabelTextView)).setVisibility(View.GONE)

        } else {
            (findViewById<HTextView>(ViewIds.achievementUnlockDateTextView)).setVisibility(View.VISIBLE)
            (findViewById<HTextView>(ViewIds.achievementUnlockDateTitleTextView)).setVisibility(View.VISIBLE)
            (findViewById<HTextView>(ViewIds.achievementUnlockedLabelTextView)).setVisibility(View.VISIBLE)
            // An unlock date equal to RealmConstants.EPOCH means no unlock date and hides all
            // three date views; otherwise the date is formatted with the common_mmm_d_yyyy pattern
            // in the app's current locale rather than the device default.
            val formatter = SimpleDateFormat(resources.getString(R.string.common_mmm_d_yyyy), LocaleUtils.getCurrentLocale().toLocale())
            (findViewById<HTextView>(ViewIds.achievementUnlockDateTextView)).setText(formatter.format(userAchievement.getUnlockdate()))
        }

        // 6. CRITERIA
        for (i in 0..2) {
            // Slots past the achievement's criteria count are hidden, and so is every slot of a
            // locked card; with a criteria count of 2, only slot 2 is hidden.
            if (i >= achievement.getCriteriaCount() || achievementIsLocked) {
                requirementTextViews[i].setVisibility(View.GONE)
                requirementCheckViews[i].setVisibility(View.GONE)
                requirementCountViews[i].setVisibility(View.GONE)
                continue
            }

            // The progress row's criteria list is read by the same index, so it must hold at least
            // getCriteriaCount() entries.
            val achievementCriterion = userAchievement.getAchievementCriteriaList().get(i)

            requirementTextViews[i].setVisibility(View.VISIBLE)

            // Get the criteria text
            var criterionMessage: String? = null
            // Slot i takes its text from getCriteria1, getCriteria2 or getCriteria3 in order.
            when (i) {
                0 -> criterionMessage = achievement.getCriteria1()
                1 -> criterionMessage = achievement.getCriteria2()
                2 -> criterionMessage = achievement.getCriteria3()
            }
            requirementTextViews[i].setText(criterionMessage)

            // A criterion counts as unmet only if it is unsatisfied and the whole achievement is
            // still locked for the user, so an unlocked achievement shows a check mark for every
            // visible criterion.
            if (!achievementCriterion.isSatisfied && !userAchievement.isUnlocked) {
                // Criterion has not been met
                requirementTextViews[i].setTextColor(ThemeColor.VIEW_TEXT.getColor(context))
                requirementCheckViews[i].setVisibility(View.GONE)
                requirementCountViews[i].setVisibility(View.VISIBLE)

                // The count uses the number_over_number resource with current and target values,
                // for example 3 and 5.
                requirementCountViews[i].setText(rh.getFormattedString(
                        R.string.number_over_number,
                        achievementCriterion.getCurrentValue(), achievementCriterion.getTargetValue()))

            } else {
                // Criterion has been met
                requirementCheckViews[i].setImageResource(R.drawable.achievement_check_mark)
                val rank = achievement.getRank().toInt()
                // Ranks 1 to 3 get a color resource id from getRankColorRes, so it is resolved
                // here; for other ranks that method already returns a theme color int, which is
                // used as is.
                requirementCheckViews[i].setTintColor(if (rank in 1..3) resources.getColor(getRankColorRes(rank)) else getRankColorRes(rank))
                requirementCheckViews[i].setVisibility(View.VISIBLE)
                requirementCountViews[i].setVisibility(View.GONE)
            }

        }
    }
}
