/*
 * Pages through a persona's member ids 25 at a time with PersonaSync.listPersonaMembers,
 * collecting them in the inherited items list. Loading starts as soon as the object is
 * constructed. Each response is appended to a newly built list. Duplicates are then removed,
 * keeping first-seen order, and the listener is notified.
 */
package com.hello.hello.personas

import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.sync.PersonaSync
import java.util.Collections

class PersonaMembersList(private var personaId: Int) : BasePagedLoader<String>() {

    init {
        items = ArrayList()
        // Starts before NewPersonaMembersViewModel attaches its listener in createList.
        loadStart()
    }

    override fun getPageSize(): Int {
        return 25
    }

    override fun getInitialSize(): Int {
        return 25
    }

    override fun requestPage(pageControl: PageControl, isReset: Boolean): Promise<ListResult<Void>> {
        if (isReset) {
            // The list is empty while the first page is requested.
            items?.clear()
        }

        return PersonaSync.listPersonaMembers(personaId, pageControl)
                .then<ListResult<Void>> { membersResponse ->
                    if (isReset) {
                        // Drop the old container; it is rebuilt below.
                        items!!.clear()
                        // Setting it to null makes the next branch allocate a list sized to this
                        // response.
                        items = null
                    }

                    if (items == null) {
                        items = ArrayList(if (membersResponse.responseData == null)
                            0
                        else
                            membersResponse.responseData!!.size)
                    } else if (membersResponse.responseData != null) {
                        // Builds a new list instead of growing the old one. With 25 held and 25
                        // received, the capacity is 50.
                        val allPersonaMembers = ArrayList<String>(items!!.size + if (membersResponse.responseData == null)
                            0
                        else
                            membersResponse.responseData!!.size)
                        allPersonaMembers.addAll(items!!)
                        items = allPersonaMembers
                    }

                    if (membersResponse.responseData != null) {
                        Collections.addAll(items!!, *membersResponse.responseData!!)
                        if (items != null) {
                            // LinkedHashSet keeps the first occurrence in its original order. For
                            // example, [a, b, c] plus [c, d] gives [a, b, c, d].
                            val noDupes = LinkedHashSet<String>(items)
                            items!!.clear()
                            items!!.addAll(noDupes)
                        }
                    }

                    // Notifies the listener, which is the view model's onLoadFinished.
                    notifyListener()
                    membersResponse.toVoid()
                }
    }
}
