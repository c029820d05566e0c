// Stand-in for Glide's entry point and RequestManager (served by com.github.bumptech.glide:glide 4.9.0).
package com.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class e_2 {

    private final RequestManager manager;

    private e_2(RequestManager manager) {
        this.manager = manager;
    }

    /** Glide.with(context). */
    public static e_2 a(Context context) {
        return new e_2(Glide.with(context));
    }

    /** A drawable load of a resource id. */
    public i<android.graphics.drawable.Drawable> a(Integer resourceId) {
        return new i<>(manager.load(resourceId));
    }

    public i<android.graphics.drawable.Drawable> a(Uri uri) {
        return new i<>(manager.load(uri));
    }

    public i<android.graphics.drawable.Drawable> a(Bitmap bitmap) {
        return new i<>(manager.load(bitmap));
    }

    /** asBitmap(): a load whose result is a Bitmap. */
    public i<Bitmap> f() {
        return new i<>(manager.asBitmap());
    }
}
