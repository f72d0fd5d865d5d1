/*
 * Binds one jot notification into an inflated row: setViewData looks up the jot in Realm, or
 * fetches it through UserSync and looks again, and then bindJot renders it. bindJot first sets the
 * shared background and avatar. It then hands off by notification kind to the popularity,
 * friend-tag, folio-update or comment-mention setup. Those setups read state held in fields: the
 * comment and heart counts, the current jot and jotTypeLabel. Both async lookups, the jot fetch
 * and the creator fetch for gendered text, check that the cell is still bound to the same model or
 * jot before they write to the views.
 */
package com.hello.hello.notifications.cells;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.hello.application.R;
import com.hello.hello.enums.ActivityItemType;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.ImageDensity;
import com.hello.hello.enums.NotificationKind;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.image.GlideImageLoader;
import com.hello.hello.helpers.image.ContentImageLoader;
import com.hello.hello.helpers.themed.HConstraintLayout;
import com.hello.hello.helpers.themed.HFrameLayout;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.UserMentionNotificationInfo;
import com.hello.hello.models.data.NotificationModel;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.sync.UserSync;
import com.hello.hello.service.userinfo.UserInfoTask;
import com.hello.hello.service.UserDataManager;

public class JotNotificationCell extends RelativeLayout {

    private static final String TAG = JotNotificationCell.class.getSimpleName();

    private HConstraintLayout container;
    private HRoundedFrameLayout leftContainer;
    private HImageView leftImage;
    private HTextView descriptionView;
    private HTextView timeDateView;
    private HImageView backgroundImage;
    private HFrameLayout adultBackground;
    /**
     * Copied from the model in setViewData and read later by setupFolioUpdateView and
     * buildUpdateText.
     */
    private int commentCount;
    private int heartCount;
    private HImageView heartIcon;
    private HImageView heartFillIcon;
    private HImageView commentIcon;
    private HImageView commentFillIcon;
    /**
     * Realm object for the bound notification's content id. Every bind and setup method after
     * setViewData needs it to be non-null.
     */
    private RJot jot;
    private RUser creator;
    /**
     * Localized jot type name, set at the start of bindJot. Every setup method formats it into its
     * text, so it must be assigned before they run.
     */
    private String jotTypeLabel;
    /**
     * Identity marker for the latest setViewData call. A pending jot fetch compares against it to
     * drop results for an older binding.
     */
    private NotificationModel boundModel;

    public JotNotificationCell(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.notification_jot_cell, this);

        container = findViewById(R.id.wholeContainer);
        leftContainer = findViewById(R.id.notification_left_container);
        leftImage = findViewById(R.id.notification_left_image_view);
        descriptionView = findViewById(R.id.notification_jot_cell_description);
        timeDateView = findViewById(R.id.timeDateTextView);

