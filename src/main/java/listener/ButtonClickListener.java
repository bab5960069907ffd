/*
 * Action 0 closes the screen. Any other action picks a period, weekly for 1 and monthly for every
 * other number, reloads the statistics for that period and restyles both filter buttons so only
 * the chosen one looks active.
 */
package listener;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import fr.veldaria.easyknitcounter.R;
import fr.veldaria.easyknitcounter.stats.StatsActivity;

import model.Period;

/**
 * The statistics screen's clicks: 0 back, 1 weekly view, 2 monthly view.
 */
public final class ButtonClickListener implements View.OnClickListener {

    private final StatsActivity activity;
    private final int action;

    public ButtonClickListener(StatsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            activity.finish();
            return;
        }
        Button weekly = activity.binding.btnFilter1;
        Button monthly = activity.binding.btnFilter2;
        activity.loadStats(action == 1 ? Period.WEEKLY : Period.MONTHLY);
        activity.highlightButton(action == 1 ? weekly : monthly);
        // The other button gets primary-colour text on a transparent background, undoing any
        // earlier highlight.
        Button plain = action == 1 ? monthly : weekly;
        plain.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        plain.setBackgroundColor(Color.TRANSPARENT);
    }
}
