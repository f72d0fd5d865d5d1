/*
 * A profile header box that previews up to MAX_FACTS of a user's fact answers next to a count, and
 * opens the full facts screen when tapped. bindUser must run first: it stores the user, which the
 * click handler and every bind read, and then starts syncFacts. syncFacts binds once straight away
 * from local Realm data and again after all its sync promises finish. collectAnswers picks which
 * answers to preview. bindFacts then switches between the list, a hidden box and a fill-out
 * prompt, depending on how many answers there are and whether this is the current user's own
 * profile.
 */
package com.hello.hello.profile.factsheader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.FontSize
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RProfileFactAnswer
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.facts.NewProfileFactsActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.AssetSyncManager
import com.hello.hello.service.sync.ProfileSync
import io.realm.RealmResults

class ProfileFactsHeaderView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attributeSet, defStyle) {

    var listener: ProfileFactsListener? = null

    private var isOwnProfile = false
    private lateinit var user: RUser
    /**
     * One ProfileFactView per preview slot, created once in init; bindFacts only shows, hides or
     * refills them.
     */
    private val factViews = ArrayList<ProfileFactView>(MAX_FACTS)
    /**
     * -1 means no persona has yet supplied a previewed answer. collectAnswers sets it to the
     * persona of the first answer it adds and never resets it, so it carries over to later binds.
     */
    private var firstPersonaId = -1
    /**
     * Holds personas whose facts asset sync succeeded, so repeated syncFacts calls skip them.
     */
    private val syncedPersonaIds = ArrayList<Int>(5)


    interface ProfileFactsListener {
        fun onFactsClicked()
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.new_profile_facts_header_view, this)


        val factsContainer = view.findViewById<View>(ViewIds.profileFactsOuterBox) as HRoundedFrameLayout
        // The handler reads user, so it relies on bindUser having been called before the first
        // tap.
        ViewClickUtils.setOnClickAction(factsContainer) {
            // Log the click.
            listener?.onFactsClicked()
            AppEvents.ProfileEvents.logProfileUserFacts(isOwnProfile)

            // Start the Activity.
            val personaId = if (firstPersonaId == -1) 0 else firstPersonaId
            context.startActivity(NewProfileFactsActivity.createIntent(context, user.userId, personaId))
        }

