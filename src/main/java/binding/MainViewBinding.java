/*
 * Collects the home screen's views in public, mutable fields. Only variant is fixed by the
 * constructor; every view field stays null until it is assigned after construction. Code that
 * reads a view, such as the drawer or a filter button, must run after those assignments.
 */
package binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The home screen's views, filled in by MainActivity.onCreate.
 */
public final class MainViewBinding {

    // The layout variant; the home screen has only variant 0.
    public final int variant;
    public ImageButton btnPrimaryAction;
    public Button btnEmptyState;
    public Button btnFilter1;
    public Button btnFilter2;
    public ImageButton btnMenu;
    public DrawerLayout drawerLayout;
    public ConstraintLayout homeContainer;
    public RecyclerView projectsList;
    public TextView emptyLabel;

    public MainViewBinding(int variant) {
        this.variant = variant;
    }
}
