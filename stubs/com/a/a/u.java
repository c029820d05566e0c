// Stand-in for Volley's VolleyError (served by com.mcxiaoke.volley:library 1.0.19).
package com.a.a;

import com.android.volley.VolleyError;

public class u extends Exception {

    public u(VolleyError cause) {
        super(cause.getMessage(), cause);
    }
}
