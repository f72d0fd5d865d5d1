/*
 * Shows a community's chat as a list mixing comments and date dividers, choosing one of four view
 * types per row from the item's class and whether its poster is the current user. Construction
 * reads the community's leader IDs from Realm once, and these are passed to the cells for other
 * users' comments. On each bind, a comment cell first gets a grouping callback, chosen by
 * comparing its poster with the posters of its neighbouring rows, and then gets its comment data.
 * For list diffing, comments are matched by comment ID and dividers by their date value.
 */
package com.hello.hello.communities.community_folio

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.chat.cell.DateDividerView
import com.hello.hello.communities.community_comments.views.ChatCommentSelfCell
import com.hello.hello.communities.community_comments.views.CommentView
import com.hello.hello.communities.community_comments.views.OtherCommentCell
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

/**
 * A [BaseListAdapter] showing community chat comments and date dividers.
 *
 * @param communityId the ID of the community being viewed.
 */
class CommunityChatAdapter(private val communityId: String, private var activity: BaseActivity):
        BaseListAdapter<CommunityFeedItem>() {

    companion object {
        private val TAG = CommunityChatAdapter::class.java.simpleName
    }

    /**
     * Holds the leader user IDs of this community. It stays empty if the community is not found in
     * Realm, and it is not reloaded after construction.
     */
    private var leaders = HashSet<String>(0)

    init {
        // Load the community's leaders for the comment cells.
        RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity::class.java, communityId)?.let {
            leaders = HashSet(it.leaders.size)
            leaders.addAll(it.leaders)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The cell class here follows from the view type chosen in getItemViewType, so the item at
        // this position is assumed to be a chat item for comment cells and a divider for divider
        // cells. An EmptyHolder's plain View matches no branch and is left unbound.
        when {
            holder.itemView is ChatCommentSelfCell -> {
                val comment = (getItemAt(position) as CommunityChatItem).model
                    .toRComment()
                val holderItemView = holder.itemView as ChatCommentSelfCell

                bindCommentItem(holderItemView, position)
                holderItemView.setViewData(comment)
            }
            holder.itemView is OtherCommentCell -> {
                val comment = (getItemAt(position) as CommunityChatItem).model
                    .toRComment()
                val holderItemView = holder.itemView as OtherCommentCell

                bindCommentItem(holderItemView, position)
                holderItemView.bindComment(comment, leaders)
            }
            holder.itemView is DateDividerView -> {
                val dateDividerView = holder.itemView as DateDividerView
                val date = (getItemAt(position) as ChatDateDividerItem).data
                dateDividerView.setData(date)
            }
        }
    }

    /**
     * Utility method to bind the common [CommunityChatItem] cell properties.
     */
    private fun bindCommentItem(t: CommentView, position: Int): Int {
        val groupingType = getGroupingType(position)

        // getGroupingType only yields values 0 to 3, so exactly one of these callbacks runs per
        // bind. The same value is also returned to the caller.
        when (groupingType) {
            0 -> t.onDispose()
            1 -> t.onRecycle()
            2 -> t.onShow()
            3 -> t.onHide()
        }

        return groupingType
    }

    /**
     * Returns how the comment at [position] groups with its neighbours by poster:
     * 0 not grouped, 1 last of a group, 2 inside a group, 3 first of a group.
     */
    private fun getGroupingType(position: Int): Int {
        // A neighbour past either end of the list counts as absent when the lookup throws
        // ArrayIndexOutOfBoundsException. A date divider neighbour becomes null through the safe
        // cast, so a divider ends a group.
        val nextItem: CommunityChatItem? = try {
            getItemAt(position + 1) as? CommunityChatItem
        } catch (e: ArrayIndexOutOfBoundsException) {
            null
        }
        val previousItem: CommunityChatItem? = try {
            getItemAt(position-  1) as? CommunityChatItem
        } catch (e: ArrayIndexOutOfBoundsException) {
            null
        }

        // If the item at this position is not a chat item, the model is null, both flags stay
        // false and the result is 0.
        val model = (getItemAt(position) as? CommunityChatItem)?.model

        var nextHasSamePosterID = false
        var previousHasSamePosterId = false

        if (model != null) {
            nextHasSamePosterID = nextItem != null && model.posterId == nextItem.model.posterId
            previousHasSamePosterId = previousItem != null && model.posterId == previousItem.model.posterId
        }

        // Example: posters A, A, A at positions 4 to 6 give 3 for position 4, 2 for position 5 and
        // 1 for position 6. A lone poster between different posters gives 0.
        if (nextHasSamePosterID || previousHasSamePosterId) {
            return if (nextHasSamePosterID && previousHasSamePosterId) {
                2
            } else if (nextHasSamePosterID) {
                3
            } else 1
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 1 and 2 both receive the activity and the community ID, and type 3 needs neither.
        // Any other type, including 0 for a missing item, gets an empty View.
        val holder = when (viewType) {
            1 -> CommentHolder(OtherCommentCell(parent.context).apply {
                setActivity(activity)
                setCommunityId(this@CommunityChatAdapter.communityId)
            })
            2 -> OwnCommentHolder(ChatCommentSelfCell(parent.context).apply {
                setActivity(activity)
                setCommunityId(this@CommunityChatAdapter.communityId)
            })
            3 -> DateDividerHolder(DateDividerView(parent.context))
            else -> EmptyHolder(View(parent.context))
        }

        // A newly built cell should have no parent. If it does, the error is only logged and the
        // holder is still returned.
        if (holder.itemView.parent != null) {
            AppEvents.ErrorEvents.logError("Crasher", "holderItemView has parent")
        }

        return holder
    }

    override fun areItemsTheSame(oldItem: CommunityFeedItem, newItem: CommunityFeedItem): Boolean {
        // Items of different classes never match. After this check, any non-chat item is cast as a
        // date divider, so only those two item classes are expected.
        if (oldItem::class != newItem::class) {
            return false
        }

        return if (oldItem is CommunityChatItem) {
            oldItem.model.commentId == (newItem as CommunityChatItem).model.commentId
        } else {
            (oldItem as ChatDateDividerItem).data == (newItem as ChatDateDividerItem).data
        }
    }

    override fun getItemCount() = getItems().size

    // View types: 0 empty, 1 another user's comment, 2 own comment, 3 date divider.
    override fun getItemViewType(position: Int): Int {
        // A missing item gives type 0. Comments whose poster is the current user get the
        // own-comment cell, and every non-chat item gets type 3, the divider type.
        val item = getItemAt(position) ?: return 0
        return if (item is CommunityChatItem) {
            if (UserDataManager.getInstance().isCurrentUserId(item.model.posterId)) {
                2
            } else {
                1
            }
        } else {
            3
        }
    }

    /**
     * A [RecyclerView.ViewHolder] for holding an [OtherCommentCell].
     */
    class CommentHolder(cell: OtherCommentCell): RecyclerView.ViewHolder(cell)

    /**
     * A [RecyclerView.ViewHolder] for holding a [ChatCommentSelfCell].
     */
    class OwnCommentHolder(cell: ChatCommentSelfCell): RecyclerView.ViewHolder(cell)

    /**
     * A [RecyclerView.ViewHolder] for holding a [DateDividerView].
     */
    class DateDividerHolder(cell: DateDividerView): RecyclerView.ViewHolder(cell)

    /**
     * An empty [RecyclerView.ViewHolder] used as a default for this adapter.
     */
    class EmptyHolder(view: View) : RecyclerView.ViewHolder(view)
}
