/*
 * A screen listing communities, set up entirely from Intent extras. With a non-empty user id, it
 * shows a UserCommunitiesFragment. The title then depends on the local user record: own or another
 * user's, male or other gender, main persona or a resolved secondary persona. Otherwise, when a
 * persona id is given, it shows a BrowseCommunitiesFragment with the persona's colors. Optional
 * color extras tint the status bar, navigation bar and action bar. The two factory methods set
 * only the id extras.
 */
package com.hello.hello.communities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hello.application.R;
import com.hello.hello.communities.fragments.BrowseCommunitiesFragment;
import com.hello.hello.communities.fragments.UserCommunitiesFragment;
import com.hello.hello.enums.Gender;
import com.hello.hello.helpers.navigation.BaseActivity;
import com.hello.hello.helpers.navigation.BaseFragment;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.realm.RealmQueries;

public class ListCommunitiesActivity extends BaseActivity {

    public final static String TAG = ListCommunitiesActivity.class.getSimpleName();

    /**
     * Extra keys shared by the factory methods and onCreate. A key that did not match would make
     * onCreate fall back to its defaults.
     */
    private static String personaIdExtra = "PERSONA_ID";
    private static String userIdExtra = "USER_ID";
    private static String primaryColorExtra = "PRIMARY_COLOR_ID";
    private static String backgroundColorExtra = "BACKGROUND_COLOR_ID";

    private String userId;
    private int personaId;
    private int primaryColor;
    private int backgroundColor;

    /**
     * Sets only a persona id, so userId stays null in onCreate and the browse branch runs.
     */
    public static Intent newPersonaIntent(final Context context, final int personaId) {
        Intent intent = new Intent(context, ListCommunitiesActivity.class);
        intent.putExtra(personaIdExtra, personaId);
        return intent;
    }

    /**
     * A non-empty userId always takes the user branch. There, personaId 0 selects the main-persona
     * titles and any other value is looked up as a secondary persona.
     */
    public static Intent newUserIntent(final Context context, final String userId, final int personaId) {
        Intent intent = new Intent(context, ListCommunitiesActivity.class);
        intent.putExtra(userIdExtra, userId);
        intent.putExtra(personaIdExtra, personaId);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_communities_activity);

        ResourceHelper resourceHelper = ResourceHelper.from(this);
        Intent personaIntent = getIntent();

        userId = personaIntent.getStringExtra(userIdExtra);
        // A value of -1 marks a missing persona id, and the browse branch is skipped for it. A
        // value of 0 is a real id that means the main persona in the user branch.
        personaId = personaIntent.getIntExtra(personaIdExtra, -1);
        // Both colors default to 0, which this class treats as not provided.
        primaryColor = personaIntent.getIntExtra(primaryColorExtra, 0);
        backgroundColor = personaIntent.getIntExtra(backgroundColorExtra, 0);

        // Tinting is keyed on backgroundColor, so a primary color passed without a background
        // color has no effect on the bars.
        if (backgroundColor != 0) {
            // Edit the primary color
            getWindow().setStatusBarColor(primaryColor);
            // The navigation bar gets a blend of the primary color from ResourceHelper rather than
            // the raw color.
            getWindow().setNavigationBarColor(ResourceHelper.from(this).getBlendedColor(primaryColor));

            // Tint the action bar
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(primaryColor));
            }
        }

        BaseFragment fragmentToAdd = null;

        if (userId != null && !userId.isEmpty()) {
            // This is about a user.
            RUser user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser.class, userId);
            // If the user is not in the local Realm, no title is set, but the user fragment is
            // still added below.
            if (user != null) {
                // The user exists locally.
                if (personaId == 0) {
                    // The main persona is mentioned.
                    if (UserDataManager.getInstance().isCurrentUser(user)) {
                        setActionBarTitle(getResources().getString(R.string.communities_my_communities), true);
                    } else if (user.getGender() == Gender.MALE) {
                        setActionBarTitle(resourceHelper.getFormattedString(R.string.communities_user_name_communities_formatted_male, user.getFirstName()), true);
                    } else {
                        setActionBarTitle(resourceHelper.getFormattedString(R.string.communities_user_name_communities_formatted_female, user.getFirstName()), true);
                    }
                } else {
                    // A secondary persona is mentioned. We should try to find it.
                    RPersona persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona.class, personaId);
                    // A persona id that does not resolve locally falls back to the same titles as
                    // the main-persona case.
                    if (persona != null) {
                        if (UserDataManager.getInstance().isCurrentUser(user)) {
                            setActionBarTitle(getResources().getString(R.string.communities_my_personas_communities_formatted), true);
                        } else if (user.getGender() == Gender.MALE) {
                            // The persona name is taken using the current user's gender from
                            // UserDataManager, not the viewed user's gender.
                            setActionBarTitle(resourceHelper.getFormattedString(R.string.communities_user_name_personas_communities_formatted_male, user.getFirstName(), persona.getName(UserDataManager.getInstance().getGender())), true);
                        } else {
                            setActionBarTitle(resourceHelper.getFormattedString(R.string.communities_user_name_personas_communities_formatted_female, user.getFirstName(), persona.getName(UserDataManager.getInstance().getGender())), true);
                        }
                    } else {
                        // We couldn't resolve the persona. Go default.
                        if (UserDataManager.getInstance().isCurrentUser(user)) {
                            setActionBarTitle(getResources().getString(R.string.communities_my_communities), true);
                        } else if (user.getGender() == Gender.MALE) {
                            setActionBarTitle(resourceHelper.getFormattedString(R.string.communities_user_name_communities_formatted_male, user.getFirstName()), true);
                        } else {
                            setActionBarTitle(resourceHelper.getFormattedString(R.string.communities_user_name_communities_formatted_female, user.getFirstName()), true);
                        }
                    }
                }
            }
            // Added whether or not the user or persona could be found locally.
            fragmentToAdd = UserCommunitiesFragment.newInstance(userId, personaId);
        } else if (personaId != -1) {
            // This branch runs only when there is no usable user id and a persona id other than -1
            // was passed.
            RPersona persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona.class, personaId);
            if (persona != null) {
                setTitle(resourceHelper.getFormattedString(R.string.communities_persona_communities_formatted, persona.getName(UserDataManager.getInstance().getGender())));
            }
            // Passes both colors through unchanged, with 0 meaning not set, just as for the bar
            // tinting above.
            fragmentToAdd = BrowseCommunitiesFragment.newInstance(personaId, backgroundColor, primaryColor);
        }

        // Adds a fragment only when the container is empty. On recreation, the fragment restored
        // by the fragment manager is kept instead of being replaced.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            try {
                // The fragment's canonical class name serves as the transaction tag.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragmentToAdd, fragmentToAdd.getClass().getCanonicalName()).commit();
            } catch (IllegalArgumentException exception) {
                // An IllegalArgumentException raised here is recorded to Crashlytics instead of
                // crashing, leaving the container empty.
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }
    }

}
