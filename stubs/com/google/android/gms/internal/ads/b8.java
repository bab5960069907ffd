package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK's flag registry.
 */
public final class b8 {

    // Whether initialization may leave the calling thread.
    public static final Y7 ja = new Y7("init_off_main_thread", false);

    private b8() {
    }

    public static void a(Context context) {
        // The SDK would load its flags here; this stand-in keeps the defaults.
    }
}
