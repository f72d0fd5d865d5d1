/*
 * ViewPager2 adapter that builds each tab's fragment from the TabItem's class name and arguments.
 * It records every fragment it creates by position, so getFragment can return it later.
 */
package com.hello.hello.helpers.tabs

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabPagerAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val tabs: List<TabItem>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragments = SparseArray<Fragment>()

    override fun createFragment(position: Int): Fragment {
        val item = tabs[position]
        // The fragment manager's factory creates the fragment from its class name, using this
        // adapter's class loader.
        val fragment = fragmentManager.fragmentFactory
            .instantiate(javaClass.classLoader, item.fragmentName)
        fragment.arguments = item.arguments
        fragments.put(position, fragment)
        return fragment
    }

    fun getFragment(position: Int): Fragment? {
        // Returns null before any fragment has been created; a position with no recorded fragment
        // also gives null.
        if(fragments.size() == 0) return null
        return fragments.get(position)
    }


    override fun getItemCount(): Int {
        return tabs.size
    }
}
