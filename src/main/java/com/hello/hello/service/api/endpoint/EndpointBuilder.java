package com.hello.hello.service.api.endpoint;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A {@link Endpoint} builder class.
 * Use the useGet(), usePost(), setPath(), addParam(), addParamIfNotEmpty() and addParams() methods
 * to configure the desired {@link Endpoint} and then use the build() method to return
 * that endpoint. Reuse the same {@link EndpointBuilder} to create similar endpoints.
 */
public class EndpointBuilder
{
    protected Endpoint.HttpMethod method  = Endpoint.HttpMethod.GET;
    protected String path = "";
    protected Map<String, String> headers = null;
    protected Map<String, String> params  = null;
    protected Object tag = null;

    /**
     * A null key throws NullPointerException from toString. A null value is stored as null and
     * later rejected by Endpoint.validate. A repeated key replaces the earlier value.
     */
    public EndpointBuilder addParam(Object key, Object value)
    {
        if(params == null)
            params = new LinkedHashMap<>();

        params.put(key.toString(), Objects.toString(value, null));

        return this;
    }

    public EndpointBuilder addParams(Map<String, String> params)
    {
        if(this.params == null)
            this.params = new LinkedHashMap<>();

        this.params.putAll(params);

        return this;
    }

    public EndpointBuilder setPath(String path)
    {
        this.path = path;

        return this;
    }

    /**
     * Only null and empty values are skipped. 0 or false become "0" or "false" and are added.
     */
    public EndpointBuilder addParamIfNotEmpty(Object key, Object value)
    {
        if(!Objects.toString(value, "").isEmpty())
            return addParam(key, value);

        return this;
    }

    public Endpoint build()
    {
        return new Endpoint(this);
    }

    public EndpointBuilder usePost()
    {
        this.method = Endpoint.HttpMethod.POST;
        return this;
    }

    public EndpointBuilder useGet()
    {
        this.method = Endpoint.HttpMethod.GET;
        return this;
    }

    public EndpointBuilder post()
    {
        return usePost();
    }

    public EndpointBuilder get()
    {
        return useGet();
    }

    public EndpointBuilder path(String path)
    {
        return setPath(path);
    }
}
