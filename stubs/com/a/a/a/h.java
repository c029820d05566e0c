// Stand-in for Volley's JsonObjectRequest (served by com.mcxiaoke.volley:library 1.0.19).
package com.a.a.a;

import com.a.a.p;
import com.a.a.u;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.Map;

public class h extends JsonObjectRequest {

    public h(int method, String url, JSONObject body, final p.b_2<JSONObject> listener, final p.a_2 errorListener) {
        super(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.a(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.a(new u(error));
            }
        });
    }

    /** The request's headers; subclasses override it. */
    public Map<String, String> i() throws AuthFailureError {
        return super.getHeaders();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return i();
    }
}
