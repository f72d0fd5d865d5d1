/*
 * Builds Endpoint descriptions for the community API. Each public method starts a fresh
 * EndpointBuilder, picks GET or POST, sets a /community path, adds parameters taken from its
 * arguments and calls build. The class holds no fields, so calls share no state and can be made in
 * any order. Request bodies come from three sources: single id arguments, maps produced by the app
 * builders (JotBuilder, CommunityBuilder, PostBuilder), and JSON objects built here or by
 * AbuseType for list-valued fields.
 */
package com.hello.hello.service.api;

import app.builders.CommunityBuilder;
import app.builders.JotBuilder;
import app.builders.PostBuilder;

import com.hello.hello.enums.AbuseType;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;
import com.hello.hello.service.api.paging.PageControl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group of endpoints having to do with communities.
 */
public class CommunityRequests {

    /**
     * Every request field comes from JotBuilder.toRequestMap(), so the message's parameter names
     * are decided there, not here.
     */
    public Endpoint addMessage(JotBuilder jotBuilder) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/addmessage")
                .addParams(jotBuilder.toRequestMap())
                .build();
    }

    /**
     * The comment id is sent under the generic key targetId, the same key removeCommentHeart uses,
     * so the two calls mirror each other.
     */
    public Endpoint addCommentHeart(String commentId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/addcommentheart")
                .addParam("targetId", commentId)
                .build();
    }

    /**
     * banMember, removeMember and unbanMember send the same communityId and targetUserId pair and
     * differ only by path.
     */
    public Endpoint banMember(String communityId, String targetUserId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/banmember")
                .addParam("communityId", communityId)
                .addParam("targetUserId", targetUserId)
                .build();
    }

    /**
     * The fields come from CommunityBuilder.toMap() rather than a toRequestMap() call, so that map
     * decides the parameter names.
     */
    public Endpoint createCommunity(CommunityBuilder communityBuilder) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/v3create")
                .addParams(communityBuilder.toMap())
                .build();
    }

    public Endpoint deleteComment(String commentId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/deletecomment")
                .addParam("commentId", commentId)
                .build();
    }

    /**
     * The edit fields come from PostBuilder.toMap(); only the path ties this request to a
     * community.
     */
    public Endpoint editCommunity(PostBuilder postBuilder) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/edit")
                .addParams(postBuilder.toMap())
                .build();
    }

    /**
     * description goes through addParamIfNotEmpty, while abuseTypes is always added, first turned
     * into one JSON object by AbuseType.Companion.toJsonObject; the flag methods in the folio and
     * user groups use the same three keys.
     */
    public Endpoint flagCommunity(String contentId, String description, List<AbuseType> abuseTypes) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/flag")
                .addParam("contentId", contentId)
                .addParamIfNotEmpty("description", description)
                .addParam("abuseTypes", AbuseType.Companion.toJsonObject(abuseTypes))
                .build();
    }

    /**
     * Same body shape as flagCommunity; the comment id travels under the contentId key.
     */
    public Endpoint flagComment(String commentId, String description, List<AbuseType> abuseTypes) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/flagcomment")
                .addParam("contentId", commentId)
                .addParamIfNotEmpty("description", description)
                .addParam("abuseTypes", AbuseType.Companion.toJsonObject(abuseTypes))
                .build();
    }

    /**
     * friendIds is a JSON object that wraps the id array under the key userId, e.g. two ids give
     * {"userId":["a","b"]}.
     */
    public Endpoint inviteFriends(String communityId, String[] userIds) {
        try {
            return new EndpointBuilder()
                    .usePost()
                    .setPath("/community/invitefriends")
                    .addParam("communityId", communityId)
                    .addParam("friendIds", new JSONObject()
                            .put("userId", new JSONArray(userIds)))
                    .build();
        } catch (JSONException e) {
            // JSONObject.put declares the checked JSONException; it is rethrown unchecked so
            // callers need no try block.
            throw new IllegalArgumentException("failed to build json for inviteFriends", e);
        }
    }

    /**
     * join, leave, mute and unmute all send only communityId and differ only by path.
     */
    public Endpoint joinCommunity(String communityId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/join")
                .addParam("communityId", communityId)
                .build();
    }

    public Endpoint leaveCommunity(String communityId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/leave")
                .addParam("communityId", communityId)
                .build();
    }

    /**
     * Takes no arguments, so the request is just a GET on the path.
     */
    public Endpoint listAllEligiblePersonas() {
        return new EndpointBuilder()
                .useGet()
                .setPath("/community/listalleligiblepersonas")
                .build();
    }
    public Endpoint listAllUserCommunities(String targetUserId) {
        return new EndpointBuilder()
                .useGet()
                .setPath("/community/v3listallusercommunities")
                .addParam("targetUserId", targetUserId)
                .build();
    }

    public Endpoint listFriends(String communityId) {
        return new EndpointBuilder()
                .useGet()
                .setPath("/community/listfriends")
                .addParam("communityId", communityId)
                .build();
    }

    /**
     * personaId is an int, so it is always sent; pageNum and pageSize are read straight from
     * pageControl, which therefore must not be null.
     */
    public Endpoint listCommunityPosts(int personaId, String language, PageControl pageControl) {
        return new EndpointBuilder()
                .useGet()
                .setPath("/community/v3list")
                .addParam("personaId", personaId)
                .addParam("language", language)
                .addParam("pageNum", pageControl.getPageNum())
                .addParam("pageSize", pageControl.getPageSize())
                .build();
    }

    public Endpoint muteCommunity(String communityId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/mute")
                .addParam("communityId", communityId)
                .build();
    }

    public Endpoint removeCommentHeart(String commentId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/removecommentheart")
                .addParam("targetId", commentId)
                .build();
    }

    public Endpoint removeMember(String communityId, String targetUserId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/removemember")
                .addParam("communityId", communityId)
                .addParam("targetUserId", targetUserId)
                .build();
    }

    /**
     * query and both paging values are always added, and pageControl is dereferenced with no null
     * check.
     */
    public Endpoint searchCommunities(String query, Integer personaId, PageControl pageControl){
        EndpointBuilder builder = new EndpointBuilder()
                .useGet()
                .setPath("/community/v3search")
                .addParam("query", query)
                .addParam("pageNum", pageControl.getPageNum())
                .addParam("pageSize", pageControl.getPageSize());

        // personaId is optional
        if(personaId != null && personaId > 0) builder.addParamIfNotEmpty("personaId",personaId);

        // By this point personaId has been added only when it is non-null and above zero, e.g.
        // null, 0 or -3 leave it out while 7 adds personaId=7.
        return builder.build();

    }

    public Endpoint unbanMember(String communityId, String targetUserId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/unbanmember")
                .addParam("communityId", communityId)
                .addParam("targetUserId", targetUserId)
                .build();
    }

    /**
     * purchaseUnlock sends a persona id, not a community id, as its only field.
     */
    public Endpoint purchaseUnlock(int personaId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/purchaseunlock")
                .addParam("personaId", personaId)
                .build();
    }

    public Endpoint unmuteCommunity(String communityId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/unmute")
                .addParam("communityId", communityId)
                .build();
    }

    /**
     * The jot is named by jotId alone; no user ids are sent, unlike FolioRequests.untagUsers.
     */
    public Endpoint untag(String jotId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/community/untag")
                .addParam("jotId", jotId)
                .build();
    }

}
