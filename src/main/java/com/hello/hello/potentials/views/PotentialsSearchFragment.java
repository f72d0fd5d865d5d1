/*
 * Searches users by persona ids, distance and language taken from the fragment arguments, lists
 * the found user ids as NewUserCell rows with a footer that opens friends, and shows a
 * connection-issue view on failure. onCreateView builds the views, starts
 * UserSyncService.searchUsersByCriteria and sets up an adapter backed by userIds. successListener
 * stores each result in searchResults, replaces userIds and refreshes the list, while
 * errorListener shows the error state. Tapping a row reconciles local Realm users against the
 * current userIds.
 */
package com.hello.hello.potentials.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.application.R;
import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.enums.LocationScope;
import com.hello.hello.enums.Language;
import com.hello.hello.friends.FriendsActivity;
import com.hello.hello.friends.views.FriendFooterView;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.navigation.BaseFragment;
import com.hello.hello.helpers.themed.HLoadingIndicator;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.NewUserCell;
import com.hello.hello.models.UserSearchResult;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.realm.RealmTransactor;
import com.hello.hello.service.sync.UserSyncService;

import io.realm.RealmResults;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PotentialsSearchFragment extends BaseFragment {

    private static final String TAG = PotentialsSearchFragment.class.getSimpleName();

    private TextView                                                                errorMessageView;
    private View                                                                    errorScrollView;
    private HeaderRecyclerView                                                      recyclerView;
    private FriendFooterView                                                        footerView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder>                           adapter;
    private HLoadingIndicator                                                       loadingIndicator;
    /**
     * Search results keyed by their query string; the map is created at the end of onCreateView.
     */
    private Map<String, UserSearchResult>                                           searchResults;
    /**
     * User ids shown by the list, null until the first successful search, so the adapter reports
     * zero rows until then.
     */
    private String[]                                                                userIds;

    /**
     * A tap on any row, whatever its position, reconciles local users with the current results in
     * a Realm transaction and then hides the keyboard.
     */
    private final HeaderRecyclerView.OnItemClickListener                            itemClickListener = new HeaderRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position, long id) {
            // Nothing to reconcile before the first result arrives or once the view is gone.
            if (getView() == null || userIds == null) {
                return;
            }

            getView().requestFocus();
            RealmTransactor.create().executeSilently(this::executeUserUpdate);
            CommonHelpers.toggleKeyboardForActivity(false, requireActivity());
        }

        // Adapts updateUsers, which declares TaskException, to a callback that declares none,
        // rethrowing whatever it throws unchanged.
        public Object executeUserUpdate(Realm realm) {
            try {
                updateUsers(realm);
                return null;
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        private Object updateUsers(Realm realm) throws TaskException {
            // Users missing from the current results are no longer marked as coming from a search.
            RealmResults<RUser> friends = RealmQueries.createForCurrentRealm().findVerifiedFriends();
            // Example: with userIds {a, b}, a verified friend c loses its from-search mark and a
            // verified non-friend d is marked DELETED, while a and b are left as they are.
            List<String> list = new ArrayList<>(Arrays.asList(userIds));
            for (RUser friend : friends) {
                if (!list.contains(friend.getUserId())) {
                    friend.setFromSearch(false);
                }
            }

            // The other users missing from the current results are marked as deleted.
            friends = RealmQueries.createForCurrentRealm().findVerifiedNonFriends();
            for (RUser friend : friends) {
                if (!list.contains(friend.getUserId())) {
                    friend.setSyncStatus(DeletionStatus.DELETED);
                }
            }
            return null;
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable cause) throws T {
            // The cast to T is erased, so no cast check runs and the original throwable is thrown
            // as is; the RuntimeException return type only lets callers write throw.
            throw (T) cause;
        }

    };
    /**
     * adapter and searchResults are assigned in onCreateView after the search starts, so this
     * listener relies on the result arriving after onCreateView returns.
     */
    private final Promise.SuccessListener<UserSearchResult>                         successListener   = new Promise.SuccessListener<UserSearchResult>() {
        @Override
        public void onSuccess(UserSearchResult result) {
            searchResults.put(result.getQuery(), result);
            userIds = searchResults.get(result.getQuery()).getUserIdsArray();
            adapter.notifyDataSetChanged();
            hideErrorState();
            hideLoading();
            showResultsList();
            recyclerView.addHeader(footerView);
        }
    };
    /**
     * The error detail is not used; every failure shows the same connection-issue text set in
     * onCreateView.
     */
    private final Promise.ErrorListener                                             errorListener     = error -> updateViews(error);

    /**
     * Leaves the list visible under the error view and recolours the status bar through
     * applyStatusBarColor.
     */
    private void updateViews(TaskException error) {
        hideLoading();
        showResultsList();
        showErrorScroll();
        showErrorState();
    }

    private void openFriends() {
        // Opens FriendsActivity on the tab with index 2.
        startActivity(FriendsActivity.createIntentForTab(requireActivity(), 2));
    }

    /**
     * A null scope or language is stored as a null string and read back with a null default, so
     * the search gets no value for that criterion; personas may also be null.
     */
    public static PotentialsSearchFragment newInstance(ArrayList<Integer> personas, LocationScope scope, Language language) {
        PotentialsSearchFragment fragment = new PotentialsSearchFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList("persona_ids", personas);
        args.putString("distance", scope == null ? null : scope.getNetworkString());
        args.putString("language", language == null ? null : language.getNetworkString());
        fragment.setArguments(args);
        return fragment;
    }

    private void hideErrorState() {
        restoreStatusBar();
        errorScrollView.setVisibility(View.GONE);
    }

    private void showErrorState() {
        applyStatusBarColor();
        errorScrollView.setVisibility(View.VISIBLE);
    }

    private void showErrorScroll() { errorScrollView.setVisibility(View.VISIBLE); }

    /**
     * Makes the error view INVISIBLE, keeping its layout space, whereas hideErrorState uses GONE
     * and also restores the status bar.
     */
    private void showLoading() {
        hideErrorView();
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    private void showResultsList() { recyclerView.setVisibility(View.VISIBLE); }

    private void hideErrorView() { errorScrollView.setVisibility(View.INVISIBLE); }

    private void hideLoading() { loadingIndicator.setVisibility(View.GONE); }

    @Override
    public boolean popBackStackIfPositive(int response) {
        // A positive response pops through the fragment manager when one is present.
        if (response > 0 && getFragmentManager() != null) {
            return getFragmentManager().popBackStackImmediate();
        } else {
            // A zero or negative response, or a missing fragment manager, falls back to the
            // superclass.
            return super.popBackStackIfPositive(response);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.potential_connections_fragment, container, false);

        ActionBarTitleView.Companion.attachDefault(this).setTitleRes(R.string.search_title);

        errorScrollView = view.findViewById(R.id.potentials_search_error_state_scroll_view);
        errorMessageView = (TextView) view.findViewById(R.id.potentials_search_error_message_text_view);
        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.potentials_search_recycler_view);
        footerView = new FriendFooterView(requireActivity());
        loadingIndicator = (HLoadingIndicator) view.findViewById(R.id.loadingIndicator);
        recyclerView.setOnItemClickListener(itemClickListener);
        footerView.setListener(() -> openFriends());

        Bundle args = getArguments();
        // Without arguments no search runs and the list stays empty.
        if (args != null) {
            ArrayList<Integer> personas = args.getIntegerArrayList("persona_ids");

            showLoading();
            // bindTo ties the request to the fragment's lifecycle tracker before the success and
            // error listeners are attached.
            UserSyncService.searchUsersByCriteria(null, args.getString("distance", null),
                                                  args.getString("language", null), personas)
                           .bindTo(getLifecycleTracker())
                           .listen(
                    successListener, errorListener);
        }

        // Reads userIds at bind time, so notifyDataSetChanged after a new result shows the new
        // ids.
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (userIds == null) {
                    return;
                }

                final String userId = userIds[position];
                NewUserCell cell = (NewUserCell) holder.itemView;
                cell.setViewData(userId);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                NewUserCell defaultUserCell = new NewUserCell(parent.getContext());
                // ViewHolder is abstract, hence the empty anonymous subclass; each row gets a new
                // NewUserCell.
                return new RecyclerView.ViewHolder(defaultUserCell) {};
            }

            @Override
            public int getItemCount() {
                return userIds == null ? 0 : userIds.length;
            }
        };
        recyclerView.setAdapter(adapter);

        // Header and message joined by a blank line, shown whenever the error state is displayed.
        final String emptyStateText =
                getResources().getString(R.string.generic_connection_issue_empty_state_header)
                + "\n\n"
                + getResources().getString(R.string.generic_connection_issue_empty_state_message);
        errorMessageView.setText(emptyStateText);
        footerView.setText(R.string.potentials_friend_not_found);

        searchResults = new HashMap<>();

        return view;
    }
}
