// Stand-in for Glide's DiskCacheStrategy (served by com.github.bumptech.glide:glide 4.9.0).
package com.c.a.c.b;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class h {

    /** No disk cache: a freshly picked picture under a reused path or Uri is always read again. */
    public static final h b = new h(DiskCacheStrategy.NONE);

    public final DiskCacheStrategy strategy;

    private h(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
