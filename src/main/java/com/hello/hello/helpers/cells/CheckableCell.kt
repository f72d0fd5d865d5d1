package com.hello.hello.helpers.cells

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout

/**
 * A base class for row cells whose checked state is kept in a [CompoundButton] set through
 * [setCompoundButton].
 */
abstract class CheckableCell : RelativeLayout {
    /**
     * A member to store the [CompoundButton] which marks whether this cell is 'checked' or not.
     */
    private var compoundButton: CompoundButton? = null

    /**
     * The listener that will be run when a [CompoundButton] within this cell is checked or unchecked,
     * this defaults to a no-op.
     */
    private var onCheckedChangeListener: ((Boolean) -> Unit)? = NoOpCheckListener

    /**
     * Defines the behavior for when the [CompoundButton] associated with this cell is checked or
     * unchecked. Simply runs the action in [onCheckedChangeListener].
     */
    private val checkedChangeListener: CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            dispatchChecked(
                this,
                buttonView,
                isChecked
            )
        }

    /**
     * Defines the behavior for when the user clicks on the layout as a whole. Simply delegates the
     * responsibility of this to [onCellClick].
     */
    private val cellClickListener = View.OnClickListener { v: View -> onCellClick(this, v) }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Toggles the [CompoundButton] of this cell, if one is set.
     */
    fun toggle() {
        if (compoundButton != null) {
            // toggle() goes through the attached listener, so unlike setChecked it does reach
            // onCheckedChangeListener.
            compoundButton!!.toggle()
        }
    }

    /**
     * Sets whether a click on the layout of this cell should result in the inner [CompoundButton]
     * being marked as checked or not.
     *
     * @param checkOnCellClick A boolean value determining if the [CompoundButton] associated with
     * this cell should be toggle when the layout is clicked.
     */
    fun setCheckOnCellClick(checkOnCellClick: Boolean) {
        // With true, a click anywhere on the cell toggles the button and so reports the change.
        // With false, the click listener is removed.
        setOnClickListener(if (checkOnCellClick) cellClickListener else null)
    }

    /**
     * Sets the checked state of the [CompoundButton], if one is set, without running
     * [onCheckedChangeListener].
     *
     * @param checked The value to set checked to.
     */
    fun setChecked(checked: Boolean) {
        if (compoundButton != null) {
            // The listener is detached while isChecked is set so that changes made in code are not
            // reported. It is then reattached.
            compoundButton!!.setOnCheckedChangeListener(null)
            compoundButton!!.isChecked = checked
            compoundButton!!.setOnCheckedChangeListener(checkedChangeListener)
        }
    }

    /**
     * Sets the [CompoundButton] object that will be kept in sync with this cells "checked" state,
     * and attaches the listener that reports its changes.
     *
     * @param compoundButton The object that will be kept synced with this cells state.
     */
    fun setCompoundButton(compoundButton: CompoundButton?) {
        // Passing null makes toggle and setChecked do nothing. A previous button keeps the
        // listener attached here.
        this.compoundButton = compoundButton
        if (this.compoundButton != null) this.compoundButton!!.setOnCheckedChangeListener(
            checkedChangeListener
        )
    }

    /**
     * Sets the listener that will be run when the [CompoundButton] inside this cell is checked or
     * unchecked.
     *
     * @param onCheckedChangeListener The listener to be run.
     */
    fun setOnCheckedChangeListener(onCheckedChangeListener: (Boolean) -> Unit) {
        // Replaces any earlier listener; only one is kept at a time.
        this.onCheckedChangeListener = onCheckedChangeListener
    }

    /**
     * The default check listener, which ignores every change.
     */
    private object NoOpCheckListener : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            onChecked(p1)
        }

        private fun onChecked(isChecked: Boolean) {

        }
    }

    companion object {
        /**
         * The tag used to identify logs from this class.
         */
        private val TAG = CheckableCell::class.java.simpleName

        /**
         * Runs the [onCheckedChangeListener] of the given cell, if it has one.
         *
         * @param cell The cell the [CompoundButton] was marked checked in.
         * @param buttonView The button being checked/unchecked.
         * @param isChecked A boolean value indicating if this should result in a "checked" cell.
         */
        private fun dispatchChecked(
            cell: CheckableCell,
            buttonView: CompoundButton?,
            isChecked: Boolean
        ) {
            // The listener is read once into a local so the null check and the call use the same
            // value.
            val onCheckedChangeListener = cell.onCheckedChangeListener
            if (onCheckedChangeListener != null) onCheckedChangeListener.invoke(isChecked)
        }

        /**
         * Defines the behavior for when the user clicks on the layout as a whole. Simply calls
         * [toggle] on the cell.
         *
         * @param cell The cell that was clicked.
         */
        private fun onCellClick(cell: CheckableCell, v: View) {
            // Toggles rather than sets checked, so repeated cell clicks alternate the state, and
            // each one fires onCheckedChangeListener.
            cell.toggle()
        }
    }
}
