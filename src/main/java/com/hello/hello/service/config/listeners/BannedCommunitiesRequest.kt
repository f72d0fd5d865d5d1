/*
 * Collects every top-level key of the bannedCommunities response for the current user into a list
 * of community ids. It then stores that list on the UserDataManager singleton.
 */
package com.hello.hello.service.config.listeners

import android.annotation.SuppressLint
import com.hello.hello.service.UserDataManager
import org.json.JSONObject

/**
 * Request used to get a list of what communities are banning the current user.
 *
 */
@SuppressLint("RestrictedApi")
class BannedCommunitiesRequest(callback: BaseRequest.RequestCallback?) : BaseRequest(callback, "/userPrivate/%s/bannedCommunities", UserDataManager.getInstance().userId) {

    override fun handleResponse(resp: JSONObject?) {
        val bannedCommunities = mutableListOf<String>()
        resp?.let {
            val iterator = resp.keys()
            iterator?.let {
                while(iterator.hasNext()) {
                    bannedCommunities.add(iterator.next())
                }
            }
        }

        // A null response still reaches this line, so the stored list is replaced with an empty
        // one instead of keeping earlier ids.
        UserDataManager.getInstance().bannedCommunityIdList = bannedCommunities.toList()
    }

    companion object {
        private val TAG = BannedCommunitiesRequest::class.java.simpleName
    }
}
