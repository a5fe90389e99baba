/*
 * Volley JSON request whose replies are cached for fixed times rather than for the times the
 * server's cache headers give. The parent class sends the request and turns the body into a
 * JSONObject. parseNetworkResponse here builds a cache entry holding the reply's data, dates and
 * headers, and attaches it only when parsing succeeds.
 */
package com.telnero.hajiimranattari.volley;

import android.support.annotation.Nullable;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

public class CacheRequestJson extends VolleyRequestJsonObject
{
    public CacheRequestJson(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, @Nullable IVolleyResponseHeaders responseListener, @Nullable String authenticationToken)
    {
        super(method, url, jsonRequest, listener, errorListener, responseListener, authenticationToken);
    }

    public CacheRequestJson(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, @Nullable IVolleyResponseHeaders responseListener, @Nullable String authenticationToken)
    {
        super(url, jsonRequest, listener, errorListener, responseListener, authenticationToken);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
    {
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);

        // parseCacheHeaders returns null when the headers forbid caching, so a new entry is used
        // and such replies are cached anyway.
        if (cacheEntry == null)
            cacheEntry = new Cache.Entry();

        // These times replace any the headers gave. A reply received at time T is fresh until
        // T+180,000 ms (3 minutes). After that Volley serves it from cache and refreshes it, until
        // T+86,400,000 ms (24 hours), when it is fetched again.
        long nowInMillis = System.currentTimeMillis();
        long softExpireInMillis = nowInMillis + 1000 * 60 * 3;
        long expireInMillis = nowInMillis + 1000 * 60 * 60 * 24; // By default 24 hour

        cacheEntry.data = response.data;
        cacheEntry.softTtl = softExpireInMillis;
        cacheEntry.ttl = expireInMillis;

        String headerValue;

        headerValue = response.headers.get("Date");
        if (headerValue != null)
        {
            cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        headerValue = response.headers.get("Last-Modified");
        if (headerValue != null)
        {
            cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        cacheEntry.responseHeaders = response.headers;
        // The parent parses the JSON; a parsed reply is kept under this entry.
        Response<JSONObject> parsed = super.parseNetworkResponse(response);
        return parsed.isSuccess() ? Response.success(parsed.result, cacheEntry) : parsed;
    }
}
