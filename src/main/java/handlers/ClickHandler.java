/*
 * One listener class serves several buttons, each instance fixed to one action number. Actions 2
 * and 3 share selectFilter. Actions 0, 4 and any unlisted number fall through to
 * onAddProjectClicked.
 */
package handlers;

import android.view.View;
import android.widget.Button;

import androidx.core.view.GravityCompat;

import fr.veldaria.easyknitcounter.MainActivity;

/**
 * The home screen's clicks: 0 add, 1 menu, 2 first filter, 3 second filter, 4 empty-state button.
 */
public final class ClickHandler implements View.OnClickListener {

    private final MainActivity activity;
    private final int action;

    public ClickHandler(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 1:
                activity.binding.drawerLayout.openDrawer(GravityCompat.START);
                break;
            case 2:
                selectFilter(1, activity.binding.btnFilter1, activity.binding.btnFilter2);
                break;
            case 3:
                selectFilter(2, activity.binding.btnFilter2, activity.binding.btnFilter1);
                break;
            default:
                activity.onAddProjectClicked();
        }
    }

    private void selectFilter(int filterMode, Button active, Button inactive) {
        // filterMode is stored before the reload so that later reloads using the activity's
        // filterMode, such as ChangeHandler's, keep the chosen filter.
        activity.filterMode = filterMode;
        activity.styleActiveFilterButton(active);
        activity.styleInactiveFilterButton(inactive);
        activity.showProjects(filterMode);
    }
}
