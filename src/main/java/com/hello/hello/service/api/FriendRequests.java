package com.hello.hello.service.api;

import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;
import com.hello.hello.service.api.paging.PageControl;

/**
 * Group of endpoints having to do with friend management.
 */
public class FriendRequests {

    /**
     * Add a friend.
     * @param targetUserId The friend id of the recipient of the friend request.
     * @return Endpoint instance to add a friend.
     */
    public Endpoint addFriend(String targetUserId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/friend/add")
                .addParam("targetUserId", targetUserId)
                .build();
    }

    /**
     * Delete a friend.
     * @param targetUserId The user id of the user to delete the friendship with.
     * @return Endpoint instance to delete a friend.
     */
    public Endpoint deleteFriend(String targetUserId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/friend/delete")
                .addParam("targetUserId", targetUserId)
                .build();
    }

    /**
     * List all friends.
     * @param targetUserId  Get all friends for this user id.
     * @return Endpoint instance to list all friends.
     */
    public Endpoint listAllFriends(String targetUserId) {
        // Uses the v3 path, and targetUserId is sent as given.
        return new EndpointBuilder()
                .useGet()
                .setPath("/friend/v3listall")
                .addParam("targetUserId", targetUserId)
                .build();
    }

    /**
     * List incoming friends, sorted by date.
     * @param pageControl Contains pagination information.
     * @return Endpoint instance to list incoming friends.
     */
    public Endpoint listIncomingFriends(PageControl pageControl) {
        // sortByDate is always true. The PageControl is passed whole as a single "pageControl"
        // param instead of split into pageNum and pageSize as in other lists, so how it is encoded
        // depends on EndpointBuilder.
        return new EndpointBuilder()
                .useGet()
                .setPath("/friend/v3listincoming")
                .addParam("sortByDate", Boolean.TRUE)
                .addParam("pageControl", pageControl)
                .build();
    }
}
