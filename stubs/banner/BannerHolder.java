package banner;

import ads.BannerAd;

/**
 * Stand-in for the mobile ads SDK's banner holder: the one banner view of the app.
 */
public final class BannerHolder {

    public static BannerAd bannerView;

    private BannerHolder() {
    }
}
