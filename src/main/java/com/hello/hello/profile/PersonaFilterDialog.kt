package com.hello.hello.profile

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import com.hello.application.R
import com.hello.hello.communities.fragments.PersonaFilterAdapter
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import app.builders.OptionsDialogBuilder

/** A dialog that presents available personas to choose among to filter jots. */
class PersonaFilterDialog
  : BaseDialogFragment(), PersonaFilterAdapter.OnPersonaSelectedListener {
  /**
   * ALL_PERSONAS (0) is the filter value for every persona. SHOWN_ALL (-3) is what the adapter
   * reports for the show-all row.
   */
  companion object {
    /** Filter value representing all personas. */
    private const val ALL_PERSONAS = 0
    /** Value reported by the adapter when the show-all option is selected. */
    private const val SHOWN_ALL = -3
    private const val INITIAL_SELECTION = "initial_selection"
    private const val USER_ID = "user_id"

    /** Builds a PersonaFilterDialog that notifies the listener parameter with the id
     * of the persona selected.
     *
     * @param listener the listener object that will be notified of the selection of a Persona.
     * @param initialSelection the index of the Persona currently selected.
     * @param userId The id of the user whose wall is being shown.
     * @return a dialog to filter personas. */
    fun create(listener: Listener, initialSelection: Int, userId: String): PersonaFilterDialog = PersonaFilterDialog().apply {
      this.listener = listener
      // The selection and user go through arguments so that they survive the fragment being
      // recreated; the listener is held only in a field and is gone after that.
      arguments = Bundle().apply { putInt(INITIAL_SELECTION, initialSelection); putString(USER_ID, userId) }
    }
  }

  private var listener: Listener? = null
  private val initialSelection get() = arguments?.getInt(INITIAL_SELECTION) ?: ALL_PERSONAS
  private val userId get() = arguments?.getString(USER_ID)

  private var personaIds: ArrayList<Int>? = null
  private var adapter: PersonaFilterAdapter? = null
  private lateinit var personasFilterRecyclerView: HeaderRecyclerView
  private lateinit var closeDialog: HImageView
  private var user: RUser? = null
  private var selectedOption = 0


  /** Binds data to a new PersonaFilterAdapter that will handle the necessary management of persona
   * item data. */
  private fun loadPersonas() {

    val manager = UserDataManager.getInstance()
    val isForMe = manager.isCurrentUser(user)

      // For the current user this list starts empty; their own personas are listed through
      // manager.personaIdList instead.
      personaIds = if (isForMe) {
        ArrayList<Int>()
      } else {
        // If no user was found, the list holds only ALL_PERSONAS, which is removed next and leaves
        // it empty.
        user?.personaIds ?: arrayListOf(ALL_PERSONAS)
      }

      // Removes the value 0, not index 0, and only its first occurrence.
      if (personaIds?.contains(ALL_PERSONAS) == true) {
        personaIds?.remove(ALL_PERSONAS)
      }

      val filteredPersonas = if (personaIds != null) filterPersonas(personaIds!!) else null
      val peopleIFollow = filteredPersonas ?: arrayListOf<Int>()
      val myFollowedPersonas = manager.personaIdList.run {
      // Drops the first 0 from the list that personaIdList returns and then uses that same list.
      if (this.contains(ALL_PERSONAS)) this.run{ this.remove(ALL_PERSONAS); this}
        else this
      }

      // Holds only ids in neither of the other two lists, so the third group never repeats them.
      val allPersonas = ArrayList<Int>()
      for (persona in RealmQueries.createForCurrentRealm()
        .buildPersonaQuery(manager.gender, manager.isAllowMatureContent, manager.isAllowAdultContent)) {
        if (!peopleIFollow.contains(persona.personaId) && !myFollowedPersonas.contains(persona.personaId)) {
          allPersonas.add(persona.personaId)
        }
      }

      adapter = PersonaFilterAdapter(peopleIFollow,myFollowedPersonas,allPersonas,initialSelection,requireContext())
      adapter?.setOnPersonaSelectedListener(this)
      personasFilterRecyclerView.adapter = adapter
    }

   /**
    * When adult and mature content are both allowed, the same list instance is returned. Otherwise
    * a new list is built, and ids with no stored RPersona are dropped.
    */
   private fun filterPersonas(personaIdList: ArrayList<Int>): ArrayList<Int> {
     val filteredPersonaList = ArrayList<Int>()
     val manager = UserDataManager.getInstance()

     val isFilteringNone = manager.isAllowAdultContent && manager.isAllowMatureContent

     if (isFilteringNone) return personaIdList

     // Mature allowed but adult not keeps non-adult personas. Every other case, including adult
     // allowed with mature off, keeps only personas that are neither adult nor mature.
     if (manager.isAllowMatureContent && !manager.isAllowAdultContent) {
       /* Then we just add persona ids for non-adult content. */
       for (personaId in personaIdList) {
         val rPersona = RealmQueries
                 .createForCurrentRealm().findObjectById(RPersona::class.java,
                         personaId)
         if (rPersona != null && !rPersona.isAdult) {
           filteredPersonaList.add(personaId)
         }
       }
     } else {
       /* Then we filter out ALL persona ids that are not SAFE. */
       for (personaId in personaIdList) {
         val rPersona = RealmQueries
                 .createForCurrentRealm().findObjectById(RPersona::class.java,
                         personaId)
         if (rPersona != null && !rPersona.isAdult && !rPersona.isMature) {
           filteredPersonaList.add(personaId)
         }
       }
     }
     return filteredPersonaList
   }


  /**
   * When a persona is selected, maps the show-all option to ALL_PERSONAS,
   * notifies the listener and dismisses the dialog.
   * @param personaId selected
   */
  override fun onPersonaSelected(personaId: Int) {
    // selectedOption maps SHOWN_ALL to ALL_PERSONAS, but the listener is given the unmapped id, so
    // it can receive -3.
    selectedOption = if (personaId == SHOWN_ALL) ALL_PERSONAS else personaId
    listener?.onSelected(personaId)
    dialog?.dismiss()
  }

  // Overridden methods
  @SuppressLint("InflateParams", "ResourceType")
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialogView = LayoutInflater.from(context).inflate(R.layout.persona_filter_profile_dialog, null)
    personasFilterRecyclerView = dialogView.findViewById(R.id.personasFilterRecyclerView)
    personasFilterRecyclerView.isVerticalScrollBarEnabled = true
    // With a zero fade duration and fading disabled, the scrollbar stays visible.
    personasFilterRecyclerView.scrollBarFadeDuration = 0
    personasFilterRecyclerView.isScrollbarFadingEnabled = false
    closeDialog = dialogView.findViewById(R.id.profileFilterCloseButton)
    closeDialog.setOnClickListener { dialog?.dismiss() }
    // Looks the user up by the primary key of the RUser schema.
    val realmQueries = RealmQueries.createForCurrentRealm()
    val userQuery = realmQueries.realm.where(RUser::class.java)
    // The key field name is read from the Realm schema; the !! throws if RUser is not in the
    // schema.
    val primaryKey = realmQueries.realm.schema.get(RUser::class.java.simpleName)!!.primaryKey
    // findFirst gives null when no user has this id, and loadPersonas accepts a null user.
    user = userQuery.equalTo(primaryKey, userId).findFirst()
    // Must run after the recycler view and user are assigned above, since it reads both.
    loadPersonas()
    return OptionsDialogBuilder.forContext(activity)
      .setAdjustForKeyboard(true)
      .setView(dialogView)
      .create()
      .apply { window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
  }

  interface Listener {
    fun onSelected(personaId: Int)
  }

}
