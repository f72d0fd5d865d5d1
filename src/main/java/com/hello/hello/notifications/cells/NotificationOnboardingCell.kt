/*
 * Renders one system notification row. A bind call receives a notification or looks one up, resets
 * five shared views to their default visibility, then runs the branch for that notification kind.
 * Each branch decides which icons show, what images and tints they carry, and which description is
 * built. Most text builders format a string resource around a value, then make that value bold and
 * 2.5% larger. The level-up builder styles the first line instead. Child views are looked up with
 * findViewById on ViewIds ids at every use rather than cached in fields. The viewed flag
 * separately recolors the background and the description.
 */
package com.hello.hello.notifications.cells

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ActivityItemType
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.MilestoneType
import com.hello.hello.enums.OnboardingStep
import com.hello.hello.enums.NotificationKind
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.toNotificationModel
import com.hello.hello.models.data.NotificationModel
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RNotification
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

/**
 * The default constructor arguments let the cell be created in code with only a Context, or from
 * XML with attributes. The layout is inflated into this view itself, so every ViewIds lookup below
 * resolves against its own children.
 */
class NotificationOnboardingCell constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0) : HConstraintLayout(context, attrs, defStyleAttrs) {
    /**
     * Holds the milestone matched by the most recent milestone bind. Only the
     * NON_MODAL_KP_MILESTONE_REACHED branch writes it, so binds of other kinds leave the previous
     * value in place.
     */
    private var milestone: MilestoneType? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.notification_onboarding_cell, this)
    }

    @SuppressLint("ResourceType")
    private fun buildMilestoneText(value: String, tier: Int): SpannableStringBuilder {
        // Tiers 1 to 10 map to an ordinal label and tier 0 to the plain label. Any other tier,
        // including negatives or 11 and up, gives an empty label, and the sentence is still built
        // around it.
        val tierString = when (tier) {
            0 -> resources.getString(R.string.common_milestone)
            1 -> resources.getString(R.string.common_1st_milestone)
            2 -> resources.getString(R.string.common_2nd_milestone)
            3 -> resources.getString(R.string.common_3rd_milestone)
            4 -> resources.getString(R.string.common_4th_milestone)
            5 -> resources.getString(R.string.common_5th_milestone)
            6 -> resources.getString(R.string.common_6th_milestone)
            7 -> resources.getString(R.string.common_7th_milestone)
            8 -> resources.getString(R.string.common_8th_milestone)
            9 -> resources.getString(R.string.common_9th_milestone)
            10 -> resources.getString(R.string.common_10th_milestone)
            else -> ""
        }

        val spannableString = SpannableStringBuilder()
        // The styled range below is the last value.length characters, so it covers the value only
        // when the resource places the value at the end. For example, a 30-character result with
        // an 8-character value styles indices 22 to 30.
        val fullString = ResourceHelper.from(context).getFormattedString(R.string.common_system_notification_milestone_reached, tierString, value)
        spannableString.append(fullString)
        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the end of the range take the style too,
        // while text inserted just before its start does not.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), fullString.length - value.length, fullString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(RelativeSizeSpan(1.025f), fullString.length - value.length, fullString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannableString
    }

    /**
     * Uses the same end-anchored styling as the milestone text, but with a single value and no
     * tier label. The ONBOARDING branch passes it the step title.
     */
    private fun buildCheckText(value: String): SpannableStringBuilder {
        val spannableString = SpannableStringBuilder()
        val fullString = ResourceHelper.from(context).getFormattedString(R.string.common_system_notification_check, value)
        spannableString.append(fullString)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), fullString.length - value.length, fullString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(RelativeSizeSpan(1.025f), fullString.length - value.length, fullString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannableString
    }

    @SuppressLint("ResourceType")
    private fun buildAchievementText(name: String, rank: Int): SpannableStringBuilder {
        // Ranks 1 to 3 pick a colored rank label and rank 0 the plain one. Any other rank leaves
        // the label empty.
        val rankString = when (rank) {
            0 -> resources.getString(R.string.common_achievement)
            1 -> resources.getString(R.string.common_1st_green_achievement)
            2 -> resources.getString(R.string.common_2nd_blue_achievement)
            3 -> resources.getString(R.string.common_3rd_red_achievement)
            else -> ""
        }

        val spannableString = SpannableStringBuilder()
        val fullString = ResourceHelper.from(context).getFormattedString(R.string.common_system_notification_achievement_unlock, rankString, name)
        spannableString.append(fullString)
        // Only the trailing name.length characters are stressed; the rank label gets no span.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), fullString.length - name.length, fullString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(RelativeSizeSpan(1.025f), fullString.length - name.length, fullString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannableString
    }

    private fun buildPersonaCommunityText(communityName: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        val fullText = ResourceHelper.from(context).getFormattedString(R.string.common_system_notification_persona_community, communityName)
        spannableStringBuilder.append(fullText)
        // Finds the community name by its first occurrence rather than by its length from the end,
        // so the resource may place it anywhere. If the fixed text also contains the name earlier,
        // that earlier copy is the one styled.
        val startIndex = fullText.indexOf(communityName)
        val endIndex = startIndex + communityName.length
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableStringBuilder.setSpan(RelativeSizeSpan(1.025f), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannableStringBuilder
    }

    private fun buildDailyKarmaText(): SpannableStringBuilder {
        // The label is read once for its length and once as the format argument. Both reads must
        // use the same resource so the styled tail matches the inserted label.
        val lengthOfText = resources.getString(R.string.common__daily_karma).length
        val spannableString = SpannableStringBuilder()
        val fullString = ResourceHelper.from(context).getFormattedString(R.string.common_system_notification_daily_karma, resources.getString(R.string.common__daily_karma))
        spannableString.append(fullString)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), fullString.length - lengthOfText, fullString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(RelativeSizeSpan(1.025f), fullString.length - lengthOfText, fullString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannableString
    }

    /**
     * The date text always gets the disabled color. Only the container background and the
     * description color depend on the viewed flag.
     */
    private fun applyViewedState(viewed: Boolean) {
        val timeDateTextView = findViewById<HTextView>(ViewIds.timeDateText)
        timeDateTextView.setTextColor(ThemeColor.DISABLED.getColor(context))

        if (viewed) {
            findViewById<HConstraintLayout>(ViewIds.container).setBackgroundColor(ThemeColor.DIVIDER.getColor(context))
            findViewById<HTextView>(ViewIds.description).setTextColor(ThemeColor.SUBTLE_TEXT.getColor(context))
        } else {
            findViewById<HConstraintLayout>(ViewIds.container).setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))
            findViewById<HTextView>(ViewIds.description).setTextColor(ThemeColor.VIEW_TEXT.getColor(context))
        }
    }

    private fun buildLevelUpText(level: Long): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        val fullText = ResourceHelper.from(context).getFormattedString(R.string.common_system_notification_level_up, level)
        spannableStringBuilder.append(fullText)
        // Styles only the first line, with spans running from 0 to the first line break. For text
        // like "Level 5\n..." the break is at 7, so indices 0 to 7 are styled. With no break (-1),
        // or a break at index 0, nothing is styled.
        val text = fullText.indexOf("\n")
        if (text > 0) {
            spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, text, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableStringBuilder.setSpan(RelativeSizeSpan(1.025f), 0, text, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        return spannableStringBuilder
    }

    /**
     * Loads the notification by numeric id from the current Realm and binds it. When no record
     * exists, the view is left as it was.
     */
    fun setViewData(notificationId: Int) {
        val realmNotification = RealmQueries.createForCurrentRealm().findObjectById(RNotification::class.java, notificationId)
        val notification = realmNotification?.toNotificationModel()
        if (realmNotification != null) {
            setViewData(notification!!)
        }
    }

    /**
     * An onboarding type is required for every kind, not just ONBOARDING. When it is null, an
     * event is logged and the method returns before any view is touched.
     */
    fun setViewData(notification: NotificationModel) {
        val notificationItemType: OnboardingStep = notification.notificationOnBoardingType ?: run {
            AppEvents.NotificationEvents.logOnboardingNotificationTypeNull()
            return
        }

        val type = notification.type

        // A null viewed flag skips recoloring, so the view keeps whatever colors it already had.
        notification.viewed?.let {
            applyViewedState(it)
        }

        val dateTextView: HTextView = findViewById(ViewIds.timeDateText)
        // A null date clears the text rather than keeping the date from a previous bind.
        dateTextView.text = notification.date?.let { CommonHelpers.formatRelativeTime(it, true) }

        val logoIcon: HRoundedFrameLayout = findViewById(ViewIds.logoIcon)
        val leftIconImageView: HImageView = findViewById(ViewIds.leftIcon)
        val levelUpTextView: HTextView = findViewById(ViewIds.levelUpText)
        val rightJotIcon: HImageView = findViewById(ViewIds.rightJotIcon)
        val rightCoverIcon: HImageView = findViewById(ViewIds.rightCoverIcon)
        // Sets the baseline visibility for the five views that branches toggle. notificationIcon
        // is not in this list, so every listed kind sets its visibility itself, and the else
        // branch leaves it unchanged.
        logoIcon.visibility = View.VISIBLE
        leftIconImageView.visibility = View.VISIBLE
        levelUpTextView.visibility = View.GONE
        rightJotIcon.visibility = View.GONE
        rightCoverIcon.visibility = View.GONE

        when (type) {
            NotificationKind.PROFILE_PHOTO_UPDATE -> {
                logoIcon.visibility = View.GONE
                findViewById<HImageView>(ViewIds.notificationIcon).visibility = View.GONE
                findViewById<HImageView>(ViewIds.rightJotIcon).visibility = View.VISIBLE
                // The left icon stays visible with only a primary-colored background; no image is
                // loaded for this kind.
                findViewById<HImageView>(ViewIds.leftIcon).setBackgroundColor(ThemeColor.PRIMARY.getColor(context))

                findViewById<HTextView>(ViewIds.description).text = resources.getText(R.string.common_system_notification_profile_photo_updated)
            }
            NotificationKind.COVER_PHOTO_UPDATE -> {
                logoIcon.visibility = View.GONE
                findViewById<HImageView>(ViewIds.notificationIcon).visibility = View.GONE
                findViewById<HImageView>(ViewIds.rightJotIcon).visibility = View.VISIBLE
                // The cover kind hides the left icon and shows the right cover icon, giving it the
                // primary color as its background.
                leftIconImageView.visibility = View.GONE
                rightCoverIcon.visibility = View.VISIBLE
                findViewById<HImageView>(ViewIds.rightCoverIcon).setBackgroundColor(ThemeColor.PRIMARY.getColor(context))

                findViewById<HTextView>(ViewIds.description).text = resources.getText(R.string.common_system_notification_cover_photo_updated)
            }
            NotificationKind.JOT_PERSONA_UPDATE -> {
                logoIcon.visibility = View.GONE
                findViewById<HImageView>(ViewIds.notificationIcon).visibility = View.GONE
                rightJotIcon.visibility = View.VISIBLE
                // Text jots show their background color in the left icon. Any other jot type,
                // including null, loads the actor's profile image instead.
                if (notification.jotType == ActivityItemType.USER_TEXT)
                    leftIconImageView.setBackgroundColor(notification.bgColor)
                else
                    GlideImageLoader.forView(leftIconImageView).loadLargeImage(notification.actorProfileImage)

                // The jot type's name fills the format; when jotType is null, null is passed as
                // the argument.
                val spannable = ResourceHelper.from(context).getFormattedString(R.string.common_system_notification_persona_jot, notification.jotType?.let { resources.getString(it.nameRes) })

                findViewById<HTextView>(ViewIds.description).text = spannable
            }
            NotificationKind.COMMUNITY_PERSONA_UPDATE -> {
                logoIcon.visibility = View.GONE
                findViewById<HImageView>(ViewIds.notificationIcon).visibility = View.GONE
                leftIconImageView.visibility = View.GONE
                rightCoverIcon.visibility = View.VISIBLE
                rightJotIcon.visibility = View.VISIBLE
                // The cover image comes from the notification's background image id. The
                // description is cleared when the community name is null.
                GlideImageLoader.forView(rightCoverIcon).loadCommunityCover(notification.backgroundImageId)

                findViewById<HTextView>(ViewIds.description).text = notification.communityName?.let {
                    buildPersonaCommunityText(it)
                }
            }
            NotificationKind.ONBOARDING -> {
                logoIcon.visibility = View.GONE
                // This local shadows the outer leftIconImageView and refers to notificationIcon;
                // the real leftIcon is hidden on the next lines.
                val leftIconImageView: HImageView = findViewById(ViewIds.notificationIcon)
                leftIconImageView.visibility = View.VISIBLE
                findViewById<HImageView>(ViewIds.leftIcon).visibility = View.GONE

                // Only this branch uses the onboarding step: its title string feeds the check
                // text, and its icon resource is shown with the primary tint.
                findViewById<HTextView>(ViewIds.description).text = buildCheckText(resources.getString(notificationItemType.titleStringRes))
                leftIconImageView.setImageResource(notificationItemType.notificationIconRes)
                leftIconImageView.setTintColor(ThemeColor.PRIMARY.getColor(context))
            }
            NotificationKind.NON_MODAL_LEVELED_UP -> {
                // The logo stays visible from the defaults. The level number is drawn as text, and
                // leftIcon gets a star image with a transparent background.
                findViewById<HTextView>(ViewIds.levelUpText).visibility = View.VISIBLE
                findViewById<HImageView>(ViewIds.notificationIcon).visibility = View.GONE
                val leftIconImageView: HImageView = findViewById(ViewIds.karmaIcon)
                leftIconImageView.setImageResource(R.drawable.karma_levelmap)
                leftIconImageView.setTintColor(ThemeColor.PRIMARY.getColor(context))

                findViewById<HImageView>(ViewIds.leftIcon).setBackgroundResource(R.color.transparent)
                findViewById<HImageView>(ViewIds.leftIcon).setImageResource(R.drawable.levelup_number_star_background)
                findViewById<HImageView>(ViewIds.leftIcon).setTintColor(ThemeColor.PRIMARY.getColor(context))
                // The level appears both as the bare number and inside the description, where its
                // first line is stressed.
                findViewById<HTextView>(ViewIds.levelUpText).text = notification.level.toString()
                findViewById<HTextView>(ViewIds.description).text = buildLevelUpText(notification.level)
            }
            NotificationKind.NON_MODAL_KP_MILESTONE_REACHED -> {
                val milestoneImageView: HImageView = findViewById(ViewIds.notificationIcon)
                milestoneImageView.visibility = View.VISIBLE
                // The result is kept in a field. When no milestone matches the activity type, the
                // icon stays visible but its image and the description are cleared.
                milestoneImageView.setImageDrawable(null)
                findViewById<HTextView>(ViewIds.description).text = null
                milestone = MilestoneType.fromActivityType(notification.activityType)
                milestone?.let {
                     milestoneImageView.setImageResource(it.notificationImageIconRes)
                    milestoneImageView.setTintColor(resources.getColor(R.color.transparent))
                    // milestoneTier goes through the tier mapping, so tiers outside 0 to 10
                    // produce an empty tier label.
                    findViewById<HTextView>(ViewIds.description).text = buildMilestoneText(it.progressString, notification.milestoneTier.toInt())
                }
                // The left icon background and karma icon setup below run whether or not a
                // milestone matched.
                findViewById<HImageView>(ViewIds.leftIcon).setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
                findViewById<HImageView>(ViewIds.karmaIcon).setImageResource(R.drawable.karma_levelmap)
                findViewById<HImageView>(ViewIds.karmaIcon).setTintColor(ThemeColor.PRIMARY.getColor(context))
            }
            NotificationKind.NON_MODAL_ACHIEVEMENT_UNLOCKED -> {
                findViewById<HImageView>(ViewIds.notificationIcon).visibility = View.GONE
                findViewById<HImageView>(ViewIds.leftIcon).setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
                findViewById<HImageView>(ViewIds.karmaIcon).setImageResource(R.drawable.karma_levelmap)
                findViewById<HImageView>(ViewIds.karmaIcon).setTintColor(ThemeColor.PRIMARY.getColor(context))
                // If the achievement is not stored, the method returns after the icon setup above.
                // The leftIcon image and the description are cleared first.
                val achievement = RealmQueries.createForCurrentRealm().findObjectById(RAchievement::class.java, notification.achievementId) ?: run {
                    findViewById<HImageView>(ViewIds.leftIcon).setImageDrawable(null)
                    findViewById<HTextView>(ViewIds.description).text = null
                    return
                }
                // The icon and the name are both resolved for the current user's gender, read from
                // the UserDataManager singleton.
                ContentImageLoader.forView(findViewById<HImageView>(ViewIds.leftIcon))
                        .setScaleType(ImageDensity._1X)
                        .loadAchievementIcon(achievement, UserDataManager.getInstance().gender)

                // The rank goes through the rank mapping, so ranks outside 0 to 3 produce an empty
                // label.
                findViewById<HTextView>(ViewIds.description).text = buildAchievementText(achievement.getName(UserDataManager.getInstance().gender), achievement.getRank().toInt())
            }
            NotificationKind.NON_MODAL_DAILY_KARMA -> {
                val leftIconImageView: HImageView = findViewById(ViewIds.notificationIcon)
                leftIconImageView.visibility = View.VISIBLE
                // The karma icon gets the level-map image and primary tint, as in the other karma
                // kinds, while notificationIcon shows the daily karma image.
                val karmaPoint: HImageView = findViewById(ViewIds.karmaIcon)
                karmaPoint.setImageResource(R.drawable.karma_levelmap)
                karmaPoint.setTintColor(ThemeColor.PRIMARY.getColor(context))
                leftIconImageView.setImageResource(R.drawable.notification_daily_karma)
                leftIconImageView.setTintColor(ThemeColor.PRIMARY.getColor(context))
                // Both the image and the background of leftIcon are set transparent, so nothing
                // set on it by an earlier bind remains visible.
                findViewById<HImageView>(ViewIds.leftIcon).setImageResource(R.color.transparent)
                findViewById<HImageView>(ViewIds.leftIcon).setBackgroundColor(resources.getColor(R.color.transparent))

                findViewById<HTextView>(ViewIds.description).text = buildDailyKarmaText()
            }
            else -> {
            }
        }
    }

    companion object
}
