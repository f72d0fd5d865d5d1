/*
 * Shows a summary of the account that was just registered: the profile image, full name, location,
 * birthday and persona slots. onViewCreated fills these views from UserDataManager and from the
 * user's Realm record. onStart stretches the dialog to full width, and the window background is
 * made transparent. The back button and outside touches cannot close it. Dismissing it clears the
 * shared RegistrationData singleton.
 */
package com.hello.hello.registration

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hello.application.R
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonasView
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import java.text.SimpleDateFormat

/**
 * A dialog that displays the newly created account's information: name, personas, location,
 * birthday and profile image.
 */
class AccountCreatedDialogFragment : BaseDialogFragment() {

    companion object {
        private val TAG = AccountCreatedDialogFragment::class.java.simpleName

        fun newInstance(): AccountCreatedDialogFragment {
            return AccountCreatedDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // prevent the dialog from being cancelled when the user presses the back button
        // or touches outside the dialog.
        isCancelable = false
        return inflater.inflate(
            R.layout.account_created_dialog_fragment, container,
            false
        )
    }

    /**
     * Whatever closes the dialog, the shared RegistrationData is cleared here after the base class
     * has handled the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        RegistrationData.getInstance().clear()
    }

    /**
     * The window is sized in onStart because the dialog's window exists by then.
     */
    override fun onStart() {
        super.onStart()
        // set window size to full width and wrap height
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val profileImageView =
            view.findViewById<ImageView>(R.id.account_created_dialog_profile_image)
        val personasView = view.findViewById<PersonasView>(R.id.account_created_dialog_personas_view)

        val fullNameView = view.findViewById<TextView>(R.id.account_created_dialog_name_text)
        val locationView = view.findViewById<TextView>(R.id.account_created_dialog_location_text)
        val birthdayView = view.findViewById<TextView>(R.id.account_created_dialog_birthday_text)

        // The image, name and persona ids come from UserDataManager. The location and birthday
        // come from the Realm RUser whose key matches the same user id.
        val userDataManager = UserDataManager.getInstance()
        GlideImageLoader.forView(profileImageView).loadProfileImage(userDataManager.profileImageId)
        fullNameView.text = userDataManager.fullName
        // The record may be missing. createLocationString receives the nullable record, and the
        // birthday text is then left as the layout defines it.
        val rUser = RealmQueries.createForCurrentRealm()
            .findObjectByKey(RUser::class.java, userDataManager.userId)
        locationView.text = RUser.createLocationString(rUser)
        rUser?.birthday?.let {
            // The date pattern is read from a string resource and applied in the app's current
            // locale, so the month name follows the app's language.
            val dateFormat =
                SimpleDateFormat(resources.getString(R.string.common_mmmm_d), LocaleUtils.getCurrentLocale().locale)
            birthdayView.text = dateFormat.format(it)
        }

        personasView.setSlotMarginHorizontal(
            resources.getDimensionPixelSize(R.dimen.spacing_medium_small)
        )
        personasView.setViewData(userDataManager.personaIdList)

        // The dialog's system window background must be transparent for the rounded corners of the
        // contents background to show through.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
