// Stand-in for Glide's RequestBuilder (served by com.github.bumptech.glide:glide 4.9.0).
package com.c.a;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.c.a.c.b.o;
import com.c.a.g.a.f;
import com.c.a.g.a.h;
import com.c.a.g.d;
import com.c.a.g.e;

public class i<T> {

    private RequestBuilder<T> builder;

    i(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    /** load(path). */
    public i<T> a(String path) {
        builder = builder.load(path);
        return this;
    }

    /** apply(options). */
    public i<T> a(e options) {
        builder = builder.apply(options.options());
        return this;
    }

    /** listener(...): hands Glide's two callbacks on to the listener's two a(...) forms. */
    public i<T> a(final d<T> listener) {
        builder = builder.listener(new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
                return listener.a(new o(e), model, new h<>(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
                return listener.a(resource, model, new h<>(target), new com.c.a.c.a_2(dataSource), isFirstResource);
            }
        });
        return this;
    }

    /** into(imageView). */
    public void a(ImageView view) {
        builder.into(view);
    }

    /** into(target). */
    public void a(f<T> target) {
        builder.into(target);
    }
}
