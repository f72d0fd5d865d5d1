/*
 * Builds Endpoint descriptions for the folio API, where jots, their comments and hearts are
 * created, listed, flagged and followed. Each method makes a fresh EndpointBuilder, so calls share
 * no state. Simple actions send one id; createJot and addMessage take their bodies from app
 * builders. The three list methods share one optional-paging pattern: a null PageControl leaves
 * out page number, size and date, and otherwise each is added only when non-null, the date sent as
 * an ISO string from CommonHelpers.toIsoString.
 */
package com.hello.hello.service.api;

import app.builders.JotBuilder;
import app.builders.PostRequestBuilder;

import com.hello.hello.enums.AbuseType;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;
import com.hello.hello.service.api.paging.PageControl;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group of endpoints having to do with folio data.
 */
public class FolioRequests {

    /**
     * The body fields come from JotBuilder.toRequestMap(), the same source
     * CommunityRequests.addMessage uses; only the path differs.
     */
    public Endpoint addMessage(JotBuilder jotBuilder) {

        return new EndpointBuilder()
                .usePost()
                .setPath("/folio/addmessage")
                .addParams(jotBuilder.toRequestMap())
                .build();
    }

    /**
     * Hearts on comments and on jots both send the id under targetId, as do the matching remove
     * calls.
     */
    public Endpoint addJotCommentHeart(String commentId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/folio/addjotcommentheart")
                .addParam("targetId", commentId)
                .build();
    }

    public Endpoint addJotHeart(String jotId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/folio/addjotheart")
                .addParam("targetId", jotId)
                .build();
    }

    public Endpoint banIncognitoCommenter(String commentId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/folio/banincognitocommenter")
                .addParam("commentId", commentId)
                .build();
    }