        backgroundImage = findViewById(R.id.notification_jot_cell_background);
        adultBackground = findViewById(R.id.notification_jot_adult_background);
        heartIcon = findViewById(R.id.notification_jot_cell_heart_icon);
        heartFillIcon = findViewById(R.id.notification_jot_cell_heart_icon_fill);
        commentIcon = findViewById(R.id.notification_jot_cell_comment_icon);
        commentFillIcon = findViewById(R.id.notification_jot_cell_comment_icon_fill);
    }

    /**
     * Bolds the characters in [begin, end) and scales them by 1.025. For example, with "Ana Li
     * liked…" and a range of 0 to 6, only "Ana Li" is emphasised.
     */
    private SpannableStringBuilder makeBoldSpannable(String text, int begin, int end) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        result.append(text);
        result.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        result.setSpan(new RelativeSizeSpan(1.025f), begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return result;
    }

    /**
     * Chooses one of eight gendered format strings from the count flags and fills it with the
     * name, the jot label and the counts each string needs. It then bolds the first occurrence of
     * the name. Any gender other than MALE, null included, takes the female string. The shown
     * callers reach this only when at least one count is nonzero.
     */
    private SpannableStringBuilder buildUpdateText(boolean hasNoComments, boolean hasNoHearts, boolean hasSingleComment, boolean hasSingleHeart, String name, Gender gender) {
        ResourceHelper resourceHelper = ResourceHelper.from(getContext());
        String description = "";

        if (hasNoComments) {
            if (hasNoHearts) {
                // Should never happen
            } else if (hasSingleHeart) { //1 heart, 0 comments
                description = resourceHelper.getFormattedString(gender == Gender.MALE ?
                        R.string.jot_update_other_only_single_heart_male :
                        R.string.jot_update_other_only_single_heart_female,
                        name, jotTypeLabel);
            } else { //multiple hearts, 0 comments
                description = resourceHelper.getFormattedString(gender == Gender.MALE ?
                        R.string.jot_update_other_only_multiple_hearts_male :
                        R.string.jot_update_other_only_multiple_hearts_female,
                        name, jotTypeLabel, heartCount);
            }
        } else if (hasSingleComment) {
            if (hasNoHearts) { //0 hearts, 1 comment
                description = resourceHelper.getFormattedString(gender == Gender.MALE ?
                        R.string.jot_update_other_only_single_comment_male :
                        R.string.jot_update_other_only_single_comment_female,
                        name, jotTypeLabel);
            } else if (hasSingleHeart) { //1 heart, 1 comment
                description = resourceHelper.getFormattedString(gender == Gender.MALE ?
                        R.string.jot_update_other_single_heart_single_comment_male :
                        R.string.jot_update_other_single_heart_single_comment_female,
                        name, jotTypeLabel);
            } else { //multiple hearts, 1 comment
                description = resourceHelper.getFormattedString(gender == Gender.MALE ?
                        R.string.jot_update_other_multiple_hearts_single_comment_male :
                        R.string.jot_update_other_multiple_hearts_single_comment_female,
                        name, jotTypeLabel, heartCount);
            }
        } else {
            if (hasNoHearts) { //0 hearts, multiple comments
                description = resourceHelper.getFormattedString(gender == Gender.MALE ?
                        R.string.jot_update_other_only_multiple_comments_male :
                        R.string.jot_update_other_only_multiple_comments_female,
                        name, jotTypeLabel, commentCount);
            } else if (hasSingleHeart) { //single heart, multiple comments
                description = resourceHelper.getFormattedString(gender == Gender.MALE ?
                        R.string.jot_update_other_single_heart_multiple_comments_male :
                        R.string.jot_update_other_single_heart_multiple_comments_female,
                        name, jotTypeLabel, commentCount);
            } else {
                description = resourceHelper.getFormattedString(gender == Gender.MALE ?
                        R.string.jot_update_other_multiple_hearts_multiple_comments_male :
                        R.string.jot_update_other_multiple_hearts_multiple_comments_female,
                        name, jotTypeLabel, heartCount, commentCount);
            }
        }

        // Locates the name inside the formatted sentence, since its position depends on the
        // translation.
        int index = description.indexOf(name);

        return makeBoldSpannable(description, index, index + name.length());
    }

    private void setupFriendTagView() {
        leftContainer.setVisibility(VISIBLE);
        // The tint persists on this reused view, so it is cleared here. Otherwise the primary tint
        // left by a popularity binding would colour the avatar.
        leftImage.setTintColor(getResources().getColor(R.color.transparent));
        commentIcon.setVisibility(INVISIBLE);
        commentFillIcon.setVisibility(INVISIBLE);
        heartIcon.setVisibility(INVISIBLE);
        heartFillIcon.setVisibility(INVISIBLE);

        // Text is the creator's name followed by the kind's display string, and the bold range
        // covers exactly the name.
        String description = jot.getCreatorFullName() + " " + getResources().getString(NotificationKind.JOT_FRIEND_TAG.getDisplayStringResId());
        descriptionView.setText(makeBoldSpannable(description, 0, jot.getCreatorFullName().length()));
    }

    private void setupPopularityView() {
        leftContainer.setVisibility(VISIBLE);
        commentIcon.setVisibility(INVISIBLE);
        commentFillIcon.setVisibility(INVISIBLE);
        heartIcon.setVisibility(INVISIBLE);
        heartFillIcon.setVisibility(INVISIBLE);

        // Each level picks its own label and icon drawable. Any other level leaves the empty text
        // that bindJot set, along with the creator avatar bindJot loaded.
        switch (jot.getPopularityLevel()) {
            case LEVEL_1:
                String level1 = getResources().getString(R.string.notification_jot_popularity_level_1);
                String desc1 = ResourceHelper.from(getContext()).getFormattedString(R.string.common_jot_popular_level, jotTypeLabel, level1);
                descriptionView.setText(desc1);
                leftImage.setImageResource(R.drawable.popularity_level_1);
                break;
            case LEVEL_2:
                String level2 = getResources().getString(R.string.notification_jot_popularity_level_2);
                String desc2 = ResourceHelper.from(getContext()).getFormattedString(R.string.common_jot_popular_level, jotTypeLabel, level2);
                descriptionView.setText(desc2);
                leftImage.setImageResource(R.drawable.popularity_level_2);
                break;
            case LEVEL_3:
                String level3 = getResources().getString(R.string.notification_jot_popularity_level_3);
                String desc3 = ResourceHelper.from(getContext()).getFormattedString(R.string.common_jot_popular_level, jotTypeLabel, level3);
                descriptionView.setText(desc3);
                leftImage.setImageResource(R.drawable.popularity_level_3);
                break;
            default:
                break;
        }

        // Runs after the switch, so the popularity icon is always tinted primary. That includes
        // the default case, where it tints the avatar.
        leftImage.setTintColor(ThemeColor.PRIMARY.getColor(getContext()));
    }

    /**
     * Turns the counts into three-way flags (none, one, many) and shows the heart and comment
     * icons only for nonzero counts. It then writes either a nameless "your jot" sentence for the
     * current user's own jot, or a gendered sentence naming the creator. For example, commentCount
     * 3 and heartCount 1 give hasNoComments false, hasSingleComment false, hasNoHearts false and
     * hasSingleHeart true, which selects the single-heart, multiple-comments string filled with 3.
     * Counts at or below zero count as none.
     */
    private void setupFolioUpdateView() {
        boolean hasNoComments;
        boolean hasSingleComment;
        boolean hasNoHearts;
        boolean hasSingleHeart;

        ResourceHelper resourceHelper = ResourceHelper.from(getContext());

        if (commentCount > 0) {
            commentIcon.setVisibility(VISIBLE);
            commentFillIcon.setVisibility(VISIBLE);

            if (commentCount == 1) {
                hasSingleComment = true;
                hasNoComments = false;
            } else {
                hasNoComments = hasSingleComment = false;
            }
        } else {
            commentIcon.setVisibility(INVISIBLE);
            commentFillIcon.setVisibility(INVISIBLE);
            hasNoComments = true;
            hasSingleComment = false;
        }

        if (heartCount > 0) {
            heartIcon.setVisibility(VISIBLE);
            heartFillIcon.setVisibility(VISIBLE);

            if (heartCount == 1) {
                hasNoHearts = false;
                hasSingleHeart = true;
            } else {
                hasNoHearts = hasSingleHeart = false;
            }
        } else {
            heartIcon.setVisibility(INVISIBLE);
            heartFillIcon.setVisibility(INVISIBLE);
            hasNoHearts = true;
            hasSingleHeart = false;
        }

        // Set the text
        if (UserDataManager.getInstance().getUserId().equals(jot.getCreatorUserId())) {
            // The user's own jot needs no avatar, so the left container is removed from layout.
            leftContainer.setVisibility(GONE);

            if (hasNoComments) {
                if (hasNoHearts) {
                    // Hidden the same way as the other-user branch below.
                    container.setVisibility(GONE);
                } else if (hasSingleHeart) { //1 heart, 0 comments
                    descriptionView.setText(resourceHelper.getFormattedString(R.string.jot_update_self_only_single_heart, jotTypeLabel));
                } else { //multiple hearts, 0 comments
                    descriptionView.setText(resourceHelper.getFormattedString(R.string.jot_update_self_only_multiple_hearts, jotTypeLabel, heartCount));
                }
            } else if (hasSingleComment) {
                if (hasNoHearts) { //0 hearts, 1 comment
                    descriptionView.setText(resourceHelper.getFormattedString(R.string.jot_update_self_only_single_comment, jotTypeLabel));
                } else if (hasSingleHeart) { //1 heart, 1 comment
                    descriptionView.setText(resourceHelper.getFormattedString(R.string.jot_update_self_single_heart_single_comment, jotTypeLabel));
                } else { //multiple hearts, 1 comment
                    descriptionView.setText(resourceHelper.getFormattedString(R.string.jot_update_self_multiple_hearts_single_comment, jotTypeLabel, heartCount));
                }
            } else {
                if (hasNoHearts) { //0 hearts, multiple comments
                    descriptionView.setText(resourceHelper.getFormattedString(R.string.jot_update_self_only_multiple_comments, jotTypeLabel, commentCount));
                } else if (hasSingleHeart) { //single heart, multiple comments
                    descriptionView.setText(resourceHelper.getFormattedString(R.string.jot_update_self_single_heart_multiple_comments, jotTypeLabel, commentCount));
                } else { //multiple hearts, multiple comments
                    descriptionView.setText(resourceHelper.getFormattedString(R.string.jot_update_self_multiple_hearts_multiple_comments, jotTypeLabel, heartCount, commentCount));
                }
            }
        } else {
            String name;
            leftContainer.setVisibility(VISIBLE);
            leftImage.setTintColor(getResources().getColor(R.color.transparent));

            // Incognito jots hide the creator: a generic name and an icon drawn on a colour
            // replace the profile photo and full name.
            if (jot.isIncognito()) {
                name = getResources().getString(R.string.common_incognito_name);
                ContentImageLoader.forView(leftImage).setScaleType(ImageDensity._1X)
                        .loadBackgroundColor(jot.getIncognitoIcon(), jot.getIncognitoColor());
            } else {
                GlideImageLoader.forView(leftImage).loadProfileImage(jot.getCreatorProfileImageId());
                name = jot.getCreatorFullName();
            }

            // If everything is zero, there is nothing to say
            if (hasNoComments && hasNoHearts) {
                container.setVisibility(GONE);
            } else {
                // Gender for the sentence comes from the creator's RUser record. When it is absent
                // locally, the user info is fetched and the text is filled in later by
                // onUserLoaded, so until then the description stays empty.
                creator = RealmQueries.createForCurrentRealm().findObjectByKey(RUser.class, jot.getCreatorUserId());

                if (creator == null) {
                    // The jot is captured so the callback can tell whether the cell was rebound to
                    // another jot while the fetch ran. If so, the result is ignored.
                    RJot boundJot = jot;
                    new UserInfoTask(jot.getCreatorUserId()).fetch().onComplete((r, e) -> {
                        if (jot == boundJot) {
                            onUserLoaded(hasNoComments, hasNoHearts, hasSingleComment, hasSingleHeart, name, r, e);
                        }
                    });
                } else {
                    descriptionView.setText(buildUpdateText(hasNoComments, hasNoHearts, hasSingleComment, hasSingleHeart, name, creator.getGender()));
                }
            }
        }
    }

    /**
     * Requires a non-null jot. Clears the old text, resolves the type label, then picks the
     * background: an adult placeholder when the user has not allowed adult content, an icon for
     * text jots, or a loaded image otherwise. It finally hands off by notification kind. Kinds
     * without a case keep only this common setup.
     */
    private void bindJot(NotificationModel model) {
        descriptionView.setText("");
        NotificationKind type = model.getType();

        // A name resource id of zero or less means the type has no label of its own, so the
        // generic jot string is used.
        if (jot.getJotType().getNameRes() > 0) {
            jotTypeLabel = getResources().getString(jot.getJotType().getNameRes());
        } else {
            jotTypeLabel = getResources().getString(R.string.common_jot);
        }

        // Check for the background image or icon
        if (jot.isAdult() && !UserDataManager.getInstance().isAllowAdultContent()) {
            backgroundImage.setVisibility(INVISIBLE);
            adultBackground.setVisibility(VISIBLE);
            adultBackground.setBackgroundColor(ThemeColor.VIEW_BACKGROUND.getColor(getContext()));
        } else {
            backgroundImage.setVisibility(VISIBLE);
            adultBackground.setVisibility(GONE);

            if (jot.getJotType() == ActivityItemType.USER_TEXT) {
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.notification_text_jot_icon));
                backgroundImage.setTintColor(ThemeColor.PRIMARY.getColor(getContext()));
                backgroundImage.setBackgroundColor(ThemeColor.VIEW_BACKGROUND.getColor(getContext()));
            } else {
                // Clears the drawable, tint and background that a previous text-jot binding may
                // have left on this reused view before the image loads.
                backgroundImage.setImageDrawable(null);
                backgroundImage.clearColorFilter();
                backgroundImage.setBackgroundColor(getResources().getColor(R.color.transparent));
                GlideImageLoader.forView(backgroundImage).loadSmallImage(model.getActorProfileImage());
            }
        }

        // Default avatar for every kind. The popularity, incognito and mention setups may replace
        // it afterwards.
        GlideImageLoader.forView(leftImage).loadProfileImage(jot.getCreatorProfileImageId());

        switch (type) {
            case JOT_POPULARITY_LEVELED_UP:
                setupPopularityView();
                break;
            case JOT_FRIEND_TAG:
                setupFriendTagView();
                break;
            case FOLIO_JOT_UPDATE:
                setupFolioUpdateView();
                break;
            case JOT_COMMENT_MENTION:
                setJotMentionData(model);
                break;
        }
    }

    /**
     * Shows the comment icon and a line saying who mentioned the user. When the model carries no
     * mention info it returns after the icon setup and leaves the text empty, as bindJot cleared
     * it.
     */
    private void setJotMentionData(NotificationModel model) {
        UserMentionNotificationInfo userMentionNotificationInfo = model.getUserMentionNotificationInfo();

        leftContainer.setVisibility(VISIBLE);
        leftImage.setTintColor(getResources().getColor(R.color.transparent));
        commentIcon.setVisibility(VISIBLE);
        commentFillIcon.setVisibility(VISIBLE);
        heartIcon.setVisibility(INVISIBLE);
        heartFillIcon.setVisibility(INVISIBLE);

        if (userMentionNotificationInfo == null) {
            return;
        }

        // This local creator shadows the field, so the mention path never changes the creator used
        // by folio updates.
        RUser creator = RealmQueries.createForCurrentRealm()
                .findObjectByKey(RUser.class, userMentionNotificationInfo.getCommenterId());
        // Incognito commenters get a generic line with no name. The non-incognito branch runs only
        // when the commenter is already in the local Realm.
        if(userMentionNotificationInfo.getIncognito()){
            ContentImageLoader.forView(leftImage).setScaleType(ImageDensity._1X)
                    .loadBackgroundColor((short)userMentionNotificationInfo.getIncognitoCreatorIcon(), userMentionNotificationInfo.getIncognitoCreatorColor());
            descriptionView.setText(getResources().getString(R.string.notification_in_jot_someone_mentioned_you));
        }else if (creator != null) {
            GlideImageLoader.forView(leftImage).loadProfileImage(creator.getProfileImageId());
            String description = creator.getFullName() + " " + getResources().getString(NotificationKind.JOT_COMMENT_MENTION.getDisplayStringResId());
            descriptionView.setText(makeBoldSpannable(description, 0, creator.getFullName().length()));
        }
    }

    /**
     * The task yields no value, so the user is read back from Realm. If it is still absent, for
     * example after a failed fetch, the description stays empty. The result and exception
     * arguments are not used.
     */
    private void onUserLoaded(boolean hasNoComments, boolean hasNoHearts, boolean hasSingleComment, boolean hasSingleHeart, String name, Void result, TaskException exception) {
        creator = RealmQueries.createForCurrentRealm().findObjectByKey(RUser.class, jot.getCreatorUserId());

        if(creator != null) {
            descriptionView.setText(buildUpdateText(hasNoComments, hasNoHearts, hasSingleComment, hasSingleHeart, name, creator.getGender()));
        }
    }

    /**
     * Entry point for each binding, called again for every reuse. It resets visibility, the time
     * text and grey placeholders before resolving the jot, because a previous binding may have
     * hidden the container or left images. Read/unread colours are applied right away, even while
     * the jot is still being fetched.
     */
    public void setViewData(NotificationModel model) {
        boundModel = model;
        container.setVisibility(VISIBLE);
        String id = model.getContentId();
        this.commentCount = model.getNumComments();
        this.heartCount = model.getNumHearts();

        String timeDateText = CommonHelpers.formatRelativeTimeShort(model.getDate());
        timeDateView.setText(timeDateText);

        backgroundImage.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.hReadGray)));
        leftImage.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.hReadGray)));

        // A missing jot is fetched and then bound by onJotLoaded. A jot of UNKNOWN type hides the
        // row.
        jot = RealmQueries.createForCurrentRealm().findObjectByKey(RJot.class, id);

        if (jot == null) {
            UserSync.getJot(id).onSuccess(r -> {
                // Binds only if no later setViewData call has replaced boundModel while the fetch
                // was pending.
                if (boundModel == model) {
                    onJotLoaded(id, model, r);
                }
            });
        } else if (jot.getJotType() != ActivityItemType.UNKNOWN) {
            bindJot(model);
        } else {
            container.setVisibility(GONE);
        }

        timeDateView.setTextColor(ThemeColor.DISABLED.getColor(getContext()));

        if (model.getViewed()) {
            container.setBackgroundColor(ThemeColor.DIVIDER.getColor(getContext()));
            descriptionView.setTextColor(ThemeColor.SUBTLE_TEXT.getColor(getContext()));
        } else {
            container.setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(getContext()));
            descriptionView.setTextColor(ThemeColor.VIEW_TEXT.getColor(getContext()));
        }
    }

    /**
     * The sync result carries no data, so the jot is looked up in Realm again. The row is hidden
     * if it is still missing or of unknown type.
     */
    private void onJotLoaded(String id, NotificationModel model, Void result) {
        jot = RealmQueries.createForCurrentRealm().findObjectByKey(RJot.class, id);

        if (jot != null && jot.getJotType() != ActivityItemType.UNKNOWN) {
            bindJot(model);
        } else {
            container.setVisibility(GONE);
        }
    }
}
