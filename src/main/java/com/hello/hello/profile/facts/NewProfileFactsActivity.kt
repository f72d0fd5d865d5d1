/*
 * Shows a user's profile facts for one persona. onCreate reads the extras written by createIntent,
 * decides whether the profile is the user's own, then sets the title, builds the persona header
 * and loads the facts. The user's own profile uses SelfProfileFactsAdapter over the facts, and
 * other profiles use ProfileFactsAdapter over the answers. When the answers change, each fact's
 * visibility is recomputed and written in a transaction before the list is redrawn. Choosing a
 * persona in the header reloads both queries. onStop detaches the answer listener and onStart
 * attaches it again.
 */
package com.hello.hello.profile.facts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.realm.RProfileFact
import com.hello.hello.models.realm.RProfileFactAnswer
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonasView
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.realm.RealmTransactor
import io.realm.OrderedCollectionChangeSet
import io.realm.Realm
import io.realm.RealmResults

class NewProfileFactsActivity : BaseActivity() {
    /**
     * Starts from the intent extra and is replaced whenever a persona is picked in the header.
     */
    var personaId = 0
    var isSelf = false
        private set
    var userId = ""
        private set

    private lateinit var factsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    private var selfFactsAdapter: SelfProfileFactsAdapter? = null
    private var otherFactsAdapter: ProfileFactsAdapter? = null

    private var answers: RealmResults<RProfileFactAnswer>? = null
    lateinit var facts: RealmResults<RProfileFact>

    private lateinit var headerCell: ProfileFactHeaderCell


    private fun updateTitle() {
        // For another user, the title is null if the user is not in the main Realm, and the
        // current action bar title is then kept.
        val title = if (isSelf) {
            getString(R.string.profile_facts_title_self)
        } else {
            val user = RealmQueries.withMainRealm().findObjectByKey(RUser::class.java, userId)
            when {
                user == null -> null
                // Every gender other than MALE uses the female wording.
                user.gender == Gender.MALE -> getString(R.string.profile_facts_title_other_male, user.firstName)
                else -> getString(R.string.profile_facts_title_other_female, user.firstName)
            }
        }

        if (title != null) {
            setActionBarTitle(title, true)
        }
    }

    private fun createAdapter(answers: RealmResults<RProfileFactAnswer>): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Only one of the two typed adapter fields is set, depending on isSelf. The answers
        // argument is used only for another user's profile.
        return if (isSelf) {
            SelfProfileFactsAdapter(this, userId, personaId, facts).also { selfFactsAdapter = it }
        } else {
            ProfileFactsAdapter(this, userId, personaId, answers).also { otherFactsAdapter = it }
        }
    }

    private val personaClickListener = PersonasView.OnPersonaClickListener { personaId, selectedPersona ->
        this.onPersonaSelected(personaId, selectedPersona)
    }

    private fun setupHeader() {
        headerCell = ProfileFactHeaderCell(this, personaClickListener, isSelf)

        val container = findViewById<HeaderRecyclerView>(ViewIds.profileFactsRecyclerView)
        // The header cell is added through addFooter.
        container.addFooter(headerCell)

        refreshHeaderPersonas()
    }

    private fun isFactVisibleFor(fact: RProfileFact): Boolean {
        return when {
            // A nonzero condition makes the fact depend on another answer. The packed boolean
            // stored there decides whether the fact is shown.
            fact.condition != 0 -> {
                val answerString = RealmQueries.withMainRealm().findProfileFactAnswer(userId, fact.condition, personaId)
                RProfileFact.unpackBoolean(answerString)
            }
            else -> true
        }
    }

    private fun loadFacts() {
        // Detaches the previous persona's answers first, so their changes stop calling
        // onFactsChanged after the switch.
        answers?.removeAllChangeListeners()
        facts = RealmQueries.withMainRealm().findProfileFacts(personaId)
        answers = RealmQueries.withMainRealm().findProfileFactAnswers(personaId, userId)?.also { results ->
            results.addChangeListener { collection: RealmResults<RProfileFactAnswer>?, changeSet: OrderedCollectionChangeSet? -> onFactsChanged(collection!!, changeSet)}
        }

        // Throws if the answers query returned null.
        factsAdapter = createAdapter(answers!!)

        findViewById<HeaderRecyclerView>(ViewIds.profileFactsRecyclerView).adapter = factsAdapter
    }

    private fun onFactsChanged(collection: RealmResults<RProfileFactAnswer>, changeSet: OrderedCollectionChangeSet?) {
        // Each fact gets its own transaction, so N facts mean N transactions per change. The write
        // must happen inside a transaction because the fact is a managed Realm object.
        facts.forEach { fact -> RealmTransactor.create().executeTransaction { realm -> this.createFactUpdater(fact, this, realm)() } }
        factsAdapter.notifyDataSetChanged()
    }

    // Returns the visibility update for a fact as a function; onFactsChanged runs it in its transaction.
    private fun createFactUpdater(fact: RProfileFact, activity: NewProfileFactsActivity, realm: Realm): () -> Unit {
        // Nothing runs until the returned function is invoked.
        return { fact.setFactVisible(activity.isFactVisibleFor(fact)) }
    }

    private fun onPersonaSelected(personaId: Int, selectedPersona: Int) {
        // The persona is stored before the header and queries are refreshed, so both use the new
        // selection.
        this.personaId = selectedPersona
        refreshHeaderPersonas()
        loadFacts()
    }

    private fun refreshHeaderPersonas() {
        val user = RealmQueries.withMainRealm().findObjectByKey(RUser::class.java, userId)
        if (user != null) {
            // The user's own profile offers every persona, while another profile offers only
            // personas with answers. An empty list leaves the header unbound.
            val visiblePersonas = if (isSelf) user.personaIds else RealmQueries.withMainRealm().getPersonaIdsWithAnswers(user)
            if (visiblePersonas.size > 0) {
                headerCell.bind(personaId, visiblePersonas, userId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_profile_facts_activity)

        // A missing user id becomes an empty string, which matches no user in the Realm lookups.
        userId = intent.getStringExtra("user_id") ?: ""
        personaId = intent.getIntExtra("persona_id", 0)
        isSelf = UserDataManager.getInstance().isCurrentUserId(userId)

        updateTitle()
        setupHeader()
        loadFacts()
    }

    override fun onStart() {
        super.onStart()
        // Resumes answer callbacks; existing listeners are cleared first so only one is registered.
        answers?.removeAllChangeListeners()
        answers?.addChangeListener { collection: RealmResults<RProfileFactAnswer>?, changeSet: OrderedCollectionChangeSet? -> onFactsChanged(collection!!, changeSet)}
    }

    override fun onStop() {
        super.onStop()
        // While stopped, answer changes are not processed; onStart reattaches the listener.
        answers?.removeAllChangeListeners()
    }

    companion object {
        private val TAG = NewProfileFactsActivity::class.java.simpleName

        fun createIntent(context: Context, userId: String, personaId: Int): Intent {
            val writeIntent = Intent(context, NewProfileFactsActivity::class.java)
            // These extra keys must match the ones read in onCreate.
            writeIntent.putExtra("user_id", userId)
            writeIntent.putExtra("persona_id", personaId)
            return writeIntent
        }
    }
}
