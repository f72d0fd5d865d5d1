/*
 * Runs the communities browse screen: a child list fragment with a collapsible filter panel above
 * it, and the panel switches between three filter rows and a persona grid. Row taps and persona
 * picks set filterType and currentPersonaId. selectAllPersonas, selectOtherPersonas or
 * selectPersona then push that choice to the child fragment, and collapseUX shrinks the panel and
 * rebinds its header. Creating a community goes through startCreateCommunity, which checks a
 * 250-community count and the stored email before asking CommunitySync for eligible personas and
 * opening the creation screen. Scroll deltas passed to adjustFilterOffset slide the panel, and the
 * lifecycle hooks collapse it and reapply the default filter.
 */
package com.hello.hello.communities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hello.application.R;
import com.hello.hello.communities.create_community.CommunityLimitDialog;
import com.hello.hello.communities.create_community.NewCreateCommunityActivity;
import com.hello.hello.communities.fragments.BrowseCommunitiesFragment;
import com.hello.hello.communities.fragments.CommunitiesFilterParentItem;
import com.hello.hello.communities.fragments.CommunityFilterItemView;
import com.hello.hello.communities.fragments.PersonaFilterChildItem;
import com.hello.hello.communities.fragments.UserPersonaAdapter;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.folio.jot_composition.activities.PickAnotherPersonaActivity;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.ui.ViewClickUtils;
import com.hello.hello.helpers.themed.HArchFrameLayout;
import com.hello.hello.helpers.themed.HConstraintLayout;
import com.hello.hello.helpers.themed.HLinearLayout;
import com.hello.hello.helpers.themed.HLoadingIndicator;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.main.BaseMainScreen;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.AppEvents.NavigationEvents;
import com.hello.hello.service.AppEvents.ScreenSource;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

import app.builders.OptionsDialogBuilder;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener interfaces of the child list fragment, the email dialog and the persona
 * grid adapter, so all three call back into the same filter and create-community methods.
 */
