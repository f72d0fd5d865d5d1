/*
 * Hosts two tab pages of potentials, suggested and received, in a ViewPager2 tied to a
 * PotentialsTabLayout. onCreateView inflates the layout, wires the pager's adapter and tab
 * mediator, then selects the tab stored in the arguments by createWithTab, or the default tab. The
 * adapter asks getFragment for each page, which builds one PotentialsListFragment per tab on first
 * use and caches it so later calls return the same instance. A PotentialsRequest observer listens
 * only between onResume and onPause, and every activity result is forwarded to the child
 * fragments.
 */
package com.hello.hello.potentials

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers.toggleKeyboardForActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.ui.NoOpTabSelectedListener
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.TextBadgeView
import com.hello.hello.potentials.views.PotentialsTabLayout
import com.hello.hello.service.config.listeners.PotentialsRequest

class NewPotentialsFragment : BaseFragment() {
    private var tabLayout: PotentialsTabLayout? = null
    private var viewPager: ViewPager2? = null

    /**
     * Cached page fragments; each stays null until getFragment first builds it, then it is reused
     * for the life of this fragment instance.
     */
    private var receivedFragment: BaseFragment? = null
    private var suggestedFragment: BaseFragment? = null

    /**
     * This is an observer of the potentials request. It listens while the fragment is resumed.
     */
    private val observer = PotentialsRequest(PotentialsObserver())

    /**
     * Tabs of this screen
     */
    enum class TabType constructor(val tabIndex: Int) {
        /**
         * potential type for suggested.
         */
        SUGGESTED_TAB(0),
        /**
         * Potential type for received tabs
         */
        RECEIVED_TAB(1);

        companion object {
            /**
             * DEFAULT_TAB is a mutable var, so changing it also changes the fallback of fromIndex,
             * the tab chosen by createWithTab() with no argument, and the tab onCreateView selects
             * when there are no arguments.
             */
            @JvmField
            var DEFAULT_TAB: TabType = SUGGESTED_TAB

            /**
             * This method will find the correct tab based on index number
             */
            fun fromIndex(index: Int): TabType {
                // Linear search over values(); any index that matches no tabIndex, such as 2 or
                // -1, falls back to DEFAULT_TAB, so getTabTitle and getFragment always get a tab
                // type.
                for (tabType in values()) {
                    if (tabType.tabIndex == index) {
                        return tabType
                    }
                }

                return DEFAULT_TAB
            }
        }
    }


    private fun createAdapter(): FragmentStateAdapter {
        return object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                // Position 0 maps to the suggested list and 1 to the received list through
                // TabType.fromIndex; getFragment returns a fragment for both tab types.
                return getFragment(position)!!
            }
            /**
             * Fixed at two pages, one per TabType entry.
             */
            override fun getItemCount(): Int = 2
        }
    }

    private fun getTabTitle(position: Int): String = when (TabType.fromIndex(position)) {
        TabType.RECEIVED_TAB -> getString(R.string.search_greetings_title)
        TabType.SUGGESTED_TAB -> getString(R.string.search_suggestions_title)
    }

    /**
     * Turns off clipping on each tab's parent and grandparent views so custom tab content can draw
     * outside their bounds; the whole loop stops at the first index with no tab or no custom view.
     */
    private fun disableTabClipping() {
        tabLayout?.let { tabs ->
            val rowCount = tabs.tabCount
            for (index in 0 until rowCount) {
                val tab = tabs.getTabAt(index) ?: return
                val view = tab.customView as TextBadgeView? ?: return
                tab.customView = view
                val tabParent = view.parent as ViewGroup
                tabParent.clipToPadding = false
                tabParent.clipChildren = false
                val tabGrandparent = tabParent.parent as ViewGroup
                tabGrandparent.clipChildren = false
                tabGrandparent.clipToPadding = false
            }
        }
    }

    private fun selectTab(tabIndex: Int) {
        // Needs tabLayout to be set (!!), so this only works after onCreateView has looked it up;
        // an index with no tab is ignored, and the custom view's selected state is set directly as
        // well.
        val tab = tabLayout!!.getTabAt(tabIndex)
        tab?.select()
        tab?.customView?.isSelected = true
    }

    private fun setupViewPager() {
        viewPager?.apply {
            adapter = createAdapter()
            // One page on each side is kept alive, and swiping is off, so pages change only
            // through the tabs.
            offscreenPageLimit = 1
            isUserInputEnabled = false
            tabLayout?.let {
                // The mediator names each tab through bindTab; attach needs the adapter set just
                // above or it throws.
                TabLayoutMediator(it, this) { tab, position ->
                    bindTab(tab, position)
                }.attach()
                it.attachPager(this, it, childFragmentManager)
            }
        }
    }

    private fun bindTab(tab: TabLayout.Tab, position: Int) {
        tab.text = getTabTitle(position)
    }

    /**
     * Child pages receive every result before this fragment's own handling.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        childFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lets onCreateOptionsMenu run so the action bar title can be replaced.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    public override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        ActionBarTitleView.attachWithElevation(this, false)?.setTitleRes(R.string.potentials_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.new_potentials_fragment, container, false)
        tabLayout = view.findViewById(R.id.potentials_tab_layout)
        viewPager = view.findViewById(R.id.potentials_view_pager2)

        setupViewPager()

        // Hides the soft keyboard whenever a tab becomes selected.
        tabLayout?.addOnTabSelectedListener(object : NoOpTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                toggleKeyboardForActivity(false, requireActivity())
            }
        })
        // Runs after setupViewPager, when the mediator has created the tabs.
        disableTabClipping()

        // Arguments without the tab key still fall back to the default index; the second branch
        // runs only when there are no arguments at all.
        arguments?.run {
            selectTab(getInt(CURRENT_TAB_ARG, TabType.DEFAULT_TAB.tabIndex))
        } ?: run {
            selectTab(TabType.DEFAULT_TAB.tabIndex)
        }

        return view
    }

    override fun onPause() {
        super.onPause()
        observer.stopListening()
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause so the request is observed only while the fragment is resumed.
        observer.startListening()
    }

    /**
     * Returns the fragment for the given tab position, creating it on first use
     */
    fun getFragment(position: Int): Fragment? {
        return when(TabType.fromIndex(position)) {
            TabType.SUGGESTED_TAB ->
                suggestedFragment ?: PotentialsListFragment.create(null, true).also {
                    suggestedFragment = it
                }
            TabType.RECEIVED_TAB ->
                receivedFragment ?: PotentialsListFragment.create(null, false).also {
                    receivedFragment = it
                }
        }
    }

    /**
     * Called by a child list after it reloads results, so the tab counts follow the data.
     */
    fun resetTabs() {
        tabLayout?.updateCounts()
    }

    companion object {
        private const val CURRENT_TAB_ARG = "current_tab"

        /**
         * Stores the tab index in the arguments, where onCreateView reads it back.
         */
        fun createWithTab(tab: TabType = TabType.DEFAULT_TAB): NewPotentialsFragment {
            return NewPotentialsFragment().apply {
                this.arguments = Bundle().apply {
                    putInt(CURRENT_TAB_ARG, tab.tabIndex)
                }
            }
        }

        @JvmStatic
        fun newInstance(): NewPotentialsFragment = createWithTab()

        private val TAG = NewPotentialsFragment::class.java.simpleName

    }
}
