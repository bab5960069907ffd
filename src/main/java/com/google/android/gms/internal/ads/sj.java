package com.google.android.gms.internal.ads;

import android.view.View;

/**
 * The project details screen's views (a project class despite its package), in constructor order:
 * a, b save buttons, c back, d delete, e dye lot, f needle size, g root, h name, i, j spaces,
 * k type, l multi-parts, m second counter, n stopwatch, o title, p yarn details.
 */
public final class sj {

    public final View root, a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p;

    public sj(View root, View a, View b, View c, View d, View e, View f, View g, View h, View i, View j, View k,
            View l, View m, View n, View o, View p) {
        this.root = root;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
    }
}