        // Create the ProfileFactViews.
        for (i in 0 until MAX_FACTS) {
            val factView = ProfileFactView(context)
            factViews.add(factView)
            val factsListContainer = view.findViewById<View>(ViewIds.profileFactsList) as HLinearLayout
            factsListContainer.addView(factView, i)
        }
    }

    /**
     * Queues the full answer-list sync plus one asset sync per persona that still needs it, binds
     * local data at once, and rebinds after every promise completes.
     */
    private fun syncFacts() {
        val promises = ArrayList<Promise<Void>>()
        // First sync the list of all the fact answers that this profile user has answered.
        promises.add(ProfileSync.syncListAllFacts(user.userId))

        for (personaId in user.personaIds) {
            // Persona 0 is never synced, and personas that already synced successfully are
            // skipped.
            if (personaId == 0 || syncedPersonaIds.contains(personaId)) {
                continue
            }
            // The persona is recorded only on success, so a failed sync is tried again on the next
            // syncFacts call.
            promises.add(AssetSyncManager
                    .syncAssetProfileFacts(personaId)
                    .onSuccess { syncedPersonaIds.add(personaId) })
        }

        // Update the UI immediately with the facts already stored locally. (May be an empty list).
        val queries = RealmQueries.withMainRealm()
        // This first bind may receive an empty list, which bindFacts shows as the empty or hidden
        // state until the sync finishes.
        bindFacts(collectAnswers(queries, user))

        Promise
                .awaitAll(promises)
                .then {
                    // A fresh RealmQueries handle is taken here because this runs later, from the
                    // promise callback.
                    val _queries = RealmQueries.withMainRealm()
                    bindFacts(collectAnswers(_queries, user))
                }

    }

    /**
     * Walks the personas in order, taking answers sorted by profileFactUniqueId. Each persona
     * gives its first answer, and the first persona with a second answer keeps that answer as a
     * spare. The spare fills the last slot only if the other personas do not. Example: A {a1, a2,
     * a3} and B {b1} gives [a1, b1]; A alone gives [a1, a2].
     */
    private fun collectAnswers(queries: RealmQueries, user: RUser): ArrayList<RProfileFactAnswer> {
        val factAnswers = ArrayList<RProfileFactAnswer>()
        // A user object that is no longer valid yields an empty list, so nothing is read from it.
        if (!user.isValid) {
            return factAnswers
        }

        var spareFactAnswer: RProfileFactAnswer? = null
        for (personaId in user.personaIds) {
            val answerCollection: RealmResults<RProfileFactAnswer> = queries.findProfileFactAnswers(personaId, user.userId)
            var factAnswerAdded = false

            if (answerCollection.size > 0) {
                val sortedAnswers = answerCollection.sort("profileFactUniqueId")
                for (answer in sortedAnswers) {
                    answer ?: continue
                    // The second answer seen from a persona becomes the spare, unless a spare
                    // already exists, and the loop moves on to the next persona.
                    if (factAnswerAdded && spareFactAnswer == null) {
                        spareFactAnswer = answer
                        break
                    }
                    factAnswers.add(answer)
                    factAnswerAdded = true
                    if (firstPersonaId == -1) {
                        // If we have not yet established which persona the facts header will use in the view action,
                        // check if there are any local fact answers. If so, we will use this persona for the action.
                        firstPersonaId = personaId
                    }
                    if (factAnswers.size >= MAX_FACTS) {
                        break
                    }
                }
            }
            // Stops visiting personas once every slot is filled.
            if (factAnswers.size == MAX_FACTS) {
                // We have all the fact answers we need -> Stop iterating over personas.
                break
            }
        }

        // The spare is used only when the personas together left a slot empty.
        if (factAnswers.size < MAX_FACTS && spareFactAnswer != null) {
            factAnswers.add(spareFactAnswer!!)
        }

        return factAnswers
    }

    /**
     * On the user's own profile the box is always shown. The list stays hidden until bindFacts
     * finds answers.
     */
    fun bindUser(user: RUser) {
        this.user = user
        isOwnProfile = UserDataManager.getInstance().isCurrentUser(user)
        if (isOwnProfile) {
            findViewById<HRoundedFrameLayout>(ViewIds.profileFactsOuterBox).visibility = View.VISIBLE
            findViewById<HLinearLayout>(ViewIds.profileFactsList).visibility = View.GONE
        }

        syncFacts()
    }

    /**
     * The score shows the count of all of the user's answers in Realm, not just the previewed
     * ones. The empty own-profile branch overwrites it with a fill-out prompt.
     */
    private fun bindFacts(factAnswers: ArrayList<RProfileFactAnswer>) {
        // Update the user's score.
        findViewById<HTextView>(ViewIds.profileFactsScoreText).text = RealmQueries.withMainRealm().countProfileFactAnswers(user).toString()
        findViewById<HTextView>(ViewIds.profileFactsScoreText).setFontSize(FontSize.LARGE)
        findViewById<HImageView>(ViewIds.profileFactsScoreIcon).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.profileFactsScoreLabel).visibility = View.VISIBLE

        if (factAnswers.size != 0) {
            findViewById<HImageView>(ViewIds.profileFactsFillOutIcon).visibility = View.GONE
            findViewById<HRoundedFrameLayout>(ViewIds.profileFactsOuterBox).visibility = View.VISIBLE
            findViewById<HLinearLayout>(ViewIds.profileFactsList).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.profileFactsEmptyText).visibility = View.GONE

            // Slots below factAnswers.size are shown and filled. The rest are hidden, so one
            // answer leaves the second slot gone.
            for (i in 0 until MAX_FACTS) {
                if (i < factAnswers.size) {
                    factViews[i].visibility = View.VISIBLE
                    factViews[i].setViewData(factAnswers[i])
                } else {
                    factViews[i].visibility = View.GONE
                }
            }
        } else if (!isOwnProfile) {
            // Retract the facts view if is not the user's own profile.
            findViewById<HRoundedFrameLayout>(ViewIds.profileFactsOuterBox).visibility = View.GONE
        } else {
            // The user doesn't have any facts answers in Realm, articulate that they should fill some out.
            findViewById<HRoundedFrameLayout>(ViewIds.profileFactsOuterBox).visibility = View.VISIBLE
            // The user's own profile with no answers shows the prompt text in place of the list,
            // and swaps the score for the fill-out label and icon.
            findViewById<HLinearLayout>(ViewIds.profileFactsList).visibility = View.GONE
            findViewById<HTextView>(ViewIds.profileFactsEmptyText).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.profileFactsEmptyText).text = CommonHelpers.styleDelimitedText(resources.getString(R.string.profile_fact_empty_self_description))

            // Update the score text.
            findViewById<HTextView>(ViewIds.profileFactsScoreText).text = resources.getString(R.string.common_fill_out)
            findViewById<HTextView>(ViewIds.profileFactsScoreText).setFontSize(FontSize.SMALL)
            findViewById<HImageView>(ViewIds.profileFactsScoreIcon).visibility = View.GONE
            findViewById<HTextView>(ViewIds.profileFactsScoreLabel).visibility = View.GONE
            findViewById<HImageView>(ViewIds.profileFactsFillOutIcon).visibility = View.VISIBLE
        }
    }

    companion object {
        private val TAG = ProfileFactsHeaderView::class.java.simpleName

        private const val MAX_FACTS = 2
    }

}
