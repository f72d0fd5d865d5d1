/*
 * Lists community members page by page, with each row showing the member's cell, a title and a new
 * badge. Top-ranked members also get a small nested list of their jots. Rows come from the
 * CommunityMembersPager through PagingAdapter's paginator, and onBindViewHolder passes each member
 * and the total member count to MemberViewHolder.bind. bind uses the rank and the community size
 * to decide whether the member is a top contributor and how many jots to show. It then fills the
 * cell from the stored user, or, when that user is missing or needs a sync, fetches it and asks
 * for the row to be bound again. The community and its leader list are read once from the current
 * Realm when the adapter is built.
 */
package com.hello.hello.communities.community_folio.members

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.communities.community_folio.CommunityHeaderView
import com.hello.hello.communities.lists.CommunityMembersPager
import com.hello.hello.communities.views.NewMemberCell
import com.hello.hello.enums.DeletionStatus
import com.hello.hello.enums.Gender
import com.hello.hello.enums.MemberRole
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.adapter.PagingAdapter
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setVisibleAnimated
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RCommunityMember
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.userinfo.UserInfoTask

/**
 * totalMemberCount picks the size band in bind that sets how many ranks count as top contributors.
 */
class MembersWithJotsAdapter(
        membersProvider: CommunityMembersPager,
        val communityId: String?,
        private var folio: CommunityHeaderView?,
        val jotClickListener: JotsAdapter.JotClickListener,
        private val totalMemberCount: Int
) : PagingAdapter<RCommunityMember>(membersProvider) {

    /**
     * Read once when the adapter is built. bind and bindTopJots take a null community as having no
     * leaders and no top members.
     */
    val community: RCommunity? = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity::class.java, communityId)
    val leaders: ArrayList<String>? = community?.leaders

        /**
         * Position used to refresh a row after its user is fetched. It falls back to 0 when the
         * paginator has no item list.
         */
        private fun indexOfMember(member: RCommunityMember): Int {
        return paginator.items?.indexOf(member) ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The superclass runs first. A position with no loaded item then leaves the holder as it
        // was.
        super.onBindViewHolder(holder, position)

        val member = paginator.getItem(position) ?: return
        (holder as MemberViewHolder).bind(member, totalMemberCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.member_with_jots_cell, parent, false)
        return MemberViewHolder(v)
    }

    inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun setMargins(view: View, top: Int, bottom: Int) {
            // The cast requires ConstraintLayout params on the view. Assigning the params back is
            // what makes the new margins take effect.
            val lp = view.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = top
            lp.bottomMargin = bottom

            view.layoutParams = lp
        }

        private fun bindMemberCell(user: RUser, cell: NewMemberCell, role: MemberRole, isLeader: Boolean) {
            val likePersonas = user.personaIds
            // retainAll keeps only the persona ids that also appear in UserDataManager's persona
            // list, and that shared set is what the cell shows.
            likePersonas.retainAll(UserDataManager.getInstance().personaIdList)

            cell.setLikePersonas(likePersonas)

            cell.bindUser(user, isLeader, role)
        }

        private fun bindTitle(user: RUser?) {
            val firstName = user?.firstName
            // Only MALE picks the first string. Any other gender, or a null user, gets the female
            // string, and a null user passes a null first name to the formatter.
            val stringKey: Int = if (user?.gender == Gender.MALE)
                                    R.string.members_with_jots_cell_title
                                else
                                    R.string.members_with_jots_cell_title_female

            val formattedString = ResourceHelper.create().getFormattedString(stringKey, firstName)
            itemView.findViewById<HTextView>(ViewIds.tvMemberTitle).text = formattedString
        }

        private fun bindTopJots(member: RCommunityMember, jotLimit: Int) {
            val memberId = member.userId
            // Fetches at most jotLimit of this member's jots in this community.
            val jots = RealmQueries.createForCurrentRealm().searchJots(memberId, communityId, jotLimit)

            // if they dont have any jots or they are not in the list of top members then this is not a top contributor
            if (community?.topMembers == null || jots.size == 0 || !community.topMembers.contains(memberId)) {
                // A high enough rank is not enough on its own. The member must also be in the
                // community's topMembers and have at least one jot; otherwise the jot strip is
                // hidden and the cell gets only a top margin.
                itemView.findViewById<HLinearLayout>(ViewIds.topJotsLayout).visibility = View.GONE
                val topMargin = itemView.resources.getDimensionPixelSize(R.dimen.spacing_medium_large_small)
                setMargins(itemView.findViewById<NewMemberCell>(ViewIds.myMemberCell), topMargin, 0)
            }
            else {
                itemView.findViewById<HLinearLayout>(ViewIds.topJotsLayout).visibility = View.VISIBLE
                val top = itemView.resources.getDimensionPixelSize(R.dimen.spacing_really_large)
                val bottom = itemView.resources.getDimensionPixelSize(R.dimen.spacing_really_large)
                setMargins(itemView.findViewById<NewMemberCell>(ViewIds.myMemberCell), top, bottom)
            }
            val recyclerList = itemView.findViewById<HeaderRecyclerView>(ViewIds.topJotsRecycler)
            // A new JotsAdapter is set on every bind, even when the strip is hidden, so a reused
            // row never keeps the previous member's jots.
            val adapter = JotsAdapter(jots, jotClickListener)
            recyclerList.adapter = adapter
        }

        fun bind(member: RCommunityMember, totalMembers: Int) {
            val memberCell = itemView.findViewById<NewMemberCell>(ViewIds.myMemberCell)
            val memberId = member.userId
            val user: RUser? = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, memberId)
            // False when the community or its leader list is null.
            val isLeader = leaders?.contains(memberId) == true

            val memberNumberPlace = member.rank
            var numJotsToShow = 1
            // Community size bands set how many top ranks count: 1 to 9 members give 1, 10 to 24
            // give 2, and so on up to 2500 to 4999, which give 9. A total of 5000 or more, or 0,
            // keeps 10.
            var topPlaceMax = 10 // this number will be updated based on how many members are in the community
            if (totalMembers in 1..9) topPlaceMax = 1
            else if (totalMembers in 10..24) topPlaceMax = 2
            else if (totalMembers in 25..49) topPlaceMax = 3
            else if (totalMembers in 50..99) topPlaceMax = 4
            else if (totalMembers in 100..249) topPlaceMax = 5
            else if (totalMembers in 250..499) topPlaceMax = 6
            else if (totalMembers in 500..999) topPlaceMax = 7
            else if (totalMembers in 1000..2499) topPlaceMax = 8
            else if (totalMembers in 2500..4999) topPlaceMax = 9

            val memberRole : MemberRole

            // A member is a top contributor when rank is at most topPlaceMax. For 120 members
            // topPlaceMax is 5, so ranks 1 to 5 qualify and rank 6 is a plain member.
            memberNumberPlace.let { place ->
                if (place - 1 < topPlaceMax) { // the place in the community that means that they are a top member
                    memberRole = MemberRole.TOP_CONTRIBUTOR
                    // Relative place among the top ranks, with topPlaceMax 5. Ranks 1 and 2 give
                    // 0.0 and 0.2, so 3 jots. Ranks 3 and 4 give 0.4 and 0.6, so 2 jots. Rank 5
                    // gives 0.8 and stays at 1 jot.
                    val percentAchievedOfMax = ((place - 1) / (topPlaceMax * 1f))
                    if (percentAchievedOfMax < 0.33) { // top 33% of top members get 3 jots showing on the card
                        numJotsToShow = 3
                    }
                    else if (percentAchievedOfMax < 0.66) { // top 34-66% get 2 jots showing on the card
                        numJotsToShow = 2
                    }
                    bindTopJots(member, numJotsToShow)
                } else { // now just needs to be a member to show up and since they dont have jots set margin
                    // Plain members never show the jot strip, and their top margin uses
                    // spacing_medium instead of the dimension bindTopJots uses.
                    memberRole = MemberRole.MEMBER
                    itemView.findViewById<HLinearLayout>(ViewIds.topJotsLayout).visibility = View.GONE
                    val topMargin = itemView.resources.getDimensionPixelSize(R.dimen.spacing_medium)
                    setMargins(itemView.findViewById<NewMemberCell>(ViewIds.myMemberCell), topMargin, 0)
                }
            }

            // The badge follows member.isNew on every bind, which also undoes the hiding done for
            // a deleted user on a reused row.
            itemView.findViewById<HRoundedFrameLayout>(ViewIds.memberCellJotNewBadge).setVisibleAnimated(member.isNew)

            // bind members title
            bindTitle(user)
            // Shown again on each bind because the deleted or unknown paths below hide it and
            // holders are reused.
            itemView.findViewById<HTextView>(ViewIds.memberLabel).visibility = View.VISIBLE

            // if our user isn't synced, or got updated we want to make sure our cell is also synced/updated
            if (user == null || user.requiresSync(false)) {
                // The placeholder id lets the success callback check whether this cell still
                // belongs to memberId when the fetch ends.
                memberCell.setPlaceholderUserId(memberId)
                val d = UserInfoTask(memberId)
                    .setFullData(false)
                    .fetch() // download user data
                // The user is re-read from Realm here rather than taken from the task's result.
                d.onSuccess { _ ->
                    // make sure that our cell hasn't been recycled
                    val syncedUser: RUser? = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, memberId)
                    if (memberCell.userId == memberId) {
                        if (syncedUser == null || syncedUser.isUnknown || syncedUser.syncStatus === DeletionStatus.DELETED) { // deleted/unknown user... just hide the cell
                            itemView.findViewById<NewMemberCell>(ViewIds.myMemberCell).visibility = View.GONE
                            itemView.findViewById<HLinearLayout>(ViewIds.topJotsLayout).visibility = View.GONE
                            itemView.findViewById<HTextView>(ViewIds.memberLabel).visibility = View.GONE
                            itemView.findViewById<HRoundedFrameLayout>(ViewIds.memberCellJotNewBadge).visibility = View.GONE
                        } else { // user exists, bind the cell normally
                            itemView.findViewById<NewMemberCell>(ViewIds.myMemberCell).visibility = View.VISIBLE
                            // Instead of binding here, the row is asked to rebind, so bind runs
                            // again with the stored user and takes one of the branches below.
                            notifyItemChanged(indexOfMember(member))
                        }
                    }
                }
            }
            else if (user.isUnknown || user.syncStatus === DeletionStatus.DELETED) { // nothing to show, let's just hide the current cell
                // Hides the same four views as the fetch callback does when the synced user turns
                // out missing, unknown or deleted.
                itemView.findViewById<NewMemberCell>(ViewIds.myMemberCell).visibility = View.GONE
                itemView.findViewById<HLinearLayout>(ViewIds.topJotsLayout).visibility = View.GONE
                itemView.findViewById<HTextView>(ViewIds.memberLabel).visibility = View.GONE
                itemView.findViewById<HRoundedFrameLayout>(ViewIds.memberCellJotNewBadge).visibility = View.GONE
            } // else bind the user information to the cell
            else {
                // Made visible again in case this holder last showed a deleted user. The cell is
                // filled only from a user that exists and needs no sync.
                itemView.findViewById<NewMemberCell>(ViewIds.myMemberCell).visibility = View.VISIBLE
                bindMemberCell(user, memberCell, memberRole, isLeader)
            }
        }
    }

}
