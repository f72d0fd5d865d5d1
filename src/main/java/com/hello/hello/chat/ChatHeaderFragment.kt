/*
 * Shows the header above a chat with one participant: that user's personas, how many personas the
 * current user shares with them, and the date since which the two have been connected. onCreate
 * loads the participant from Realm and fetches them again through UserInfoTask when they are
 * missing or stale; onUserSynced then reloads the object and redraws. A single Realm change
 * listener is attached in onResume and removed in onPause, and each change redraws the persona
 * views and the connected-since line. The fragment must be built with newInstance, because every
 * lookup is keyed by the participant id stored in its arguments.
 */
package com.hello.hello.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.realm.constants.RealmConstants
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonasView
import com.hello.hello.personas.persona_card.NewPersonaCardPagerActivity
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.service.realm.RealmQueries
import io.realm.RealmChangeListener

class ChatHeaderFragment: BaseFragment() {
    /**
     * Live Realm object for the participant; it stays null until it is found locally or the fetch
     * finishes, and onUserSynced replaces it with a fresh lookup.
     */
    private var user: RUser?= null

    private var participantUserId: String? = null

    companion object {
        private val TAG = ChatHeaderFragment::class.java.simpleName
        /**
         * Stores the id under the key that onCreate reads; without it participantUserId stays null
         * and the !! in updateConnectedSince throws.
         */
        fun newInstance(participantUserId: String): ChatHeaderFragment {
            val fragment = ChatHeaderFragment()
            val bundle = Bundle()
            bundle.putString("participant_user_id", participantUserId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Kept as one instance so that removeChangeListener can detach exactly the listener that was
     * added.
     */
    private val userChangeListener = RealmChangeListener<RUser> { user -> onUserChanged(user) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_fragment_header, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        participantUserId = arguments?.getString("participant_user_id")
        user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, participantUserId)
        // A user who is missing from Realm, or whose requiresSync(false) is true, triggers a
        // fetch; a stored user who is not stale is used as is.
        if(user == null || (user?.requiresSync(false) ?: false)) {
            // Fetch the participant when it is missing or stale
            UserInfoTask(participantUserId).setFullData(false).fetch().onSuccess { this.onUserSynced() }
        }
    }

    private fun onUserSynced() {
        // The listener is registered on the old object instance, so it is removed before the field
        // points at the newly queried one.
        user?.removeChangeListener(userChangeListener)
        user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, participantUserId)
        // Follows the onResume/onPause pairing, so the listener is only active while the fragment
        // is resumed.
        if (isResumed) {
            user?.addChangeListener(userChangeListener)
        }
        updatePersonaViews()
    }

    private fun updatePersonaViews() {
        // Copies the mutable property into a local so the null check smart-casts it.
        val user = this@ChatHeaderFragment.user
        if(user != null) {
            view?.findViewById<PersonasView>(R.id.v_chat_fragment_header__myhello__personas)?.setViewData(user.personaIds)

            // Counts the personas both users hold; for example, current [1,2,3] and participant
            // [2,3,4] leave [2,3] after retainAll, so the text shows a count of 2.
            val userPersonaList = UserDataManager.getInstance().personaIdList
            userPersonaList.retainAll(user.personaIds)
            userPersonaList.remove(0)

            // With no shared personas left, the count view is hidden with GONE rather than showing
            // zero.
            if (userPersonaList.size > 0) {
                view?.findViewById<HTextView>(R.id.tv_chat_fragment_header__shared_persona_count)?.visibility = View.VISIBLE
                view?.findViewById<HTextView>(R.id.tv_chat_fragment_header__shared_persona_count)?.text =
                        requestManager.formatString(R.string.common_shared_persona_count, userPersonaList.size)
            } else {
                view?.findViewById<HTextView>(R.id.tv_chat_fragment_header__shared_persona_count)?.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<PersonasView>(R.id.v_chat_fragment_header__myhello__personas)
                .setSlotMarginHorizontal(resources.getDimensionPixelOffset(R.dimen.spacing_small))
        requireView().findViewById<PersonasView>(R.id.v_chat_fragment_header__myhello__personas)
                .setOnPersonaClickListener { id, personaIndex -> onPersonaClick(id, personaIndex) }
        // The user can still be null here while the fetch is running; onUserSynced draws the
        // personas once it completes.
        if (user != null) {
            updatePersonaViews()
        }
        updateConnectedSince()
    }

    override fun onLifecycleReady() {
        super.onLifecycleReady()
        // Safe to call at any time, because updatePersonaViews does nothing while user is null.
        updatePersonaViews()
    }


    private fun onPersonaClick(id: Int, personaIndex: Int) {
        // Opens the persona pager only once the user is loaded; personaIndex makes it start at the
        // tapped persona.
        if(context != null && participantUserId != null && user != null) {
            requireContext().startActivity(NewPersonaCardPagerActivity.createIntentForUser(requireContext(), user!!, personaIndex))
        }
    }

    override fun onResume() {
        super.onResume()
        user?.addChangeListener(userChangeListener)
    }

    override fun onPause() {
        // This removes every listener on the RUser object, not only userChangeListener.
        user?.removeAllChangeListeners()
        super.onPause()
    }

    private fun onUserChanged(user: RUser) {
        // Views are touched only while the fragment's view hierarchy exists and holds both persona
        // views.
        if (view?.findViewById<PersonasView>(R.id.v_chat_fragment_header__myhello__personas) != null && view?.findViewById<HTextView>(R.id.tv_chat_fragment_header__shared_persona_count) != null) {
            updatePersonaViews()
        }

        //update connected details
        if (view?.findViewById<TextView>(R.id.tv_chat_fragment_header__date) != null) {
            updateConnectedSince()
        }
    }

    private fun updateConnectedSince() {
        // The conversation is looked up by the participant's id, so participantUserId must be set.
        val conversation = RealmQueries.createForCurrentRealm().findConversation(participantUserId!!)

        if (conversation != null) {
            view?.findViewById<HTextView>(R.id.tv_chat_fragment_header__date)!!.visibility = View.VISIBLE
            view?.findViewById<HTextView>(R.id.tv_chat_fragment_header__title)!!.visibility = View.VISIBLE
            // A date equal to RealmConstants.EPOCH counts as "no connection date", and both the
            // date and its title are hidden.
            if (conversation.connectedSinceDate != RealmConstants.EPOCH) {
                view?.findViewById<HTextView>(R.id.tv_chat_fragment_header__date)?.apply {
                    text = CommonHelpers.formatDateDdMmYy(conversation.connectedSinceDate)
                }
            } else {
                view?.findViewById<HTextView>(R.id.tv_chat_fragment_header__date)!!.visibility = View.GONE
                view?.findViewById<HTextView>(R.id.tv_chat_fragment_header__title)!!.visibility = View.GONE
            }
        } else {
            view?.findViewById<HTextView>(R.id.tv_chat_fragment_header__date)!!.visibility = View.GONE
            view?.findViewById<HTextView>(R.id.tv_chat_fragment_header__title)!!.visibility = View.GONE
        }
    }
}
