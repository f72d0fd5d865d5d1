/*
 * Shows a single-choice list built from option strings and reports the chosen index through
 * RadioSaveListener. newInstance stores the options, an initial index and a title, and
 * onCreateDialog adds one RadioDialogOptionView per option. When an option's checked state
 * changes, its callback records the option's index and calls updateCheckedStates, which checks
 * only the child at that index. An index of -1 stands for no selection.
 */
package com.hello.hello.helpers.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.models.realm.RProfileFact

class RadioDialogFragment : BaseDialogFragment() {

    private var listener: RadioSaveListener? = null
    private var fact: RProfileFact? = null
    /**
     * Position of the checked option, or -1 when none is checked. It matches child positions
     * because only option views are added to optionsList.
     */
    private var selectedIndex: Int = -1
    private var initialIndex: Int = -1

    private lateinit var optionsList: HLinearLayout

    interface RadioSaveListener {
        fun onRadioSaved(index: Int?, fact: RProfileFact)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.radio_dialog_layout, null)

        optionsList = dialogView.findViewById<HLinearLayout>(R.id.radioDialogOptionsList)


        var title = ""
        arguments?.let {
            title = it.getString("title") ?: ""
            // A missing list yields no options, and the range 0..size-1 is then empty.
            val options = it.getStringArrayList("options") ?: ArrayList()

            for (index in 0..(options.size - 1)) {
                val option = RadioDialogOptionView(requireContext())
                option.setText(options[index])

                option.setOnCheckedChangeListener { _ ->
                    selectedIndex = index
                    updateCheckedStates()
                }

                optionsList.addView(option)
            }

            // -1 leaves nothing checked; any other value becomes the starting selection.
            initialIndex = it.getInt("initial_index")
            if (initialIndex != -1) {
                selectedIndex = initialIndex
            }

            // Runs after all options are added, so the initial selection can be checked.
            updateCheckedStates()
        }

        // Reports the selected index (null when nothing is selected) and closes the dialog
        val onSave: () -> Unit = {
            fact?.let {
                // Unlike the date dialogs, Save reports even an unchanged selection, as long as
                // setListener supplied a fact.
                listener?.onRadioSaved(if (selectedIndex == -1) null else selectedIndex, it)
            }
            dismiss()
        }
        val onCancel: () -> Unit = { dismiss() }

        // Create the buttons for the dialog
        return CommonHelpers.createCommonDialog(requireActivity(), title, dialogView, resources.getString(R.string.common_save), onSave, resources.getString(R.string.common_cancel), onCancel)
    }

    private fun updateCheckedStates() {
        val childCount = optionsList.childCount

        for (index in 0..childCount - 1) {
            val child = optionsList.getChildAt(index)

            if (child is RadioDialogOptionView) {
                // Checks the selected child and unchecks every other one, which keeps the choice
                // single.
                child.setChecked(selectedIndex == index)
            }
        }
    }

    fun setListener(listener: RadioSaveListener?, fact: RProfileFact) {
        this.listener = listener
        this.fact = fact
    }


    companion object {
        private val TAG = RadioDialogFragment::class.java.simpleName

        /**
         * initialIndex is a zero-based position in options, or -1 for none.
         */
        fun newInstance(options: ArrayList<String>?, initialIndex: Int, title: String?): RadioDialogFragment {
            val fragment = RadioDialogFragment()
            val args = Bundle()
            args.putStringArrayList("options", options)
            args.putInt("initial_index", initialIndex)
            args.putString("title", title)
            fragment.arguments = args
            return fragment
        }

    }
}
