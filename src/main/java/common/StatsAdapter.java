/*
 * Fixes the bar scale once in the constructor, from the usable bar width and the largest row
 * count, and each bind sizes a bar against that scale. Weekly entries get a weekday name after
 * their dayLabel; monthly ones use monthLabel. The scale is never recomputed, so a different entry
 * list needs a new adapter.
 */
package common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fr.veldaria.easyknitcounter.R;

import java.text.DateFormatSymbols;
import java.util.List;

import model.Period;
import model.StatEntry;

/**
 * The statistics list: each entry a label, a bar scaled to the largest count, and the count.
 */
public final class StatsAdapter extends RecyclerView.Adapter<RowHolder> {

    // Room left beside the bar for the label and the count, in dp.
    private static final int LABEL_AND_COUNT_DP = 190;

    private final Context context;
    private final List<StatEntry> entries;
    private final int maxBarWidth;
    private final int maxCount;

    public StatsAdapter(Context context, int widthPixels, float density, List<StatEntry> entries) {
        this.context = context;
        this.entries = entries;
        // Screen width less the reserved 190 dp, never below 0: 1080 px at density 2.75 gives 1080
        // - 522 = 558 px.
        this.maxBarWidth = Math.max(0, widthPixels - (int) (LABEL_AND_COUNT_DP * density));
        int max = 0;
        for (StatEntry entry : entries) {
            max = Math.max(max, entry.rowCount);
        }
        // Stays 0 for an empty list or when every count is 0, and onBindViewHolder then draws
        // zero-width bars.
        this.maxCount = max;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_stat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        StatEntry entry = entries.get(position);
        View row = holder.itemView;
        String label = entry.period == Period.MONTHLY ? entry.monthLabel : entry.dayLabel;
        // Weekday indexes run from 0 (Sunday) to 6; -1 has no name.
        if (entry.period == Period.WEEKLY && entry.dayOfWeek >= 0) {
            // getWeekdays() runs from index 1 (Sunday) to 7 with index 0 empty, hence the +1:
            // dayOfWeek 3 reads index 4, Wednesday, named in the default locale.
            label += " " + new DateFormatSymbols().getWeekdays()[entry.dayOfWeek + 1];
        }
        ((TextView) row.findViewById(R.id.statLabel)).setText(label);
        ((TextView) row.findViewById(R.id.statCount)).setText(String.valueOf(entry.rowCount));
        View bar = row.findViewById(R.id.statBar);
        // Multiplies before dividing so integer math keeps small bars: 558 * 12 / 40 = 167 px. The
        // zero check avoids dividing by 0.
        bar.getLayoutParams().width = maxCount == 0 ? 0 : maxBarWidth * entry.rowCount / maxCount;
        // The width is changed on the existing params object, so requestLayout is needed for the
        // new width to show.
        bar.requestLayout();
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
