/*
 * Backs the profile-card pager with one ProfileCardView per user in the shared users list, each
 * wired to the same ProfileCardListener. A user who needs a full sync is fetched before their card
 * is filled.
 */
package com.hello.hello.friends.friend_card

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.userinfo.UserInfoTask

class ProfileCardPagerAdapter(val users: ArrayList<RUser>,
                              private val listener: ProfileCardView.ProfileCardListener) : RecyclerView.Adapter<CardViewHolder>() {

    companion object {

    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        if (users[position].requiresSync(true)) {
            val user = users[position]
            UserInfoTask(user.userId)
                .setFullData(true)
                .fetch()
                .onSuccess {
                    // Holders are recycled while the fetch runs, so the result is applied only if
                    // this holder still sits at a position holding the same userId. Otherwise the
                    // late reply is dropped.
                    val current = holder.adapterPosition
                    if (current != RecyclerView.NO_POSITION && users.getOrNull(current)?.userId == user.userId) {
                        (holder.view as ProfileCardView).setViewData(user)
                    }
                }
        } else {
            (holder.view as ProfileCardView).setViewData(users[position])
        }

        // Each card is set to fill the page in both directions.
        holder.view.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = ProfileCardView(parent.context)
        view.listener = listener
        return CardViewHolder(view)
    }

    override fun getItemCount(): Int = users.size
}
