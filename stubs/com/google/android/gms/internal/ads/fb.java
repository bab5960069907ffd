package com.google.android.gms.internal.ads;

/**
 * Stand-in for the mobile ads SDK's adapter provider; it provides no adapters here.
 */
public final class fb {
}
