package fr.veldaria.easyknitcounter;

import handlers.SettingsClickHandler;

import database.ProjectDatabase;

import model.UserSettings;

import androidx.viewbinding.ViewBindings;

import helpers.UiHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import databinding.ActivitySettingsBinding;

/**
 * Settings screen whose label toggles dark mode and shows the current choice.
 */
public final class SettingsActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    public ActivitySettingsBinding binding;
    public ProjectDatabase userSettingsDb;
    public AlertDialog dialog;
    public boolean darkMode;
    public UserSettings userSettings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        this.setRequestedOrientation(14);
        View rootView = this.getLayoutInflater().inflate(2131492984, null, false);
        // Same pattern as the home screen. id_value names the first missing view in the exception.
        int id_value = 2131296269;
        if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131296269) != null) {
            id_value = 2131296353;
            if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131296353) != null) {
                id_value = 2131296373;
                TextView actionLabel = (TextView) ViewBindings.findChildViewById(rootView, 2131296373);
                if (actionLabel != null) {
                    id_value = 2131296377;
                    ImageButton btnMenu = (ImageButton) ViewBindings.findChildViewById(rootView, 2131296377);
                    if (btnMenu != null) {
                        id_value = 2131296450;
                        View childView = ViewBindings.findChildViewById(rootView, 2131296450);
                        if (childView != null) {
                            id_value = 2131296507;
                            if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131296507) != null) {
                                // The inflated root itself is the DrawerLayout. A different root
                                // type fails here with a ClassCastException.
                                DrawerLayout drawerLayout = (DrawerLayout) rootView;
                                id_value = 2131296784;
                                TextView darkModeLabel = (TextView) ViewBindings.findChildViewById(rootView, 2131296784);
                                if (darkModeLabel != null) {
                                    id_value = 2131296810;
                                    if ((TextView) ViewBindings.findChildViewById(rootView, 2131296810) != null) {
                                        this.binding = new ActivitySettingsBinding(drawerLayout, actionLabel, btnMenu, childView, drawerLayout, darkModeLabel, 3);
                                        this.setContentView(drawerLayout);
                                        View navigationView = this.findViewById(2131296555);
                                        UiHelper.setupNavigation((NavigationView) navigationView, this);
                                        binding.btnMenu.setOnClickListener(new SettingsClickHandler(this, 0));
                                        binding.actionLabel.setOnClickListener(new SettingsClickHandler(this, 2));
                                        // Opens its own instance of the same settings database the
                                        // application reads at startup.
                                        this.userSettingsDb = new ProjectDatabase(this, 5);
                                        userSettings = this.userSettingsDb.getUserSettings(this);
                                        // Saved choice first, otherwise the current night mode
                                        boolean isDark;
                                        if (this.userSettings != null) {
                                            isDark = this.userSettings.darkMode;
                                        } else {
                                            // Without saved settings the toggle starts from the
                                            // active night mode, where 2 means dark.
                                            isDark = AppCompatDelegate.getDefaultNightMode() == 2;
                                        }
                                        darkMode = isDark;
                                        TextView label = binding.darkModeLabel;
                                        String labelText;
                                        if (darkMode) {
                                            // The label text follows the current state, with one
                                            // string for dark and one for light.
                                            labelText = getString(2131820639);
                                        } else {
                                            labelText = getString(2131820638);
                                        }

                                        label.setText(labelText);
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

        // Reached only when a lookup returned null.
        String resourceName = rootView.getResources().getResourceName(id_value);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
