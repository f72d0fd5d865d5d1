/*
 * Shows incoming friend requests as a paged list backed by an IncomingFriendRequestsList loader,
 * which is created in onCreate and reports page changes and load completion back to this fragment.
 * onCreateView builds the adapter, and both a row tap and a cell's right button open a
 * NewFriendRequestDialog. That dialog's buttons go to friendActionListener, which calls the sync
 * services and reports the outcome through followCallback or ignoreCallback. friendPopup and
 * popupDialog hold the open dialog for all these paths, and dismissPopup clears it. After each
 * load, the recycler's header shows either the refresh footer or the empty-state view, and the
 * status bar turns accent-colored while the last load has failed.
 */
package com.hello.hello.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.builders.OptionsDialogBuilder;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.enums.RelationshipStatus;
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity;
import com.hello.hello.friends.views.FriendRequestsEmptyStateView;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.adapter.PagingAdapter;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.layouts.RefreshFooterLayout;
import com.hello.hello.helpers.themed.HSwipeRefreshLayout;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.NewUserCell;
import com.hello.hello.main.BaseMainScreen;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.notifications.notification_dialogs.NewFriendRequestDialog;
import com.hello.hello.profile.NewProfileActivity;
import com.hello.hello.service.AppEvents;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.loading.BasePagedLoader;
import com.hello.hello.service.loading.RealmBasePagedLoader;
import com.hello.hello.service.sync.UserSyncService;
import com.hello.hello.service.sync.FriendSync;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Serves as both the loader's page-change listener and its load listener, so the loader must exist
 * before onCreateView hands it to the adapter.
 */
