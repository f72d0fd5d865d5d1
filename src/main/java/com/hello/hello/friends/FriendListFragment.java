/*
 * Friend list tab with a collapsing header that holds a persona filter and a search bar. A
 * FriendsList paged source, wrapped by a PagingAdapter, feeds the recycler. Search text goes to
 * setQuery and persona choices go to setSortOrder, and each page change refreshes the list.
 * selectedPersonaIds is shared state: the filter logic rewrites it, every bound cell receives it
 * and it is saved across recreation. The header slides with scroll through scrollProgress, and the
 * list's top padding is sized to the header after layout in onResume.
 */
package com.hello.hello.friends;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.application.R;
import com.hello.hello.chat.NewChatActivity;
import com.hello.hello.enums.RelationshipStatus;
import com.hello.hello.folio.MovingPersonaFilter;
import com.hello.hello.friends.views.FriendFooterView;
import com.hello.hello.helpers.adapter.PagingAdapter;
import com.hello.hello.helpers.themed.HRelativeLayout;
import com.hello.hello.helpers.ui.SimpleTextWatcher;
import com.hello.hello.helpers.ui.ViewClickUtils;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.NewUserCell;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.helpers.views.SearchBarView;
import com.hello.hello.main.BaseMainScreen;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.profile.NewProfileActivity;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.AppEvents.FriendEvents;
import com.hello.hello.service.loading.BasePagedLoader;
import com.hello.hello.service.loading.RealmBasePagedLoader;
import com.hello.hello.service.realm.RealmQueries;

import java.util.ArrayList;

import kotlin.Unit;

public class FriendListFragment extends BaseMainScreen implements RealmBasePagedLoader.PageChangeListener {

    private static final String TAG = FriendListFragment.class.getSimpleName();
    private HRelativeLayout headerLayout;
    private HeaderRecyclerView recyclerView;
    private FriendsList adapter;
    private PagingAdapter<RUser> userAdapter;
    /**
     * Header visibility fraction, clamped to 0..1, where 1 is fully shown; it is updated by each
     * scroll step.
     */
    private float scrollProgress;
    private MovingPersonaFilter personaFilter;
    private PersonaIconView allPersonasIconView;
    private PersonasView filterPersonasView;
    private SearchBarView searchBar;
    /**
     * Persona ids the list is filtered or sorted by; the reset branch replaces it with the user's
     * full persona list.
     */
    private ArrayList<Integer> selectedPersonaIds = new ArrayList<>();

