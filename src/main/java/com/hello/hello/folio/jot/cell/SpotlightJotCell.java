/*
 * Shows a spotlighted user inside a jot: persona icon and title, profile photo, name and a follow
 * toggle. bind stores the jot id, user id and a promise scope. If the user is cached and fresh, it
 * fills the views at once. Otherwise it fetches the user and fills them only if the cell still
 * shows the same jot and user when the fetch ends. The click handlers work from the stored ids at
 * click time, and the recent-jots list is hidden from setup on.
 */
package com.hello.hello.folio.jot.cell;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.application.R;
import com.hello.hello.enums.Gender;
import com.hello.hello.friends.friend_card.NewProfileCardPagerActivity;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.image.GlideImageLoader;
import com.hello.hello.helpers.themed.HCompoundButton;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.ui.ViewClickUtils;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.personas.persona_card.NewPersonaCardPagerActivity;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.sync.UserSyncService;
import com.hello.hello.service.userinfo.UserInfoTask;

public class SpotlightJotCell extends FrameLayout {

    private PersonaIconView personaIconView;
    private HTextView titleTextView;
    private HImageView profileImageView;
    private HTextView userNameTextView;
    private HCompoundButton followButton;
    private HTextView recentJotsTitleTextView;
    private RecyclerView recentJotsRecyclerView;

    /**
     * Only the jot id is kept; the persona click re-reads the jot from Realm, so it sees current
     * data.
     */
    private String jotId;

    /**
     * Key for every user lookup, the profile screen and the follow calls; stays null until a bind
     * with a spotlight user.
     */
    private String spotlightUserId;

    /**
     * Scope supplied by bind; follow and unfollow promises are bound to it, and it is null before
     * the first bind.
     */
    private Promise.PromiseScope listener;

    private View.OnClickListener personaClickListener = this::onPersonaClicked;
    private View.OnClickListener profileClickListener = this::onProfileClicked;
    private View.OnClickListener followClickListener = this::onFollowClicked;

    public SpotlightJotCell(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.spotlight_system_jot_cell, this);

        this.personaIconView = findViewById(R.id.spotlight_system_jot_cell_persona_icon_view);
        this.titleTextView = findViewById(R.id.spotlight_system_jot_cell_title_text_view);
        this.profileImageView = findViewById(R.id.spotlight_system_jot_cell_profile_image_view);
        this.userNameTextView = findViewById(R.id.spotlight_system_jot_cell_title_user_name_text_view);
        this.followButton = findViewById(R.id.spotlight_system_follow_button);
        this.recentJotsTitleTextView = findViewById(R.id.spotlight_system_jot_cell_recent_jots_title_text_view);
        this.recentJotsRecyclerView = findViewById(R.id.spotlight_system_jot_cell_recent_jots_recycler_view);
        // Only the recent-jots title text is ever set; the list itself stays hidden.
        recentJotsRecyclerView.setVisibility(GONE);

