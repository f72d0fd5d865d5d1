package com.hello.hello.personas.persona_card

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.LimitedPersonasDialog
import me.relex.circleindicator.CircleIndicator3
import unnamed.ParallaxPageTransformer

/**
 * A component that displays a [PersonaCardView] for a single persona or a list of multiple personas.
 *
 * - To show a [PersonaCardView] for a single persona, use [createIntentForPersona] to create the activity Intent.
 * - To show multiple [PersonaCardView]s, use [createIntentForPersonas] to create the activity Intent.
 * - To show [PersonaCardView]s for all personas of the given user, use [createIntentForUser] to create the
 * activity Intent.
 */
class NewPersonaCardPagerActivity : BaseActivity(), LimitedPersonasDialog.DismissListener {

    companion object {
        private val TAG = NewPersonaCardPagerActivity::class.java.simpleName
        /**
         * Creates an Intent to start a [NewPersonaCardPagerActivity] instance to display a card for the given persona.
         * @param context used to create the Intent.
         * @param personaId of the persona whose card will be shown.
         * @param gender which should be used to differentiate between the male and female persona name and description.
         * @return a new Intent that can be used to start the activity that will display a card for this persona.
         */
        @JvmStatic
        fun createIntentForPersona(context: Context, personaId: Int, gender: Gender): Intent =
                createIntentForPersonas(context, arrayListOf(personaId), personaId, gender)

        /**
         * Creates an Intent to start a [NewPersonaCardPagerActivity] instance to display a card for the given [user].
         * @param context used to create the Intent.
         * @param user whose personaIds will be shown.
         * @param startingPersonaId which should be displayed first.
         * @return a new Intent that can be used to start the activity that will display cards for the personas in [user].
         * The activity will be started displaying the persona card for the startingPersonaId.
         */
        fun createIntentForUser(context: Context, user: RUser, startingPersonaId: Int): Intent =
                createIntentForPersonas(context, user.personaIds, startingPersonaId, RUser.getGender(user))

        /**
         * Creates an Intent to start a [NewPersonaCardPagerActivity] instance to display a card for all the given
         * [personaIds].
         * @param context used to create the Intent.
         * @param personaIds that the new Intent will make visible.
         * @param startingPersonaId which should be displayed first.
         * @param gender which should be used to differentiate between the male and female persona name and description.
         * @return a new Intent that can be used to start the activity that will display cards for these [personaIds].
         * The activity will be started displaying the persona card for the startingPersonaId.
         */
        fun createIntentForPersonas(
                context: Context, personaIds: ArrayList<Int>, startingPersonaId: Int, gender: Gender): Intent {
            // Create the return Intent and add a field for the ids
            val returnIntent = Intent(context, NewPersonaCardPagerActivity::class.java)
            // These three keys are read back in onCreate under the same names. A key renamed on
            // one side only leaves that field at its default.
            returnIntent.putExtra("persona_ids", personaIds)
            returnIntent.putExtra("initial_persona_id", startingPersonaId)
            // Gender travels as its networkString and is turned back into a Gender with
            // Gender.fromNetworkString in onCreate.
            returnIntent.putExtra("gender", gender.networkString)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(returnIntent)
            return returnIntent
        }
    }

    private val adapter = PersonaCardAdapter()
    /**
     * Stays an empty list when the Intent has no extras. Becomes null when extras exist but lack
     * persona_ids.
     */
    private var personaIds: List<Int>? = ArrayList()
    private var initialPersonaId: Int = -1
    private var gender: Gender = Gender.MALE

    private var dialog: AlertDialog? = null

    override fun onDismissRequested(view: LimitedPersonasDialog) {
        dialog?.dismiss()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set the theme and orientation before the activity is created.
        CommonHelpers.applyTransparentTheme(this)
        // Android 8.0 rejects a fixed orientation on a translucent activity, so portrait is
        // requested on every other version only.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setShowBackArrow(false)
        super.onCreate(savedInstanceState)

        intent.extras?.apply {
            personaIds = getIntegerArrayList("persona_ids")
            initialPersonaId = getInt("initial_persona_id", -1)
            gender = Gender.fromNetworkString(getString("gender"))
        }

        // Inflate the layout.
        setContentView(R.layout.new_persona_card_pager_activity)

        // Initialize and configure the adapter
        adapter.setGender(gender)
        // Gender is set first because setGender doesn't notify the adapter. A null list is never
        // passed here, so the adapter's list stays non-null and indexOfPersona never hits its !!.
        personaIds?.let(adapter::setPersonaIds)

        // Find the viewpager and initialize it with the adapter
        findViewById<ViewPager2>(ViewIds.personaCardPager)?.apply {
            setPageTransformer(ParallaxPageTransformer(resources
                    .getDimensionPixelSize(R.dimen.spacing_medium_large)))
            adapter = this@NewPersonaCardPagerActivity.adapter

            // Show the selected persona
            val initialIndex = this@NewPersonaCardPagerActivity.adapter.indexOfPersona(initialPersonaId)
            // -1 means the id isn't in the list, for example when initial_persona_id was missing
            // and defaulted to -1. The pager then opens on the first card.
            currentItem = if (initialIndex == -1) 0 else initialIndex

            // Configure the page indicator
            personaIds?.let {
                // With 0 or 1 card the indicator is hidden but keeps its space. When personaIds is
                // null, the indicator is left as inflated.
                if (it.size > 1) {
                    // Keep all the other pages loaded
                    offscreenPageLimit = (it.size - 1)
                    // A limit of size - 1 keeps every card bound. With 4 personas the limit is 3,
                    // so from any page the other three stay alive.
                    this@NewPersonaCardPagerActivity.findViewById<CircleIndicator3>(ViewIds.personaCardPageIndicator).setViewPager(this)
                    this@NewPersonaCardPagerActivity.findViewById<CircleIndicator3>(ViewIds.personaCardPageIndicator).visibility = View.VISIBLE
                } else {
                    this@NewPersonaCardPagerActivity.findViewById<CircleIndicator3>(ViewIds.personaCardPageIndicator).visibility = View.INVISIBLE
                }
            }
        }
    }

    class PersonaCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        class ViewHolder(view: PersonaCardView) : RecyclerView.ViewHolder(view)

        private var personaIds: List<Int>? = ArrayList()
        private var gender = Gender.NOT_SET

        /**
         * Throws on a position outside 0 until getItemCount().
         */
        fun getPersonaId(position: Int) = personaIds!![position]

        /**
         * Returns -1 when the id is absent, including for null.
         */
        fun indexOfPersona(personaId: Int?) = personaIds!!.indexOf(personaId)

        fun setGender(gender: Gender) {
            this.gender = gender
        }

        fun setPersonaIds(personaIds: List<Int>) {
            // The list is kept as passed, not copied, and the whole set is redrawn.
            this.personaIds = personaIds

            notifyDataSetChanged()
        }

        override fun getItemCount() = personaIds?.size ?: 0

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Bind the view
            (holder.itemView as PersonaCardView).setViewData(getPersonaId(position), gender)

            // ViewPager2 rejects pages that don't fill it, so each bound card is forced to
            // match_parent in both directions.
            holder.itemView.layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        }

        /**
         * PersonaCardView casts its context to NewPersonaCardPagerActivity, so this adapter only
         * works under that activity.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
                = ViewHolder(PersonaCardView(parent.context))
    }
}
