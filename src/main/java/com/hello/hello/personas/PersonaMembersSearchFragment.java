/*
 * Lets the user search a persona's members and open a chosen member's profile. onCreate reads the
 * persona id from the arguments and loads the RPersona from Realm, and onViewCreated wires the
 * search bar, list, retry footer and a main-thread Handler. onResume builds the paged adapter once
 * and reattaches it as loader listener, which onPause removes again. Typed text at or above the
 * minimum search length is debounced through the Handler and passed to
 * PersonaMembersSearchList.search, and each loader callback refreshes the RecyclerView and the
 * loading/failed footer. Selecting a member, submitting the search or scrolling also calls
 * finishHost.
 */
package com.hello.hello.personas;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.application.R;
import com.hello.hello.communities.views.NewMemberCell;
import com.hello.hello.enums.InputRule;
import com.hello.hello.enums.MemberRole;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.adapter.PagingAdapter;
import com.hello.hello.helpers.layouts.RefreshFooterLayout;
import com.hello.hello.helpers.navigation.BaseFragment;
import com.hello.hello.helpers.themed.HLoadingIndicator;
import com.hello.hello.helpers.ui.SimpleTextWatcher;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.SearchBarView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.profile.NewProfileActivity;
import com.hello.hello.service.AppEvents;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.loading.BasePagedLoader;
import com.hello.hello.service.realm.RealmQueries;

/**
 * A Fragment for searching the members of a persona.
 */
public class PersonaMembersSearchFragment extends BaseFragment implements BasePagedLoader.LoaderListener {

    private static final String TAG = PersonaMembersSearchFragment.class.getSimpleName();

    /**
     * Bundle key for the persona id, set by newInstance and read in onCreate.
     */
    private static final String PERSONA_ID = "persona_id";

    /**
     * Footer shown as a list header while loading or after a failed load; it is created in
     * onViewCreated.
     */
    private RefreshFooterLayout refreshLayout;

    private HeaderRecyclerView resultsList;

    /**
     * Paged source of member user ids; searchListAdapter presents its items in resultsList.
     */
    private PersonaMembersSearchList adapter;
    private PagingAdapter<String> searchListAdapter;
    private SearchBarView searchBar;

    /**
     * The handler is created on the main looper in onViewCreated; pendingSearch holds the most
     * recently scheduled search runnable.
     */
    private Handler handler;
    private Runnable pendingSearch;

    /**
     * Time in milliseconds when a search was last scheduled, used to debounce typing.
     */
    private long lastSearchTime = 0;

    /**
     * personaId stays -1 until onCreate reads the argument; applyPersonaColors and onResume guard
     * against a null persona.
     */
    private int personaId = -1;
    private RPersona persona = null;
    /**
     * Keeps the footer in sync with the loader: while loading it spins, after a failure it shows
     * the failed view whose click retries, and otherwise it is removed.
     */
    private void updateRefreshState() {
        if (adapter.isLoading() || adapter.hasLoadFailed()){
            resultsList.addHeader(refreshLayout);
            refreshLayout.setRefreshing(adapter.isLoading());
        }else {
            resultsList.removeHeader(refreshLayout);
        }
    }


