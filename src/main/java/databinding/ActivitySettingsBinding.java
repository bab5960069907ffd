/*
 * Holds the settings screen's views in final fields set once by the constructor, plus the layout
 * variant number. root and drawerLayout are both DrawerLayout parameters, so a caller may pass the
 * same view for both. SettingsClickHandler reads drawerLayout and darkModeLabel through the
 * activity's binding.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The settings screen's views.
 */
public final class ActivitySettingsBinding {

    public final DrawerLayout root;
    public final TextView actionLabel;
    public final ImageButton btnMenu;
    public final View divider;
    public final DrawerLayout drawerLayout;
    public final TextView darkModeLabel;
    // The layout variant; the settings screen has only variant 3.
    public final int variant;

    public ActivitySettingsBinding(DrawerLayout root, TextView actionLabel, ImageButton btnMenu, View divider,
            DrawerLayout drawerLayout, TextView darkModeLabel, int variant) {
        this.root = root;
        this.actionLabel = actionLabel;
        this.btnMenu = btnMenu;
        this.divider = divider;
        this.drawerLayout = drawerLayout;
        this.darkModeLabel = darkModeLabel;
        this.variant = variant;
    }
}
