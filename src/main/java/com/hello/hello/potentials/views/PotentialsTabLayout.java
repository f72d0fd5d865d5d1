/*
 * Badges the received and suggested tabs of the potentials pager with counts read from Realm.
 * Whether a ViewPager2 is attached through attachPager or a ViewPager through setupWithViewPager,
 * setupTabs then gives both tabs a TextBadgeView, sets their titles and fills in the counts;
 * updateCounts can be called later to refresh them.
 */
package com.hello.hello.potentials.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.hello.application.R;
import com.hello.hello.helpers.views.TextBadgeView;
import com.hello.hello.helpers.views.HTabLayout;
import com.hello.hello.potentials.NewPotentialsFragment;
import com.hello.hello.service.realm.RealmQueries;

/**
 * <code>HTabLayout</code> whose received and suggested tabs show a count.
 */
public class PotentialsTabLayout extends HTabLayout {

    private static final String TAG = PotentialsTabLayout.class.getSimpleName();

    /**
     * Both stay null until setupTabs runs, so updateCounts must not be called before a pager is
     * attached.
     */
    private TextBadgeView receivedTabBadge;
    private TextBadgeView suggestedTabBadge;

    public PotentialsTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs the tabs at the received and suggested indices to exist, so it runs only after a pager
     * is attached. It may run more than once; a TextBadgeView already set on a tab is reused, not
     * replaced.
     */
    private void setupTabs() {
        TabLayout.Tab receivedTab = getTabAt(NewPotentialsFragment.TabType.RECEIVED_TAB.getTabIndex());

        // A custom view already on the tab must be a TextBadgeView, or this cast fails.
        TextBadgeView receivedTabView = (TextBadgeView) receivedTab.getCustomView();
        if (receivedTabView == null) {
            receivedTabView = new TextBadgeView(getContext());
            receivedTab.setCustomView(receivedTabView);
        }
        receivedTabBadge = configureTab(R.string.search_greetings_title, receivedTabView);

        TabLayout.Tab suggestedTab = getTabAt(NewPotentialsFragment.TabType.SUGGESTED_TAB.getTabIndex());
        TextBadgeView suggestedTabView = (TextBadgeView) suggestedTab.getCustomView();
        if (suggestedTabView == null) {
            suggestedTabView = new TextBadgeView(getContext());
            suggestedTab.setCustomView(suggestedTabView);
        }
        suggestedTabBadge = configureTab(R.string.search_suggestions_title, suggestedTabView);

        updateCounts();
    }

    /**
     * When the view is attached to a tab, clipping is turned off on its parent and grandparent so
     * the badge can draw outside the tab's bounds; the text is set either way.
     */
    private TextBadgeView configureTab(int stringResource, TextBadgeView tabView) {
        ViewGroup parent = (ViewGroup) tabView.getParent();
        if (parent != null) {
            parent.setClipToPadding(false);
            parent.setClipChildren(false);
            ViewGroup grandParent = (ViewGroup) parent.getParent();

            grandParent.setClipChildren(false);
            grandParent.setClipToPadding(false);
        }

        tabView.setText(stringResource);
        return tabView;
    }


    @Override
    public TabLayout.OnTabSelectedListener attachPager(ViewPager2 pager, TabLayout tabLayout, FragmentManager fragmentManager) {
        // Tabs exist only after the superclass attaches the pager, so setupTabs must run after
        // this call.
        final TabLayout.OnTabSelectedListener mediator = super.attachPager(pager, tabLayout, fragmentManager);
        setupTabs();
        return mediator;
    }

    public void updateCounts() {
        // The received badge counts accepted connection suggestions and the suggested badge counts
        // declined ones, each queried fresh from Realm on every call.
        receivedTabBadge.setCount(RealmQueries.createForCurrentRealm().findAcceptedConnectionSuggestions().size());
        suggestedTabBadge.setCount(RealmQueries.createForCurrentRealm().findDeclinedConnectionSuggestions().size());
    }

    @Override
    public void setupWithViewPager(ViewPager pager) {
        super.setupWithViewPager(pager);
        setupTabs();
    }

}
