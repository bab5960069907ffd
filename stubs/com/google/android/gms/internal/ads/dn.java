package com.google.android.gms.internal.ads;

import android.content.Context;

import support.AdsManager;

/**
 * Stand-in for the mobile ads SDK's background initialization task.
 */
public class dn implements Runnable {

    private final AdsManager manager;
    private final Context context;

    public dn(AdsManager manager, int task, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.initialize(context);
    }
}
