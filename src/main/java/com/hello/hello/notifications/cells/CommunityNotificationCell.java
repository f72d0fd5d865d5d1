/*
 * Renders one notification row for a community event. setViewData first looks up the community in
 * the local Realm by the notification's content id. If the community is missing, it schedules a
 * sync and returns. When the sync succeeds, the row is rebuilt, but only if it still shows the
 * same notification. Once the community is found, it sets the relative time, either the community
 * cover or an adult-content placeholder, a left icon and a styled description chosen by
 * notification kind, and finally colors for viewed or unviewed rows. The text builders fill a
 * resource string, then bold and enlarge each name at the position indexOf finds for it.
 */
package com.hello.hello.notifications.cells;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hello.application.R;
import com.hello.hello.enums.NotificationKind;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.image.GlideImageLoader;
import com.hello.hello.helpers.themed.HConstraintLayout;
import com.hello.hello.helpers.themed.HFrameLayout;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.data.NotificationModel;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

public class CommunityNotificationCell extends FrameLayout {

    private static final String TAG = CommunityNotificationCell.class.getSimpleName();

    private HConstraintLayout containerLayout;
    // left
    private HRoundedFrameLayout leftContainer;
    private HImageView leftImageView;
    private HImageView leaderImageView;
    // middle
    private HTextView descriptionView;
    private HTextView timeDateView;
    // right
    private HImageView rightIconBackground;
    private HFrameLayout adultBackground;

    /**
     * Community record found by the last setViewData call; null when the Realm lookup found
     * nothing.
     */
    private RCommunity community;
    /**
     * Model most recently passed to setViewData. A late sync callback compares its own model
     * against this reference so that it does not redraw the cell for a notification it no longer
     * shows.
     */
    private NotificationModel currentNotification;

    public CommunityNotificationCell(Context context) {
        super(context);
        initViews();
    }

