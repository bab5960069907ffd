/*
 * Shows the settings screen with its menu, about entry and light/dark mode toggle. onCreate checks
 * that every required view exists, builds the binding and attaches SettingsClickHandler instances
 * to the menu button, the about label and the mode label. It then reads the saved user settings
 * from the mode-5 database to seed darkMode and the label text. The handlers receive this
 * activity, so they can reach the darkMode, userSettings and userSettingsDb fields that onCreate
 * has filled.
 */
package fr.veldaria.easyknitcounter;

import handlers.SettingsClickHandler;

import database.ProjectDatabase;

import model.UserSettings;

import androidx.viewbinding.ViewBindings;

import helpers.UiHelper;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;

import databinding.ActivitySettingsBinding;

public final class SettingsActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    public ActivitySettingsBinding binding;
    public ProjectDatabase userSettingsDb;
    public AlertDialog dialog;
    /**
     * Current toggle state, seeded in onCreate before the mode label becomes clickable.
     */
    public boolean darkMode;
    /**
     * Null when nothing has been saved yet.
     */
    public UserSettings userSettings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        View rootView = this.getLayoutInflater().inflate(R.layout.activity_settings, null, false);
        // As in MainActivity, id_value follows each lookup, so the exception at the end names the
        // first view that was not found.
        int id_value = R.id.settingsContent;
        if (ViewBindings.findChildViewById(rootView, R.id.settingsContent) != null) {
            id_value = R.id.darkModeLayout;
            if (ViewBindings.findChildViewById(rootView, R.id.darkModeLayout) != null) {
                id_value = R.id.btnAbout;
                // The view with ID btnAbout is a TextView and is bound as actionLabel.
                TextView actionLabel = ViewBindings.findChildViewById(rootView, R.id.btnAbout);
                if (actionLabel != null) {
                    id_value = R.id.btnMenu;
                    ImageButton btnMenu = ViewBindings.findChildViewById(rootView, R.id.btnMenu);
                    if (btnMenu != null) {
                        id_value = R.id.divider;
                        View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
                        if (divider != null) {
                            id_value = R.id.contentLayout;
                            // settingsContent, darkModeLayout, contentLayout and settingsTitle are
                            // only checked to exist and are not kept.
                            if (ViewBindings.findChildViewById(rootView, R.id.contentLayout) != null) {
                                // The inflated root must be a DrawerLayout. It fills both the
                                // first and the fifth constructor arguments below.
                                DrawerLayout drawerLayout = (DrawerLayout) rootView;
                                id_value = R.id.darkModeLabel;
                                TextView darkModeLabel = ViewBindings.findChildViewById(rootView, R.id.darkModeLabel);
                                if (darkModeLabel != null) {
                                    id_value = R.id.settingsTitle;
                                    if (ViewBindings.findChildViewById(rootView, R.id.settingsTitle) != null) {
                                        this.binding = new ActivitySettingsBinding(drawerLayout, actionLabel, btnMenu, divider, drawerLayout, darkModeLabel, 3);
                                        this.setContentView(drawerLayout);
                                        UiHelper.setupNavigation(findViewById(R.id.barNavView), this);
                                        binding.btnMenu.setOnClickListener(new SettingsClickHandler(this, 0));
                                        binding.actionLabel.setOnClickListener(new SettingsClickHandler(this, 2));
                                        this.userSettingsDb = new ProjectDatabase(this, 5);
                                        userSettings = this.userSettingsDb.getUserSettings(this);
                                        // Saved choice first, otherwise the current night mode
                                        boolean isDark;
                                        // For example, a saved darkMode of false gives light, even
                                        // when the app is currently in MODE_NIGHT_YES.
                                        if (this.userSettings != null) {
                                            isDark = this.userSettings.darkMode;
                                        } else {
                                            // Without saved settings the toggle starts from the
                                            // active night mode.
                                            isDark = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
                                        }
                                        darkMode = isDark;
                                        String labelText;
                                        // A true value shows the settings_dark_mode string; false
                                        // shows settings_light_mode.
                                        if (darkMode) {
                                            labelText = getString(R.string.settings_dark_mode);
                                        } else {
                                            labelText = getString(R.string.settings_light_mode);
                                        }

                                        binding.darkModeLabel.setText(labelText);
                                        // Attached only after darkMode and the label are set, so a
                                        // click cannot arrive before the state is seeded.
                                        binding.darkModeLabel.setOnClickListener(new SettingsClickHandler(this, 1));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the nested lookups returns null.
        String resourceName = rootView.getResources().getResourceName(id_value);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
