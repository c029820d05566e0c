// Stand-in for Glide's RequestListener (served by com.github.bumptech.glide:glide 4.9.0); true from either form means the callback handled it.
package com.c.a.g;

import com.c.a.c.a_2;
import com.c.a.c.b.o;
import com.c.a.g.a.h;

public interface d<T> {

    /** onLoadFailed. */
    boolean a(o e, Object model, h<T> target, boolean isFirstResource);

    /** onResourceReady. */
    boolean a(T resource, Object model, h<T> target, a_2 dataSource, boolean isFirstResource);
}