public class FriendRequestsFragment extends BaseMainScreen implements RealmBasePagedLoader.PageChangeListener,
    BasePagedLoader.LoaderListener {
    private static final String TAG = FriendRequestsFragment.class.getSimpleName();
    private FriendRequestsEmptyStateView emptyStateView;
    private HeaderRecyclerView recyclerView;
    private RefreshFooterLayout layoutManager;
    private IncomingFriendRequestsList presenter;
    private PagingAdapter<RUser> adapter;
    private NewFriendRequestDialog friendPopup;
    private AlertDialog popupDialog;
    private HSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Overwritten in onCreate by UserDataManager's persona id list.
     */
    private ArrayList<Integer> pendingIds = new ArrayList<>();
    /**
     * Zero means no color is saved yet: setStatusBarAccent stores the window color only while this
     * is zero, so repeated failures keep the first captured color, and restoreStatusBarColor
     * writes it back only when it is nonzero.
     */
    private int savedStatusBarColor;
    private RealmChangeListener<RealmResults<RUser>> changeListener = users -> onUsersChanged(users);
    private View.OnClickListener createJotClickListener = view -> onCreateJotClicked(view);

    /**
     * view.post defers updateEmptyState to the UI thread's queue and runs only while the view is
     * attached to a window; the adapter is redrawn in either case whenever it exists.
     */
    private void onUsersChanged(RealmResults users) {
        View view = getView();

        if (view != null && view.isAttachedToWindow()) {
            view.post(() -> updateEmptyState());
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onCreateJotClicked(View view) {
        Activity activity = getHostActivity();

        if (activity != null) {
            // Request code 112 is matched in onActivityResult, which replaces the host activity
            // when the compose screen returns RESULT_OK.
            startActivityForResult(NewJotComposeActivity.createIntent(activity), 112);
        }
    }

    @Override
    public void onPageChanged(BasePagedLoader loader) {
        // The loader gives no changed range, so every row is rebound.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished(BasePagedLoader loader) {
        // The refresh spinner stays visible only while the loader reports it is loading from the
        // start.
        swipeRefreshLayout.setRefreshing(loader.isLoadingStart());

        if (loader.hasLoadFailed()) {
            setStatusBarAccent();
        } else {
            restoreStatusBarColor();

            // When there are no more pages, the footer header is replaced by the empty-state view.
            // When more pages exist and header 0 is the empty-state view, the swap is reversed.
            if (!loader.hasMore()) {
                recyclerView.removeHeader(layoutManager);
                recyclerView.addHeader(emptyStateView);
            } else {
                View view = recyclerView.getHeaderView(0);

                if (view == emptyStateView) {
                    recyclerView.removeHeader(emptyStateView);
                    recyclerView.addHeader(layoutManager);
                }
            }
        }
    }

    /**
     * A row tap opens the same request dialog as the cell's right button (see openUserPopup). It
     * stores the dialog in friendPopup and popupDialog so the callbacks can re-enable its buttons
     * and dismissPopup can close it.
     */
    private HeaderRecyclerView.OnItemClickListener itemClickListener = new HeaderRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position, long id) {
            friendPopup = new NewFriendRequestDialog(getHostActivity());
            friendPopup.setButtonsEnabled(true);
            friendPopup.setViewData(adapter.getItem(position));
            friendPopup.setListener(friendActionListener);
            popupDialog = OptionsDialogBuilder.forContext(getHostActivity())
                .setView(friendPopup)
                .show();

            if (popupDialog.getWindow() != null) {
                // A transparent window background means only the dialog view's own background is
                // drawn.
                popupDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a saved jot, a fresh ParentActivity is started and the host activity is finished. Any
        // other result only reaches the superclass.
        if (requestCode == 112) {
            if (resultCode == Activity.RESULT_OK) {
                startActivity(ParentActivity.createIntent(getHostActivity()));
                getHostActivity().finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private HeaderRecyclerView.OnItemLongClickListener itemLongClickListener = new HeaderRecyclerView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(RecyclerView parent, View view, int position, long id) {
            //display a dialog when a user holds down on an item
            final String userId = presenter.getItem(position).getUserId();
            OptionsDialogBuilder
                .forContextWithTheme(getHostActivity(), R.style.DialogWithCorners)
                .setItems(R.array.dialog_ignore_friend_request, (dialog, which) -> {
                    // Index 0 of the dialog_ignore_friend_request array is the ignore action, and
                    // any other index does nothing here. Unlike the dialog's ignore button, this
                    // path neither notifies parentListener nor waits for the deletion's result.
                    if (which == 0) {
                        //AppEvents friend request ignored
                        AppEvents.FriendEvents.logFriendRequestIgnored(AppEvents.ScreenSource.FRIENDS_REQUESTS_TAB, userId);
                        FriendSync.deleteFriend(userId);
                    }
                })
                .show();
            return true;
        }
    };
    
    /**
     * Pull-to-refresh restarts the loader through loadStart, and onLoadFinished later sets the
     * spinner from the loader's state.
     */
    private void reloadFriends() {
        presenter.loadStart();
    }

    @Override
    public void onHidden() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            // Scrolls back 300 pixels after the scrollToPosition call.
            recyclerView.scrollBy(0, -300);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pendingIds is passed to every bound cell through setViewData.
        pendingIds = UserDataManager.getInstance().getPersonaIdList();

        // Creating the loader here keeps it with the fragment instance across view recreation, and
        // it is ready before onCreateView wraps it in the adapter.
        presenter = new IncomingFriendRequestsList();
        presenter.setChangeListener(this);
        presenter.setListener(this);
    }

    @Override
    public android.view.View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friend_requests_fragment, container, false);

        recyclerView = view.findViewById(R.id.friend_request_recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.friend_requests_swipe_layout_id);

        // The empty-state text starts hidden, and updateEmptyView shows it once the adapter count
        // is zero.
        emptyStateView = new FriendRequestsEmptyStateView(getHostActivity());
        emptyStateView.hideText();
        // This RefreshFooterLayout is added as the recycler's header in place of emptyStateView
        // and trades places with it in onLoadFinished.
        layoutManager = new RefreshFooterLayout(requireContext());

        // Set the click listener for the button
        emptyStateView.setOnCreateAJotClickListener(createJotClickListener);

        recyclerView.addHeader(layoutManager);
        recyclerView.setOnItemClickListener(itemClickListener);
        recyclerView.setOnItemLongClickListener(itemLongClickListener);
        // The adapter pages over presenter, so its item count and items come from the loader.
        adapter = new PagingAdapter<RUser>(presenter) {
            /**
             * Opens a popup for the user when clicked on the right button
             * @param position the index of the user to show the popup for
             * @param view the clicked view
             */
            private void openUserPopup(int position, View view) {
                friendPopup = new NewFriendRequestDialog(getHostActivity());
                friendPopup.setButtonsEnabled(true);
                friendPopup.setViewData(adapter.getItem(position));
                friendPopup.setListener(friendActionListener);
                popupDialog = OptionsDialogBuilder.forContext(getHostActivity())
                    .setView(friendPopup)
                    .show();

                if (popupDialog.getWindow() != null) {
                    popupDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                }
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
                // The right-button listener is replaced on every bind, so a recycled cell opens
                // the popup for the position it was last bound to.
                super.onBindViewHolder(holder, position);

                ((NewUserCell) holder.itemView)
                    .setRightButtonClickListener(clickedView -> openUserPopup(position, clickedView))
                    .setViewData(getItem(position), pendingIds);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
                // Every row is a NewUserCell in friend-request mode. The anonymous subclass is
                // needed because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(new NewUserCell(parent.getContext())
                                                                        .setCellType(RelationshipStatus.FRIEND_REQUEST)) {};
            }
        };
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(() -> reloadFriends());

        return view;
    }

    public static FriendRequestsFragment newInstance() {
        return new FriendRequestsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEvents.FriendEvents.logFriendsRequestsTab();
        // Every resume syncs incoming requests, bound to the lifecycle tracker. When the sync
        // finishes, the empty-state text follows the adapter's count, whether or not the sync
        // failed.
        FriendSync.syncIncomingFriends(null).bindTo(getLifecycleTracker()).whenDone((result, e) -> onFriendsLoaded(result, e));
    }

    private void onFriendsLoaded(ListResult result, TaskException e) {
        if (adapter != null) {
            updateEmptyView(adapter.getItemCount());
        }
    }

    private void updateEmptyState() {
        // Reached through view.post from onUsersChanged.
        updateEmptyView(adapter.getItemCount());
    }

    private void restoreStatusBarColor() {
        Activity activity = getHostActivity();

        if (activity == null) {
            return;
        }

        if (savedStatusBarColor != 0) {
            activity.getWindow().setStatusBarColor(savedStatusBarColor);
        }
    }

    private void updateEmptyView(int count) {
        // For example, a count of 0 shows the empty-state text and a count of 3 hides it.
        if (count > 0) {
            emptyStateView.hideText();
        } else {
            emptyStateView.showText();
        }
    }

    private void setStatusBarAccent() {
        Activity activity = getHostActivity();

        if (activity == null) {
            return;
        }

        if (savedStatusBarColor == 0) {
            savedStatusBarColor = activity.getWindow().getStatusBarColor();
        }

        activity.getWindow().setStatusBarColor(ThemeColor.ACCENT.getColor(getContext()));
    }

    private final NewFriendRequestDialog.FriendRequestListener friendActionListener = new NewFriendRequestDialog.FriendRequestListener() {
        @Override
        public void onFollowUser(final NewFriendRequestDialog dialog) {
            // Disable the buttons until the request finishes
            dialog.setButtonsEnabled(false);

            RUser user = dialog.getUser();

            if (user != null) {
                // The same button toggles follow state: a followed user is unfollowed, anyone else
                // is followed, and both paths report through followCallback.
                if (user.isFollowedByMe()) {
                    UserSyncService.unfollowUser(user.getUserId()).bindTo(getLifecycleTracker()).whenDone(followCallback);
                } else {
                    UserSyncService.followUser(user.getUserId()).bindTo(getLifecycleTracker()).whenDone(followCallback);
                }
            }
        }

        @Override
        public void onVisitProfile(final NewFriendRequestDialog dialog) {
            RUser user = dialog.getUser();
            FragmentActivity activity = getHostActivity();

            if (user != null && activity != null) {
                startActivity(NewProfileActivity.Companion.createIntent(activity, user.getUserId()));
            }
            
            // The popup closes even when the user or activity is missing.
            dismissPopup();
        }

        @Override
        public void onIgnoreRequest(NewFriendRequestDialog dialog) {
            RUser user = dialog.getUser();

            if (user != null) {
                // The parent's pending-request badge is lowered before the deletion is sent.
                if (parentListener != null) {
                    parentListener.onRequestResolved();
                }

                //AppEvents friend request ignored
                AppEvents.FriendEvents.logFriendRequestIgnored(AppEvents.ScreenSource.FRIENDS_REQUESTS_TAB, user.getUserId());
                FriendSync.deleteFriend(user.getUserId()).bindTo(getLifecycleTracker()).whenDone(followCallback);
            }
            
            dismissPopup();
        }

        @Override
        public void onAcceptRequest(NewFriendRequestDialog dialog) {
            RUser user = dialog.getUser();

            if (user != null) {
                if (parentListener != null) {
                    parentListener.onRequestResolved();
                }

                //AppEvents friend request accepted
                AppEvents.FriendEvents.logFriendRequestSent(AppEvents.ScreenSource.FRIENDS_REQUESTS_TAB, user.getUserId());
                // ignoreCallback reports this outcome: the accepted toast appears on success or on
                // error codes -902 and -901, and an error toast appears otherwise.
                FriendSync.addFriend(user.getUserId()).bindTo(getLifecycleTracker()).whenDone(ignoreCallback);
            }
            
            dismissPopup();
        }

        @Override
        public void onClose(final NewFriendRequestDialog dialog) {
            dismissPopup();
        }
    };

    public interface RequestCountListener {
        void onRequestResolved();
    }

    /**
     * FriendsFragment.createFragment sets this to the tab host. It stays null for instances
     * created elsewhere, so each use is null-checked.
     */
    public RequestCountListener parentListener;

    public void dismissPopup() {
        if (popupDialog != null) {
            popupDialog.dismiss();
            // Setting popupDialog to null makes further calls do nothing until a new dialog is
            // shown.
            popupDialog = null;
        }
    }

    private final Promise.ResultCallback<Void> followCallback = new Promise.ResultCallback<Void>() {
        @Override
        public void accept(final Void result, final TaskException e) {
            // The dialog may already be closed when the request returns, so its buttons are
            // re-enabled only while it is still attached.
            if (friendPopup != null && friendPopup.isAttachedToWindow()) {
                friendPopup.setButtonsEnabled(true);
            }
            
            // On failure the error toast is shown and the popup is closed. On success the popup
            // stays open with its buttons enabled again.
            if (e != null) {
                CommonHelpers.showToastResDefault(getHostActivity(), R.string.toast_attempt_action_error, Toast.LENGTH_LONG);
                dismissPopup();
            }
        }
    };

    private final Promise.ResultCallback<Void> ignoreCallback = new Promise.ResultCallback<Void>() {
        @Override
        public void accept(final Void result, final TaskException e) {
            if (friendPopup != null && friendPopup.isAttachedToWindow()) {
                friendPopup.setButtonsEnabled(true);
            }

            // Codes -902 and -901 take the success branch. For example, an exception with code
            // -901 shows friend_request_accepted and closes the popup, while code -500 shows the
            // error toast and leaves the popup open.
            if (e != null && e.getErrorCode() != -902
                && e.getErrorCode() != -901) {
                CommonHelpers.showToastResDefault(getHostActivity(), R.string.toast_attempt_action_error, Toast.LENGTH_LONG);
            } else {
                CommonHelpers.showToastResDefault(getContext(), R.string.friend_request_accepted, Toast.LENGTH_SHORT);
                dismissPopup();
            }
        }
    };

}
