package com.google.android.gms.internal.ads;

/**
 * Stand-in for a mobile ads SDK flag: a name and its value.
 */
public final class Y7 {

    public final String name;
    public Object value;

    public Y7(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
