/*
 * Lists every hero class stored in Realm in a two-column grid for the user whose id arrives under
 * "user_id_key". onCreate reads the id. onViewCreated loads that user and all classes, and builds
 * an inline adapter whose cells open HeroClassDescriptionFragment for the tapped class with the
 * same id. The options-menu callback styles the toolbar. Back navigation tells an optional
 * BackListener before the base class pops the stack.
 */
package com.hello.hello.connections.report

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.adapter.RealmRecyclerAdapter
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.ui.ScrollResetTouchListener
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.models.realm.RHeroClass
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.helpers.views.HeaderRecyclerView

class ShowAllClassesFragment : BaseFragment() {
    // Read from the "user_id_key" argument in onCreate and passed on to HeroClassDescriptionFragment.
    var userId = ""
        private set
    /**
     * Set through setListener and called on each back-stack pop request.
     */
    private var listener: BackListener? = null
    var user: RUser? = null
        private set

    fun setListener(listener: BackListener?) {
        this.listener = listener
    }

    /**
     * Calls requireView, so it must run after the view is created; onCreateOptionsMenu is where it
     * is invoked.
     */
    private fun setupToolbar() {
        val actionBar = ActionBarTitleView.attachWithElevation(this, false)

        if (actionBar != null) {
            actionBar.setExtraLargePadding()
            actionBar.setTitle(resources.getString(
                    R.string.all_hero_classes_title))
            actionBar.setOnTouchListener(ScrollResetTouchListener(requireView().findViewById<HeaderRecyclerView>(R.id.showAllClassesRecyclerView)))
        }


        // Unlike the title setup, the colors are applied even when the title view could not be
        // attached.
        activity?.window?.statusBarColor =
                ThemeColor.PRIMARY.getColor(context)
        actionBarCompat?.setBackgroundDrawable(
                ColorDrawable(ThemeColor.PRIMARY.getColor(context)))
    }

    /**
     * The listener is told first, whatever the count and whether or not anything is actually
     * popped.
     */
    override fun popBackStackIfPositive(count: Int): Boolean {
        listener?.onBack()
        return super.popBackStackIfPositive(count)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        // A missing argument or key gives an empty id.
        userId = arguments?.getString("user_id_key", "") ?: ""
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        setupToolbar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.new_show_all_classes_fragment, container,
                false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays null if no user matches the id. The adapter then binds nothing, so cells stay
        // blank and have no click handler.
        user = RealmQueries.createForCurrentRealm()
                .findObjectByKey(RUser::class.java, userId)

        val realmResults =
                RealmQueries.createForCurrentRealm().findAllOf(RHeroClass::class.java)
        val adapter = object : RealmRecyclerAdapter<RHeroClass>(
                realmResults, true) {
            // The count comes from the live results captured when the adapter was built.
            override fun getItemCount(): Int {
                return realmResults.size
            }

            override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
                user?.let {
                    val heroClass = getItem(position)
                    (holder.itemView as HeroCellView).apply {
                        // Passes the user's gender to the cell together with the class.
                        bindHeroClass(heroClass, it.gender)
                        // The handler is set again on each bind, so a recycled cell opens the
                        // class now shown at its position.
                        setOnClickListener {
                            onHeroClassSelected(heroClass)
                        }
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
                    androidx.recyclerview.widget.RecyclerView.ViewHolder {
                // viewType is ignored; every row gets a new HeroCellView wrapped in a
                // HeroClassViewHolder.
                return HeroClassViewHolder(HeroCellView(parent.context))
            }

            fun onHeroClassSelected(heroClass: RHeroClass) {
                // Forwards the same userId this screen was opened with, together with the selected
                // class's id.
                val fragment = HeroClassDescriptionFragment.newInstanceWithClass(userId, heroClass.heroClassId)
                (context as BaseActivity).startFragment(fragment)
            }
        }

        // Shows two cells per row.
        val layoutManager = GridLayoutManager(activity, 2)
        val showAllClassesRecyclerView = view.findViewById<HeaderRecyclerView>(R.id.showAllClassesRecyclerView)
        showAllClassesRecyclerView.setLayoutManager(layoutManager)
        showAllClassesRecyclerView.setAdapter(adapter)
    }

    /**
     * Implemented by whoever calls setListener; onBack runs from popBackStackIfPositive.
     */
    interface BackListener {
        fun onBack()
    }


    companion object {
        private val TAG = ShowAllClassesFragment::class.java.simpleName

        /**
         * Creates and returns a new instance of ShowAllClassesFragment with the appropriate arguments set.
         * @param userId The ID for the user object who's information will be presented.
         * @return The newly instantiated ShowAllClassesFragment.
         */
        fun newInstance(userId: String): ShowAllClassesFragment {
            // The id is stored under the same "user_id_key" that onCreate reads back.
            val showAllClassesFragment = ShowAllClassesFragment()
            showAllClassesFragment.arguments = Bundle().apply {
                putString("user_id_key", userId)
            }
            return showAllClassesFragment
        }
    }
}
