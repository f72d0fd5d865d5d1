/*
 * Lets the user pick a persona from a searchable grid and returns its id as the result code.
 * onCreate queries personas allowed by the user's gender and content settings, wraps them in a
 * filtering adapter and wires the list. The search bar narrows the adapter as text changes.
 * Personas the user already has are bound with a different presentation origin and ignore taps.
 */
package com.hello.hello.folio.jot_composition.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.PresentationOrigin
import com.hello.hello.folio.jot_composition.views.PersonaGridCell
import com.hello.hello.helpers.adapter.FilteredResultsAdapter
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.SearchBarView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import io.realm.RealmResults

class PickAnotherPersonaActivity: BaseActivity() {
    companion object {
        private val TAG = PickAnotherPersonaActivity::class.java.simpleName

        @JvmStatic
        fun createIntent(context: Context?): Intent {
            return Intent(context, PickAnotherPersonaActivity::class.java)
        }
    }

    private var adapter: FilteredResultsAdapter<RPersona, String>? = null

    private val itemClickListener = HeaderRecyclerView.OnItemClickListener { parent, view, position, id -> onPersonaPicked(parent, view, position, id) }

    /**
     * Picking a persona the user already has returns early and keeps the screen open; a new
     * persona becomes the result code via setResult(Int) before finishing.
     */
    private fun onPersonaPicked(parent: androidx.recyclerview.widget.RecyclerView?, view: View?, position: Int, id: Long) {
        val persona = adapter?.getItem(position)
        if (persona != null) {
            if (isPersonaAlreadyUsed(persona.personaId)) {
                return
            } else {
                setResult(persona.personaId)
            }
        }

        // Also reached when no item is found at the position, finishing with no result set.
        finish()
    }

    /**
     * Checks the id against the current user's persona id list; binding uses it too, so tap
     * handling and cell appearance agree.
     */
    private fun isPersonaAlreadyUsed(personaId: Int?): Boolean {
        val personaIds = UserDataManager.getInstance().personaIdList
        return personaIds.contains(personaId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.pick_another_persona_activity)

        setupActionBar()
        setupSearchBar()

        val userDataManager = UserDataManager.getInstance()
        // Personas are limited by the user's gender and mature or adult content permissions before
        // any text filtering.
        val query = RealmQueries.createForCurrentRealm().buildPersonaQuery(userDataManager.gender, userDataManager.isAllowMatureContent, userDataManager.isAllowAdultContent)
        adapter = createAdapter(query)

        val recyclerView = findViewById<HeaderRecyclerView>(ViewIds.pick_another_persona_recycler_view)
        recyclerView?.addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelOffset(R.dimen.spacing_really_small)))
        recyclerView?.setAdapter(adapter)
        recyclerView?.setOnItemClickListener(itemClickListener)
    }

    private fun setupActionBar() {
        val supportActionBar = supportActionBar
        supportActionBar?.setTitle(R.string.pick_another_persona_title)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupSearchBar() {
        val searchBarView = findViewById<SearchBarView>(ViewIds.pick_another_persona_search_bar)
        searchBarView?.addTextWatcher(object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The watcher reads the adapter field on every change, so it sees the adapter
                // assigned later in onCreate.
                adapter?.setFilter(charSequence.toString())
            }
        })
    }

    private fun createAdapter(personas: RealmResults<RPersona>): FilteredResultsAdapter<RPersona, String> {
        return object : FilteredResultsAdapter<RPersona, String>(personas, "") {
            override fun matchesFilter(filterKey: String, filterItem: RPersona): Boolean {
                // Case-insensitive substring match on the gender-specific name, using the default
                // locale: filter "an" matches "Guardian" and "Angel".
                return filterItem.getName(UserDataManager.getInstance().gender).toLowerCase().contains(filterKey.toLowerCase())
            }

            override fun isFilterEmpty(filterKey: String): Boolean {
                // An empty search text counts as no filter.
                return TextUtils.isEmpty(filterKey)
            }

            override fun onCreateViewHolder(parent: ViewGroup, i: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
                val cell = PersonaGridCell(parent.context)
                cell.personaIconView.setBigGrid(true)

                return PersonaViewHolder(cell)
            }

            override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, i: Int) {
                val cell = holder.itemView as PersonaGridCell
                val personaId = getItem(i).personaId

                // Already-used personas get the PICK_ANOTHER_HAVE_ALREADY origin, while
                // onPersonaPicked ignores taps on them.
                val presentationOrigin = if (isPersonaAlreadyUsed(personaId)) {
                    PresentationOrigin.PICK_ANOTHER_HAVE_ALREADY
                } else {
                    PresentationOrigin.DEFAULT
                }

                cell.bindPersonaById(personaId, false, presentationOrigin)
            }
        }
    }
}
