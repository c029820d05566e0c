// Stand-in for Glide's SimpleTarget (served by com.github.bumptech.glide:glide 4.9.0): a target that hands over the loaded resource.
package com.c.a.g.a;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.c.a.g.b.b_2;

public abstract class f<T> extends SimpleTarget<T> {

    /** The resource is ready. */
    public abstract void a(T resource, b_2<? super T> transition);

    @Override
    public void onResourceReady(T resource, Transition<? super T> transition) {
        a(resource, new b_2<>(transition));
    }
}
