// Stand-in for Glide's GlideException (served by com.github.bumptech.glide:glide 4.9.0): a failed load.
package com.c.a.c.b;

import com.bumptech.glide.load.engine.GlideException;

public class o extends Exception {

    /** Glide may report a failure without an exception; the cause is then null. */
    public o(GlideException cause) {
        super(cause == null ? "load failed" : cause.getMessage(), cause);
    }
}
