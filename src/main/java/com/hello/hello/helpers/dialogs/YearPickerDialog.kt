package com.hello.hello.helpers.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.NumberPicker
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RProfileFact

/**
 * [YearPickerDialog] is a [BaseDialogFragment] that is used to to allow a user to choose
 * a year out of a scrollable list and set that year on an attribute of a user.
 */
internal class YearPickerDialog : BaseDialogFragment() {

    /**
     * The number picker used to choose the year.
     */
    private lateinit var yearDialogNumberPicker: NumberPicker

    /**
     * The view meant to display the currently selected year.
     */
    private lateinit var yearDialogSelectedDateView: HTextView

    /**
     * The starting year that this dialog will display.
     */
    private var startingYear: Int = 0

    /**
     * The [YearListener] that listens for callbacks from [YearPickerDialog] objects when the
     * year is changed.
     */
    private var listener: YearListener? = null

    /**
     * The [RProfileFact] object that the [YearListener] should be notified of in the event that the
     * year is changed.
     */
    private var fact: RProfileFact? = null

    /**
     * Builds the picker from the arguments. Save reports the picked year with the fact, and only
     * when it differs from the starting year.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Construct the layout for the dialog.
        val view = LayoutInflater.from(activity).inflate(R.layout.year_dialog_layout, null)
        yearDialogNumberPicker = view.findViewById(R.id.yearDialogNumberPicker)
        yearDialogSelectedDateView = view.findViewById(R.id.yearDialogSelectedDateView)
        var titleKey = ""

        // Configure the view given the input arguments.
        arguments?.run {
            // A missing key reads as 0, for the starting year and for both bounds.
            startingYear = getInt(STARTING_YEAR_KEY)
            titleKey = getString(TITLE_KEY) ?: ""
            // The range is set before the value because NumberPicker keeps its value inside
            // min..max. A starting year outside the range does not appear as-is in the picker, so
            // it then differs from startingYear on save.
            yearDialogNumberPicker.minValue = getInt(MIN_YEAR_KEY)
            yearDialogNumberPicker.maxValue = getInt(MAX_YEAR_KEY)
        }

        // Set the number picker settings.
        yearDialogNumberPicker.value = startingYear
        // The change listener fires only for user scrolling, not for the value set above, so the
        // label is filled here.
        yearDialogSelectedDateView.text = startingYear.toString()
        // With wrapping off, scrolling stops at the min and max years instead of cycling around.
        yearDialogNumberPicker.wrapSelectorWheel = false
        yearDialogNumberPicker.setOnValueChangedListener(NumberPicker.OnValueChangeListener { picker, oldVal, newVal -> yearDialogSelectedDateView.text = newVal.toString() })

        // Show the dialog.
        return CommonHelpers.createCommonDialog(requireActivity(), titleKey, view, resources.getString(R.string.common_save), {
            // Update the account with the year if it's different than the starting year.
            if (yearDialogNumberPicker.value != startingYear) {
                // Alert the listener that the fact has been saved.
                val fact = this@YearPickerDialog.fact
                // Without a fact nothing is reported, even when the year changed; the same holds
                // without a listener.
                if (fact != null) {
                    listener?.onYearSelected(yearDialogNumberPicker.value, fact)
                }
            }

            dismiss()
        }, resources.getString(R.string.common_cancel), { dismiss() })
    }

    /**
     * Sets the [YearListener] for the dialog and the [RProfileFact] that will be passed
     * to it.
     *
     * @param listener The listener that will alert the enclosing context once the user as chosen
     *                 a year.
     * @param fact     The fact the will determine what field the year applies to.
     */
    fun setListenerAndFact(listener: YearListener?, fact: RProfileFact) {
        // The listener and fact live only in fields, so a recreated dialog has neither until this
        // is called again.
        this.listener = listener
        this.fact = fact
    }

    /**
     * The [YearListener] is responsible for notifying consumers of this objects fragment that
     * a year has been selected from the displayed list.
     */
    interface YearListener {
        /**
         * Called when a year is selected. The [RProfileFact] object needs to be returned as contexts using
         * this class often have more than one fact they are dealing with.
         *
         * @param year The year that the user has selected
         * @param fact The fact that will need to be changed to reflect the new year.
         */
        fun onYearSelected(year: Int, fact: RProfileFact)
    }

    companion object {
        /**
         * The key for the starting year that should be set to the picker.
         */
        private const val STARTING_YEAR_KEY = "starting_year"

        /**
         * The key used to retrieve the title to be used by the [YearPickerDialog].
         */
        private const val TITLE_KEY = "title_key"

        /**
         * The key for the minimum value the year picker should display
         */
        private const val MIN_YEAR_KEY = "min_year_key"

        /**
         * The key for the maximum value the year picker should display
         */
        private const val MAX_YEAR_KEY = "max_year_key"

        /**
         * The log cat TAG.
         */
        private val TAG = YearPickerDialog::class.java.simpleName

        /**
         * Creates a new [YearPickerDialog] object using the values passed in as parameters.
         *
         * @param startingYear  The starting year that will be displayed to the user upon opening an
         *                      instance of the [YearPickerDialog].
         * @param title         The title for the dialog.
         * @return A YearPickerDialog object with the given properties
         */
        fun create(startingYear: Int, title: String?): YearPickerDialog {
            // Every dialog made here offers the same range of years, 1920 through 2030.
            val yearPickerDialog = YearPickerDialog()
            val args = Bundle()

            // Set the starting year in the arguments for the dialog.
            args.putInt(STARTING_YEAR_KEY, startingYear)

            // Set the title key in the arguments for the dialog.
            args.putString(TITLE_KEY, title)

            // Set the min key for the picker.
            args.putInt(MIN_YEAR_KEY, 1920)

            // Set the max key for the picker.
            args.putInt(MAX_YEAR_KEY, 2030)

            // Unlike the listener and fact, arguments are restored when the fragment is recreated.
            yearPickerDialog.setArguments(args)
            return yearPickerDialog
        }
    }
}
