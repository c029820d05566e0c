// Stand-in for Volley's Response listeners (served by com.mcxiaoke.volley:library 1.0.19).
package com.a.a;

public class p {

    /** Response.Listener: the parsed answer. */
    public interface b_2<T> {
        void a(T response);
    }

    /** Response.ErrorListener: the request failed. */
    public interface a_2 {
        void a(u error);
    }
}
