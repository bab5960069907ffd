package support;

import com.google.android.gms.internal.ads.Y7;

/**
 * Stand-in for the mobile ads SDK's settings: flag values, each at its default.
 */
public final class AdsSettings {

    public static final AdsSettings instance = new AdsSettings();

    public final Flags flags = new Flags();

    public static final class Flags {
        public Object a(Y7 flag) {
            return flag.value;
        }
    }
}