    //region search queries
    private final SimpleTextWatcher searchTextWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Text shorter than the minimum search length schedules nothing, and a search that is
            // already pending still runs.
            if (s.length() >= InputRule.SEARCH.getMinimumRule().getLength()) {
                scheduleSearch(s.toString());
            }
        }
    };

    /**
     * Debounces searches by 1500 ms: a call within 1500 ms of the previous one cancels that
     * pending run, so only the last query is searched. For example, typing at t=0 and at t=1000
     * cancels the first run and searches the second query at t=2500. It needs handler, so it must
     * not run before onViewCreated.
     */
    private void scheduleSearch(final String query) {
        // Check the time and cancel the pending search if necessary
        if (lastSearchTime >= System.currentTimeMillis() - 1500) {
            // If a search was scheduled within the delay then remove the pending one
            handler.removeCallbacks(pendingSearch);
        }

        lastSearchTime = System.currentTimeMillis();
        pendingSearch = () -> runSearch(query);

        handler.postDelayed(pendingSearch, 1500);
    }
    //endregion

    private void onSearchQuery(String query) {
        // A submitted query goes through the same 1500 ms delay rather than running at once.
        scheduleSearch(query);
        finishHost();
    }


    /**
     * The failed footer's click retries by asking the loader for the next page again.
     */
    private void onRetryClicked(View view) {
        adapter.loadMore();
    }

    private final HeaderRecyclerView.OnItemClickListener itemClickListener = new HeaderRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position, long id) {
            // Items are member user ids; a null item is ignored.
            String item = adapter.getItem(position);
            if (item == null) {
                return;
            }

            AppEvents.NavigationEvents.logNavigateToUserProfile(item, AppEvents.ScreenSource.PERSONA_MEMBER_SEARCH);
            // Opens the tapped member's profile after logging the navigation with this screen as
            // its source.
            startActivity(NewProfileActivity.createIntent(requireContext(), item));

            finishHost();
        }
    };



    /**
     * Runs on the main thread from the handler, then refreshes the footer and the list at once so
     * they reflect the state that search leaves the loader in.
     */
    private void runSearch(String query) {
        if(adapter != null && query != null)adapter.search(query);
        updateRefreshState();
        if (searchListAdapter != null) searchListAdapter.notifyDataSetChanged();
    }

    private final SearchBarView.SearchListener searchListener = this::onSearchQuery;

    /**
     * Stores the id in the arguments Bundle so it is restored with the fragment; onCreate reads it
     * with -1 as the default.
     */
    public static PersonaMembersSearchFragment newInstance(int personaId){
        PersonaMembersSearchFragment retFrag = new PersonaMembersSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PERSONA_ID, personaId);
        retFrag.setArguments(bundle);
        return retFrag;

    }



    /**
     * Must run after onViewCreated because it attaches to resultsList; onResume calls it only
     * while adapter is still null.
     */
    private void setupAdapter() {
        adapter = new PersonaMembersSearchList(personaId);
        adapter.setListener(this);

        // The PagingAdapter is driven by the member loader, and every view holder it creates holds
        // a NewMemberCell, which the cast in onBindViewHolder relies on.
        searchListAdapter = new PagingAdapter<String>(adapter) {

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
                super.onBindViewHolder(viewHolder, i);

                final NewMemberCell memberCell = (NewMemberCell) viewHolder.itemView;
                String userId = paginator.getItem(i);
                // A cell is bound only when its position has a user id, and it receives the
                // persona loaded in onCreate.
                if (userId != null) {
                    memberCell.bindPersona(userId, false, persona);
                }
            }


            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                NewMemberCell view = new NewMemberCell(viewGroup.getContext(), null, 0, MemberRole.PERSONAS_MEMBER);
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(view) {
                };
            }
        };
        resultsList.setAdapter(searchListAdapter);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.persona_members_search_fragment, container, false);
    }

    /**
     * Tints the action bar, search bar, refresh footer and status bar with the persona colour. The
     * footer parts need refreshLayout, so this runs at the end of onViewCreated. Without a
     * persona, only the window flags change.
     */
    public void applyPersonaColors()
    {
        if (persona != null) ActionBarTitleView.Companion.attachWithColors(this, ThemeColor.TITLE_TEXT.getColor(getContext()), persona.getColor());

        if(persona != null)
        {
            searchBar.setColors(persona.getColor());
            HLoadingIndicator refreshingView = refreshLayout.getRefreshingView();
            refreshingView.setSpinnerColor(persona.getColor());
            refreshingView.setIconColor(persona.getColor());
            refreshingView.setTextColor(persona.getColor());
            (refreshLayout.getFailedToRefreshView()).setTextColor(persona.getColor());
        }

        if(getHostActivity()!=null)
        {

            Window window = getHostActivity().getWindow();

            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Add the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to this window before calling setStatusBarColor(int)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (persona != null) window.setStatusBarColor(persona.getColor());
            }
        }

    }
    /**
     * Order matters here: refreshLayout must exist before applyPersonaColors runs, and handler
     * must exist before any typed text schedules a search.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        resultsList = view.findViewById(R.id.persona_member_search_recycler_view);
        searchBar = view.findViewById(R.id.persona_member_search_fragment_search_bar);

        resultsList.setOnItemClickListener(itemClickListener);
        resultsList.addOnScrollListener(scrollListener);
        searchBar.addTextWatcher(searchTextWatcher);
        searchBar.setOnSearchListener(searchListener);


        int searchInputSize = InputRule.SEARCH.getMinimumRule().getLength();
        // The minimum search length is formatted into the hint string.
        String searchHintMessage = getRequestManager().getFormattedString(R.string.persona_find_members_by_name, searchInputSize);
        searchBar.setHint(searchHintMessage);

        refreshLayout = new RefreshFooterLayout(requireContext());
        refreshLayout.getFailedToRefreshView().setOnClickListener(this::onRetryClicked);
        handler = new Handler(Looper.getMainLooper());

        applyPersonaColors();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, personaId stays -1.
            personaId = args.getInt(PERSONA_ID, -1);
        }

        persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona.class, personaId);

    }

    @Override
    public void onResume() {
        super.onResume();
        AppEvents.NavigationEvents.logNavigateTo(AppEvents.NavigationEvents.NavigationTarget.PersonaMembersSearch);

        // The title view is attached only when a persona exists, and it then shows the persona's
        // name for the user's gender.
        ActionBarTitleView actionBar = persona != null ? ActionBarTitleView.Companion.attachWithColors(this,ThemeColor.TITLE_TEXT.getColor(getContext()),persona.getColor()) : null;
        if (actionBar != null && persona!=null) {
            actionBar.setTitle(persona.getName(UserDataManager.getInstance().getGender()));
        }

        if (adapter == null) {
            setupAdapter();
        }

        // Reattaches the listener removed in onPause and calls onLoadFinished directly, so results
        // that loaded while paused are shown.
        if (adapter != null) {
            adapter.setListener(this);
            onLoadFinished(adapter);
        }

        updateRefreshState();
        // Opens the keyboard and focuses the search bar so typing can start right away.
        showKeyboard(null);
        searchBar.requestFocus();
    }

    @Override
    public void onPause() {
        if (adapter != null) {
            // Detaching stops loader callbacks from touching the views while the fragment is
            // paused.
            adapter.clearListener();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending search so it cannot run after the views are gone.
        handler.removeCallbacks(pendingSearch);
        super.onDestroyView();
    }

    @Override
    public void onLoadFinished(BasePagedLoader loader) {
        // Called by the loader as its listener and by onResume; it redraws the list and the
        // footer.
        if (searchListAdapter != null) searchListAdapter.notifyDataSetChanged();
        updateRefreshState();
    }

    @Override
    public boolean popBackStackIfPositive(int yCoordinate) {
        return super.popBackStackIfPositive(yCoordinate);
    }

    //region Scroll listener
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Any scroll state change, including the start of a drag, calls finishHost.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            finishHost();
        }
    };
    //endregion
}