public class CommunitiesBrowseFragment extends BaseMainScreen implements BrowseCommunitiesFragment.CommunitiesListener,
                                                                         VerifyEmailDialogFragment.VerifyEmailListener,
                                                                         UserPersonaAdapter.OnPersonaSelectedListener {
    private static final String TAG = CommunitiesBrowseFragment.class.getSimpleName();

    // request codes for startActivityForResult
    private static final int PERSONA_CHOOSER = 109;

    /**
     * Faded in when the panel expands and faded out when it collapses; a tap on it hides it and
     * collapses the panel.
     */
    private View dummyView;
    /**
     * Cleared only by the first onResume, which applies the default filter once; markActive reads
     * it but never clears it.
     */
    private boolean firstResume = true;
    /**
     * Value passed to showPersonaCommunities: 0 when currentPersonaId is -3, otherwise the same
     * id.
     */
    private int selectedPersonaId = 0;
    private BrowseCommunitiesFragment browseFragment;
    /**
     * -3 means no single persona is selected; collapseUX treats -1 and 0 here as unexpected and
     * resets them to -3.
     */
    private int currentPersonaId = -3;
    /**
     * Once set to a positive id, refreshFilterIds appends it to the filter ids.
     */
    private int chosenPersonaId = -1; // persona picked via the persona chooser

    /**
     * Kept so that a second failure arriving while this dialog is still showing does not stack
     * another dialog on top.
     */
    AlertDialog errorDialog;

    private HeaderRecyclerView personasRecyclerView;
    private HLinearLayout filterList;
    private HTextView bottomDivider;
    private CommunitiesFilterParentItem filterHeader;

    /**
     * 0 means all personas, 1 other personas and 2 the persona grid; the header is bound with this
     * value while the panel is collapsed.
     */
    private int filterType;
    /**
     * Panel position in the range 0 to 1: 1 is fully shown and 0 is shifted up by its whole
     * height.
     */
    private float expandProgress;
    private ArrayList<Integer> personaFilterIds; // the Ids present in the filter list

    private HLoadingIndicator loadingIndicator;

    /**
     * True from expandFilterItems or expandPersonaGrid until restoreCollapsedState; it decides the
     * header style and whether a header or dummy tap collapses the panel.
     */
    private boolean expanded;
    private HConstraintLayout personaFilterContainer;
    private HArchFrameLayout expandableListContainer;
    /**
     * Main-looper handler created in onCreate; onResume uses it to delay the offset reset.
     */
    private Handler handler;

    private View.OnClickListener headerClickListener = this::onHeaderClick;

    /**
     * showVerifyDialog is false only when re-entered after the email dialog is dismissed, so a
     * still-empty email then just hides the indicator. The indicator is hidden on each early exit
     * here; on the sync path createCommunityCallback hides it.
     */
    private void startCreateCommunity(boolean showVerifyDialog){
        loadingIndicator.setVisibility(View.VISIBLE);

        // May be null while detached, in which case the limit or email dialog is simply not shown.
        FragmentManager fm = getFragmentManager();

        // check the number of communities, has the user created or joined too many?
        if (RealmQueries.createForCurrentRealm().findCommunities(null, 0, false).size() >= 250) {
            // too many communities, show too many dialog
            DialogFragment limitDialog = CommunityLimitDialog.newInstance();
            if (fm != null) {
                limitDialog.show(fm, CommunityLimitDialog.TAG);
            }
            loadingIndicator.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(UserDataManager.getInstance().getEmail())) {
            loadingIndicator.setVisibility(View.GONE);
            if (showVerifyDialog) {
                VerifyEmailDialogFragment emailDialog = VerifyEmailDialogFragment.newInstance();
                emailDialog.setListener(this);

                if (fm != null) {
                    emailDialog.show(fm, VerifyEmailDialogFragment.TAG);
                }
            }
        }
        else {
            // The child fragment's indicator is switched on too; createCommunityCallback clears
            // both before checking the result.
            browseFragment.setLoadingIndicator(true);
            CommunitySync.listEligiblePersonas().bindTo(getLifecycleTracker()).whenDone(createCommunityCallback);
        }
    }

    /**
     * The id is sanitised right after the animation starts, so the header rebind at the end of the
     * collapse already sees -3 rather than -1 or 0.
     */
    private void collapseUX() {
        collapseAnimated();
        if (currentPersonaId == -1 || currentPersonaId == 0) {
            Log.e(TAG, "unexpected none/base persona in doCollapseUX");
            currentPersonaId = -3;
        }
    }

    public void expandUX() {
        expandFilterItems();
    }

    /**
     * Starts from alpha 0 and the view visible, then fades to full opacity over 350 ms.
     */
    private void fadeInView(final View v) {
        v.clearAnimation();
        v.setAlpha(0.0f);
        v.setVisibility(View.VISIBLE);
        v.animate()
         .alpha(1.0f)
         .setDuration(350L)
         .setListener(new AnimatorListenerAdapter() {
             @Override
             public void onAnimationEnd(Animator animation) {
                 super.onAnimationEnd(animation);
             }
         })
         .start();
    }

    /**
     * Fades to transparent over 350 ms and then marks the view INVISIBLE, so it keeps its layout
     * space but no longer draws or takes taps.
     */
    private void fadeOutView(final View v) {
        v.clearAnimation();
        v.animate()
         .alpha(0.0f)
         .setDuration(350L)
         .setListener(new AnimatorListenerAdapter() {
             @Override
             public void onAnimationEnd(Animator animation) {
                 super.onAnimationEnd(animation);
                 v.setVisibility(View.INVISIBLE);
             }
         })
         .start();
    }

    /**
     * Builds the ordered list: -3 first, the user's ids without 0, any chosen id, then -2 last.
     * For example, user ids [0, 5, 7] with chosen 12 give [-3, 5, 7, 12, -2].
     */
    private void refreshFilterIds() {
        personaFilterIds = UserDataManager.getInstance().getPersonaIdList();
        personaFilterIds.add(0, -3);
        if (personaFilterIds.contains(0)) {
            // Removing by Integer value drops the first entry equal to 0, not the entry at index
            // 0.
            personaFilterIds.remove(Integer.valueOf(0)); // remove the "no persona" entry, not to be displayed
        }
        if (chosenPersonaId != -1) {
            personaFilterIds.add(chosenPersonaId);
        }
        personaFilterIds.add(-2);
    }

    /**
     * Filter type 0: resets to no single persona and calls showJoinedOrPopular(true, false) before
     * collapsing the panel.
     */
    private void selectAllPersonas() {
        filterType = 0;
        populateFilterItems();
        currentPersonaId = -3;
        if (browseFragment != null) {
            browseFragment.showJoinedOrPopular(true, false);
        }
        collapseUX();
    }

    /**
     * With at least one joined community the default is filter type 1, otherwise filter type 0.
     */
    private void applyDefaultFilter() {
        if (UserDataManager.getInstance().getNumCommunitiesJoined() > 0) {
            selectOtherPersonas();
        }
        else {
            selectAllPersonas();
        }
    }

    /**
     * Filter type 1: like selectAllPersonas but calls showJoinedOrPopular(false, true).
     */
    private void selectOtherPersonas() {
        filterType = 1;
        populateFilterItems();
        currentPersonaId = -3;
        if (browseFragment != null) {
            browseFragment.showJoinedOrPopular(false, true);
        }
        collapseUX();
    }

    /**
     * Toggles the panel on each header tap, using expanded to choose between collapse and expand.
     */
    private void onHeaderClick(View v) {
        if (expanded){
            collapseUX();
        }
        else {
            expandUX();
        }
    }

    private final View.OnClickListener createCommunityClickListener = this::onCreateCommunityClick;

    private void onCreateCommunityClick(View v) {
        startCreateCommunity(true);
    }

    /**
     * Handles the eligible-persona request that starts community creation. Both loading indicators
     * are cleared first so every outcome hides them. Error codes -1010 and -1006 each get their
     * own dialog, and any other error gets a toast and a log entry. Success opens the creation
     * screen.
     */
    private final Promise.ResultCallback<List<Integer>> createCommunityCallback = new Promise.ResultCallback<List<Integer>>() {
        @Override
        public void accept(List<Integer> integers, TaskException error) {

            CommunitiesBrowseFragment.this.loadingIndicator.setVisibility(View.GONE);
            CommunitiesBrowseFragment.this.browseFragment.setLoadingIndicator(false);

            if (error != null) {

                // An error dialog is already visible, so this failure is dropped rather than shown
                // twice.
                if (errorDialog != null && errorDialog.isShowing()){
                    return;
                }

                if (error.getErrorCode() == -1010) {

                    errorDialog = OptionsDialogBuilder.forContextWithTheme(requireActivity(), R.style.DialogWithCorners)
                            .setMessage(R.string.community_error_too_many_communities_created)
                            .setNeutralButton(R.string.common_ok, null).show();


                } else if (error.getErrorCode() == -1006) {

                    // The message is formatted with 250, the same count checked locally in
                    // startCreateCommunity.
                    errorDialog = OptionsDialogBuilder.forContextWithTheme(requireActivity(), R.style.DialogWithCorners)
                            .setTitle(R.string.community_join_too_many_communities_title)
                            .setMessage(ResourceHelper.from(requireActivity()).getFormattedString(R.string.community_create_or_join_too_many_communities_message_formatted,
                                                                            250))
                            .setNeutralButton(R.string.common_ok, null).show();

                } else {
                    CommonHelpers.showToastResDefault(requireActivity(), R.string.toast_community_creation_error, Toast.LENGTH_SHORT);
                    Log.e(TAG, "Error creating community", error);
                }
            } else {
                Intent i = NewCreateCommunityActivity.Companion.createIntent(requireActivity());
                startActivity(i);
            }
        }
    };

    private void onDummyViewClick(View v) {
        dummyView.setVisibility(View.GONE);
        if (expanded){
            collapseUX();
        }
    }

    /**
     * Id -2 opens the persona chooser instead of filtering; the panel collapses in both cases.
     */
    private void onPersonaItemClick(View v) {
        PersonaFilterChildItem itemView = (PersonaFilterChildItem) v;
        if (itemView.getPersonaId() == -2) { // special CHOOSE YOUR PERSONA command
            openPersonaPicker();
        }
        else {
            selectPersona(itemView.getPersonaId());
        }

        collapseUX();
    }

    /**
     * filterType is stored before dispatch. For types 0 and 1 the select methods set it again; for
     * 2 it stays 2 while the grid is shown.
     */
    private void onFilterItemClick(View itemView) {
        CommunityFilterItemView itemType = (CommunityFilterItemView) itemView;
        filterType = itemType.getItemType();

        if (itemType.getItemType() == 0) {
            selectAllPersonas();
        } else if (itemType.getItemType() == 1) {
            selectOtherPersonas();
        } else if (itemType.getItemType() == 2) {
            expandPersonaGrid();
        }
    }

    /**
     * Progress 1 gives a translation of 0, so the panel is fully in view.
     */
    private void resetFilterOffset() {
        applyFilterOffset(1f);
    }

    public static CommunitiesBrowseFragment newInstance() {
        return new CommunitiesBrowseFragment();
    }

    /**
     * The chosen id comes back as the result code in onActivityResult under PERSONA_CHOOSER.
     */
    public void openPersonaPicker() {
        Intent i = PickAnotherPersonaActivity.createIntent(requireActivity());
        startActivityForResultCompat(i, PERSONA_CHOOSER);
    }

    private View.OnClickListener personaClickListener = this::onPersonaItemClick;
    private View.OnClickListener filterItemClickListener = this::onFilterItemClick;

    /**
     * Returns early when the id is already current, so repeated picks neither log navigation nor
     * reload the list. Id -3 is sent to the child fragment as 0.
     */
    private void selectPersona(int personaId) {
        if (currentPersonaId == personaId) {
            return;
        }

        NavigationEvents.logNavigateToSortCommunities(personaId, ScreenSource.COMMUNITY_BROWSE);

        currentPersonaId = personaId;
        if (personaId == -3){
            selectedPersonaId = 0;
        }
        else {
            selectedPersonaId = personaId;
        }
        browseFragment.showPersonaCommunities(selectedPersonaId);
    }

    /**
     * Returns until the views are bound. expanded is cleared before populateFilterItems, so the
     * header is rebound with filterType and currentPersonaId instead of the collapsed style.
     */
    private void restoreCollapsedState() {
        if (bottomDivider == null || expandableListContainer == null || personaFilterContainer == null){
            return;
        }
        bottomDivider.setVisibility(View.VISIBLE);
        expandableListContainer.setVisibility(View.GONE);

        expanded = false;
        populateFilterItems();
    }

    /**
     * Sets expanded before rebuilding the rows so the header takes its collapsed style. The
     * 4-argument ScaleAnimation pivots at the top edge, so the list grows downward from 0 to full
     * height over 350 ms, and without fill-after it keeps its normal scale once finished.
     */
    private void expandFilterItems() {
        expanded = true;

        populateFilterItems();
        expandableListContainer.setVisibility(View.VISIBLE);

        expandableListContainer.clearAnimation();

        ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 0f, 1f);
        anim.setFillAfter(false);
        anim.setDuration(350L);

        // Transparent while expanded; the end of collapseAnimated restores the INPUT_BACKGROUND
        // colour.
        personaFilterContainer.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The divider is hidden and the dummy view fades in as soon as the grow animation
                // begins.
                bottomDivider.setVisibility(View.GONE);
                fadeInView(dummyView);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        expandableListContainer.startAnimation(anim);
    }

    /**
     * Same grow animation as expandFilterItems, but the panel shows the persona grid instead of
     * the three rows.
     */
    private void expandPersonaGrid() {
        expanded = true;
        populatePersonaGrid();
        expandableListContainer.setVisibility(View.VISIBLE);

        expandableListContainer.clearAnimation();

        ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 0f, 1f);
        anim.setFillAfter(false);
        anim.setDuration(350L);

        personaFilterContainer.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomDivider.setVisibility(View.GONE);
                fadeInView(dummyView);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        expandableListContainer.startAnimation(anim);
   }

    /**
     * Swaps the grid back to the three rows before shrinking. expanded is still true at this
     * point, so the header keeps its collapsed style until restoreCollapsedState runs at the end
     * of the animation. The height scales from 1 to 0 over 350 ms.
     */
    private void collapseAnimated() {
        populateFilterItems();

        FrameLayout theContainer = expandableListContainer;

        if (theContainer == null){
            return;
        }

        theContainer.clearAnimation();

        ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 1f, 0f);
        anim.setDuration(350L);
        anim.setFillAfter(false);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                selectPersona(currentPersonaId);
                // After the shrink, the background colour is restored and restoreCollapsedState
                // hides the list, shows the divider and rebinds the header.
                personaFilterContainer.setBackground(new ColorDrawable(ThemeColor.INPUT_BACKGROUND.getColor(getContext())));
                restoreCollapsedState();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                fadeOutView(dummyView);
            }
        });
        expandableListContainer.startAnimation(anim);
    }

    /**
     * Clamps progress to 0..1 and shifts the panel up by the hidden share of its height, returning
     * that shift in pixels. For example, with height 200 and value 0.75 the shift is 0.25 × 200 =
     * 50, so the translation is -50.
     */
    private float applyFilterOffset(float value) {
        expandProgress = Math.max(0, Math.min(1f, value));
        float dy;

        // Only an exact 0 hides the panel; a negative value is clamped to progress 0 and shifts
        // the visible panel up by its full height.
        if (value == 0.0f) {
            personaFilterContainer.setVisibility(View.INVISIBLE);
            dy = personaFilterContainer.getHeight();
        }
        else {
            personaFilterContainer.setVisibility(View.VISIBLE);
            dy = (1f - expandProgress) * personaFilterContainer.getHeight();
            personaFilterContainer.setTranslationY(-dy);
        }

        return dy;
    }

    /**
     * Rebuilds rows 0, 1 and 2 on every call; removeAllViews first keeps repeated calls from
     * piling up duplicate rows. Returns while the views are unbound.
     */
    private void populateFilterItems() {
        if (personasRecyclerView == null || filterList == null || filterHeader == null){
            return;
        }
        personasRecyclerView.setVisibility(View.GONE);
        filterList.setVisibility(View.VISIBLE);
        filterList.removeAllViews();

        CommunityFilterItemView personaFilterItemView;

        personaFilterItemView = new CommunityFilterItemView(getContext());
        personaFilterItemView.setViewData(0);
        ViewClickUtils.setDefaultClickListener(personaFilterItemView, filterItemClickListener);
        filterList.addView(personaFilterItemView);

        personaFilterItemView = new CommunityFilterItemView(getContext());
        personaFilterItemView.setViewData(1);
        ViewClickUtils.setDefaultClickListener(personaFilterItemView, filterItemClickListener);
        filterList.addView(personaFilterItemView);

        personaFilterItemView = new CommunityFilterItemView(getContext());
        personaFilterItemView.setViewData(2);
        ViewClickUtils.setDefaultClickListener(personaFilterItemView, filterItemClickListener);
        filterList.addView(personaFilterItemView);

        if (expanded) {
            filterHeader.applyCollapsedStyle();
        } else {
            filterHeader.bind(filterType, currentPersonaId);
        }
    }

    /**
     * Splits personas into the user's own ids, without 0, and the remaining personas allowed by
     * gender and content settings. For example, user ids [0, 3] and allowed personas [3, 4, 5]
     * give own [3] and extra [4, 5]. A new adapter with currentPersonaId is set each time.
     */
    private void populatePersonaGrid() {
        filterList.setVisibility(View.GONE);
        personasRecyclerView.setVisibility(View.VISIBLE);

        UserDataManager realmManager = UserDataManager.getInstance();

        // Copying keeps the removal of 0 below from touching the list held by UserDataManager.
        ArrayList<Integer> userPersonaIds = new ArrayList<>(realmManager.getPersonaIdList());

        // remove 0
        if (userPersonaIds.contains(0)) {
            userPersonaIds.remove(Integer.valueOf(0)); // remove the "no persona" entry, not to be displayed
        }

        List<RPersona> personas = RealmQueries.createForCurrentRealm().findPersonas(realmManager.getGender(), realmManager.isAllowMatureContent(), realmManager.isAllowAdultContent());
        ArrayList<Integer> extraPersonaIds = new ArrayList<>();

        // get all personas minus personas that user already has
        for (RPersona persona: personas) {
            if (!userPersonaIds.contains(persona.getPersonaId())) {
                extraPersonaIds.add(persona.getPersonaId());
            }
        }

        UserPersonaAdapter personaAdapter = new UserPersonaAdapter(userPersonaIds, extraPersonaIds,
                                                                   currentPersonaId, getContext());
        personaAdapter.setOnPersonaSelectedListener(this);
        personasRecyclerView.setAdapter(personaAdapter);

        if (expanded) {
            filterHeader.applyCollapsedStyle();
        } else {
            filterHeader.bind(filterType, currentPersonaId);
        }
    }

    public void createCommunity() {
        startCreateCommunity(true);
    }

    /**
     * Re-runs the create check without reopening the email dialog, whether or not an email was
     * saved.
     */
    @Override
    public void onVerifyDialogDismissed() {
        startCreateCommunity(false);
    }

    @Override
    public void onFilterChanged() {
        selectAllPersonas();
    }

    /**
     * A pick in the persona grid filters by that persona and then collapses the panel.
     */
    @Override
    public void onPersonaSelected(int personaId) {
        selectPersona(personaId);
        collapseUX();
    }

    @Override
    public void onCreateCommunityClicked() {
        startCreateCommunity(true);
    }

    /**
     * Turns a scroll delta in pixels into a progress change. For example, with height 200, dy 50
     * and progress 1, the delta is 0.25, so progress becomes 0.75 and the shift returned is 50.
     * With zero height the delta is 0. With dy 0 the method returns the current progress rather
     * than a pixel shift.
     */
    public float adjustFilterOffset(int dy) {
        float progressDelta = 0.0f;

        if (dy != 0) {

            if (personaFilterContainer.getHeight() != 0) {
                progressDelta = ((float) dy) / personaFilterContainer.getHeight();
            }
            else {
                progressDelta = 0.0f;
            }

            return applyFilterOffset(expandProgress - progressDelta);
        }

        return expandProgress;
    }

    @Override
    public void onLifecycleReady() {
        super.onLifecycleReady();

        refreshFilterIds();
    }

    /**
     * The result code carries the picked persona id. For example, 42 with nothing chosen before
     * sets chosenPersonaId to 42, rebuilds the ids with 42 before -2, selects 42 and collapses the
     * panel. A result of 0 or less, or the same id again, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PERSONA_CHOOSER) {
            if (resultCode > 0 && resultCode != chosenPersonaId) {
                chosenPersonaId = resultCode;
                refreshFilterIds();
                selectPersona(chosenPersonaId);
                collapseUX();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_communities_fragment, container, false);
    }

    /**
     * An open panel is collapsed so the screen does not come back expanded.
     */
    @Override
    public void onPause() {
        if (expanded) {
            collapseUX();
        }

        super.onPause();
    }

    /**
     * Resets to the collapsed state, applies the default filter on the first resume only, and
     * hides the dummy view.
     */
    @Override
    public void onResume() {
        super.onResume();
        restoreCollapsedState();
        collapseUX();

        if (firstResume) {
            firstResume = false;
            applyDefaultFilter();
        }

        dummyView.setVisibility(View.GONE);

        // After 10 ms on the main looper, resets progress to 1 so the panel is fully shown.
        handler.postDelayed(() -> resetFilterOffset(), 10L);
    }

    /**
     * Adds the child list fragment to the back stack. If that throws IllegalArgumentException, the
     * error is recorded and view binding continues. refreshFilterIds needs no views, so it can run
     * before the lookups.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            browseFragment = new BrowseCommunitiesFragment();
            browseFragment.setListener(this);

            ft.replace(R.id.communities_browse_fragment_container, browseFragment);
            ft.addToBackStack(null);
            ft.commit();
        } catch (IllegalArgumentException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        loadingIndicator = (HLoadingIndicator) view.findViewById(R.id.eligible_personas_loading_indicator);
        dummyView = view.findViewById(R.id.dummy_view);

        refreshFilterIds();

        personaFilterContainer = (HConstraintLayout) view.findViewById(R.id.new_persona_filter_container);
        expandableListContainer = (HArchFrameLayout) view.findViewById(R.id.new_expandable_list_container);
        filterList = (HLinearLayout) view.findViewById(R.id.communities_filter_list);
        personasRecyclerView = (HeaderRecyclerView) view.findViewById(R.id.personasFilterRecyclerView);
        filterHeader = (CommunitiesFilterParentItem) view.findViewById(R.id.new_persona_filter_header);
        bottomDivider = (HTextView) view.findViewById(R.id.new_persona_filter_bottom_divider);

        view.findViewById(R.id.whole_communities_container).setBackgroundColor(ThemeColor.DIVIDER.getColor(getContext()));

        personaFilterContainer.setBackground(new ColorDrawable(ThemeColor.INPUT_BACKGROUND.getColor(getContext())));

        personasRecyclerView.setScrollBarFadeDuration(0);
        personasRecyclerView.setScrollbarFadingEnabled(false);

        ViewClickUtils.setDefaultClickListener(filterHeader, headerClickListener);

        // The panel starts fully shown, matching resetFilterOffset.
        expandProgress = 1.0f;
        personaFilterContainer.setVisibility(View.VISIBLE);

        finishHost();

        ViewClickUtils.setDefaultClickListener(dummyView, this::onDummyViewClick);
    }

    /**
     * Scrolls the child list to the top, then a further 300 px up, and reapplies the default
     * filter.
     */
    @Override
    public void onHidden() {
        super.onHidden();
        if (browseFragment != null) {
            browseFragment.getCommunitiesRecycler();
            browseFragment.getCommunitiesRecycler().scrollToPosition(0);
            browseFragment.getCommunitiesRecycler().scrollBy(0, -300);
        }
        applyDefaultFilter();
    }

    /**
     * Same collapse as onResume. The default filter is applied here only while firstResume is
     * still true, which means before the first onResume.
     */
    @Override
    public void markActive() {
        super.markActive();
        restoreCollapsedState();
        collapseUX();

        if (firstResume) {
            applyDefaultFilter();
        }
        if (dummyView != null) {
            dummyView.setVisibility(View.GONE);
        }
    }
}
