/*
 * Keeps users that can be mentioned as a sorted list, plus a filtered view of that list, both as
 * LiveData. Construction loads users from Realm and publishes them. Each publish sorts the list
 * and sets both LiveData values to it, which drops any active filter. filterMentions changes only
 * filteredMentions, the list observers receive through getFilteredMentions. Because setValue is
 * used, every call must come from the main thread.
 */
package com.hello.hello.chat

import androidx.lifecycle.MutableLiveData
import com.hello.hello.models.data.MentionFilteredModel
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

class MentionsViewModel {

    private var allMentions = MutableLiveData<ArrayList<MentionFilteredModel>>(ArrayList())
    private var filteredMentions = MutableLiveData<ArrayList<MentionFilteredModel>>(ArrayList())

    init {
        loadFriends()
    }

    private fun loadFriends() {
        // Each user is wrapped with the fixed arguments false and null.
        val friends = RealmQueries.createForCurrentRealm().findUserListByName(null).map { MentionFilteredModel(it, false, null) }
        publishMentions(ArrayList(friends))
    }

    private fun publishMentions(list: ArrayList<MentionFilteredModel>?) {
        // Both LiveData values receive the same sorted ArrayList instance.
        val sortedList = sortMentions(list)
        allMentions.setValue(sortedList)
        filteredMentions.setValue(sortedList)
    }

    private fun sortMentions(list: ArrayList<MentionFilteredModel>?): ArrayList<MentionFilteredModel> {
        // Creators first, then newest first, then by name
        val sorted = list
            ?.sortedWith(ThenByNameComparator(ThenByDateComparator(CreatorFirstComparator<MentionFilteredModel>())))

        // A null list makes sorted null, and the !! throws NullPointerException here.
        return ArrayList(sorted!!)
    }

    fun addMentions(listMentions: HashSet<MentionFilteredModel>) {
        val currentList = allMentions.value
        // The id list is built once, before the loop. A mention is added only if its id is not
        // already in the list, it is not the current user, its fullName is not empty and
        // isBlockedByMe is false.
        val userIdentifierList = ArrayList(currentList?.map { it.user.userId }.orEmpty())

        // Add the new mentions to the current mentions list
        listMentions.forEach { mention ->
            if (!userIdentifierList.contains(mention.user.userId) && !UserDataManager.getInstance().isCurrentUser(mention.user) && mention.user.fullName.isNotEmpty()) {
                if (!mention.user.isBlockedByMe) {
                    // This adds to the list held by allMentions in place; publishMentions then
                    // replaces that list with a sorted copy.
                    currentList?.add(mention)
                }
            }
        }

        // Sort the mentions and publish the data
        publishMentions(currentList)
    }

    fun filterMentions(textMentions: String) {
        if (textMentions.isEmpty()) {
            filteredMentions.setValue(allMentions.value)
        } else {
            // The match is a case-insensitive substring test, so "ann" matches "Joanna".
            filteredMentions.setValue(allMentions.value?.filter { it.user.fullName.contains(textMentions, true) } as ArrayList<MentionFilteredModel>?)
        }

    }

    fun getFilteredMentions(): MutableLiveData<ArrayList<MentionFilteredModel>> = filteredMentions


    // Definition of the comparator CreatorFirst
    class CreatorFirstComparator<T> : Comparator<T> {
        /**
         * Swapping the arguments puts isCreator true before false.
         */
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as MentionFilteredModel).isCreator, (o1 as MentionFilteredModel).isCreator)
    }

    // Definition of the comparator ThenByName
    class ThenByNameComparator<T>(private val delegate: Comparator<T>) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val delegateCompare = delegate.compare(o1, o2)
            return if (delegateCompare == 0) {
                // Ties fall back to fullName in case-sensitive String order.
                compareValues((o1 as MentionFilteredModel).user.fullName, (o2 as MentionFilteredModel).user.fullName)
            } else {
                delegateCompare
            }
        }
    }

    // Definition of the comparator ThenByDate
    class ThenByDateComparator<T>(private val delegate: Comparator<T>) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val delegateCompare = delegate.compare(o1, o2)
            return if (delegateCompare == 0) {
                // Swapping the arguments puts a newer createdDate first. compareValues ranks null
                // lowest, so null dates sort last among ties.
                compareValues((o2 as MentionFilteredModel).createdDate, (o1 as MentionFilteredModel).createdDate)
            } else {
                delegateCompare
            }
        }
    }

}
