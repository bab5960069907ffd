package support;

import android.view.View;

/**
 * The settings screen's views.
 */
public final class ObjectHolder {

    public final View root;
    public final View actionLabel;
    public final View btnMenu;
    public final View divider;
    public final View drawerLayout;
    public final View darkModeLabel;
    // The layout variant; the settings screen has only variant 3.
    public final int variant;

    public ObjectHolder(View root, View actionLabel, View btnMenu, View divider, View drawerLayout, View darkModeLabel,
            int variant) {
        this.root = root;
        this.actionLabel = actionLabel;
        this.btnMenu = btnMenu;
        this.divider = divider;
        this.drawerLayout = drawerLayout;
        this.darkModeLabel = darkModeLabel;
        this.variant = variant;
    }
}
