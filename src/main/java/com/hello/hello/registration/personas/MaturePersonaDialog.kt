/*
 * Builds the age-check dialog content shown when a persona is picked during registration: the
 * persona icon, a title built from its name, and a birthday that must pass an 18-year check before
 * the choice is accepted. showForPersona must be called first; it stores the persona id, wires the
 * close and accept buttons to the given AlertDialog, starts the date picker on today, and either
 * restores a saved birthday or leaves the picker visible. Picker changes go through
 * datePickerListener into birthYear, birthMonth and birthDay, which drive the date text, the
 * accept button color and isBirthdayValid. On accept, the birthday and, for two persona ids, a
 * gender are written to RegistrationData before PersonaSelectionListener is told.
 */
package com.hello.hello.registration.personas

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A version of a persona dialog that presents a warning message & birthday validation.
 */
class MaturePersonaDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HRoundedFrameLayout(context, attrs, defStyleAttr) {

    //--------------------------------------------------------------------------------------------------------------
    //                                      Constants
    //--------------------------------------------------------------------------------------------------------------
    companion object {
        private val TAG = MaturePersonaDialog::class.java.simpleName
    }

    //--------------------------------------------------------------------------------------------------------------
    //                                      Fields
    //--------------------------------------------------------------------------------------------------------------
    var listener: PersonaSelectionListener? = null

    /**
     * Persona shown by the dialog; it stays null until showForPersona sets it, and the accept
     * button only notifies the listener once it is non-null.
     */
    var personaId: Int? = null

    //--------------------------------------------------------------------------------------------------------------
    //                                      Initialization & Customization
    //--------------------------------------------------------------------------------------------------------------
    init {
        // Fills the parent's width and takes only the height the inflated content needs.
        layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Inflating with this as root attaches the layout's children to this view, so every later
        // findViewById call, starting with applyColors, depends on this running first.
        LayoutInflater.from(context).inflate(R.layout.mature_persona_dialog, this)
        applyColors()

        // Rounds the frame's corners using the large radius dimension.
        setCornerRadius(
                ResourceHelper.from(context).getDimensionPixelSize(R.dimen.radius_large)
        )
    }

