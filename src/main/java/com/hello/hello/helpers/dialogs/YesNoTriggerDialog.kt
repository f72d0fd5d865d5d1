/*
 * Shows a two-choice dialog in which the first option counts as yes and the second as no, and
 * reports the choice through OnSelectionListener. Callers build it with newInstance, which packs
 * the options, starting index and title into the arguments Bundle. They then call
 * setSelectionCallback to supply the listener and the profile fact before the dialog is created.
 * onCreateDialog reads those arguments, binds the labels and click handlers, and hands the Save
 * and Cancel actions to CommonHelpers.createCommonDialog. Taps only update selectedIndex, and the
 * listener hears of it only when Save is pressed.
 */
package com.hello.hello.helpers.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RProfileFact

class YesNoTriggerDialog : BaseDialogFragment() {

    private var listener: OnSelectionListener? = null
    private var fact: RProfileFact? = null

    private lateinit var yesTriggerIcon: HImageView
    private lateinit var noTriggerIcon: HImageView
    private lateinit var yesTriggerLabel: HTextView
    private lateinit var noTriggerLabel: HTextView

    /**
     * A value of -1 means no choice. initialIndex comes from the arguments, while selectedIndex
     * follows taps and is what Save reports.
     */
    private var initialIndex = -1
    private var selectedIndex = -1

    fun setSelectionCallback(listener: OnSelectionListener?, fact: RProfileFact) {
        this.listener = listener
        this.fact = fact
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(activity)
        val rootView = inflater.inflate(R.layout.yes_no_trigger_dialog_layout, null)
        yesTriggerLabel = rootView.findViewById(R.id.yesTriggerLabel)
        yesTriggerIcon = rootView.findViewById(R.id.yesTriggerIcon)
        noTriggerLabel = rootView.findViewById(R.id.noTriggerLabel)
        noTriggerIcon = rootView.findViewById(R.id.noTriggerIcon)

        var title = ""
        val arguments = arguments
        if (arguments != null) {
            title = arguments.getString(ARG_TITLE).orEmpty()
            // options must hold at least two entries, since indexes 0 and 1 are read below without
            // a check.
            val options = arguments.getStringArrayList(ARG_OPTIONS) ?: arrayListOf()
            initialIndex = arguments.getInt(ARG_INITIAL)

            // Prepare the content: index 0 is the yes option, index 1 the no option.
            yesTriggerLabel.text = options[0]
            // The label and the icon of a row set the same index, so tapping either one selects
            // that option.
            yesTriggerLabel.setOnClickListener { selectedIndex = 0 }
            yesTriggerIcon.setOnClickListener { selectedIndex = 0 }

            noTriggerLabel.text = options[1]
            noTriggerLabel.setOnClickListener { selectedIndex = 1 }
            noTriggerIcon.setOnClickListener { selectedIndex = 1 }

            // A preset index of 1 preselects no, so pressing Save without tapping still reports 1.
            // With -1, Save reports null unless the user taps.
            if (initialIndex != -1) {
                selectedIndex = initialIndex
            }
        }

        return CommonHelpers.createCommonDialog(
            requireActivity(), title, rootView,
            resources.getString(R.string.common_save), {
                // If setSelectionCallback was never called there is no fact, so the listener is
                // skipped and Save only closes the dialog.
                fact?.let { fact ->
                    listener?.onSelected(if (selectedIndex == -1) null else selectedIndex, fact)
                }
                dismiss()
            },
            resources.getString(R.string.common_cancel), {
                dismiss()
            },
        )
    }

    interface OnSelectionListener {
        fun onSelected(index: Int?, fact: RProfileFact)
    }

    companion object {
        private val TAG = YesNoTriggerDialog::class.java.simpleName
        private const val ARG_OPTIONS = "options"
        private const val ARG_INITIAL = "initial_index"
        private const val ARG_TITLE = "title"

        fun newInstance(options: ArrayList<String>?, initialIndex: Int, title: String?): YesNoTriggerDialog {
            val dialog = YesNoTriggerDialog()
            val args = Bundle()
            args.putStringArrayList(ARG_OPTIONS, options)
            args.putInt(ARG_INITIAL, initialIndex)
            args.putString(ARG_TITLE, title)
            dialog.arguments = args

            return dialog
        }
    }
}
