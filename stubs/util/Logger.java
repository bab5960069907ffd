package util;

import android.util.Log;

/**
 * Stand-in for the mobile ads SDK's logger.
 */
public final class Logger {

    private static final String TAG = "Ads";

    private Logger() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
