// Stand-in for Glide's DataSource (served by com.github.bumptech.glide:glide 4.9.0): where a loaded resource came from.
package com.c.a.c;

import com.bumptech.glide.load.DataSource;

public class a_2 {

    public final DataSource source;

    public a_2(DataSource source) {
        this.source = source;
    }
}
