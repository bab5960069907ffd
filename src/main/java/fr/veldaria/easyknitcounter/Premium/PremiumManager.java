/*
 * Subclasses inherit an onResume that refreshes the app-wide premium flag from PremiumStore. For a
 * free user, it then attaches the one banner shared through BannerHolder to this screen's
 * homeContainer. The subclass layout must have homeContainer as a ConstraintLayout, since the
 * banner is given ConstraintLayout params that pin it to the bottom.
 */
package fr.veldaria.easyknitcounter.Premium;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import ads.BannerAd;

import banner.BannerHolder;

import billing.PremiumStore;

import fr.veldaria.easyknitcounter.EasyKnitCounterApp;
import fr.veldaria.easyknitcounter.R;

/**
 * Base of the home screen: on each resume it asks the store whether premium is owned, and shows a
 * free user the ad banner at the bottom of the home container.
 */
public abstract class PremiumManager extends AppCompatActivity {

    @Override
    public void onResume() {
        super.onResume();
        EasyKnitCounterApp.premium = PremiumStore.isPremiumOwned();
        if (EasyKnitCounterApp.premium) {
            return;
        }
        if (BannerHolder.bannerView == null) {
            // Built from the application context because later screens reuse the same banner view.
            BannerHolder.bannerView = new BannerAd(getApplicationContext());
        }
        View banner = BannerHolder.bannerView;
        ViewGroup container = findViewById(R.id.homeContainer);
        if (banner.getParent() != container) {
            // A view can have only one parent, so the banner is removed from an earlier screen
            // before it is added here.
            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            container.addView(banner, params);
        }
    }
}
