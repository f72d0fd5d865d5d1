/*
 * Shows one radio option for each UserRelationshipStatus, checks the one the current user has
 * stored, and on save syncs the chosen status and reports it to the listener. The checked option
 * is tracked by its ordinal in initialIndex. Each option's check listener overwrites that ordinal,
 * and updateChecks mirrors it onto the child views by position. The save action maps the ordinal
 * back to a status. setListener must be called before save for the choice to be reported.
 */
package com.hello.hello.profile

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.res.ResourcesCompat
import com.hello.application.R
import com.hello.hello.enums.UserRelationshipStatus
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.dialogs.RadioDialogOptionView
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.ProfileSync

/**
 * RadioDialogFragment is a dialog that shows relationship options.
 */
class RadioDialogFragment : BaseDialogFragment() {
  /**
   * Called when the relationship status assigned to the user has changed.
   */
  interface OnStatusSelectedListener {
    /**
     * Called when the status assigned to the user has changed.
     * @param status new status selected by the user.
     */
    fun onStatusSelected(status: UserRelationshipStatus)
  }

  companion object {
    private val TAG = RadioDialogFragment::class.java.simpleName

    fun newInstance(): RadioDialogFragment = RadioDialogFragment()
  }

  private var listener: OnStatusSelectedListener? = null
  private lateinit var radioDialogOptionsList: HLinearLayout
  /**
   * selectedIndex only records the ordinal of the stored status, while initialIndex holds the
   * option currently checked. Both are -1 when nothing applies.
   */
  private var selectedIndex: Int = -1
  private var initialIndex: Int = -1

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.radio_dialog_layout, null)
    radioDialogOptionsList = dialogView.findViewById(R.id.radioDialogOptionsList) as HLinearLayout
    val user = RealmQueries.createForCurrentRealm().findCurrentUser()
    val initialStatus = user?.relationshipStatus ?: UserRelationshipStatus.UNKNOWN
    for (currentStatus in UserRelationshipStatus.values()) {
      val nextStatusView = RadioDialogOptionView(requireContext())
      nextStatusView.setText(currentStatus.getDisplayText())
      nextStatusView.setIcon(ResourcesCompat.getDrawable(resources, currentStatus.imageId, null))
      nextStatusView.setOnCheckedChangeListener { isChecked ->
        initialIndex = currentStatus.ordinal
        updateChecks()
      }

      if (initialStatus === currentStatus) {
        selectedIndex = currentStatus.ordinal
      }

      radioDialogOptionsList.addView(nextStatusView)
    }

    // If the stored status matched no value, initialIndex stays -1 and no option starts checked.
    if (selectedIndex != -1) {
      initialIndex = selectedIndex
    }
    updateChecks()

    return CommonHelpers.createDialogFromResIds(requireActivity(), R.string.edit_status_title, dialogView, R.string.common_save,
      {
        // Falls back to the stored status when initialIndex matches no ordinal, for example -1
        // when nothing was checked.
        var currentStatus = initialStatus
        for (option in UserRelationshipStatus.values()) {
          if (initialIndex == option.ordinal) {
            currentStatus = option
          }
        }
        ProfileSync.syncSetRelationshipStatus(currentStatus)
          .bindTo(lifecycleTracker)
          .toastError(activity)
        // The listener hears of the new status as soon as the sync call returns, not when the sync
        // succeeds.
        listener?.onStatusSelected(currentStatus)
        dismiss()
      }, R.string.common_cancel, { dismiss() })
  }

  private fun updateChecks() {
    // Child positions equal enum ordinals because options were added in values() order. So child 2
    // is checked exactly when initialIndex is 2.
    for (i in 0..radioDialogOptionsList.getChildCount() - 1) {
      val child = radioDialogOptionsList.getChildAt(i)
      if (child is RadioDialogOptionView) {
        child!!.setChecked(initialIndex === i)
      }
    }
  }

  /**
   * Sets the listener to be notified when the status has been changed.

   * @param listener an object implementing [OnStatusSelectedListener].
   */
  fun setListener(listener: OnStatusSelectedListener) {
    this.listener = listener
  }
}
