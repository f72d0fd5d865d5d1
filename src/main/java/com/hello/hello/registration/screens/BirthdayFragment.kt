/*
 * Registration step where the user picks a birthday on a DatePicker. The text field mirrors the
 * picked date, and continuing is accepted only when that date is at least 18 years before the
 * registration's current date. onViewCreated finds the views, starts the picker at today (latest
 * selectable day December 31 of this year), and then lets populateFromData replace that with any
 * stored birthday. Each picker change goes through onDateChanged into selectedYear, selectedMonth
 * and selectedDay, which toDate, isOldEnough and updateBirthdayText all read. onContinueClicked
 * either saves the birthday and pops the back stack or shows the age dialog.
 */
package com.hello.hello.registration.screens

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.themed.ClipDrawableProgressBar
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.registration.BaseRegistrationFormFragment
import com.hello.hello.service.AppEvents
import com.hello.hello.service.RegistrationData
import java.util.Calendar
import java.util.Date

class BirthdayFragment : BaseRegistrationFormFragment() {

    ///
    /// Static
    ///

    companion object {
        fun newInstance() = BirthdayFragment()

        private val TAG = BirthdayFragment::class.java.simpleName
    }

    ///
    /// Properties
    ///

    private var rootView: View? = null

    private var progressBar: ClipDrawableProgressBar? = null

    private var birthdayText: HEditText? = null

    private var datePicker: DatePicker? = null

    private var continueButton: HRoundedButton? = null

    private var hasError = false

    ///
    /// Listeners
    ///

    private val backClickListener = View.OnClickListener { onBackClicked() }

    private val dateChangedListener =
        DatePicker.OnDateChangedListener { _, year, month, day -> onDateChanged(year, month, day) }

    private val continueClickListener = View.OnClickListener { onContinueClicked() }

    ///
    /// Helpers
    ///

    private var birthdayUnset = true

    /**
     * Months are zero-based as in Calendar and DatePicker, so 3 is April; onViewCreated replaces
     * all three values with today's date before anything reads them.
     */
    private var selectedYear = 2014

    private var selectedMonth = 3

    private var selectedDay = 22

    ///
    /// Actions
    ///

    private fun updateBirthdayText() {
        // Formats in the device's medium date style for the current locale.
        birthdayText?.setText(DateFormat
                .getMediumDateFormat(requireContext())
                .format(toDate(selectedYear, selectedMonth, selectedDay)))
    }

    private fun onBackClicked() = requireActivity().onBackPressed()

    private fun onContinueClicked() {
        // Resetting this makes updateContinueButton below draw the disabled color even after a
        // successful save, until the picker changes again.
        birthdayUnset = true

        if (isOldEnough()) {
            val date = toDate(selectedYear, selectedMonth, selectedDay)

            // Stored only when the age check passes; the date is midnight local time from toDate.
            RegistrationData.getInstance().setBirthday(date)

            AppEvents.RegistrationEvents.logRegistrationBirthdaySet(date.toString())

            finishHost()

            // Pops synchronously so this step is removed from the back stack before control
            // returns.
            parentFragmentManager.popBackStackImmediate()
        } else {
            OptionsDialogBuilder.forContextWithTheme(requireContext(), R.style.DialogWithCorners)
                    .setTitle(R.string.register_birthday_fragment_age_requirement)
                    .setPositiveButton(R.string.common_okay, null)
                    .show()

            // Stays marked until the next picker change clears it in onDateChanged.
            birthdayText?.setErrorFound(true)
        }

        updateContinueButton()
    }

    /**
     * Called only by the picker's OnDateChangedListener, so reaching here means the user chose a
     * date and birthdayUnset can be cleared.
     */
    private fun onDateChanged(year: Int, month: Int, day: Int) {
        selectedYear = year
        selectedMonth = month
        selectedDay = day
        birthdayUnset = false

        birthdayText?.setErrorFound(false)

        updateBirthdayText()
        updateContinueButton()
    }

    ///
    /// Helpers
    ///

    private fun isOldEnough() = CommonHelpers.isOfAge(
        toDate(selectedYear, selectedMonth, selectedDay),
        18,
        RegistrationData.getInstance().currentDate
    )

