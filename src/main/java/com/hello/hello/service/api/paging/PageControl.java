/*
 * Carries paging settings (a page number, a page size and a date window) and serializes them to
 * JSON for requests. PageControlBuilder collects the values, and build passes the builder to the
 * package-private constructor, which copies each field. Unset values stay null and are left out of
 * the JSON. toString returns that same JSON text, while equals and hashCode compare all four
 * fields.
 */
package com.hello.hello.service.api.paging;

import com.hello.hello.helpers.CommonHelpers;

import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PageControl
{
    protected Integer pageNum = null;
    protected Integer pageSize = null;
    protected Date maxDate = null;
    protected Date minDate = null;

    PageControl(PageControlBuilder builder)
    {
        pageNum = builder.pageNum;
        pageSize = builder.pageSize;
        maxDate = builder.maxDate;
        minDate = builder.minDate;
    }

    public Date getMaxDate()
    {
        return maxDate;
    }

    public Integer getPageNum()
    {
        return pageNum;
    }

    public Integer getPageSize()
    {
        return pageSize;
    }

    public JSONObject toJson()
    {
        try
        {
            // putOpt skips a null value, so with only the page size set to 20 the result is
            // {"pageSize":20}.
            JSONObject jsonObject = new JSONObject().putOpt("pageNum", pageNum).putOpt("pageSize", pageSize);
            // Dates are written as ISO strings through CommonHelpers rather than as Date objects,
            // and only when set.
            if (maxDate != null)
                jsonObject.put("maxDate", CommonHelpers.toIsoString(maxDate));
            if (minDate != null)
                jsonObject.put("minDate", CommonHelpers.toIsoString(minDate));
            return jsonObject;
        }
        catch (JSONException e)
        {
            // The keys are fixed non-null strings and the values are integers or strings, so a
            // JSONException is treated as impossible and raised as an AssertionError instead of a
            // checked exception.
            throw new AssertionError("Failed to generate json for page control", e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || PageControl.class != o.getClass())
            return false;

        // Date equality compares the exact instant, so two controls whose dates differ by one
        // millisecond are unequal.
        PageControl that = (PageControl) o;
        return Objects.equals(pageNum, that.pageNum) &&
                Objects.equals(pageSize, that.pageSize) &&
                Objects.equals(maxDate, that.maxDate) &&
                Objects.equals(minDate, that.minDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pageNum, pageSize, maxDate, minDate);
    }

    @Override
    public String toString()
    {
        return toJson().toString();
    }

    /**
     * The notification settings that the preference requests send, one flag per kind.
     */
    public interface NotificationPreferences
    {
        boolean isReceiveConnectionNotifications();
        boolean isReceiveFriendAcceptNotifications();
        boolean isReceiveFriendRequestNotifications();
        boolean isReceiveProfileNotifications();
        boolean isReceiveIcebreakerMessages();
        boolean isReceiveHelloNetworkMessages();
        boolean isReceiveCommunityNotifications();
        boolean isReceiveCommunityLeaderNotifications();
        boolean isReceiveHeartedJotNotifications();
        boolean isReceiveCommentedJotNotifications();
        boolean isReceiveAnyCommentedJotNotifications();
        boolean isReceiveLimitedCommentNotifications();
        boolean isReceiveLimitedHeartNotifications();
    }

    /**
     * Fields start null; a control built without calling any setter serializes to {}.
     */
    public static class PageControlBuilder
    {
        protected Integer pageNum = null;
        protected Integer pageSize = null;
        protected Date maxDate = null;
        protected Date minDate = null;

        public PageControl build()
        {
            return new PageControl(this);
        }

        public PageControlBuilder setMaxDate(Date maxDate)
        {
            this.maxDate = maxDate;
            return this;
        }

        /**
         * Takes a primitive int, so once this setter is called the field can no longer be null.
         */
        public PageControlBuilder setPageNum(int pageNum)
        {
            this.pageNum = pageNum;
            return this;
        }

        public PageControlBuilder setPageSize(int pageSize)
        {
            this.pageSize = pageSize;
            return this;
        }
    }
}
