/*
 * Holds the statistics screen's views in final fields set once by the constructor. The statistics
 * click listener takes btnFilter1 as the weekly button and btnFilter2 as the monthly one, so the
 * first two Button arguments must come in that order. root and drawerLayout share a type and may
 * be the same view.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The statistics screen's views.
 */
public final class ActivityStatsBinding {

    public final DrawerLayout root;
    public final Button btnFilter1;
    public final Button btnFilter2;
    public final ImageButton btnBack;
    public final TextView totalRowsText;
    public final RecyclerView statList;
    public final DrawerLayout drawerLayout;

    public ActivityStatsBinding(DrawerLayout root, Button btnFilter1, Button btnFilter2, ImageButton btnBack,
            TextView totalRowsText, RecyclerView statList, DrawerLayout drawerLayout) {
        this.root = root;
        this.btnFilter1 = btnFilter1;
        this.btnFilter2 = btnFilter2;
        this.btnBack = btnBack;
        this.totalRowsText = totalRowsText;
        this.statList = statList;
        this.drawerLayout = drawerLayout;
    }
}
