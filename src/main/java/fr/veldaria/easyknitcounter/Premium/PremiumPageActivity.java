/*
 * Wires two buttons: back closes the screen, and purchase stores the result of
 * PremiumStore.purchasePremium in the app-wide premium flag, the same flag PremiumManager sets on
 * resume. Only a false result changes the page, by showing the unpaid status; a true result leaves
 * the page as it is.
 */
package fr.veldaria.easyknitcounter.Premium;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import billing.PremiumStore;

import fr.veldaria.easyknitcounter.EasyKnitCounterApp;
import fr.veldaria.easyknitcounter.R;

/**
 * Says what premium gives and offers its purchase through the store.
 */
public final class PremiumPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        findViewById(R.id.btnPremiumBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnPurchase).setOnClickListener(v -> {
            EasyKnitCounterApp.premium = PremiumStore.purchasePremium(this);
            if (!EasyKnitCounterApp.premium) {
                ((TextView) findViewById(R.id.premiumStatus)).setText(R.string.premium_unpaid);
            }
        });
    }
}
