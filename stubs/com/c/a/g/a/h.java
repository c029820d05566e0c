// Stand-in for Glide's Target (served by com.github.bumptech.glide:glide 4.9.0): what a load goes into.
package com.c.a.g.a;

import com.bumptech.glide.request.target.Target;

public class h<T> {

    public final Target<T> target;

    public h(Target<T> target) {
        this.target = target;
    }
}