    private final View.OnClickListener allPersonasClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Persona id 0 sends selectPersona down its reset path, selecting all personas.
            personaClickListener.onPersonaClick(-1, 0);
        }
    };

    private PersonasView.OnPersonaClickListener personaClickListener =
            new PersonasView.OnPersonaClickListener() {
                @Override
                public void onPersonaClick(int index, int personaId) {
                    selectPersona(personaId, true);
                }
            };

    private HeaderRecyclerView.OnItemClickListener userClickListener =
            new HeaderRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View child, int position, long id) {
                    // The profile opens for the tapped row, and a null entry at that position
                    // opens nothing.
                    finishHost();
                    RUser user = adapter.getItems().get(position);
                    if (user == null) {
                        return;
                    }
                    Intent intent = NewProfileActivity.Companion.createIntent(getContext(), user.getUserId());
                    getBaseActivity().startActivity(intent);
                }
            };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Starting a drag while the search field has focus drops that focus.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && searchBar.getEditText().isFocused()) {
                searchBar.getEditText().clearFocus();
                finishHost();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // No vertical movement, or a header hidden because of too few friends, leaves the
            // header as it is.
            if (dy == 0 || headerLayout.getVisibility() == View.GONE) {
                return;
            }

            // Scroll distance is turned into a fraction of the header height. For a 200 px header
            // at progress 1, dy = 50 gives 0.25, so progress becomes 0.75 and the header moves up
            // 50 px. A negative dy reveals it again. The zero-height check keeps the division from
            // giving an infinite or NaN value before layout.
            float offsetProgress = 0;
            if (headerLayout.getHeight() != 0) {
                offsetProgress = (float) dy / headerLayout.getHeight();
            }
            setHeaderOffset(scrollProgress - offsetProgress);
        }
    };

    private SimpleTextWatcher searchTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Each edit re-queries the source with the full current search text.
            adapter.setQuery(searchBar.getText());
        }
    };

    /**
     * Top padding equals the header height, so the first row starts below the overlaid header.
     * Returns Unit so it can serve as the body of the lambda given to runOnceGlobalLayout.
     */
    private Unit applyHeaderPadding() {
        int paddingTop = headerLayout.getHeight();
        recyclerView.setPadding(recyclerView.getPaddingLeft(), paddingTop, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        return Unit.INSTANCE;
    }

    private void showInviteTab() {
        Fragment fragment = getParentFragment();
        // Only a FriendsFragment parent can switch tabs; any other parent makes the tap do
        // nothing.
        if (fragment instanceof FriendsFragment) {
            ((FriendsFragment) fragment).selectTab(2);
        }
    }

    public static FriendListFragment newInstance() {
        return new FriendListFragment();
    }

    private void selectPersona(int personaId, boolean shouldLog) {
        // Resets to all personas when nothing is selected, when id 0 is passed, or when the tapped
        // persona is the only one selected, so tapping it again clears the filter.
        if (selectedPersonaIds.isEmpty() || personaId == 0 || (selectedPersonaIds.size() == 1 && selectedPersonaIds.contains(personaId))) {
            filterPersonasView.resetSelection();
            selectedPersonaIds = UserDataManager.getInstance().getPersonaIdList();
            allPersonasIconView.setSelected(true);
        } else {
            // While the list holds the 0 marker, a tap starts a single-persona selection;
            // otherwise the ids are re-read from the filter view's own multi-selection.
            if (selectedPersonaIds.contains(0)) {
                filterPersonasView.setSelectedPersona(personaId);
                selectedPersonaIds.clear();
                selectedPersonaIds.add(personaId);
                allPersonasIconView.setSelected(false);
            } else {
                selectedPersonaIds.clear();
                selectedPersonaIds.addAll(filterPersonasView.getSelectedPersonas());
                allPersonasIconView.setSelected(false);
            }
        }

        // The list jumps to the top after each filter change so the re-sorted results start at
        // their first row.
        adapter.setSortOrder(selectedPersonaIds);
        recyclerView.scrollToPosition(0);

        if (shouldLog) {
            FriendEvents.logFriendsPersonaFilter(selectedPersonaIds);
        }
    }

    /**
     * Change the visibility of the header layout in order to display the search view and the
     * persona selector.
     *
     * @param offset 1f will show the header, 0f will hide it.
     */
    private float setHeaderOffset(float offset) {
        // The clamped value is stored, but the INVISIBLE branch tests the raw offset. An offset of
        // -0.1 gives progress 0 yet leaves the header visible and moved up by its full height.
        scrollProgress = Math.max(0f, Math.min(1f, offset));

        if (offset == 0f) {
            headerLayout.setVisibility(View.INVISIBLE);
            // When hidden, the full header height is returned as the travel distance.
            return headerLayout.getHeight();
        } else {
            headerLayout.setVisibility(View.VISIBLE);
        }

        float translate = (1 - scrollProgress) * headerLayout.getHeight();
        headerLayout.setTranslationY(-translate);
        return translate;
    }

    private void updateHeaderVisibility() {
        if (getView() == null) return;

        // The filter is refreshed with the current persona list on each call.
        filterPersonasView.setViewData(UserDataManager.getInstance().getPersonaIdList());

        RUser mainUser = RealmQueries.createForCurrentRealm().findObjectByKey(RUser.class, UserDataManager.getInstance().getUserId());
        // The header appears only once the signed-in user has at least 5 friends; a user missing
        // from Realm also hides it.
        if (mainUser != null && mainUser.getNumFriends() >= 5) {
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.friend_list_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // Detaches this fragment from the source so page changes no longer call onPageChanged
            // after the views are gone.
            adapter.clearChangeListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FriendEvents.logFriendsFriendsTab();


        if (userAdapter != null) {
            userAdapter.notifyDataSetChanged();
        }

        // The header starts fully shown, after which the friend-count rule may hide it. Padding
        // waits for a layout pass so the header's measured height is available.
        setHeaderOffset(1);
        updateHeaderVisibility();
        ViewClickUtils.runOnceGlobalLayout(headerLayout, () -> applyHeaderPadding());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onViewCreated.
        outState.putIntegerArrayList("filtered_personas", selectedPersonaIds);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Initialize instance variables
        personaFilter = view.findViewById(R.id.friend_list_moving_personas_filter);
        allPersonasIconView = personaFilter.getAllPersonasIconView();
        filterPersonasView = personaFilter.getFilterPersonasView();
        searchBar = view.findViewById(R.id.friend_list_search_bar);
        headerLayout = view.findViewById(R.id.persona_and_search_header);
        searchBar.applyStyle(true, true);
        recyclerView = view.findViewById(R.id.friend_list_recycler_view);

        FriendFooterView footerView = new FriendFooterView(getBaseActivity());
        // The footer view is registered through addHeader; tapping it switches the parent to the
        // invite tab.
        recyclerView.addHeader(footerView);
        footerView.setText(R.string.inline_friends_string_invite_one);
        footerView.setListener(() -> showInviteTab());

        // Initialize the selected personas
        if (savedInstanceState == null) {
            this.selectedPersonaIds = new ArrayList<>();
            // A first launch marks the filter view with the 0 marker, then keeps the user's full
            // persona list as the working set.
            selectedPersonaIds.add(0);
            filterPersonasView.setSelectedPersonas(selectedPersonaIds);
            // What the user actually sees
            selectedPersonaIds = UserDataManager.getInstance().getPersonaIdList();
        } else {
            // The restored list goes back into the filter view's selection.
            selectedPersonaIds = savedInstanceState.getIntegerArrayList("filtered_personas");
            filterPersonasView.setSelectedPersonas(selectedPersonaIds);
        }

        // Initialize click listeners
        ViewClickUtils.setDefaultClickListener(allPersonasIconView, allPersonasClickListener);
        filterPersonasView.setOnPersonaClickListener(personaClickListener);
        recyclerView.setOnItemClickListener(userClickListener);

        // Initialize the paging adapter
        adapter = new FriendsList();
        // The fragment listens for page loads so onPageChanged can refresh the recycler.
        adapter.setChangeListener(this);

        userAdapter = new PagingAdapter<RUser>(adapter) {

            private void onChatClicked(int position, View view) {
                // Opens a chat with the user in the row, using the position captured when the row
                // was bound.
                startActivity(NewChatActivity.Companion.createIntentWithDefaults(getContext(), getItem(position).getUserId(), null, Boolean.TRUE));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

                NewUserCell displayUserCell = (NewUserCell) holder.itemView;
                // Each bind passes the live selectedPersonaIds, so rows reflect the current
                // filter.
                displayUserCell.setRightButtonClickListener(view -> onChatClicked(position, view))
                        .setViewData(getItem(position), selectedPersonaIds);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Every row is a NewUserCell of FRIEND type, so the bind step can cast itemView
                // directly.
                NewUserCell authoredUserCell = new NewUserCell(parent.getContext())
                        .setCellType(RelationshipStatus.FRIEND);

                return new RecyclerView.ViewHolder(authoredUserCell) {
                };
            }
        };

        recyclerView.setAdapter(userAdapter);
        recyclerView.addOnScrollListener(scrollListener);
        searchBar.addTextWatcher(searchTextWatcher);

        // Filter personas according to selection
        selectPersona(0, false);
    }

    @Override
    public void onPageChanged(BasePagedLoader loader) {
        if (userAdapter != null) {
            // A page change refreshes the whole list rather than a specific range.
            userAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHidden() {
        if (recyclerView != null) {
            // When the tab is hidden, the list calls scrollToPosition(0) and then scrolls 300 px toward the top.
            recyclerView.scrollToPosition(0);
            recyclerView.scrollBy(0, -300);
        }
    }

}
