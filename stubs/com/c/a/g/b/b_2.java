// Stand-in for Glide's Transition (served by com.github.bumptech.glide:glide 4.9.0).
package com.c.a.g.b;

import com.bumptech.glide.request.transition.Transition;

public class b_2<T> {

    public final Transition<T> transition;

    public b_2(Transition<T> transition) {
        this.transition = transition;
    }
}