    // Midnight of the given day
    private fun toDate(year: Int, month: Int, day: Int): Date {
        // Uses the default time zone, so toDate(2000, 0, 15) yields January 15, 2000 at 00:00:00
        // local time.
        val birthdayCalendar = Calendar.getInstance()
        birthdayCalendar.set(year, month, day, 0, 0, 0)
        return birthdayCalendar.time
    }

    private fun updateContinueButton() {
        // Needs onViewCreated to have found the progress bar, since the !! throws if it is still
        // null.
        progressBar!!.refresh()

        // Needs a picked date that passes isOldEnough: with a current date in 2024, a 2010
        // birthday fails it and the button takes the DISABLED color.
        val show = !hasError && !birthdayUnset && isOldEnough()

        continueButton?.setBackgroundColor((if (show) ThemeColor.PRIMARY else ThemeColor.DISABLED).getColor(context))
    }

    /**
     * Reads the RegistrationData singleton rather than the argument; a stored Date at epoch zero
     * means no birthday yet, so the picker keeps today.
     */
    fun populateFromData(data: RegistrationData?) {
        val oldBirthday = RegistrationData.getInstance().birthdayOrEpoch

        if (oldBirthday.time != 0L) {
            val calendar = Calendar.getInstance()

            calendar.time = oldBirthday

            selectedYear = calendar[Calendar.YEAR]
            selectedMonth = calendar[Calendar.MONTH]
            selectedDay = calendar[Calendar.DAY_OF_MONTH]

            updateBirthdayText()
            // Runs after updateBirthdayText so the field and the picker show the same stored date.
            datePicker!!.updateDate(selectedYear, selectedMonth, selectedDay)
        }
    }

    ///
    /// Fragment Life-Cycle
    ///

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.registration_birthday_fragment, container, false)

        // Set up the action bar.
        setupActionBar(view, R.string.register_birthday_fragment_title, backClickListener)
        rootView = view

        return view
    }

    override fun onResume() {
        super.onResume()

        CommonHelpers.toggleKeyboardForView(false, view)
    }

    override fun onStart() {
        super.onStart()

        AppEvents.RegistrationEvents.logRegistrationVerifyBirthday()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //
        // Main Views
        //

        progressBar = requireView().findViewById(R.id.clip_drawable_progress_bar)

        birthdayText = requireView().findViewById(R.id.registration_birthday_birthday_text)

        datePicker = requireView().findViewById(R.id.registration_birthday_date_picker)

        continueButton = requireView().findViewById(R.id.registration_birthday_continue_button)

        //
        // Setup Main Views
        //

        requireView().findViewById<HLinearLayout>(ViewIds.birthdayInputLayout).setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))

        requireView().findViewById<HRoundedFrameLayout>(ViewIds.birthdayInputFrame).setOutlineColor(ThemeColor.PRIMARY.getColor(context))

        birthdayText?.setTextColor(ThemeColor.PRIMARY.getColor(context))

        progressBar?.setValueListener(RegistrationData.getInstance())

        continueButton?.setOnThrottledClickListener(continueClickListener)

        //
        // Initialize Date Picker
        //

        // The initial date is the current date
        val calendar = Calendar.getInstance()
        selectedYear = calendar[Calendar.YEAR]
        selectedMonth = calendar[Calendar.MONTH]
        selectedDay = calendar[Calendar.DAY_OF_MONTH]
        // init does not fire the listener for this starting value, so birthdayUnset stays true
        // until the user moves the picker.
        datePicker?.init(selectedYear, selectedMonth, selectedDay, dateChangedListener)

        // The latest selectable date is the last day of the current year
        val maxDate = Calendar.getInstance()
        // Only the year, month and day change, so on March 10, 2024 the maximum becomes December
        // 31, 2024 at the current time of day.
        maxDate.set(Calendar.YEAR, selectedYear)
        maxDate.set(Calendar.MONTH, 11)
        maxDate.set(Calendar.DAY_OF_MONTH, 31)
        datePicker?.maxDate = maxDate.timeInMillis

        updateBirthdayText()
        // With birthdayUnset still true, the button starts in the disabled color.
        updateContinueButton()

        //
        // Populate Views
        //

        populateFromData(RegistrationData.getInstance())
    }
}
