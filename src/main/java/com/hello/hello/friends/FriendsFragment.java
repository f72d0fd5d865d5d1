/*
 * Hosts three tabs for all friends, friend requests and invites in a ViewPager2 linked to an
 * HTabLayout. Each tab's child fragment is created on first request and then cached in a field.
 * The requests fragment reports resolved requests through onRequestResolved, which lowers the
 * pending count held by UserDataManager and redraws the badge on tab 1. A CounterRequest, which
 * listens only between onResume and onPause, also redraws that badge when counts update. The
 * starting tab comes from the "current_tab" argument; when that is missing, it depends on whether
 * the local Realm holds any users. Reselecting a tab calls its fragment's onHidden.
 */
package com.hello.hello.friends;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.hello.application.R;
import com.hello.hello.friends.invite_contacts.InviteContactsFragment;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.navigation.BaseFragment;
import com.hello.hello.helpers.ui.NoOpTabSelectedListener;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.helpers.views.HTabLayout;
import com.hello.hello.helpers.views.TextBadgeView;
import com.hello.hello.service.AppEvents;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.config.listeners.BaseRequest;
import com.hello.hello.service.config.listeners.CounterRequest;
import com.hello.hello.service.realm.RealmQueries;

public class FriendsFragment extends BaseFragment implements FriendRequestsFragment.RequestCountListener {
    private static final String TAG = FriendsFragment.class.getSimpleName();

    private ViewPager2 viewPager;
    private HTabLayout tabLayout;

    private CounterRequest countObserver;
    private FriendListFragment allFriendsFragment;
    private FriendRequestsFragment requestsFragment;
    /**
     * Set to this in onCreate and given to the requests fragment as its RequestCountListener.
     */
    private FriendsFragment parentFragment;
    private InviteContactsFragment inviteFragment;


    private void selectDefaultTab() {
        // For example, 0 stored users selects tab 2 (invite), and any other count selects tab 0.
        // Both the tab and its custom view are marked selected.
        if (RealmQueries.createForCurrentRealm().findAllUsers().size() < 1) {
            //If user does not have friends, take them to invite tab
            tabLayout.getTabAt(2).select();
            tabLayout.getTabAt(2).getCustomView().setSelected(true);
        } else {
            //Otherwise take them to all friends tab
            tabLayout.getTabAt(0).select();
            tabLayout.getTabAt(0).getCustomView().setSelected(true);
        }
    }

    private void updateRequestBadge() {
        // This also runs from the CounterRequest callback, so it checks that the tab layout exists
        // and has a second tab before touching the badge.
        if (tabLayout != null && tabLayout.getTabCount() >= 2) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);

