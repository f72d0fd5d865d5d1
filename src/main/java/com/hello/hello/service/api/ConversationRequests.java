/*
 * Builds Endpoint descriptions for the conversation API, one fresh EndpointBuilder per call with a
 * fixed /conversation path and no shared state. Most methods send a single id; addMessage takes
 * its whole body from a MapBuilder, and the two list calls add paging values.
 */
package com.hello.hello.service.api;

import app.builders.MapBuilder;

import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;
import com.hello.hello.service.api.paging.PageControl;

/**
 * Group of endpoints having to do with conversations.
 */
public class ConversationRequests {

    /**
     * builder.build() is called here, so the MapBuilder's contents at this moment become the
     * request fields.
     */
    public Endpoint addMessage(MapBuilder builder) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/conversation/addmessage")
                .addParams(builder.build())
                .build();
    }

    public Endpoint deleteConversation(String conversationId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/conversation/deleteconversation")
                .addParam("conversationId", conversationId)
                .build();
    }

    public Endpoint deleteMessage(String messageId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/conversation/deletemessage")
                .addParam("messageId", messageId)
                .build();
    }

    public Endpoint getConversation(String targetUserId) {
        return new EndpointBuilder()
                .useGet()
                .setPath("/conversation/get")
                .addParam("targetUserId", targetUserId)
                .build();
    }

    /**
     * showAllDeleted is always true, so no caller can ask for the list without it; page number and
     * size come from page, which must be non-null.
     */
    public Endpoint listConversations(PageControl page) {
        return new EndpointBuilder()
                .useGet()
                .setPath("/conversation/v3list")
                .addParam("pageNum", page.getPageNum())
                .addParam("pageSize", page.getPageSize())
                .addParam("showAllDeleted", Boolean.TRUE)
                .build();
    }

    /**
     * Paging is fixed at page 0 with a page size of 500 instead of coming from a PageControl;
     * these two params are added before setPath.
     */
    public Endpoint listGifts(String targetUserId) {
        return new EndpointBuilder()
                .usePost()
                .addParam("pageNum", 0)
                .addParam("pageSize", 500)
                .setPath("/conversation/listgifts")
                .addParam("targetUserId", targetUserId)
                .build();
    }

    public Endpoint markRead(String conversationId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/conversation/markread")
                .addParam("conversationId", conversationId)
                .build();
    }
    /**
     * makeItemPrivate and openItem both address a message by messageId and differ only by path.
     */
    public Endpoint makeItemPrivate(String messageId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/conversation/privateitem")
                .addParam("messageId", messageId)
                .build();
    }

    public Endpoint openItem(String messageId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/conversation/openitem")
                .addParam("messageId", messageId)
                .build();
    }

}
