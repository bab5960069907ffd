package common;

import android.os.Bundle;

/**
 * Parameters sent along with each logged event.
 */
public final class AnalyticsBundle {

    public static final Bundle params = new Bundle();

    private AnalyticsBundle() {
    }
}