            if (tab != null) {
                TextBadgeView badgeView = (TextBadgeView)tab.getCustomView();

                if  (badgeView != null) {
                    badgeView.setCount(UserDataManager.getInstance().getNumPendingFriendRequests());
                }
            }
        }
    }

    /**
     * Each position builds its fragment once and returns the cached instance afterwards, and
     * positions outside 0–2 return null. The requests fragment receives parentListener here,
     * before the pager gets it.
     */
    private Fragment createFragment(int position) {
        switch (position) {
            case 0:
                if (allFriendsFragment == null) {
                    allFriendsFragment = FriendListFragment.newInstance();
                }

                return allFriendsFragment;
            case 1:
                if (requestsFragment == null) {
                    requestsFragment = FriendRequestsFragment.newInstance();
                    requestsFragment.parentListener = parentFragment;
                }

                return requestsFragment;
            case 2:
                if (inviteFragment == null) {
                    inviteFragment = InviteContactsFragment.newInstance();
                }

                return inviteFragment;
        }

        return null;
    }

    public static FriendsFragment newInstance(int tab) {
        FriendsFragment f = new FriendsFragment();

        // A tab outside 0..2 adds no arguments, so onCreateView falls back to selectDefaultTab;
        // for example, newInstance(5) behaves like newInstance with no tab.
        if (tab >= 0 && tab < 3) {
            Bundle args = new Bundle();
            args.putInt("current_tab", tab);
            f.setArguments(args);
        }

        return f;
    }

    @Override
    public void onRequestResolved() {
        // The count is clamped at zero, so a stored count of 0 stays 0 after a resolved request
        // instead of becoming -1.
        UserDataManager.getInstance().setNumPendingFriendRequests(
                                Math.max(0, UserDataManager.getInstance().getNumPendingFriendRequests() - 1));
        updateRequestBadge();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        parentFragment = this;

        countObserver = new CounterRequest(new BaseRequest.RequestCallback() {
            @Override
            public void onFailure(TaskException e) {
                Log.e(TAG, "Error update notification counts", e);
            }

            @Override
            public void onSuccess() {
                updateRequestBadge();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear(); // Clear previous menu items
        ActionBarTitleView actionBarTitleView = ActionBarTitleView.Companion.attachWithElevation(this, false);
        if(actionBarTitleView != null){
            // The title depends on the host activity: FriendsActivity gets friend_activity_title
            // and any other host gets friends_title.
            if(getHostActivity() instanceof FriendsActivity){
                actionBarTitleView.setTitle(getString(R.string.friend_activity_title));
            }else{
                actionBarTitleView.setTitle(getString(R.string.friends_title));
            }
        }
    }

    @Override
    public android.view.View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_friends_fragment, container, false);

        tabLayout = view.findViewById(R.id.friends_tab_layout);
        viewPager = view.findViewById(R.id.friends_view_pager2);

        viewPager.setAdapter(createPagerAdapter());
        // With three pages, a limit of 2 keeps every page within range of the current one, so
        // switching tabs does not destroy created pages.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.attachPager(viewPager, tabLayout, getChildFragmentManager());

        // The mediator's tab callback does nothing, and the loop below sets each tab's text and
        // badge.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> {
        });

        mediator.attach();

        if (getArguments() != null) {
            // The pager page defaults to 0 here, while the tab selection further down reads the
            // same key with a default of -1.
            int selectedTab = getArguments().getInt("current_tab", 0);
            viewPager.setCurrentItem(selectedTab);
        }

        tabLayout.addOnTabSelectedListener(new NoOpTabSelectedListener()  {
            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
                int position = tab.getPosition();

                switch (position) {
                    case 0:
                        if (allFriendsFragment != null) {
                            allFriendsFragment.onHidden();
                        }
                        break;
                    case 1:
                        if (requestsFragment != null) {
                            requestsFragment.onHidden();
                        }
                        break;
                    case 2:
                        if (inviteFragment != null) {
                            inviteFragment.onHidden();
                        }
                        break;
                }
            }

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                super.onTabSelected(tab);
                int position = tab.getPosition();

                switch (position) {
                    case 0:
                        AppEvents.NavigationEvents.logNavigateTo(AppEvents.NavigationEvents.NavigationTarget.FriendsList);
                        break;
                    case 1:
                        AppEvents.NavigationEvents.logNavigateTo(AppEvents.NavigationEvents.NavigationTarget.FriendsRequests);
                        break;
                    case 2:
                        AppEvents.NavigationEvents.logNavigateTo(AppEvents.NavigationEvents.NavigationTarget.FriendsInvite);
                        break;
                }
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
                // Leaving any tab hides the soft keyboard.
                CommonHelpers.toggleKeyboardForActivity(false, getHostActivity());
            }
        });

        //**TABS START HERE
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each tab's custom view is cast to TextBadgeView. Only tab 1 gets android.R.id.title
            // as its id and the pending-request count.
            TextBadgeView badge = (TextBadgeView) tabLayout.getTabAt(i).getCustomView();

            switch (i) {
                case 0:
                    badge.setText(R.string.friends_title);
                    break;
                case 1:
                    badge.setId(android.R.id.title);
                    badge.setText(R.string.friend_requests_title);
                    badge.setCount(UserDataManager.getInstance().getNumPendingFriendRequests());
                    break;
                case 2:
                    badge.setText(R.string.friend_invite_title);
                    break;
            }

            // Clipping is turned off on the badge's parent and grandparent, which lets the badge
            // draw beyond those two views' bounds.
            ViewGroup parent = (ViewGroup) badge.getParent();
            if(parent != null){
                parent.setClipToPadding(false);
                parent.setClipChildren(false);
                parent =  (ViewGroup) parent.getParent();
                parent.setClipChildren(false);
                parent.setClipToPadding(false);
            }
        }

        if (getArguments() != null) {
            int requestedTab = getArguments().getInt("current_tab", -1);

            if (requestedTab == -1) {
                selectDefaultTab();
            } else {
                // An argument of -1 means the key is absent; otherwise newInstance has already
                // limited the value to 0..2.
                tabLayout.getTabAt(requestedTab).select();
                tabLayout.getTabAt(requestedTab).getCustomView().setSelected(true);
            }
        } else {
            selectDefaultTab();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The count observer listens only while the fragment is resumed, matching startListening
        // in onResume.
        countObserver.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        countObserver.startListening();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public FragmentStateAdapter createPagerAdapter() {
        return new FragmentStateAdapter(this.getChildFragmentManager(), this.getLifecycle()) {
            @Override
            public int getItemCount() {
                // This fixed count must match the three cases in createFragment and the tab loop
                // in onCreateView.
                return 3;
            }

            @Override
            public Fragment createFragment(int position) {
                // Delegates to the cached instances, so the pager shows the same fragments that
                // the reselect handler and badge code refer to.
                return FriendsFragment.this.createFragment(position);
            }
        };
    }

    /**
     * Hides the keyboard before switching pages. If the view has not been created yet, only the
     * keyboard call takes effect.
     */
    public void selectTab(int index) {
        // Dismiss the keyboard.
        CommonHelpers.toggleKeyboardForActivity(false, getHostActivity());

        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }
}
