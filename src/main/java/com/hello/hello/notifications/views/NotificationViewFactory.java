/*
 * Builds the popup views for in-app notifications: achievement unlocks, level-ups, reached
 * milestones, milestone progress and daily social karma. Each static method inflates its toast
 * layout into a new RelativeLayout and returns that wrapper, then writes text and progress into
 * child views found by id. The data comes from the passed NotificationInfo or
 * MilestoneProgressInfo. For reached milestones and social karma it also comes from the shared
 * UserDataManager instance. No state is kept between calls.
 */
package com.hello.hello.notifications.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.application.R;
import com.hello.hello.enums.MilestoneType;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.DailyKarmaInfo;
import com.hello.hello.models.MilestoneNotificationInfo;
import com.hello.hello.models.MilestoneProgressInfo;
import com.hello.hello.models.NotificationInfo;
import com.hello.hello.service.UserDataManager;

/**
 * A factory class used to generate each of the notification views used to present notification popups.
 */
public class NotificationViewFactory {

    public static View createAchievementUnlockView(Context context, NotificationInfo info) {
        // With attachToRoot true, inflate returns the root it was given, so the caller receives
        // the new RelativeLayout that holds the layout, not the layout's own top view.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_achievement_unlock_popup, new RelativeLayout(context), true);
        return view;
    }

    public static View createLevelUpView(Context context, NotificationInfo info) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_levelup_with_popup, new RelativeLayout(context), true);

        // The level is shown as a plain decimal number, e.g. level 7 becomes "7".
        String levelString = String.valueOf(info.getLevel());
        ((HTextView)view.findViewById(R.id.levelup_karma_level)).setText(levelString);

        return view;
    }

    public static View createMilestoneReachedView(Context context, NotificationInfo info) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_milestone_reached_with_popup, new RelativeLayout(context), true);

        MilestoneNotificationInfo milestoneInfo = info.getMilestone();

        // Progress is looked up again by activity type from UserDataManager, so the view shows the
        // currently stored progress for that type rather than values carried in the notification.
        MilestoneProgressInfo milestone = UserDataManager.getInstance().getMilestoneProgress(milestoneInfo.getActivityType());

        ((MilestoneProgressToastView)view.findViewById(R.id.milestone_progress_toast_view)).setViewData(milestone);
        ((HTextView)view.findViewById(R.id.milestone_name_text)).setText(milestone.getActivityType().getProgressString());
        HTextView textView = view.findViewById(R.id.milestone_ratio_text);
        long count = milestone.getCurrentCount();
        long min = milestone.getTierMinCount();
        long max = milestone.getTierGoalCount();
        long value = milestone.getTierMinCount();
        textView.setText(String.format("%d / %d", info.getMilestone().getMilestoneCount(), info.getMilestone().getMilestoneCount()));

        return view;
    }

    public static View createMilestoneProgressView(Context context, MilestoneProgressInfo milestone) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_milestone_progress_with_popup, new RelativeLayout(context), true);
        MilestoneProgressToastView progressToastView = view.findViewById(R.id.milestone_progress_toast_view);

        TextView popUpText = view.findViewById(R.id.milestone_toast_progress_popup_textview);
        popUpText.setText(milestone.getActivityType().getMilestonePopUpMessage());
        ((HTextView)view.findViewById(R.id.milestone_name_text)).setText(milestone.getActivityType().getProgressString());

        HTextView textView = view.findViewById(R.id.milestone_ratio_text);


        // Jot comments and connection gifts measure progress across the whole min-to-max range,
        // while every other type measures within its current tier; in both cases the numerator and
        // denominator are offsets from the lower bound.
        if (milestone.getActivityType() == MilestoneType.JOT_COMMENT || milestone.getActivityType() == MilestoneType.CONNECTION_GIFT) {
            long currentCount = milestone.getCurrentCount() - milestone.getMinCount();
            long maxCount = milestone.getMaxCount() - milestone.getMinCount();

            // Math.min caps the shown count at the goal, e.g. min 10, max 30 and current 25 give
            // "15 / 20", and current 40 gives "20 / 20"; the same pair drives the bar so text and
            // bar agree.
            textView.setText(String.format("%d / %d", Math.min(currentCount, maxCount), maxCount));
            progressToastView.setProgress(milestone, Math.min(currentCount, maxCount), maxCount);
        } else {
            long currentCount = milestone.getCurrentCount()- milestone.getTierMinCount();
            long tierMax = milestone.getTierGoalCount() - milestone.getTierMinCount();
            // Tier progress counts one past the current count, e.g. tier min 5, goal 15 and
            // current 9 give "5 / 10", while current 14 or more stays at "10 / 10"; the bar below
            // gets the same values.
            textView.setText(String.format("%d / %d", Math.min(currentCount + 1, tierMax), tierMax));
            progressToastView.setProgress(milestone, Math.min(currentCount + 1, tierMax), tierMax);
        }

        return view;
    }

    /**
     * Lint warnings are suppressed because the text is built by concatenation and String.format
     * uses the default locale.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public static View createSocialKarmaView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_social_karma_with_popup, new RelativeLayout(context), true);
        HTextView socialKarmaTextView = view.findViewById(R.id.social_karma_text_view);

        DailyKarmaInfo dailyKarmaInfo = UserDataManager.getInstance().getCurrentDailyKarmaInfo();
        // With no daily karma info, the text view keeps whatever the layout supplies.
        if (dailyKarmaInfo != null) {
            Resources resources = context.getResources();
            // The result is the localized title, a space and the award, e.g. 25 awarded KP gives
            // the title followed by " +25 KP".
            socialKarmaTextView.setText(resources.getString(R.string.social_karma_title) + " " + String.format("+%d KP", dailyKarmaInfo.getAwardedKp()));
        }

        return view;
    }

}
