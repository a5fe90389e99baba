package com.telnero.hajiimranattari.utilities;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telnero.hajiimranattari.volley.CacheRequestJson;
import com.telnero.hajiimranattari.volley.VolleyRequestJsonObject;
import com.telnero.hajiimranattari.volley.VolleySingleton;

import org.json.JSONObject;

/**
 * Puts GET requests for JSON on the shared queue; the listeners run on the main thread.
 * createDataFetchRequest returns the queued request, so that a caller can cancel it.
 */
public class Requests {

    public static Request<JSONObject> createDataFetchRequest(Context context, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        return VolleySingleton.getInstance(context).getRequestQueue().add(
                new VolleyRequestJsonObject(url, null, listener, errorListener, null, null));
    }

    /**
     * Same as createDataFetchRequest, through the request that keeps its reply for a day.
     */
    public static void createCacheDataFetchRequest(Context context, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        VolleySingleton.getInstance(context).getRequestQueue().add(
                new CacheRequestJson(url, null, listener, errorListener, null, null));
    }
}
