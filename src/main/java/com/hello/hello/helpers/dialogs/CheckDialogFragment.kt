/*
 * Shows a dialog of checkable text options built from fragment arguments, and reports the chosen
 * indices when the user saves a changed selection. newInstance stores the options, initial indices
 * and title in the arguments bundle. onCreateDialog turns each option into a row, copies the
 * initial indices into a working list and keeps each row's check state in step with that list.
 * Save compares the working list with the initial one. Only if they differ and setData has
 * supplied a fact does it pass the list and fact to the selection listener. Cancel calls the
 * cancel listener, and both buttons then dismiss.
 */
package com.hello.hello.helpers.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.models.realm.RProfileFact

class CheckDialogFragment : BaseDialogFragment() {

    private lateinit var checkDialogList: HLinearLayout
    private var listener: SelectionListener? = null
    private var cancelListener: CancelListener? = null
    /**
     * Both stay null if the fragment has no arguments. currentIndices is a separate copy of
     * initialIndices, so toggling rows never changes the baseline used to detect a change.
     */
    private var initialIndices: MutableList<Int>? = null
    private var currentIndices: MutableList<Int>? = null
    private var fact: RProfileFact? = null

    private val saveClickListener = View.OnClickListener {
        val current = currentIndices?.toMutableList() ?: arrayListOf()
        val initial = initialIndices?.toMutableList() ?: arrayListOf()
        if (!current.containsAll(initial)
                || !initial.containsAll(current)) {
            fact?.let {
                listener?.onSelectionSaved(currentIndices, it)
            }
        }
        this.dismiss()
    }

    private val cancelClickListener = View.OnClickListener {
        cancelListener?.onCancel()
        this.dismiss()
    }

    interface CancelListener {
        fun onCancel()
    }

    interface SelectionListener {
        fun onSelectionSaved(indices: MutableList<Int>?, fact: RProfileFact)
    }

    companion object {
        private val TAG = CheckDialogFragment::class.java.simpleName
        private val OPTIONS_ARG = "options"
        private val INITIAL_INDICES = "initial_indices"
        private val TITLE = "title"
        /**
         * Null lists or a null title are stored as given. onCreateDialog later treats a missing
         * options or indices list as empty and a missing title as an empty string.
         */
        fun newInstance(
            options: ArrayList<String>?,
            initialIndices: ArrayList<Int>?,
            title: String?
        ): CheckDialogFragment {
            val fragment = CheckDialogFragment()
            val arguments = Bundle()
            arguments.putStringArrayList(OPTIONS_ARG, options)
            arguments.putIntegerArrayList(INITIAL_INDICES, initialIndices)
            arguments.putString(TITLE, title)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val checkDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.check_dialog_layout, null)
        checkDialogList = checkDialogView.findViewById(R.id.checkDialogList)
        var title = ""
        val arguments = arguments
        if (arguments != null) {
            title = arguments.getString(TITLE) ?: ""
            val options = arguments.getStringArrayList(OPTIONS_ARG) ?: ArrayList<String>()
            // Each row's listener ignores the reported state and flips whether its own index is in
            // currentIndices. For example, with currentIndices [1], tapping row 1 gives [] and
            // tapping row 3 gives [1, 3]. syncCheckStates then redraws every row from the list.
            options.forEachIndexed { index, s ->
                val option = CheckDialogView(requireContext())
                option.setText(s)
                option.setOnCheckedChangeListener {
                    if (currentIndices!!.contains(index)) {
                        currentIndices!!.remove(index)
                    } else {
                        currentIndices!!.add(index)
                    }
                    syncCheckStates()
                }
                checkDialogList.addView(option)
            }
            // This must run before syncCheckStates below, which reads currentIndices with !!. The
            // row listeners read it only when clicked, so assigning it after the rows are built
            // still works.
            initialIndices = arguments.getIntegerArrayList(INITIAL_INDICES) ?: ArrayList<Int>()
            currentIndices = initialIndices?.toMutableList()
            syncCheckStates()
        }

        val builder = CommonHelpers.createCommonDialog(requireActivity(),
                title, checkDialogView,
                resources.getString(R.string.common_save), {
                    // containsAll in both directions compares the lists as sets, so order and
                    // repeats are ignored. Initial [0, 2] with current [2, 0] sends nothing, while
                    // current [0] sends [0]. The listener receives currentIndices itself, not this
                    // copy.
                    val current = currentIndices?.toMutableList() ?: arrayListOf()
                    val initial = initialIndices?.toMutableList() ?: arrayListOf()
                    if (!current.containsAll(initial)
                            || !initial.containsAll(current)) {
                        // Without a fact from setData, the change is dropped without any callback.
                        fact?.let {
                            listener?.onSelectionSaved(currentIndices, it)
                        }
                    }
                    this.dismiss()
                }, resources.getString(R.string.common_cancel),
                {
                    cancelListener?.onCancel()
                    this.dismiss()
                })
        return builder
    }

    /**
     * This must be called before the user presses save for the selection to be reported; both
     * values are only kept in fields.
     */
    fun setData(selectionListener: SelectionListener?, fact: RProfileFact) {
        listener = selectionListener
        this.fact = fact
    }

    /**
     * Child position i is matched to option index i, which holds because rows are added in options
     * order. With no children it returns before touching currentIndices.
     */
    private fun syncCheckStates() {
        val size = checkDialogList.childCount
        if (size <= 0) return
        for (i in 0 until size) {
            val child = checkDialogList.getChildAt(i)
            if (child is CheckDialogView) {
                child.setChecked(currentIndices!!.contains(i))
            }
        }
    }
}
