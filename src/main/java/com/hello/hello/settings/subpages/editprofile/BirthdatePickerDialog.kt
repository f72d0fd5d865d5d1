/*
 * Shows a date picker that starts at the current user's stored birthday and, on Save, sends the
 * picked date to UserSyncService if it passes an age check of 18. onCreateDialog builds the view
 * and limits the picker. saveBirthdate reads the picker back, so it relies on onCreateDialog
 * having set datePickerView first. On success the dialog is dismissed. A failed save or a date
 * that is too recent shows a toast instead.
 */
package com.hello.hello.settings.subpages.editprofile

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.DatePicker
import android.widget.Toast
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.UserSyncService
import java.util.Calendar
import java.util.TimeZone

/**
 * Dialog with birthdate picker.
 */
class BirthdatePickerDialog : BaseDialogFragment() {

    companion object {
        fun newInstance() = BirthdatePickerDialog()
    }

    private lateinit var birthdayContainer: HLinearLayout
    private lateinit var datePickerView: DatePicker

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rootView = LayoutInflater.from(activity).inflate(R.layout.edit_profile_birthdate_dialog_fragment, null)
        birthdayContainer = rootView.findViewById(R.id.wholeEditProfileBirthdayContainer)
        datePickerView = rootView.findViewById(R.id.datePickerView)

        val calendar = Calendar.getInstance()
        // The year, month and day below are read in GMT, matching the UTC zone used when saving.
        // With no stored birthday, they come from the current time.
        calendar.timeZone = TimeZone.getTimeZone("GMT")

        val user = RealmQueries.createForCurrentRealm().findCurrentUser()
        user?.birthday?.let {
            calendar.time = it
        }

        datePickerView.updateDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])

        // Only month and day are changed, so the limit is December 31 of the current year at the
        // current time of day. A date that is too recent is caught by the age check in
        // saveBirthdate, not here.
        val maxDate = Calendar.getInstance()
        maxDate.set(Calendar.MONTH, Calendar.DECEMBER)
        maxDate.set(Calendar.DAY_OF_MONTH, 31)
        datePickerView.maxDate = maxDate.timeInMillis

        birthdayContainer.setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))

        return CommonHelpers.createDialogFromResIds(requireContext(), R.string.edit_profile_dialog_title_birthdate, rootView, R.string.common_save, { saveBirthdate() }, R.string.common_cancel)
    }

    private fun saveBirthdate() {
        val calendar = Calendar.getInstance()
        // Only year, month and day come from the picker; hour, minute and second keep the current
        // time's values.
        calendar.set(datePickerView.year, datePickerView.month, datePickerView.dayOfMonth)
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        val date = calendar.time
        // Checks the picked date against the current time with a threshold of 18. Only a passing
        // date is sent to the server.
        if (CommonHelpers.isOfAge(date, 18, Calendar.getInstance().time)) {
            UserSyncService.setBirthday(date)
                    .attachTo(lifecycleTracker)
                    .onSuccess { dialog?.dismiss() }
                    .onError { CommonHelpers.showToastRes(activity, R.string.toast_save_changes_error, Toast.LENGTH_SHORT) }
        } else {
            CommonHelpers.showToastRes(activity, R.string.toast_not_old_enough_error, Toast.LENGTH_SHORT)
        }
    }
}
