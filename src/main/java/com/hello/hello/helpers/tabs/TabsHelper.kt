/*
 * Wires a HTabLayout to a ViewPager2 and styles its tabs. setup installs a TabPagerAdapter,
 * attaches the pager to the layout, and lets TabLayoutMediator create one tab per page with its
 * title from configureTab. Only after that does it apply spacing, because the mediator's attach
 * fills the tab strip and applyTabSpacing styles the children already in it.
 */
package com.hello.hello.helpers.tabs

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hello.application.R
import com.hello.hello.helpers.views.HTabLayout
import com.hello.hello.main.HelloApplication

object TabsHelper {

    private fun configureTab(tabs: List<TabItem>, context: Context, tab: TabLayout.Tab, i: Int) {
        tab.text = tabs[i].getTitle(context).toString()
    }

    private fun applyTabSpacing(tabLayout: HTabLayout, firstSpacing: Int, innerSpacing: Int) {
        // The first child of the tab layout is the strip that holds one view per tab.
        val linearLayout = tabLayout.getChildAt(0) as ViewGroup
        val tabCount = linearLayout.childCount

        var index = 0
        if (tabCount > 0) {
            do {
                val view = linearLayout.getChildAt(index)
                val tab = tabLayout.getTabView(index)

                val tabWidth = Rect()
                val text = tab.text.toString()
                tab.paint.getTextBounds(text, 0, text.length, tabWidth)
                // The minimum width is 1.6 times the text width, so a title 100 px wide gets a
                // minimum width of 160 px.
                val tabWidthWithPadding = tabWidth.width() * 1.6

                view.minimumWidth = tabWidthWithPadding.toInt()
                // Horizontal padding is cleared, so the gaps between tabs come only from the
                // margins set below.
                view.setPadding(0, view.paddingTop, 0, view.paddingBottom)
                if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                    val params = view.layoutParams as ViewGroup.MarginLayoutParams

                    // The outer edges get firstSpacing and the inner gaps get innerSpacing. With a
                    // single tab, this branch gives it an end margin of innerSpacing.
                    if(index == 0) {
                        params.marginStart = firstSpacing
                        params.marginEnd = innerSpacing
                    }
                    else if (index == linearLayout.childCount - 1) {
                        params.marginStart = innerSpacing
                        params.marginEnd = firstSpacing
                    }
                    else {
                        params.marginStart = innerSpacing
                        params.marginEnd = innerSpacing
                    }
                }
            } while (++index < tabCount)
        }
        // Asks for a new layout so the changed minimum widths and margins take effect.
        tabLayout.requestLayout()
    }

    fun setup(
        context: Context,
        tabs: List<TabItem>,
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        tabLayout: HTabLayout,
        viewPager: ViewPager2
    ) {
        viewPager.adapter = TabPagerAdapter(fragmentManager, lifecycle, tabs)

        // Passing null removes the ripple color from the tabs.
        tabLayout.setTabRippleColor(null)
        tabLayout.attachPager(viewPager, tabLayout, fragmentManager)

        TabLayoutMediator(tabLayout, viewPager) { tab: TabLayout.Tab, position: Int ->
            configureTab(tabs, context, tab, position)
        }.attach()
        val resources = HelloApplication.getInstance().resources

        // Medium spacing is used at the outer edges and ultra-small spacing between tabs.
        applyTabSpacing(
            tabLayout,
            resources.getDimensionPixelSize(R.dimen.spacing_medium),
            resources.getDimensionPixelSize(R.dimen.spacing_ultra_small)
        )
    }
}
