/*
 * Builds an alert dialog that shows one user and one community, both loaded from the current Realm
 * by the ids that newInstance stores in the fragment arguments. onCreateDialog inflates the layout
 * and fills the user cell and the community name, persona icons and cover. It then passes the view
 * to buildDialog, which picks either the invite buttons or the join/visit buttons from the entry
 * point. The entry point is read from the arguments first and from the companion value only as a
 * fallback. Button presses call whichever listener the caller set and then dismiss the dialog.
 */
package com.hello.hello.communities.choose_community

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

/**
 * A dialog for inviting a user to a community or for responding to a community invite.
 */
class CommunityInviteDialog: BaseDialogFragment() {

    /**
     * Filled from the arguments in onCreateDialog; it keeps its previous value, null at first,
     * when the fragment has no arguments.
     */
    private var userId: String? = null
    private var communityId: String? = null
    /**
     * Set by the caller before the buttons are used; when null, Join and Visit only dismiss the
     * dialog.
     */
    var joinListener: JoinListener? = null
    /**
     * When null, the Invite button only dismisses the dialog.
     */
    var inviteListener: InviteListener? = null

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.new_invite_to_community_dialog_layout, null)
        val cell = view.findViewById<NewUserCell>(R.id.userToInviteCell)
        val communityName = view.findViewById<HTextView>(R.id.communityName)
        val personaLeft = view.findViewById<PersonaIconView>(R.id.communityPersonaLeftView)
        val personaRight = view.findViewById<PersonaIconView>(R.id.communityPersonaRightView)
        val cover = view.findViewById<HImageView>(R.id.communityCoverImage)
        val args = arguments
        if (args != null) {
            userId = args.getString("user_id")
            communityId = args.getString("community_id")
        }
        val user = RealmQueries.createForCurrentRealm()
                .findObjectByKey(RUser::class.java, userId)
        // When no user matches the id, the cell is left as the layout inflated it.
        if (user != null) {
            cell.showDivider(false)
            cell.disableProfileClick()
            cell.bindUser(user, UserDataManager.getInstance().getPersonaIdList())
        }
        val community = RealmQueries.createForCurrentRealm()
                .findObjectByKey(RCommunity::class.java, communityId)
        if (community != null) {
            communityName.text = community.name
            val personas = community.personas
            // At most two personas are shown: the left icon takes the first and the right icon the
            // second, so for personas [a, b, c] only a and b appear.
            if (!personas.isEmpty()) {
                personaLeft.visibility = View.VISIBLE
                personaLeft.setPersonaId(personas[0])
                if (personas.size == 1) {
                    personaRight.visibility = View.GONE
                } else {
                    personaRight.visibility = View.VISIBLE
                    personaRight.setPersonaId(personas[1])
                }
            } else {
                Log.e(TAG, "Unexpected community " + community.communityId + " with no personas")
                // INVISIBLE keeps the left slot's space in the layout, while GONE removes the
                // right slot entirely.
                personaLeft.visibility = View.INVISIBLE
                personaRight.visibility = View.GONE
            }
            GlideImageLoader.forView(cover).loadSmallCover(community.coverImageId)
        }
        // The value in the arguments wins, and getContentSource is used only when entry_point is
        // absent; valueOf throws IllegalArgumentException for a name that is not an EntryPoint.
        val entryPoint = arguments?.getString("entry_point")?.let { EntryPoint.valueOf(it) } ?: getContentSource()
        return buildDialog(entryPoint, view)
    }

    private fun buildDialog(entryPoint: EntryPoint, view: View): Dialog {
        val dialog: AlertDialog
        // CHOOSE_COMMUNITY_ACTIVITY gives Invite and Cancel buttons; every other entry point gives
        // Join and Visit.
        if (entryPoint == EntryPoint.CHOOSE_COMMUNITY_ACTIVITY) {
            dialog = CommonHelpers.createDialogFromResIds(requireActivity(), R.string.common_invite_to_community, view,
                    R.string.common_invite, {
                        // Fire listener to begin invite and dismiss.
                        if (inviteListener != null) {
                            inviteListener!!.onInvite()
                        }
                        dismiss()
                    }, R.string.common_cancel, { dismiss() })
        } else {
            var buttonResId = R.string.common_join
            val community = RealmQueries.createForCurrentRealm()
                    .findObjectByKey(RCommunity::class.java, communityId)
            // For a requester who is already a member, the positive button gets the empty_string
            // label instead of Join, and Visit stays as it is.
            if (community != null && community.isValid() && community.requesterIsMember()) {
                buttonResId = R.string.empty_string
            }
            dialog = CommonHelpers.createDialogFromResIds(requireActivity(), R.string.common_invited_to_community,
                    view, buttonResId, {
                joinListener?.onJoin(communityId)
                dismiss()
            }, R.string.common_visit, {
                joinListener?.onVisit(communityId)
                dismiss()
            })
        }
        return dialog
    }

    /**
     * Both callbacks receive the community id taken from the arguments, which may be null.
     */
    interface JoinListener {
        fun onJoin(communityId: String?)
        fun onVisit(communityId: String?)
    }

    interface InviteListener {
        fun onInvite()
    }

    companion object {
        
        val TAG: String = CommunityInviteDialog::class.java.simpleName
        
        /**
         * Shared by every instance; each newInstance call overwrites it, so it holds the entry
         * point of the most recently created dialog.
         */
        private var contentSource = EntryPoint.CHOOSE_COMMUNITY_ACTIVITY

        /**
         * Stores the entry point in the arguments as well as in the companion, so each instance
         * reads its own value. The ids go into the arguments and
         * are read back in onCreateDialog.
         */
        fun newInstance(userId: String?, communityId: String?, contentSource: EntryPoint): CommunityInviteDialog {
            setContentSource(contentSource)
            val args = Bundle()
            args.putString("user_id", userId)
            args.putString("community_id", communityId)
            // Stored by name so onCreateDialog can rebuild the enum with valueOf.
            args.putString("entry_point", contentSource.name)
            val dialog = CommunityInviteDialog()
            dialog.arguments = args
            return dialog
        }

        fun getContentSource() = contentSource

        fun setContentSource(contentSource: EntryPoint) {
            this.contentSource = contentSource
        }
    }

}
