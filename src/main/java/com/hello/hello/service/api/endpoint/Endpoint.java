/*
 * Holds one HTTP request description, built from an EndpointBuilder, and turns it into a URL, a
 * log string and a validity check. The constructor copies the builder's maps, so an endpoint keeps
 * its own headers and params while the builder is reused. For GET the params are folded into the
 * URL by EndpointUtils.buildUrl; for other methods getUrl returns the bare path. The cancelled and
 * enabled flags are left out of equals, so cancelling an endpoint does not change which endpoints
 * it equals.
 */
package com.hello.hello.service.api.endpoint;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Contains the information needed to construct an HTTP request
 */
public class Endpoint
{
    protected HttpMethod method = HttpMethod.GET;
    protected String path = "";
    protected Map<String, String> headers = null;
    protected Map<String, String> params = null;
    protected String tag = null;
    private Boolean cancelled = false;
    private Boolean enabled = true;

    /**
     * Maps are copied into LinkedHashMap to keep insertion order; null maps stay null, and tag is
     * reduced to its toString form.
     */
    public Endpoint(EndpointBuilder builder) {
        method = builder.method;
        path = builder.path;
        if(builder.headers != null)
            headers = new LinkedHashMap<>(builder.headers);
        if(builder.params != null)
            params = new LinkedHashMap<>(builder.params);
        if(builder.tag != null)
            tag = builder.tag.toString();
    }

    public Map<String, String> getHeaders()
    {
        return headers;
    }

    public HttpMethod getMethod()
    {
        return method;
    }

    public Map<String, String> getParams()
    {
        return params;
    }

    public String getPath()
    {
        return path;
    }

    public String getUrl()
    {
        // Only GET passes params to buildUrl; POST, PUT and DELETE return path unchanged, with no
        // params added to it.
        if (method == HttpMethod.GET)
        {
            String url = EndpointUtils.buildUrl(path, params, true);
            return url;
        }
        else
        {
            return path;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Requires the exact class, so an instance of a subclass is never equal to an Endpoint.
        if (o == null || Endpoint.class != o.getClass())
            return false;

        Endpoint endpoint = (Endpoint) o;
        return Objects.equals(method, endpoint.method) &&
                Objects.equals(path, endpoint.path) &&
                Objects.equals(headers, endpoint.headers) &&
                Objects.equals(params, endpoint.params) &&
                Objects.equals(tag, endpoint.tag);
    }

    public void cancel()
    {
        cancelled = true;
    }

    public boolean isActive()
    {
        return enabled && !cancelled;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    @Override
    public int hashCode() {
        return Objects.hash(method, path, headers, params, android.R.attr.priority, tag);
    }

    public void validate() throws IllegalStateException {
        // TextUtils.isEmpty treats null and "" alike, so a builder that never set a path fails
        // here, since its path starts as "".
        if (TextUtils.isEmpty(path))
            throw new IllegalStateException("path is empty for endpoint:" + this);

        if(EndpointUtils.hasNullEntries(headers) || EndpointUtils.hasNullEntries(params))
            throw new IllegalStateException("header or params contains null key or value for endpoint: " + this);
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("Endpoint{");
        sb.append("method=").append(method);
        sb.append(", path='").append(path).append('\'');

        // Null or empty maps and a null tag are left out, so a bare GET prints as
        // Endpoint{method=GET, path='/x'}.
        if(!EndpointUtils.isNullOrEmpty(headers))
            sb.append(", headers=").append(headers);

        if(!EndpointUtils.isNullOrEmpty(params))
            sb.append(", params=").append(params);

        if(tag != null)
            sb.append(", tag='").append(tag).append('\'');

        sb.append('}');
        return sb.toString();
    }

    public enum HttpMethod
    {
        GET, POST, PUT, DELETE
    }
}
