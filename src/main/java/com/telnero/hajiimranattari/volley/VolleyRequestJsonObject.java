/*
 * Volley request that sends an optional JSONObject as a UTF-8 body and parses the reply into a
 * JSONObject. The body string is fixed in the constructor, and getHeaders adds the content type
 * and an optional token. parseNetworkResponse hands the raw reply to the header listener before
 * parsing it, and successful results reach the listener through deliverResponse.
 */
package com.telnero.hajiimranattari.volley;

import android.support.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequestJsonObject extends Request<JSONObject>
{
    public static final String AUTH_HEADER_KEY = "Authorization";
    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);
    private final Response.Listener<JSONObject> mListener;
    private final IVolleyResponseHeaders mResponseListener;
    private String mRequestBody = null;
    private String mAuthenticationToken;

    public VolleyRequestJsonObject(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, @Nullable IVolleyResponseHeaders responseListener, @Nullable String authenticationToken)
    {
        // The shorter constructor always sends GET.
        this(Method.GET, url, jsonRequest, listener, errorListener, responseListener, authenticationToken);
    }

    public VolleyRequestJsonObject(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, @Nullable IVolleyResponseHeaders responseListener, @Nullable String authenticationToken)
    {
        super(method, url, errorListener);
        mListener = listener;
        mResponseListener = responseListener;
        mAuthenticationToken = authenticationToken;

        // The body is turned into a string here, so later changes to jsonRequest are not sent; a
        // null jsonRequest means no body.
        if (jsonRequest != null)
            mRequestBody = jsonRequest.toString();

        // A 6000 ms timeout with 0 retries means each request is tried once and fails as a timeout
        // after 6 seconds.
        setRetryPolicy(new DefaultRetryPolicy(6000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected void deliverResponse(JSONObject response)
    {
        mListener.onResponse(response);
    }

    @Override
    public byte[] getBody()
    {
        byte[] result = null;

        try
        {
            // Null when the request was built without JSON, so no body is sent.
            result = mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        }
        catch (UnsupportedEncodingException uee)
        {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, PROTOCOL_CHARSET);
            result = null;
        }
        return result;
    }

    @Override
    public String getBodyContentType()
    {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public Map<String, String> getHeaders()
    {
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("Content-Type", PROTOCOL_CONTENT_TYPE);

        if (mAuthenticationToken != null)
        {
            // The token is sent exactly as given, with no scheme added in front.
            headers.put(AUTH_HEADER_KEY, mAuthenticationToken);
        }

        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
    {
        // The listener sees every reply, including ones whose body then fails to parse.
        if (mResponseListener != null)
        {
            mResponseListener.networkResponse(response);
        }

        try
        {
            // The charset comes from the reply's Content-Type header and falls back to UTF-8. The
            // cache entry follows the server's headers and is null when they forbid caching.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e)
        {
            return Response.error(new ParseError(e));
        }
        catch (JSONException je)
        {
            // A body that is not a JSON object becomes a ParseError for the error listener.
            return Response.error(new ParseError(je));
        }
    }
}
