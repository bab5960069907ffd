package com.google.android.gms.internal.ads;

import android.content.Context;

import support.AdsManager;

/**
 * Stand-in for the mobile ads SDK's initialization task on the secondary executor.
 */
public final class Nm extends dn {

    public Nm(AdsManager manager, int task, Context context) {
        super(manager, task, context);
    }
}
