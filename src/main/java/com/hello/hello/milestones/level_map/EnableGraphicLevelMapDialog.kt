/*
 * Shows a full-width dialog that offers to turn on the graphic level map. Its open-settings button
 * opens settings on the application preferences page, then dismisses the dialog and finishes the
 * host activity. Its close button only dismisses the dialog. The layout is inflated in
 * onCreateView, sized in onStart and wired in onViewCreated.
 */
package com.hello.hello.milestones.level_map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage

class EnableGraphicLevelMapDialog: BaseDialogFragment() {

    companion object {
        private val TAG = EnableGraphicLevelMapDialog::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.enable_graphic_level_map_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog span the screen width with its height wrapping the content; the
        // non-null assertion throws if the dialog has no window.
        dialog?.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (getView()?.findViewById<View>(ViewIds.openSettingsButton) as HRoundedFrameLayout).setOnClickListener { openSettingsAndDismiss(it) }
        val closeButton = getView()?.findViewById<View>(ViewIds.closeButton)!!
        closeButton.setOnClickAction { dismiss() }
    }

    private fun openSettingsAndDismiss(view: View) {
        val context = requireContext()
        startActivity(SettingsActivity.createIntent(context, SettingsPage.PREFERENCES_APPLICATION))
        dismiss()
        // Finishing the host activity means the user does not come back to this level map screen
        // after leaving settings.
        requireActivity().finish()
    }
}
