package databinding;

import android.view.View;

/**
 * The statistics screen's views.
 */
public final class ActivityStatsBinding {

    public final View root;
    public final View btnFilter1;
    public final View btnFilter2;
    public final View btnBack;
    public final View totalRowsText;
    public final View statList;
    public final View drawerLayout;

    public ActivityStatsBinding(View root, View btnFilter1, View btnFilter2, View btnBack, View totalRowsText,
            View statList, View drawerLayout) {
        this.root = root;
        this.btnFilter1 = btnFilter1;
        this.btnFilter2 = btnFilter2;
        this.btnBack = btnBack;
        this.totalRowsText = totalRowsText;
        this.statList = statList;
        this.drawerLayout = drawerLayout;
    }
}
