/*
 * Holds the community list that screens observe through getCommunities, and rebuilds it from the
 * lists passed in. Each update builds a new RealmList. When the user is logged in, communities
 * whose id is in UserDataManager's banningMeCommunityIdList are dropped. updateCommunities puts
 * joined communities first and filters only the top ones, while postFilteredCommunities filters
 * one given list. Both set LiveData.value, so they must be called on the main thread.
 */
package com.hello.hello.communities.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.UserDataManager
import io.realm.RealmList

class CommunitiesViewModel : ViewModel() {
    private var communities: MutableLiveData<RealmList<RCommunity>> = MutableLiveData()

    fun getCommunities(): LiveData<RealmList<RCommunity>> {
        return communities
    }

    /**
     * please make sure topCommunities do not contain any community ids from joinedCommunities
     */
    fun updateCommunities(
        joinedCommunities: List<RCommunity>,
        topCommunities: List<RCommunity>,
        isLoggedIn: Boolean = false,
    ) {
        val newList = RealmList<RCommunity>()
        // subList(0, size) covers the whole list, so every joined community is added and none of
        // them is filtered.
        newList.addAll(joinedCommunities.subList(0, joinedCommunities.size))

        if (isLoggedIn) {
            // Top communities whose id appears here are left out. For example, with top ids [a, b]
            // and a blocked, only b is appended.
            val block = UserDataManager.getInstance().banningMeCommunityIdList
            val tempTopCommunities = ArrayList<RCommunity>()
            topCommunities.forEach {
                if (!block.contains(it.communityId)) {
                    tempTopCommunities.add(it)
                }
            }
            newList.addAll(tempTopCommunities.subList(0, tempTopCommunities.size))
        } else {
            newList.addAll(topCommunities.subList(0, topCommunities.size))
        }

        // Observers are only notified when the rebuilt list differs from the current value.
        if (newList != communities.value) {
            communities.value = newList
        }
    }

    fun postFilteredCommunities(
        communitiesList: List<RCommunity>,
        isLoggedIn: Boolean,
    ) {
        val newList = RealmList<RCommunity>()
        if (isLoggedIn) {
            val block = UserDataManager.getInstance().banningMeCommunityIdList
            val tempTopCommunities = ArrayList<RCommunity>()
            communitiesList.forEach {
                if (!block.contains(it.communityId)) {
                    tempTopCommunities.add(it)
                }
            }
            newList.addAll(tempTopCommunities.subList(0, tempTopCommunities.size))
        } else {
            newList.addAll(communitiesList.subList(0, communitiesList.size))
        }

        // Unlike updateCommunities, this always sets the value, so observers are notified even
        // when the content is the same.
        communities.value = newList
    }
}