    /**
     * build() is called on the PostRequestBuilder here, so its fields are fixed when this Endpoint
     * is made.
     */
    public Endpoint createJot(PostRequestBuilder jotBuilder) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/folio/createjot")
                .addParams(jotBuilder.build())
                .build();
    }

    public Endpoint deleteJot(String jotId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/folio/deletejot")
                .addParam("jotId", jotId)
                .build();
    }

    public Endpoint deleteJotComment(String commentId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/folio/deletejotcomment")
                .addParam("commentId", commentId)
                .build();
    }

    /**
     * The jot id goes under contentId, description through addParamIfNotEmpty, and abuseTypes
     * always as one JSON object.
     */
    public Endpoint flagJot(String jotId, String description, List<AbuseType> abuseTypes) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/folio/flagjot")
                .addParam("contentId", jotId)
                .addParamIfNotEmpty("description", description)
                .addParam("abuseTypes", AbuseType.Companion.toJsonObject(abuseTypes))
                .build();
    }

    public Endpoint flagJotComment(String commentId, String description, List<AbuseType> abuseTypes) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/folio/flagjotcomment")
                .addParam("contentId", commentId)
                .addParamIfNotEmpty("description", description)
                .addParam("abuseTypes", AbuseType.Companion.toJsonObject(abuseTypes))
                .build();
    }

    public Endpoint followJot(String jotId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/folio/followjot")
                .addParam("jotId", jotId)
                .build();
    }

    /**
     * A GET on the v3 path with jotId as its only field.
     */
    public Endpoint getJot(String jotId) {
        return new EndpointBuilder()
                .useGet()
                .setPath("/folio/v3getjot")
                .addParam("jotId", jotId)
                .build();
    }

    /**
     * Unlike listJots and listWall, this listing uses POST.
     */
    public Endpoint listCommunityFolio(String communityId, PageControl pageControl) {

        EndpointBuilder builder = new EndpointBuilder().usePost();

        builder.setPath("/folio/v3listcommunityfolio");

        // add method args as request params
        builder.addParam("communityId", communityId);

        // If pageControl is null all three paging fields are left out; otherwise each one is added
        // only when its value is non-null, e.g. page 2 with no size and no date adds only
        // pageNum=2.
        Integer pageNum = (pageControl != null) ? pageControl.getPageNum() : null;
        if(pageNum != null){
            builder.addParam("pageNum", pageNum);
        }

        Integer pageSize = (pageControl != null) ? pageControl.getPageSize() : null;

        if(pageSize != null){
            builder.addParam("pageSize", pageSize);
        }

        // The max date is sent under the key pageDate, converted to a string by
        // CommonHelpers.toIsoString rather than as a Date.
        Date pageDate = (pageControl != null) ? pageControl.getMaxDate() : null;
        if(pageDate != null){
            builder.addParam("pageDate", CommonHelpers.toIsoString(pageDate));
        }

        return builder.build();

    }

    /**
     * The argument named communityId is sent under the key personaId.
     */
    public Endpoint listJots(String targetUserId, int communityId, PageControl pageControl) {

        EndpointBuilder builder = new EndpointBuilder()
                .useGet()
                .addParam("targetUserId", targetUserId);

        // Only 0 and -1 leave personaId out: 5 sends personaId=5, 0 or -1 send nothing, and -2 is
        // sent as is.
        if (communityId != -1 && communityId != 0) {
            builder.addParam("personaId", communityId);
        }

        builder.setPath("/folio/v3list");

        // Same paging rule as listCommunityFolio: a null pageControl drops all three paging
        // fields.
        Integer pageNum = (pageControl != null) ? pageControl.getPageNum() : null;
        if(pageNum != null){
            builder.addParam("pageNum", pageNum);
        }

        Integer pageSize = (pageControl != null) ? pageControl.getPageSize() : null;
        if(pageSize != null){
            builder.addParam("pageSize", pageSize);
        }

        Date pageDate = (pageControl != null) ? pageControl.getMaxDate() : null;
        if(pageDate != null){
            builder.addParam("pageDate", CommonHelpers.toIsoString(pageDate));
        }

        return builder.build();

    }

    public Endpoint listWall(String targetUserId, int personaId, PageControl pageControl, Date minDate, boolean followedOnly) {

        EndpointBuilder builder = new EndpointBuilder().useGet();

        builder.setPath("/folio/v3listwall");

        builder.addParam("targetUserId", targetUserId);

        // -1 and 0 are not sent as a personaId
        if (personaId != -1 && personaId != 0) {
            builder.addParam("personaId", personaId);
        }

        // Paging follows the same null rules as the other two list methods.
        Integer pageNum = (pageControl != null) ? pageControl.getPageNum() : null;
        if(pageNum != null){
            builder.addParam("pageNum", pageNum);
        }

        Integer pageSize = (pageControl != null) ? pageControl.getPageSize() : null;
        if(pageSize != null){
            builder.addParam("pageSize", pageSize);
        }

        Date pageDate = (pageControl != null) ? pageControl.getMaxDate() : null;
        if(pageDate != null){
            builder.addParam("pageDate", CommonHelpers.toIsoString(pageDate));
        }

        return builder.build();

    }

    /**
     * The incognito mute addresses the jot, not a comment, by jotId.
     */
    public Endpoint muteIncognito(String jotId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/folio/muteincognito")
                .addParam("jotId", jotId)
                .build();
    }

    public Endpoint removeJotCommentHeart(String commentId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/folio/removejotcommentheart")
                .addParam("targetId", commentId)
                .build();
    }

    public Endpoint removeJotHeart(String jotId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/folio/removejotheart")
                .addParam("targetId", jotId)
                .build();
    }

    /**
     * unfollowJot and unsubscribeJot send the same jotId field and differ only by path.
     */
    public Endpoint unfollowJot(String jotId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/folio/unfollowjot")
                .addParam("jotId", jotId)
                .build();
    }


    public Endpoint unsubscribeJot(String jotId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/folio/unsubscribejot")
                .addParam("jotId", jotId)
                .build();
    }

    /**
     * userIds is wrapped as {"userId":[...]} inside a JSONObject, the same shape
     * CommunityRequests.inviteFriends builds.
     */
    public Endpoint untagUsers(String jotId, List<String> userIds) {
        try {
            return new EndpointBuilder()
                    .usePost()
                    .setPath("/folio/untagusers")
                    .addParam("jotId", jotId)
                    .addParam("userIds", new JSONObject()
                            .put("userId", new JSONArray(userIds)))
                    .build();
        } catch (JSONException e) {
            // The checked JSONException from put is rethrown as IllegalArgumentException so
            // callers need no try block.
            throw new IllegalArgumentException("failed to build json for untagUsers", e);
        }
    }
}
