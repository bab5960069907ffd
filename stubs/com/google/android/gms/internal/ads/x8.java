package com.google.android.gms.internal.ads;

/**
 * Stand-in for the mobile ads SDK's start-up switches: a, the background executor; b, the
 * secondary executor. Both are off, so initialization runs on the calling thread.
 */
public final class x8 {

    public static final x8 a = new x8();
    public static final x8 b = new x8();

    public Object value = false;

    public Object r() {
        return value;
    }
}
