/*
 * One page of a list response: the caller's data of type T, a hasMore flag, and paging fields
 * (nextMaxDate, pagingSize) that callers set. mapJson reads only "hasMore" and treats a missing
 * key as false. The toVoid variants drop the data but keep hasMore, so callers that only need the
 * paging state can share one type.
 */
package com.hello.hello.models;

import com.hello.hello.helpers.api.Promise;

import java.util.Date;

import org.json.JSONObject;

public class ListResult<T> {
    private boolean hasMore;
    private T responseData;
    private String commentId;
    private Date nextMaxDate;
    private int pagingSize;


    public ListResult(T responseData, boolean hasMore) {
        this.responseData = responseData;
        this.hasMore = hasMore;
    }

    /**
     * Null data and hasMore false, meaning nothing to show and no further page to request.
     */
    public static <T> ListResult<T> empty() {
        return new ListResult(null, false);
    }

    public static void mapJson(ListResult listResult, JSONObject json) {
        listResult.hasMore = json.optBoolean("hasMore");
    }

    /**
     * The caller supplies the data, and the JSON only decides hasMore; the false passed here is
     * replaced by mapJson.
     */
    public static <T> ListResult<T> newInstanceFromJson(T responseData, JSONObject json) {
        ListResult listResult = new ListResult(responseData, false);
        mapJson(listResult, json);
        return listResult;
    }

    public static ListResult<Void> newVoidInstanceFromJson(JSONObject json) {
        return newInstanceFromJson(null, json);
    }

    public String getCommentId() {
        return commentId;
    }

    public Date getNextMaxDate() {
        return nextMaxDate;
    }

    public int getPagingSize() {
        return pagingSize;
    }

    public T getResponseData() {
        return responseData;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public ListResult<T> setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        return this;
    }

    public void setNextMaxDate(Date maxDate) {
        this.nextMaxDate = maxDate;
    }

    public void setPagingSize(int pagingSize) {
        this.pagingSize = pagingSize;
    }

    public ListResult<T> setResponseData(T responseData) {
        this.responseData = responseData;
        return this;
    }

    /**
     * Returns a new result rather than changing this one; nextMaxDate and pagingSize are not
     * carried over.
     */
    public ListResult<Void> toVoid() {
        return new ListResult<>((Void) null, hasMore);
    }

    /**
     * Maps the promised result through the instance toVoid, so a rejection passes through the same
     * way then handles it.
     */
    public static <T> Promise<ListResult<Void>> toVoid(Promise<ListResult<T>> lro) {
        return lro.then(list -> list.toVoid());
    }
}
