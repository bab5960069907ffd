/*
 * Each instance is fixed to one action number, and anything other than 0 and 1 opens the about
 * dialog. The dark-mode path flips the activity's flag, saves it as the single settings row
 * through userSettingsDb, updates the label and only then changes the night mode. The about path
 * reads the installed version name and keeps the dialog it shows in activity.dialog.
 */
package handlers;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;

import fr.veldaria.easyknitcounter.R;
import fr.veldaria.easyknitcounter.SettingsActivity;

import model.UserSettings;

/**
 * The settings screen's clicks: 0 menu, 1 dark mode, 2 about dialog.
 */
public final class SettingsClickHandler implements View.OnClickListener {

    private final SettingsActivity activity;
    private final int action;

    public SettingsClickHandler(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            activity.binding.drawerLayout.openDrawer(GravityCompat.START);
        } else if (action == 1) {
            // The activity's darkMode is flipped first, and userSettings is rebuilt from it rather
            // than edited.
            activity.darkMode = !activity.darkMode;
            activity.userSettings = new UserSettings(activity.darkMode);
            activity.userSettingsDb.saveUserSettings(activity.userSettings, activity);
            activity.binding.darkModeLabel.setText(activity.darkMode ? R.string.settings_dark_mode : R.string.settings_light_mode);
            // Applied last: it may recreate the screen, which then reads the saved choice.
            AppCompatDelegate.setDefaultNightMode(activity.darkMode
                    ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            String version;
            try {
                version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                version = "";
            }
            activity.dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.app_name)
                    .setMessage(activity.getString(R.string.app_name) + " " + version)
                    .setPositiveButton(R.string.about_ok, null)
                    .show();
        }
    }
}
