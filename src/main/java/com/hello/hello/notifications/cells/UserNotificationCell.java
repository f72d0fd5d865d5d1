/*
 * Binds a user-centred notification into an inflated row: the kind's icon, a relative time, and
 * "Name text" with the actor's name in bold over the actor's profile image. Tapping that image
 * opens the actor's profile when an actor id is present. Rows without a usable name are hidden,
 * and only shown rows get read/unread colouring.
 */
package com.hello.hello.notifications.cells;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.application.R;
import com.hello.hello.enums.NotificationKind;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.image.GlideImageLoader;
import com.hello.hello.helpers.themed.HConstraintLayout;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.data.NotificationModel;
import com.hello.hello.profile.NewProfileActivity;

public class UserNotificationCell extends RelativeLayout {

    private static final String TAG = UserNotificationCell.class.getSimpleName();

    private HConstraintLayout container;
    private HImageView iconImage;
    private HImageView backgroundImage;
    private TextView descriptionView;
    private HTextView timeDateView;

    public UserNotificationCell(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.notification_user_cell, this);

        container = findViewById(R.id.wholeContainer);
        backgroundImage = findViewById(R.id.notification_user_cell_background);
        iconImage = findViewById(R.id.notification_user_cell_icon);
        descriptionView = findViewById(R.id.notification_user_cell_description);
        timeDateView = findViewById(R.id.timeDateTextView);
    }

    /**
     * Viewed notifications get a divider background and subtle text, unviewed ones an input
     * background and normal text. The time text is always the disabled colour.
     */
    private void applyViewedStyle(boolean wasViewed) {
        timeDateView.setTextColor(ThemeColor.DISABLED.getColor(getContext()));

        if (wasViewed) {
            container.setBackgroundColor(ThemeColor.DIVIDER.getColor(getContext()));
            descriptionView.setTextColor(ThemeColor.SUBTLE_TEXT.getColor(getContext()));
        } else {
            container.setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(getContext()));
            descriptionView.setTextColor(ThemeColor.VIEW_TEXT.getColor(getContext()));
        }
    }

    private void onProfileClicked(NotificationModel model, View view) {
        String userId = model.getActorId();
        getContext().startActivity(NewProfileActivity.Companion.createIntent(getContext(), userId));
    }

    /**
     * Prefixes the name and a space to the text, then bolds and scales the first name.length()
     * characters. For example, "Ana Li" with "followed you" bolds characters 0 to 5.
     */
    private SpannableStringBuilder buildDescription(String name, String text) {
        SpannableStringBuilder result = new SpannableStringBuilder();

        text = name + " " + text;
        result.append(text);
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        result.setSpan(new RelativeSizeSpan(1.025f), 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return result;
    }

    public void setViewData(NotificationModel model) {
        NotificationKind type = model.getType();

        iconImage.setImageResource(type.getIconResourceId());

        String timeDateText = CommonHelpers.formatRelativeTimeShort(model.getDate());
        timeDateView.setText(timeDateText);

        // When both name parts are empty strings this yields " ", which has length 1 and fails the
        // check below.
        String name = model.getActorName() + " " + model.getLastName();

        if (name.length() <= 1) {
            // No usable actor name, hide the cell
            container.setVisibility(GONE);
        } else {
            container.setVisibility(VISIBLE);
            String text = type.getDisplayString();

            descriptionView.setText(buildDescription(name, text));

            GlideImageLoader.forView(backgroundImage).loadProfileImage(model.getActorProfileImage());

            // Clickable only with an actor id to open and a visible image.
            if (model.getActorId() != null && backgroundImage.getVisibility() == VISIBLE) {
                backgroundImage.setOnClickListener(v -> onProfileClicked(model, v));
            } else {
                // Registering a listener marks a view clickable, and that state persists on reuse,
                // so clickability is switched off explicitly as well as removing the listener.
                backgroundImage.setOnClickListener(null);
                backgroundImage.setClickable(false);
            }

            applyViewedStyle(model.getViewed());
        }
    }
}
