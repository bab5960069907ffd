package com.google.android.gms.internal.ads;

import support.AdsManager;

/**
 * Stand-in for the mobile ads SDK's initialization listener.
 */
public final class Vm {

    public final AdsManager manager;

    public Vm(AdsManager manager, int kind) {
        this.manager = manager;
    }
}
