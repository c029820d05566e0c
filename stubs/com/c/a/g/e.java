// Stand-in for Glide's RequestOptions (served by com.github.bumptech.glide:glide 4.9.0).
package com.c.a.g;

import com.bumptech.glide.request.RequestOptions;
import com.c.a.c.b.h;

public class e {

    private RequestOptions r = new RequestOptions();

    /** The Glide options these stand for. */
    public RequestOptions options() {
        return r;
    }

    /** diskCacheStrategy(strategy). */
    public e b(h strategy) {
        r = r.diskCacheStrategy(strategy.strategy);
        return this;
    }
}
