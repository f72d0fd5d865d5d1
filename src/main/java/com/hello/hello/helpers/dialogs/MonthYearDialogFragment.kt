/*
 * Shows a dialog with two number wheels, one for the month and one for the year, and reports a
 * changed month and year through MonthYearSaveListener. newInstance stores the start values, the
 * title and a fixed year range of 1920 to 2030 in the arguments Bundle. onCreateDialog reads them,
 * sets up both pickers and a label that the two value-changed handlers keep in step. Each handler
 * takes its own new value from the callback and reads the other picker's current value. Save
 * reports nothing unless setListener was called first.
 */
package com.hello.hello.helpers.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.NumberPicker
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RProfileFact

class MonthYearDialogFragment : BaseDialogFragment() {


    private var listener: MonthYearSaveListener? = null

    /**
     * One-based month as passed to newInstance; it is also the month picker's starting value.
     */
    private var startMonth: Int = 0
    private var startYear: Int = 0

    private lateinit var yearPicker: NumberPicker
    private lateinit var monthPicker: NumberPicker

    private lateinit var selectedDateView: HTextView

    private var fact: RProfileFact? = null


    interface MonthYearSaveListener {
        fun onMonthYearSaved(month: Int, year: Int, fact: RProfileFact)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialogView = LayoutInflater.from(context).inflate(R.layout.month_year_dialog_layout, null)

        yearPicker = dialogView.findViewById<NumberPicker>(R.id.monthYearDialogYearPicker)
        monthPicker = dialogView.findViewById<NumberPicker>(R.id.monthYearDialogMonthPicker)

        selectedDateView = dialogView.findViewById<HTextView>(R.id.monthYearDialogSelectedDateView)

        val title = arguments?.getString("title") ?: ""

        arguments?.let {
            startMonth = it.getInt("starting_month")
            startYear = it.getInt("starting_year")
            // The range is set before yearPicker.value further down, because NumberPicker clamps
            // any value to its current minimum and maximum.
            yearPicker.minValue = it.getInt("min_year_key")
            yearPicker.maxValue = it.getInt("max_year_key")
        }

        // Month names are indexed from zero, so a starting month of 1 reads element 0.
        selectedDateView.text = LocaleUtils.getLocalizedMonths()[startMonth - 1] + " $startYear"

        // Picker values stay one-based, from 1 to 12, which matches the month the listener
        // receives.
        monthPicker.minValue = 1
        monthPicker.maxValue = 12
        monthPicker.wrapSelectorWheel = false
        monthPicker.value = startMonth

        // NumberPicker needs one displayed value per value in its range, here twelve names shown
        // in place of the numbers.
        monthPicker.displayedValues = LocaleUtils.getLocalizedMonths()

        monthPicker.setOnValueChangedListener({ numberPicker, oldVal, newVal -> onMonthChanged(numberPicker, oldVal, newVal) })

        yearPicker.wrapSelectorWheel = false
        // A start year outside 1920 to 2030 is clamped by the picker. For example, 1910 shows as
        // 1920, which then differs from startYear, so Save reports it.
        yearPicker.value = startYear

        yearPicker.setOnValueChangedListener({ numberPicker, oldVal, newVal -> onYearChanged(numberPicker, oldVal, newVal) })

        // Reports a changed month or year to the listener and closes the dialog
        val onSave = {
            if (monthPicker.value != startMonth || yearPicker.value != startYear) {
                // Reached only when the month or year differs from the start values; the month
                // goes out one-based, as picked.
                fact?.let {
                    listener?.onMonthYearSaved(monthPicker.value, yearPicker.value, it)
                }

            }
            dismiss()
        }

        // Create the buttons for the dialog
        val onCancel = { dismiss() }
        return CommonHelpers.createCommonDialog(requireActivity(), title, dialogView, resources.getString(R.string.common_save), onSave, resources.getString(R.string.common_cancel), onCancel)

    }

    private fun onMonthChanged(numberPicker: NumberPicker, oldVal: Int, newVal: Int) {
        // newVal is one-based, hence the minus one for the names; the year comes from the other
        // picker.
        selectedDateView.text = "${LocaleUtils.getLocalizedMonths()[newVal - 1]} ${yearPicker.value}"
    }

    private fun onYearChanged(numberPicker: NumberPicker, oldVal: Int, newVal: Int) {
        selectedDateView.text = "${LocaleUtils.getLocalizedMonths()[monthPicker.value - 1]} ${newVal}"
    }

    /**
     * Stores the listener and the fact that onMonthYearSaved hands back; call it before Save is
     * pressed.
     */
    fun setListener(listener: MonthYearSaveListener?, fact: RProfileFact) {
        this.listener = listener
        this.fact = fact
    }


    companion object {
        private val TAG = MonthYearDialogFragment::class.java.simpleName

        /**
         * startMonth is one-based, from 1 to 12; a null title is shown as an empty string.
         */
        fun newInstance(startMonth: Int, startYear: Int, title: String?): MonthYearDialogFragment {
            val fragment = MonthYearDialogFragment()
            val args = Bundle()
            args.putInt("starting_month", startMonth)
            args.putInt("starting_year", startYear)
            args.putString("title", title)
            args.putInt("min_year_key", 1920)
            args.putInt("max_year_key", 2030)
            fragment.arguments = args
            return fragment
        }
    }

}