    /**
     * Colors the frame background and gives the birthday field's text and outline the primary
     * theme color.
     */
    private fun applyColors() {
        setBackgroundColor(ThemeColor.VIEW_BACKGROUND.getColor(context))
        setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))

        findViewById<HEditText>(ViewIds.birthdayText).setTextColor(ThemeColor.PRIMARY.getColor(context))
        findViewById<HRoundedFrameLayout>(ViewIds.birthdayTextFrame).setOutlineColor(ThemeColor.PRIMARY.getColor(context))
    }

    /**
     * Only recolors the accept button, primary when isBirthdayValid passes and disabled-colored
     * otherwise; it does not block clicks, so the accept handler checks isBirthdayValid again
     * itself.
     */
    private fun updateAcceptButton() {
        findViewById<HRoundedButton>(ViewIds.acceptButton).setBackgroundColor((if (isBirthdayValid) ThemeColor.PRIMARY else ThemeColor.DISABLED).getColor(context))
    }

    /**
     * Shows the stored birthday in the device's medium date format, built through makeDate so the
     * text matches what accept would save.
     */
    private fun updateBirthdayText() {
        findViewById<HEditText>(ViewIds.birthdayText).setText(
                DateFormat.getMediumDateFormat(context).format(makeDate(birthYear, birthMonth, birthDay))
        )
    }

    /**
     * Binds the close icon to dismissal and the accept button to save-and-confirm; it needs the
     * dialog because both paths end by dismissing it.
     */
    private fun setClickListener(dialog: AlertDialog) {
        findViewById<HImageView>(ViewIds.closeButton).setOnClickAction(DialogDismissListener(dialog))

        findViewById<HRoundedButton>(ViewIds.acceptButton).setOnClickAction {
            // A tap while the birthday fails the age check does nothing, even though the button
            // stays clickable.
            if (isBirthdayValid) {

                // Save the chosen birthday and, for some personas, the gender.
                RegistrationData.getInstance().setBirthday(makeDate(birthYear, birthMonth, birthDay))
                // Only persona ids 53 and 45 fix a gender here, female and male respectively; any
                // other id leaves the registration gender unchanged.
                if (personaId == 53) {
                    RegistrationData.getInstance().setGender(Gender.FEMALE)
                }
                if (personaId == 45) {
                    RegistrationData.getInstance().setGender(Gender.MALE)
                }

                // Notify the listener and close the dialog.
                val selectedPersonaId = personaId

                // Copying personaId into a local val lets Kotlin smart-cast it to non-null; with
                // no persona id the birthday is still saved, but the listener is not called and
                // the dialog stays open.
                if (selectedPersonaId != null) {
                    listener?.onPersonaSelected(selectedPersonaId)
                    dialog.dismiss()

                }
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------------
    //                                      Child Listeners
    //--------------------------------------------------------------------------------------------------------------
    private var birthYear = 2014
    /**
     * Months are zero-based as in Calendar and DatePicker, so 0 is January; these starting values
     * are replaced with today's date by showForPersona.
     */
    private var birthMonth = 3
    private var birthDay = 22

    /**
     * A listener to be notified for changes in the input date. Will update the stored date & the
     * appearance of this view.
     */
    private val datePickerListener = DatePicker.OnDateChangedListener { _, y, m, d ->
        birthYear = y
        birthMonth = m
        birthDay = d

        // Recolors the button and rewrites the text from the fields just set, so both reflect the
        // new date at once.
        updateAcceptButton()
        updateBirthdayText()
    }

    //--------------------------------------------------------------------------------------------------------------
    //                                      Private Behaviour
    //--------------------------------------------------------------------------------------------------------------
    /**
     * Fast method to create a date.
     */
    private fun makeDate(year: Int, month: Int, day: Int): Date {
        // Uses the default calendar and time zone and sets the time to 00:00:00; month follows
        // Calendar's zero-based numbering, so month 0 is January and 11 is December.
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day, 0, 0, 0)
        return calendar.time
    }

    /**
     * Method to obtain the dialog title based off persona name
     */
    private fun buildDialogTitle(personaId: Int): String {

        // Loads the persona from the current Realm; its male and female names decide which name
        // the title carries.
        val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId)
        val maleName = RPersona.getName(persona, Gender.MALE)
        val femaleName = RPersona.getName(persona, Gender.FEMALE)
        var generatedTitle: String
        var generatedAdultTitle: String
        val resourceHelper = ResourceHelper.from(context)

        // Name choice: one shared name is used as is; a user gender other than NOT_SET or BOTH
        // picks that gender's name (MALE takes the male name, any other the female name); a
        // default locale whose display language is "português" takes the male name; otherwise both
        // are joined as female/male, so names F and M give "F/M".
        if (femaleName == maleName) {
            generatedTitle = resourceHelper.formatString(R.string.dialog_mature_registration_title, maleName)
            generatedAdultTitle = resourceHelper.formatString(R.string.dialog_adult_registration_title, maleName)
        } else if (UserDataManager.getInstance().gender != Gender.NOT_SET && UserDataManager.getInstance().gender != Gender.BOTH) {
            val used = if ((UserDataManager.getInstance().gender == Gender.MALE)) maleName else femaleName
            generatedTitle = resourceHelper.formatString(R.string.dialog_mature_registration_title, used)
            generatedAdultTitle = resourceHelper.formatString(R.string.dialog_adult_registration_title, used)
        } else if (Locale.getDefault().displayLanguage == "português") {
            generatedTitle = resourceHelper.formatString(R.string.dialog_mature_registration_title, maleName)
            generatedAdultTitle = resourceHelper.formatString(R.string.dialog_adult_registration_title, maleName)
        } else {
            generatedTitle = resourceHelper.formatString(R.string.dialog_mature_registration_title, "$femaleName/$maleName")
            generatedAdultTitle = resourceHelper.formatString(R.string.dialog_adult_registration_title, "$femaleName/$maleName")
        }
        // Both titles are built, and the persona's isAdult flag picks which one is returned; the
        // !! requires the lookup above to have found the persona.
        return if (persona!!.isAdult)
            generatedAdultTitle
        else
            generatedTitle
    }

    /**
     * Whether the date chosen in this dialog makes the user at least 18 years old.
     */
    private val isBirthdayValid: Boolean
        /**
         * Recomputed on every read from the current birthYear, birthMonth and birthDay; the
         * verdict comes from CommonHelpers.isOfAge with 18 years, measured against
         * RegistrationData's currentDate.
         */
        get () {
            val date = makeDate(birthYear, birthMonth, birthDay)
            val isPersonaAdult = personaId?.let {
                RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, it)?.isAdult
            } ?: false

            return CommonHelpers.isOfAge(
                date,
                18,
                RegistrationData.getInstance().currentDate
            )
        }

    //--------------------------------------------------------------------------------------------------------------
    //                                      Public Behaviour
    //--------------------------------------------------------------------------------------------------------------
    /**
     * A refreshing method that will update the values for the persona being presented.
     * @param [personaId] will be the ID for the persona being updated.
     * @param [dialog] will be the dialog itself; to dismiss it, for example.
     */
    @SuppressLint("SetTextI18n")
    fun showForPersona(personaId: Int, dialog: AlertDialog) {
        // Stored first because the accept handler and isBirthdayValid both read personaId.
        this.personaId = personaId

        // Set the persona info.
        findViewById<PersonaIconView>(ViewIds.personaIcon).personaId = personaId
        findViewById<PersonaIconView>(ViewIds.personaIcon).isSelected = true

        // Listeners, listeners, everywhere!
        setClickListener(dialog)

        // Configure initial state of the birthday picker.
        val calendar = Calendar.getInstance()
        // The picker starts on today's date.
        birthYear = calendar.get(Calendar.YEAR)
        birthMonth = calendar.get(Calendar.MONTH)
        birthDay = calendar.get(Calendar.DAY_OF_MONTH)

        // init sets the picker's shown date and registers datePickerListener, which from then on
        // keeps the birth fields in step with every change.
        findViewById<DatePicker>(ViewIds.birthdayDatePicker).init(birthYear, birthMonth, birthDay, datePickerListener)

        // Caps the picker at the last day of the current year: month 11 is December in Calendar's
        // zero-based numbering, so if today is in year Y the latest selectable day is December 31
        // of Y.
        val maxDate = Calendar.getInstance()
        maxDate.set(Calendar.YEAR, birthYear)
        maxDate.set(Calendar.MONTH, 11)
        maxDate.set(Calendar.DAY_OF_MONTH, 31)
        findViewById<DatePicker>(ViewIds.birthdayDatePicker)?.maxDate = maxDate.timeInMillis

        // If the user has chosen a birthdate before, make sure to show the date they chose.
        val avatar = RealmQueries.createForCurrentRealm().findObjectById(
            RPersona::class.java,
            personaId
        )
        // Without a stored persona, no saved birthday is restored and the description keeps its
        // layout text.
        if (avatar != null) {
            // A saved birthday is restored and the picker hidden in two cases: an adult persona
            // whose saved date is 18 or more years before currentDate, or a mature non-adult
            // persona with such a saved date. Otherwise the picker stays visible.
            RegistrationData.getInstance().birthday?.let {
                if (avatar.isAdult && CommonHelpers.isOfAge(
                        it,
                        18,
                        RegistrationData.getInstance().currentDate
                    )
                ) {

                    setDataWhenBirthdayIsAppropriate(it)
                } else if (avatar.isMature && !avatar.isAdult && CommonHelpers.isOfAge(it, 18, RegistrationData.getInstance().currentDate)) {

                    setDataWhenBirthdayIsAppropriate(it)
                }
            }
            // Adult personas get the second adult text in place of the layout's description.
            if (avatar.isAdult){
                findViewById<HTextView>(ViewIds.dialogDescription).setText(R.string.dialog_adult_registration_text_two)
            }
        }
        // The title is set last, using buildDialogTitle's name rules.
        findViewById<HTextView>(ViewIds.dialogTitle).text = buildDialogTitle(personaId)

    }

    /**
     * Loads a saved birthday into the birth fields and text, then hides the picker so that date
     * cannot change; the accept button is painted primary directly and relabeled with the select
     * string, because callers reach this only after the date passed the 18-year check.
     */
    private fun setDataWhenBirthdayIsAppropriate(date: Date) {
        val usersCurrentBirthday = Calendar.getInstance()

        usersCurrentBirthday.time = date
        birthYear = usersCurrentBirthday.get(Calendar.YEAR)
        birthMonth = usersCurrentBirthday.get(Calendar.MONTH)
        birthDay = usersCurrentBirthday.get(Calendar.DAY_OF_MONTH)

        updateBirthdayText()

        findViewById<DatePicker>(ViewIds.birthdayDatePicker).visibility = View.GONE
        findViewById<HRoundedButton>(ViewIds.acceptButton).setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        findViewById<HRoundedButton>(ViewIds.acceptButton).buttonText = resources.getString(R.string.common_select)
    }

    //--------------------------------------------------------------------------------------------------------------
    //                                      Child Objects
    //--------------------------------------------------------------------------------------------------------------
    /**
     * A listener that will dismiss the given dialog.
     */
    private class DialogDismissListener(private val dialog: AlertDialog) : Function1<View, Unit> {
        /**
         * Has the same View-to-Unit function shape that setOnClickAction takes as a lambda for the
         * accept button, so the close icon only dismisses the held dialog.
         */
        override fun invoke(v: View) = dialog.dismiss()
    }

    //--------------------------------------------------------------------------------------------------------------
    //                                      Static
    //--------------------------------------------------------------------------------------------------------------
    /**
     * An interface to communicate what action to take once the user has chosen a persona.
     */
    interface PersonaSelectionListener {
        /**
         * Called from the accept button with the stored persona id, only after the birthday passes
         * the age check.
         */
        fun onPersonaSelected(personaId: Int)
    }

}
