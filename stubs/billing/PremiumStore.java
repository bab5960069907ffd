package billing;

import android.app.Activity;

/**
 * Stand-in for the app store's billing service, which is not available here. No purchase can
 * complete, so it answers unpaid; only a test's own call to recordPurchase sets premium.
 */
public final class PremiumStore {

    private static boolean premiumOwned;

    private PremiumStore() {
    }

    public static boolean isPremiumOwned() {
        return premiumOwned;
    }

    // The store would show its purchase flow here; without it nothing is bought.
    public static boolean purchasePremium(Activity activity) {
        return premiumOwned;
    }

    public static void recordPurchase(boolean owned) {
        premiumOwned = owned;
    }
}