    /**
     * The formatted string must contain both names, since span ranges start at their indexOf
     * positions. If a name occurs more than once, or appears inside the other name, only its first
     * occurrence is styled. Each name gets bold weight plus a 2.5% size increase.
     */
    private SpannableStringBuilder acceptInvitationText(String actor, String community) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = ResourceHelper.from(getContext()).getFormattedString(R.string.common_community_accept_invitation_description,
                actor, community);
        builder.append(text);
        int actorStart = text.indexOf(actor);
        int communityStart = text.indexOf(community);
        builder.setSpan(new StyleSpan(Typeface.BOLD), actorStart, actorStart + actor.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.025f), actorStart, actorStart + actor.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), communityStart, communityStart + community.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.025f), communityStart, communityStart + community.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Besides emphasizing the community name, this shrinks the rest of the text to 90%, starting
     * two characters after the name ends. For example, a name spanning indexes 4 to 9 ends at 10,
     * so the smaller text runs from 12 to the end. The string must have at least two characters
     * after the name.
     */
    private SpannableStringBuilder inactiveText(String community) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = ResourceHelper.from(getContext()).getFormattedString(R.string.common_community_inactive_description, community);
        builder.append(text);
        int communityStart = text.indexOf(community);
        builder.setSpan(new StyleSpan(Typeface.BOLD), communityStart, communityStart + community.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.025f), communityStart, communityStart + community.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The start offset skips exactly two characters past the name's end, so this depends on
        // the layout of the resource string.
        builder.setSpan(new RelativeSizeSpan(0.9f), communityStart + community.length() + 2, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Same styling as acceptInvitationText, applied to the invitation string; both names must
     * appear in the formatted text.
     */
    private SpannableStringBuilder invitationText(String actor, String community) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = ResourceHelper.from(getContext()).getFormattedString(R.string.common_community_invitation_description, actor, community);
        builder.append(text);
        int actorStart = text.indexOf(actor);
        int communityStart = text.indexOf(community);
        builder.setSpan(new StyleSpan(Typeface.BOLD), actorStart, actorStart + actor.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.025f), actorStart, actorStart + actor.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), communityStart, communityStart + community.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.025f), communityStart, communityStart + community.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Only the community name is emphasized here; the string takes a single argument.
     */
    private SpannableStringBuilder leaderText(String community) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = ResourceHelper.from(getContext()).getFormattedString(R.string.common_community_leader_description, community);
        builder.append(text);
        int communityStart = text.indexOf(community);
        builder.setSpan(new StyleSpan(Typeface.BOLD), communityStart, communityStart + community.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.025f), communityStart, communityStart + community.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * The member count is formatted into the string but not styled; only the first match of the
     * community name is emphasized.
     */
    private SpannableStringBuilder reachedNumberText(String community, int numMembers) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = ResourceHelper.from(getContext()).getFormattedString(R.string.common_community_reached_number_description, community, numMembers);
        builder.append(text);
        int communityStart = text.indexOf(community);
        builder.setSpan(new StyleSpan(Typeface.BOLD), communityStart, communityStart + community.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.025f), communityStart, communityStart + community.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Picks one of nine strings by whether each count is 0, 1 or anything else. Any other value,
     * including a negative one, uses the plural form. For example, newJots=3 with newMembers=1
     * picks the jots-and-member string with the community and 3. Plural arguments are passed only
     * where the string needs a count.
     */
    private SpannableStringBuilder updateText(String community, int newJots, int newMembers) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text;
        if (newJots == 0) {
            if (newMembers == 0) {
                // With no new jots and no new members, no resource string is used and the
                // description ends up empty.
                text = "";
            } else if (newMembers == 1) {
                text = ResourceHelper.from(getContext()).getFormattedString(R.string.common_community_new_member_description, community);
            } else {
                text = ResourceHelper.from(getContext()).getFormattedString(R.string.common_community_new_members_description, community, newMembers);
            }
        } else if (newJots == 1) {
            if (newMembers == 0) {
                text = ResourceHelper.from(getContext()).getFormattedString(R.string.common_community_new_jot_description, community);
            } else if (newMembers == 1) {
                text = ResourceHelper.from(getContext()).getFormattedString(R.string.common_community_new_jot_and_member_description, community);
            } else {
                text = ResourceHelper.from(getContext()).getFormattedString(R.string.common_community_new_jot_and_members_description, community, newMembers);
            }
        } else {
            if (newMembers == 0) {
                text = ResourceHelper.from(getContext()).getFormattedString(R.string.common_community_new_jots_description, community, newJots);
            } else if (newMembers == 1) {
                text = ResourceHelper.from(getContext()).getFormattedString(R.string.common_community_new_jots_and_member_description, community, newJots);
            } else {
                text = ResourceHelper.from(getContext()).getFormattedString(R.string.common_community_new_jots_and_members_description,
                        community, newJots, newMembers);
            }
        }

        builder.append(text);
        int communityStart = text.indexOf(community);
        // the text is empty when there is nothing new, so the name may be absent
        if (communityStart >= 0) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), communityStart, communityStart + community.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(1.025f), communityStart, communityStart + community.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * Inflates the layout with this FrameLayout as parent and caches the child views. Every view
     * field is assigned only here, so this must run before setViewData; the constructor guarantees
     * that.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.notification_community_cell, this);
        containerLayout = (HConstraintLayout) findViewById(R.id.wholeContainer);
        leftContainer = (HRoundedFrameLayout) findViewById(R.id.notification_left_container);
        leftImageView = (HImageView) findViewById(R.id.notification_left_image_view);
        leaderImageView = (HImageView) findViewById(R.id.leaderImageView);
        descriptionView = (HTextView) findViewById(R.id.notification_jot_cell_description);
        timeDateView = (HTextView) findViewById(R.id.timeDateTextView);
        rightIconBackground = (HImageView) findViewById(R.id.notification_right_icon_background);
        adultBackground = (HFrameLayout) findViewById(R.id.notification_adult_background);
    }

    /**
     * The time text color does not depend on the viewed state. Viewed rows get the divider
     * background with subtle text, and unviewed rows get the input background with normal text.
     */
    private void applyTheme(boolean viewed) {
        timeDateView.setTextColor(ThemeColor.DISABLED.getColor(getContext()));
        if (viewed) {
            containerLayout.setBackgroundColor(ThemeColor.DIVIDER.getColor(getContext()));
            descriptionView.setTextColor(ThemeColor.SUBTLE_TEXT.getColor(getContext()));
        } else {
            containerLayout.setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(getContext()));
            descriptionView.setTextColor(ThemeColor.VIEW_TEXT.getColor(getContext()));
        }
    }

    /**
     * Starts a community sync for the notification's content id with the flag false. Only the
     * success path leads to a refresh; on failure the cell keeps its current content.
     */
    private void loadCommunityThenRefresh(NotificationModel notification) {
        CommunitySync.syncCommunity(notification.getContentId(), false)
                .onSuccess(result -> {
                    onCommunityLoaded(notification, result);
                });
    }

    /**
     * post() queues the check on this view's message queue, so setViewData runs on the UI thread
     * even if the sync callback arrives elsewhere. The check compares by reference, so a different
     * model object with equal data is still skipped.
     */
    private void onCommunityLoaded(NotificationModel notification, Void voidC) {
        post(() -> {
            if (notification == currentNotification) {
                refresh(notification);
            }
        });
    }

    private void refresh(NotificationModel model) {
        setViewData(model);
    }

    /**
     * Can be called repeatedly on the same cell with different models, so each branch below sets
     * the visibilities it relies on. When the community is not stored locally, the method returns
     * before touching any view. The cell then keeps whatever it showed before until the
     * sync-driven refresh calls this method again.
     */
    public void setViewData(NotificationModel notificationModel) {
        currentNotification = notificationModel;
        NotificationKind type = notificationModel.getType();

        // A fresh query helper for the current Realm is created on each call; the community is
        // looked up by the notification's content id.
        community = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity.class, notificationModel.getContentId());
        if (community == null) {
            // The sync is started on a later main-looper turn rather than inline during binding.
            Handler refreshHandler = new Handler(Looper.getMainLooper());
            refreshHandler.post(() -> loadCommunityThenRefresh(notificationModel));
            return;
        }

        timeDateView.setText(CommonHelpers.formatRelativeTimeShort(notificationModel.getDate()));

        // Adult communities are masked when the user has not allowed adult content. The cover view
        // becomes INVISIBLE, keeping its space, and the placeholder is shown in the view
        // background color.
        if (community != null && community.isAdult() && !UserDataManager.getInstance().isAllowAdultContent()) {
            rightIconBackground.setVisibility(INVISIBLE);
            adultBackground.setVisibility(VISIBLE);
            adultBackground.setBackgroundColor(ThemeColor.VIEW_BACKGROUND.getColor(getContext()));
        } else {
            //show image as normal
            rightIconBackground.setVisibility(VISIBLE);
            // In the normal path, the placeholder is GONE so the cover is not overlaid.
            adultBackground.setVisibility(GONE);

            if (rightIconBackground != null) {
                // The cover comes from the notification's community image id, not from the Realm
                // record.
                GlideImageLoader.forView(rightIconBackground).loadSmallCover(notificationModel.getCommunityImageId());
            }
        }

        // The avatar kinds, an invite and an accepted invite, show the actor's profile picture and
        // hide the icon. The icon kinds, member count, leader promotion and summary, do the
        // reverse. All icon kinds tint their icon with the primary theme color.
        switch (type) {

            case COMMUNITY_INVITE:
                leftContainer.setVisibility(VISIBLE);
                leftImageView.setVisibility(VISIBLE);
                leaderImageView.setVisibility(GONE);
                GlideImageLoader.forView(leftImageView).loadProfileImage(notificationModel.getActorProfileImage());
                descriptionView.setText(invitationText(notificationModel.getActorName(), notificationModel.getCommunityName()));
                break;

            case COMMUNITY_INVITE_ACCEPTED:
                leftContainer.setVisibility(VISIBLE);
                leftImageView.setVisibility(VISIBLE);
                leaderImageView.setVisibility(GONE);
                GlideImageLoader.forView(leftImageView).loadProfileImage(notificationModel.getActorProfileImage());
                descriptionView.setText(acceptInvitationText(notificationModel.getActorName(), notificationModel.getCommunityName()));
                break;

            case COMMUNITY_NUM_MEMBERS:
                leftContainer.setVisibility(VISIBLE);
                leaderImageView.setVisibility(VISIBLE);
                leftImageView.setVisibility(GONE);
                // The member count shown is the notification's numMembers value.
                descriptionView.setText(reachedNumberText(notificationModel.getCommunityName(), notificationModel.getNumMembers()));
                leaderImageView.setImageResource(R.drawable.members_icon);
                leaderImageView.setTintColor(ThemeColor.PRIMARY.getColor(getContext()));
                break;

            // Hiding the container is enough here; its child visibilities stay as earlier binds
            // left them.
            case COMMUNITY_INACTIVE:
                leftContainer.setVisibility(GONE);
                descriptionView.setText(inactiveText(notificationModel.getCommunityName()));
                break;

            case COMMUNITY_UPDATE:
                leftContainer.setVisibility(GONE);
                // The notification's member count is passed as the number of new members.
                descriptionView.setText(updateText(notificationModel.getCommunityName(), notificationModel.getNewJotNumbers(), notificationModel.getNumMembers()));
                break;

            case COMMUNITY_LEADER_PROMOTION:
                leftContainer.setVisibility(VISIBLE);
                leaderImageView.setVisibility(VISIBLE);
                leftImageView.setVisibility(GONE);
                leaderImageView.setImageResource(R.drawable.crown_with_no_shadow);
                leaderImageView.setTintColor(ThemeColor.PRIMARY.getColor(getContext()));
                descriptionView.setText(leaderText(notificationModel.getCommunityName()));
                break;

            case COMMUNITY_SUMMARY:
                leftContainer.setVisibility(VISIBLE);
                leaderImageView.setVisibility(VISIBLE);
                leftImageView.setVisibility(GONE);
                leaderImageView.setImageResource(R.drawable.popularity_level_1);
                leaderImageView.setTintColor(ThemeColor.PRIMARY.getColor(getContext()));
                // A fixed trending string with no community name, so no spans are applied.
                descriptionView.setText(getResources().getString(R.string.common_community_trending_notification));
                break;

            // Unlisted kinds show only the community name without styling, cut at 25 characters.
            // For example, a 30-character name becomes its first 25 characters plus "...", 28
            // characters in all. A null name sets null text.
            default:
                leftContainer.setVisibility(GONE);

                String titleString = notificationModel.getCommunityName();
                if (titleString != null && titleString.length() > 25) {
                    titleString = titleString.substring(0, 25) + "...";
                }

                descriptionView.setText(titleString);
        }

        // Applied last, after all content is set, so the colors match the viewed flag of the
        // current model.
        applyTheme(notificationModel.getViewed());
    }
}