        ViewClickUtils.setDefaultClickListener(this.personaIconView, this.personaClickListener);
        ViewClickUtils.setDefaultClickListener(this.profileImageView, this.profileClickListener);
        ViewClickUtils.setDefaultClickListener(this.followButton, this.followClickListener);
    }

    private void onPersonaClicked(View view) {
        // A jot missing from Realm makes the tap do nothing.
        RJot jot = RealmQueries.createForCurrentRealm().findObjectByKey(RJot.class, jotId);
        if (jot != null) {
            // Opens the persona card with the jot's spotlight persona and its incognito gender.
            Intent intent = NewPersonaCardPagerActivity.createIntentForPersona(getContext(), jot.getSpotlightPersonaId(), jot.getIncognitoGender());
            getContext().startActivity(intent);
        }
    }

    private void onProfileClicked(View view) {

        Intent intent = NewProfileCardPagerActivity.newIntent(getContext(), this.spotlightUserId);
        getContext().startActivity(intent);
    }

    private void onFollowClicked(View view) {
        // Follow state is read fresh from Realm on each tap, and a user not in Realm makes the tap
        // a no-op.
        final RUser user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser.class, spotlightUserId);
        if (user == null) {
            return;
        }

        // Toggles the state: a followed user gets unfollowed, otherwise followed. Failures surface
        // as a toast.
        if (user.isFollowedByMe()) {
            UserSyncService.unfollowUser(spotlightUserId).bindTo(this.listener).toastError(getContext());
        } else {
            UserSyncService.followUser(spotlightUserId).bindTo(this.listener).toastError(getContext());
        }

    }

    /**
     * The fetch resolves with Void, so the user is re-read from Realm after the fetch has stored
     * it.
     */
    private void onSpotlightUserLoaded(int spotlightPersonaId, Void empty) {
        RUser user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser.class, spotlightUserId);
        bindUser(user, spotlightPersonaId);
    }

    private void bindUser(RUser user, int spotlightPersonaId) {
        // Any gender other than MALE, including unknown values, uses the female wording.
        if(user.getGender() == Gender.MALE){
            this.recentJotsTitleTextView.setText(ResourceHelper.from(getContext()).getFormattedString(R.string.jot_spotlight_user_recent_jots_male, user.getFirstName()));
        } else {
            this.recentJotsTitleTextView.setText(ResourceHelper.from(getContext()).getFormattedString(R.string.jot_spotlight_user_recent_jots_female, user.getFirstName()));
        }
        this.userNameTextView.setText(user.getFullName());

        this.personaIconView.setPersonaId(spotlightPersonaId);

        // The title is set only when the persona exists locally; otherwise the view keeps whatever
        // text it already had.
        RPersona persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona.class, spotlightPersonaId);
        if(persona != null) {
            // The persona name is chosen by the signed-in user's gender from UserDataManager, not
            // the spotlighted user's.
            String title = this.getResources().getString(R.string.jot_spotlight_title) + " " + persona.getName(UserDataManager.getInstance().getGender());
            this.titleTextView.setText(title);
        }
        GlideImageLoader.forView(this.profileImageView).loadProfileImage(user.getProfileImageId());

        // Passes true when the user is not followed: the button is then active, labelled follow
        // and shows its icon. A followed user gives an inactive button labelled following with no
        // icon.
        setFollowState(!user.isFollowedByMe());
    }

    private void setFollowState(boolean following){
        followButton.setActive(following);
        followButton.setText(following ? R.string.common_follow : R.string.jot_origin_following);
        this.followButton.setIconVisibility(following);
    }

    /**
     * A jot without a spotlight user returns before any field changes, so the cell keeps its
     * previous ids, scope and views.
     */
    public void bind(RJot jot, Promise.PromiseScope listener) {

        if(jot.getSpotlightUserId() == null){
            return;
        }

        this.jotId = jot.getJotId();
        this.spotlightUserId = jot.getSpotlightUserId();
        this.listener = listener;

        // Captured into a local so the async callback uses the persona of this bind.
        int spotlightPersonaId = jot.getSpotlightPersonaId();
        final RUser user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser.class, spotlightUserId);

        // A missing user or one whose cached data needs syncing is fetched first, with
        // setFullData(false). A fresh cached user binds synchronously.
        if(user == null || user.requiresSync(false)) {
            // Snapshots of the ids at request time; the callback compares them with the fields,
            // which a later bind may have changed.
            final String fetchedJotId = jotId;
            final String fetchedUserId = spotlightUserId;
            new UserInfoTask(spotlightUserId).setFullData(false).fetch().onSuccess(value -> {
                // Skip the result if the cell has since been bound to another jot or user.
                if (TextUtils.equals(fetchedJotId, jotId) && TextUtils.equals(fetchedUserId, spotlightUserId)) {
                    onSpotlightUserLoaded(spotlightPersonaId, value);
                }
            });
        } else {
            bindUser(user, spotlightPersonaId);
        }
    }
}
