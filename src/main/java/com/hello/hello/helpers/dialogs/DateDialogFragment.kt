/*
 * Shows a date picker dialog that starts at a given day, month and year and reports a changed date
 * back through DateSaveListener. newInstance stores the start date and title in the arguments
 * Bundle, and onCreateDialog reads them back. The caller must then call setSaveListener with the
 * listener and the profile fact before Save is pressed. Months are one-based in the arguments and
 * in the callback but zero-based inside DatePicker, so the code converts each time a month passes
 * between them. A label under the picker repeats the current choice.
 */
package com.hello.hello.helpers.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.DatePicker
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RProfileFact

class DateDialogFragment : BaseDialogFragment() {

    private var listener: DateSaveListener? = null
    private var cancelListener: CancelListener? = null
    /**
     * Handed back unchanged in onDateSaved; while it is null, Save only closes the dialog.
     */
    private var fact: RProfileFact? = null

    // Getting started selected date from arguments
    private var startYear: Int = 0
    private var startMonth: Int = 0
    private var startDay: Int = 0

    // Views
    private lateinit var datePicker: DatePicker
    private lateinit var selectedDateView: HTextView


    interface DateSaveListener {
        fun onDateSaved(day: Int, month: Int, year: Int, fact: RProfileFact)
    }


    interface CancelListener {
        fun onCancel()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialogView = LayoutInflater.from(context).inflate(R.layout.date_dialog_layout, null)

        datePicker = dialogView.findViewById<DatePicker>(R.id.dateDialogDatePicker)
        selectedDateView = dialogView.findViewById<HTextView>(R.id.dateDialogSelectedDateView)

        arguments?.let {
            // Keys must match those written by newInstance; a missing key reads as 0.
            startYear = it.getInt("starting_year")
            startMonth = it.getInt("starting_month")
            startDay = it.getInt("starting_day")
        }

        var title = arguments?.getString("title") ?: ""

        // DatePicker expects a zero-based month, so a starting month of 3 becomes index 2. The
        // callback keeps the label in step as the user scrolls.
        datePicker.init(startYear, startMonth - 1, startDay, { view, year, monthOfYear, dayOfMonth -> onDateChanged(view, year, monthOfYear, dayOfMonth) })

        selectedDateView.text = "$startDay ${LocaleUtils.getLocalizedMonths()[startMonth - 1]}, $startYear"


        // Reports a changed date to the listener and closes the dialog
        val onSave: () -> Unit = {
            if (!datePicker.dayOfMonth.equals(startDay) || !(datePicker.month + 1).equals(startMonth) || !datePicker.year.equals(startYear)) {
                // A change in any of the three fields counts. Picker month 2 plus one equals a
                // starting month of 3, so saving the starting date reports nothing.
                fact?.let {
                    listener?.onDateSaved(datePicker.dayOfMonth, datePicker.month + 1, datePicker.year, it)
                }
            }
            dismiss()
        }
        val onCancel: () -> Unit = { cancelListener?.onCancel(); dismiss() }

        // Create the buttons for the dialog
        return CommonHelpers.createCommonDialog(requireActivity(), title, dialogView, resources.getString(R.string.common_save), onSave, resources.getString(R.string.common_cancel), onCancel)
    }

    private fun onDateChanged(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // monthOfYear arrives zero-based from DatePicker, so it indexes the month names directly,
        // without the minus one used for the starting month.
        selectedDateView.text = "$dayOfMonth ${LocaleUtils.getLocalizedMonths()[monthOfYear]}, $year"
    }


    /**
     * Must be called before Save is pressed for a change to be reported.
     */
    fun setSaveListener(listener: DateSaveListener?, fact: RProfileFact) {
        this.listener = listener
        this.fact = fact
    }


    companion object {
        private val TAG = DateDialogFragment::class.java.simpleName


        /**
         * Takes a one-based month; a null title is shown as an empty string.
         */
        fun newInstance(day: Int, month: Int, year: Int, title: String?): DateDialogFragment {
            val fragment = DateDialogFragment()
            val args = Bundle()
            args.putInt("starting_year", year)
            args.putInt("starting_month", month)
            args.putInt("starting_day", day)
            args.putString("title", title)
            fragment.arguments = args
            return fragment
        }
    }
}
