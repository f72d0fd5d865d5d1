package com.hello.hello.service.api.endpoint;

import android.net.Uri;

import java.util.Map;

/**
 * Helpers of Endpoint: the GET url with its query, and the checks of its maps.
 */
public class EndpointUtils
{
    /**
     * Appends each param to the path as an encoded query parameter, in the map's order. With
     * skipNullValues a param whose value is null is left out.
     */
    public static String buildUrl(String path, Map<String, String> params, boolean skipNullValues)
    {
        if (isNullOrEmpty(params))
            return path;

        Uri.Builder builder = Uri.parse(path).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null && skipNullValues)
                continue;
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public static boolean hasNullEntries(Map<String, String> map)
    {
        if (map == null)
            return false;

        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null)
                return true;
        }
        return false;
    }

    public static boolean isNullOrEmpty(Map<?, ?> map)
    {
        return map == null || map.isEmpty();
    }
}
