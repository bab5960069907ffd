package binding;

import android.view.View;

/**
 * The home screen's views, filled in by MainActivity.onCreate.
 */
public final class MainViewBinding {

    // The layout variant; the home screen has only variant 0.
    public final int variant;
    public View btnPrimaryAction;
    public View btnEmptyState;
    public View btnFilter1;
    public View btnFilter2;
    public View btnMenu;
    public View drawerLayout;
    public View homeContainer;
    public View projectsList;
    public View emptyLabel;

    public MainViewBinding(int variant) {
        this.variant = variant;
    }
}
