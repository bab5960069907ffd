/*
 * Static, stateless helpers for the screens: logging under one tag, an error path that also shows
 * a long toast, and drawer wiring that sends each menu choice to its screen. The private
 * constructor keeps the class from being created.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import fr.veldaria.easyknitcounter.MainActivity;
import fr.veldaria.easyknitcounter.Premium.PremiumPageActivity;
import fr.veldaria.easyknitcounter.R;
import fr.veldaria.easyknitcounter.SettingsActivity;
import fr.veldaria.easyknitcounter.stats.StatsActivity;

public final class UiHelper {

    private static final String TAG = "EasyKnitCounter";

    private UiHelper() {
    }

    public static void logEvent(Context context, String message) {
        Log.i(TAG, message);
    }

    /**
     * The toast is shown before the warning is logged, so this must run on a thread that can show
     * a toast.
     */
    public static void diplayAndLogErrorMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        Log.w(TAG, message);
    }

    /**
     * Makes the drawer's entries open the projects, statistics, settings and premium screens.
     */
    public static void setupNavigation(NavigationView navigationView, Activity activity) {
        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            // Any id not listed here opens MainActivity.
            Class<?> screen = id == R.id.nav_stats ? StatsActivity.class
                    : id == R.id.nav_settings ? SettingsActivity.class
                    : id == R.id.nav_premium ? PremiumPageActivity.class
                    : MainActivity.class;
            Intent intent = new Intent(activity, screen);
            intent.putExtra("USING_MENU", true);
            activity.startActivity(intent);
            ((DrawerLayout) navigationView.getParent()).closeDrawer(navigationView);
            // The drawer is closed through the view's parent, which must be a DrawerLayout;
            // returning true shows the item as selected.
            return true;
        });
    }
}
