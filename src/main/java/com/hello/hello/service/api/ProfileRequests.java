/*
 * Builds endpoints for profile facts and headlines, relationship status, expression purchases and
 * the survey. Each method returns a new built Endpoint and keeps no state; facts and headlines are
 * addressed by a personaId alongside their own ids.
 */
package com.hello.hello.service.api;

import com.hello.hello.enums.InputRule;
import com.hello.hello.enums.UserRelationshipStatus;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;
import com.hello.hello.service.api.paging.PageControl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequests {

    public Endpoint clearFact(int factId, int personaId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/profile/clearfact")
                .addParam("factId", factId)
                .addParam("personaId", personaId)
                .build();
    }

    public Endpoint clearHeadline(int personaId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/profile/clearheadline")
                .addParam("personaId", personaId)
                .build();
    }

    public Endpoint listAllFacts(String userId) {
        return new EndpointBuilder()
                .useGet()
                .setPath("/profile/v3listallfacts")
                .addParam("targetUserId", userId)
                .build();
    }

    public Endpoint listPurchasedExpressions(PageControl pageControl) {
        return new EndpointBuilder()
                .useGet()
                .setPath("/profile/listpurchasedexpressions")
                .addParam("pageControl", pageControl)
                .build();

    }

    public Endpoint purchaseExpression(String expressionTitle) {
        return new EndpointBuilder().usePost().setPath("/profile/purchaseexpression")
                .addParam("title", expressionTitle)
                .build();
    }

    public Endpoint setFact(int factId, int personaId, String factAnswer) {
        // Answers are cut to the TEXT_SMALL length limit: if the limit were 100, a 150-character
        // answer would keep its first 100 characters, and a 40-character answer would be sent
        // whole.
        final int limit = InputRule.LengthLimit.TEXT_SMALL.getLength();
        // The empty branch gives the same result the substring would; factAnswer must be non-null,
        // because length() is called on it.
        final String normalizedFactAnswer = factAnswer.length() > 0 ? factAnswer.substring(0, Math.min(factAnswer.length(), limit)) : "";
        return new EndpointBuilder()
                .usePost()
                .setPath("/profile/setfact")
                .addParam("factId", factId)
                .addParam("personaId", personaId)
                .addParam("answer", normalizedFactAnswer)
                .build();
    }

    /**
     * The headline is sent without the length cut that setFact applies to answers.
     */
    public Endpoint setHeadline(int personaId, String headline) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/profile/setheadline")
                .addParam("personaId", personaId)
                .addParam("headline", headline)
                .build();
    }

    /**
     * relationshipStatus must be non-null, since only its network string is sent.
     */
    public Endpoint setRelationshipStatus(UserRelationshipStatus relationshipStatus) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/profile/setrelationshipstatus")
                .addParam("relationshipStatus", relationshipStatus.getNetworkString())
                .build();
    }

    /**
     * The answers are wrapped under the key value, so {2, 0, 5} is sent as {"value":[2,0,5]}; an
     * empty array sends an empty list.
     */
    public Endpoint takeSurvey(int[] answers) {
        JSONObject jsonValue = new JSONObject();

        try {
            jsonValue.put("value", new JSONArray(answers));
        } catch (JSONException ex) {
            // The checked JSONException is rethrown unchecked, with its cause kept, so callers
            // need no try block.
            throw new IllegalArgumentException("failed to build json for takeSurvey", ex);
        }

        return new EndpointBuilder()
                .usePost()
                .setPath("/profile/takesurvey")
                .addParam("answers", jsonValue)
                .build();
    }
}
