/*
 * Callback that receives the raw network reply, headers included, before parsing.
 */
package com.telnero.hajiimranattari.volley;

import com.android.volley.NetworkResponse;

public interface IVolleyResponseHeaders
{
    void networkResponse(NetworkResponse response);
}
