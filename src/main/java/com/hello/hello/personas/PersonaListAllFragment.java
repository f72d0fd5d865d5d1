/*
 * Shows every persona that matches the user's gender in a Realm-backed recycler list. Above it
 * sits a PersonasView of the user's active personas, and a suggestion header tops the list. Row
 * taps go to cellListener, which gates adult and mature personas behind settings or confirmation
 * dialogs, caps activation at six personas, and otherwise activates through PersonaSync; taps
 * inside PersonasView deactivate a persona. onCreateView builds the shared results, adapter and
 * views through loadPersonas, onResume attaches a Realm change listener and refreshes, and onPause
 * removes it, so onCreateView must run before onResume.
 */
package com.hello.hello.personas;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.application.R;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.adapter.RealmRecyclerAdapter;
import com.hello.hello.helpers.ui.ScrollResetTouchListener;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.PersonaSuggestFooterView;
import com.hello.hello.main.BaseMainScreen;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.personas.persona_card.NewPersonaCardPagerActivity;
import com.hello.hello.service.AppEvents;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.sync.PersonaSync;
import com.hello.hello.settings.SettingsActivity;
import com.hello.hello.settings.SettingsPage;

import app.builders.OptionsDialogBuilder;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class PersonaListAllFragment extends BaseMainScreen {
    public static final String LOG_TAG = PersonaListAllFragment.class.getSimpleName();

    private PersonasView personasView;

    private HeaderRecyclerView recyclerView;

    private RealmResults<RPersona> personas;

    private Activity activity;

    private RealmRecyclerAdapter<RPersona> adapter;

    private PersonaSuggestFooterView headerItem;

    /**
     * Kept in a field so that onResume adds this same instance each time. onPause clears all
     * listeners from the results.
     */
    private RealmChangeListener<RealmResults<RPersona>> personasListener = personas -> onPersonasChanged(personas);

    /**
     * Handles row taps. onAddClick opens a persona's folio and onPersonaClick activates a persona,
     * and both check adult, then mature, content the same way before acting.
     */
    private final PersonaListAllCell.PersonaCellListener cellListener = new PersonaListAllCell.PersonaCellListener() {
        private void showAdultWarning(RPersona persona) {
            final DialogInterface.OnClickListener openSettingsOnClickListener = (dialog, which) -> openSettingsFromAdult(dialog, which);

            OptionsDialogBuilder.forContextWithTheme(getContext(), R.style.DialogWithCorners)
                    .setTitle(R.string.dialog_adult_content_title)
                    .setMessage(R.string.common_nudity_not_allowed_dialog_text)
                    .setPositiveButton(R.string.common_update_settings, openSettingsOnClickListener)
                    .setNegativeButton(R.string.common_cancel, null)
                    .show();
        }

        private void showMatureWarning(RPersona persona) {
            final DialogInterface.OnClickListener openSettingsOnClickListener = (dialog, which) -> openSettingsFromMature(dialog, which);

            OptionsDialogBuilder.forContextWithTheme(getContext(), R.style.DialogWithCorners)
                    .setTitle(R.string.dialog_adult_content_title)
                    .setMessage(R.string.common_adult_not_allowed_dialog_text)
                    .setPositiveButton(R.string.common_update_settings, openSettingsOnClickListener)
                    .setNegativeButton(R.string.common_cancel, null)
                    .show();
        }

        private void openSettingsFromAdult(DialogInterface dialog, int which) {
            Context context = getContext();

            if (context != null) {
                context.startActivity(
                        SettingsActivity.createIntent(PersonaListAllFragment.this.getContext(), SettingsPage.PREFERENCES_CONTENT)
                );
            }
        }

        private void openSettingsFromMature(DialogInterface dialog, int which) {
            Context context = getContext();

            if (context != null) {
                context.startActivity(
                        SettingsActivity.createIntent(PersonaListAllFragment.this.getContext(), SettingsPage.PREFERENCES_CONTENT)
                );
            }
        }

        // Sets the learned flag through setPersonaLearned before opening the folio, so the flag is
        // stored even if the folio is closed right away.
        private void exploreAdultPersona(RPersona persona, final DialogInterface dialog, int which) {
            UserPreferences.getInstance().setPersonaLearned(persona, true);
            activity.startActivity(PersonaFolioActivity.createIntent(activity, persona.getPersonaId()));
        }

        private void exploreMaturePersona(RPersona persona, final DialogInterface dialog, int which) {
            UserPreferences.getInstance().setMaturePersonaLearned(persona, true);
            activity.startActivity(PersonaFolioActivity.createIntent(activity, persona.getPersonaId()));
        }

        private void confirmAdultExplore(RPersona persona) {
            final DialogInterface.OnClickListener exploreOnClickListener = (dialog, which) -> exploreAdultPersona(persona, dialog, which);

            OptionsDialogBuilder.forContextWithTheme(getContext(), R.style.DialogWithCorners)
                    .setTitle(R.string.dialog_adult_content_title)
                    .setMessage(R.string.dialog_adult_content_message)
                    .setNegativeButton(R.string.common_back, null)
                    .setPositiveButton(R.string.persona_card_explore, exploreOnClickListener)
                    .show();

        }

        private void confirmMatureExplore(RPersona persona) {
            final DialogInterface.OnClickListener exploreOnClickListener = (dialog, which) -> exploreMaturePersona(persona, dialog, which);

            OptionsDialogBuilder.forContextWithTheme(getContext(), R.style.DialogWithCorners)
                    .setTitle(R.string.dialog_mature_content_title)
                    .setMessage(R.string.dialog_mature_content_message)
                    .setNegativeButton(R.string.common_back, null)
                    .setPositiveButton(R.string.persona_card_explore, exploreOnClickListener)
                    .show();
        }

        @Override
        public void onAddClick(int personaId) {
            // A persona with id 95 that the user does not yet own skips the content checks and
            // opens the card pager for the user's gender instead of the folio.
            boolean userHasPersona = UserDataManager.getInstance().getPersonaIdList().contains(personaId);

            if (personaId == 95 && !userHasPersona) {
                if (activity != null) {
                    startActivity(NewPersonaCardPagerActivity.createIntentForPersona(activity, personaId, UserDataManager.getInstance().getGender()));
                }
                return;
            }

            UserPreferences prefs = UserPreferences.getInstance();
            // Other ids are looked up in Realm, and an id that is not found does nothing.
            RPersona persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona.class, personaId);

            if (persona != null) {
                // Adult is checked before mature, so a persona flagged as both takes only the
                // adult path. It shows a warning when adult content is off, a confirmation when
                // shouldShowAdultIntro returns false, and otherwise opens the folio directly.
                if (persona.isAdult()) {
                    if (!UserDataManager.getInstance().isAllowAdultContent()) {
                        showAdultWarning(persona);
                    } else if (!prefs.shouldShowAdultIntro(persona)) {
                        confirmAdultExplore(persona);
                    } else {
                        activity.startActivity(PersonaFolioActivity.createIntent(activity, personaId));
                    }
                } else if(persona.isMature()) {
                    if (!UserDataManager.getInstance().isAllowMatureContent()) {
                        showMatureWarning(persona);
                    } else if(!prefs.shouldShowMatureIntro(persona)) {
                        confirmMatureExplore(persona);
                    }
                    else {
                        activity.startActivity(PersonaFolioActivity.createIntent(activity, personaId));
                    }
                } else {
                    activity.startActivity(PersonaFolioActivity.createIntent(activity, personaId));
                }
            }
        }

        @Override
        public void onPersonaClick(RPersona persona) {
            // Check if user can add persona
            if (UserDataManager.getInstance().getPersonaIdList().size() >= 6) {
                // Casts the host, so this path needs the fragment to be hosted by
                // PersonaListAllActivity.
                PersonaListAllActivity activity = (PersonaListAllActivity) PersonaListAllFragment.this.activity;
                if (activity != null) {
                    activity.showLimitedPersonasDialog();
                }

                return;
            }

            // Same checks as onAddClick, but each dialog ends the handler. Activation happens only
            // after the checks pass, or for personas that are neither adult nor mature.
            if (persona.isAdult()) {
                if (!UserDataManager.getInstance().isAllowAdultContent()) {
                    showAdultWarning(persona);
                    return;
                } else if (!UserPreferences.getInstance().shouldShowAdultIntro(persona)) {
                    confirmAdultExplore(persona);
                    return;
                }
            } else if(persona.isMature()) {
                if (!UserDataManager.getInstance().isAllowMatureContent()) {
                    showMatureWarning(persona);
                    return;
                }
                else if (!UserPreferences.getInstance().shouldShowMatureIntro(persona)) {
                    confirmMatureExplore(persona);
                    return;
                }
            }

            AppEvents.PersonaEvents.logPersonaAdded(persona.getPersonaId(), persona.getTitle());

            // The sound plays only once activation succeeds. The views below are refreshed at once
            // from the current id list, before that result arrives, and onPersonasChanged
            // refreshes them again when the Realm results change.
            PersonaSync.activatePersona(persona.getPersonaId())
                       .onSuccess(res -> {
                           SoundPlayer.getInstance().play(SoundEffect.ADD_PERSONA);
                       });

            refreshPersonas();
            updateVisibility();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void onPersonaRemovedFromList(Void result) {
        adapter.notifyDataSetChanged();
        refreshPersonas();
    }

    private void onPersonaAddedToList(Void result) {
        adapter.notifyDataSetChanged();
        updateVisibility();
        refreshPersonas();
    }

    private void onHeaderAction() {
        PersonaListAllActivity activity = (PersonaListAllActivity) this.activity;

        if (activity != null) {
            activity.showSuggestionDialog();
        }
    }

    /**
     * Handles a persona tap in PersonasView. It logs the removal only when Realm finds the
     * persona, but plays the sound and deactivates by id either way. The list refreshes only after
     * the deactivation succeeds.
     */
    private void onRemovePersona(int position, int id) {
        RPersona persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona.class, id);

        if (persona != null) {
            AppEvents.PersonaEvents.logPersonaRemoved(persona.getPersonaId(), persona.getTitle());
        }

        SoundPlayer.getInstance().play(SoundEffect.REMOVE_PERSONA);
        PersonaSync.deactivatePersona(id)
                   .onSuccess(res -> onPersonaRemovedFromList(res));
    }

    /**
     * Same removal as onRemovePersona, but its success callback also recomputes the visibility of
     * PersonasView.
     */
    private void onRemoveIconClick(Integer personaId) {
        RPersona persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona.class, personaId);

        if (persona != null) {
            AppEvents.PersonaEvents.logPersonaRemoved(persona.getPersonaId(), persona.getTitle());
        }

        SoundPlayer.getInstance().play(SoundEffect.REMOVE_PERSONA);
        PersonaSync.deactivatePersona(personaId)
                   .onSuccess(res -> onPersonaAddedToList(res));
    }

    /**
     * Each call makes new results and a new adapter. The recycler gets the adapter only if
     * onCreateView has already found it.
     */
    private void loadPersonas() {
        Gender gender = UserDataManager.getInstance().getGender();
        personas = RealmQueries.createForCurrentRealm().findPersonasFiltered(gender, true, true);
        adapter = createAdapter();

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void markActive() {
        super.markActive();

        loadPersonas();
    }

    public PersonaListAllFragment() {

    }

    public static PersonaListAllFragment newInstance() {
        PersonaListAllFragment fragment = new PersonaListAllFragment();

        return fragment;
    }

    /**
     * Shows the active-personas strip only when there are two or more ids and hides it for zero or
     * one. Unlike refreshPersonas, this method needs personasView to be set already.
     */
    private void updateVisibility() {
        personasView.setVisibility(UserDataManager.getInstance().getPersonaIdList().size() > 1 ? View.VISIBLE : View.GONE);
    }

    private void refreshPersonas() {
        if (personasView == null) {
            return;
        }

        personasView.setViewData(UserDataManager.getInstance().getPersonaIdList());
    }

    private RealmRecyclerAdapter<RPersona> createAdapter() {
        return new RealmRecyclerAdapter<RPersona>(personas, true) {

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Every row view comes from onCreateViewHolder as a PersonaListAllCell, so this
                // cast holds. The listener is set again on each bind because cells are recycled.
                PersonaListAllCell cell = (PersonaListAllCell) holder.itemView;
                cell.bind(position, getItem(position));
                cell.setListener(cellListener);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new PersonaListAllCell(PersonaListAllFragment.this.requireActivity())) {};
            }
        };
    }

    private void onPersonasChanged(RealmResults<RPersona> personas) {
        refreshPersonas();
        updateVisibility();

        RealmRecyclerAdapter<RPersona> adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Turns on the options menu so that onCreateOptionsMenu runs and installs the title view.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // Stored for the handlers above, which start activities through this field.
        activity = requireActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears menu items left by other screens before the title is attached. Touching the title
        // resets the recycler's scroll position.
        menu.clear();

        ActionBarTitleView titleView = ActionBarTitleView.Companion.attachDefault(this);
        if (titleView != null) {
            titleView.setTitleRes(R.string.personas_title);
            titleView.setOnTouchListener(new ScrollResetTouchListener(recyclerView));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_persona_list_all_fragment, container, false);

        personasView = (PersonasView) view.findViewById(R.id.persona_list_all_fragment_personas_view_id);

        // Recycler
        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.persona_list_all_fragment_personas_recycler_view);

        // Add header
        if (getContext() != null) {
            // The suggestion header is added only when a context is available, and its action
            // opens the host's suggestion dialog.
            headerItem = new PersonaSuggestFooterView(getContext());
            headerItem.setListener(() -> onHeaderAction());
            recyclerView.addHeader(headerItem);
        }

        // Bind adapter
        loadPersonas();

        // set listeners
        personasView.setOnPersonaClickListener(( position, id) -> onRemovePersona(position, id));
        personasView.setOnRemoveIconClickListener( (integer) -> onRemoveIconClick(integer));


        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every change listener on these results, not just personasListener.
        personas.removeAllChangeListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Realm callbacks are kept to the resumed period, while the notify and refresh calls below
        // pick up any changes made while paused.
        personas.addChangeListener(personasListener);
        adapter.notifyDataSetChanged();
        refreshPersonas();
        updateVisibility();
    }
}
