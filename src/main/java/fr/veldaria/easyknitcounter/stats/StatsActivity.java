/*
 * Shows knitting row statistics in a list: per-day row counts for the last 14 days, or per-month
 * totals for the last 12 months, read from a RowStats table, plus an overall total row count.
 * onCreate looks up each required view by hand, fails fast if one is missing, opens two
 * ProjectDatabase instances and shows the weekly view with the first filter button highlighted.
 * loadStats rebuilds allStatsList and installs a new adapter on each call. The filter buttons get
 * ButtonClickListener codes 1 and 2. Each query opens the readable database and closes it in a
 * finally block.
 */
package fr.veldaria.easyknitcounter.stats;

import common.ErrorMessages;
import common.StatsAdapter;

import database.ProjectDatabase;

import databinding.ActivityStatsBinding;

import fr.veldaria.easyknitcounter.R;

import listener.ButtonClickListener;

import model.Period;
import model.StatEntry;

import helpers.UiHelper;

import androidx.viewbinding.ViewBindings;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

public final class StatsActivity extends AppCompatActivity {

    /**
     * Used as the starting value of the weekly entry counter and as the zero placeholder in
     * StatEntry fields.
     */
    public static final int INITIAL_VALUE = 0;
    /**
     * Assigned in onCreate only after every required child view is found; loadStats reads statList
     * from it.
     */
    public ActivityStatsBinding binding;
    public ArrayList<StatEntry> allStatsList;
    /**
     * Source of the per-day RowStats rows queried in loadStats.
     */
    public ProjectDatabase rowStatsDb;
    /**
     * Used only for the overall total shown in totalRowsText.
     */
    public ProjectDatabase mainRowStatDb;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        // Inflated without a parent; the nested lookups below check each required child in turn
        // before any binding is built.
        View rootView = getLayoutInflater().inflate(R.layout.activity_stats, null, false);
        // Id of the required view being looked up, reported if it is missing
        int missingId = R.id.btnFilter1;
        Button filter1Button = ViewBindings.findChildViewById(rootView, R.id.btnFilter1);
        if (filter1Button != null) {
            missingId = R.id.btnFilter2;
            Button filter2Button = ViewBindings.findChildViewById(rootView, R.id.btnFilter2);
            if (filter2Button != null) {
                missingId = R.id.btnBack;
                ImageButton backButton = ViewBindings.findChildViewById(rootView, R.id.btnBack);
                if (backButton != null) {
                    missingId = R.id.totalRowsText;
                    TextView totalRowsView = ViewBindings.findChildViewById(rootView, R.id.totalRowsText);
                    if (totalRowsView != null) {
                        missingId = R.id.statList;
                        RecyclerView statListView = ViewBindings.findChildViewById(rootView, R.id.statList);
                        if (statListView != null) {
                            // The root is cast to DrawerLayout and passed to the binding both as
                            // its root and as its drawer view.
                            DrawerLayout drawerLayout = (DrawerLayout) rootView;
                            binding = new ActivityStatsBinding(drawerLayout, filter1Button, filter2Button, backButton,
                                    totalRowsView, statListView, drawerLayout);
                            setContentView(drawerLayout);

                            // Runs after setContentView, because findViewById searches the content
                            // view set just before it.
                            UiHelper.setupNavigation(findViewById(R.id.barNavView), this);

                            // Code 0 is the back action; the filter buttons below use codes 1 and
                            // 2 with the same listener class.
                            ButtonClickListener backListener = new ButtonClickListener(this, 0);
                            binding.btnBack.setOnClickListener(backListener);

                            rowStatsDb = new ProjectDatabase(this, 3);
                            // onCreate is called directly on the writable database obtained here,
                            // before any stats are read.
                            rowStatsDb.onCreate(rowStatsDb.getWritableDatabase());

                            mainRowStatDb = new ProjectDatabase(this, 1);
                            mainRowStatDb.onCreate(mainRowStatDb.getWritableDatabase());

                            // A null total leaves the text view showing whatever the layout gives
                            // it.
                            Integer totalRows = mainRowStatDb.getTotalRowCount(this);
                            if (totalRows != null) {
                                binding.totalRowsText.setText(totalRows.toString());
                            }

                            // Weekly stats with the first filter highlighted is the starting
                            // state.
                            loadStats(Period.WEEKLY);

                            highlightButton(binding.btnFilter1);

                            binding.btnFilter1.setOnClickListener(new ButtonClickListener(this, 1));
                            binding.btnFilter2.setOnClickListener(new ButtonClickListener(this, 2));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds the id of the first
        // missing view, reported by its resource name.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }



    /**
     * Only sets colours; it does not reset the other filter button.
     */
    public final void highlightButton(Button button) {
        button.setTextColor(ContextCompat.getColor(this, R.color.colorSnow));
        button.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    public final void loadStats(Period period) {

        // A fresh list on each call, so switching period replaces the entries instead of adding to
        // them.
        allStatsList = new ArrayList<StatEntry>();

        if (period == Period.WEEKLY) {

            DateTimeFormatter dateLabel = DateTimeFormatter.ofPattern("dd.MM");
            LocalDate now = LocalDate.now();

            // getValue() gives Monday 1 through Sunday 7, so % 7 turns Sunday into 0 and leaves
            // the others as they are; Wednesday gives 3.
            int daysOfWeek = now.getDayOfWeek().getValue() % 7;
            int id = INITIAL_VALUE;
            StatEntry statEntry;

            DateTimeFormatter formatterYear = DateTimeFormatter.ofPattern("yyyy");
            DateTimeFormatter formatterMonth = DateTimeFormatter.ofPattern("M");
            DateTimeFormatter formatterDay = DateTimeFormatter.ofPattern("d");

            String currentYear, currMonth, currDay;
            int dateYear, dateMonth, dateDay;
            Integer rowCount;

            // Walks back 14 days starting with today, so the newest entry comes first in the list.
            for (int i = 0; i < 14; i++) {

                // Year, month and day are taken as plain numbers to match the integer columns in
                // RowStats.
                currentYear = formatterYear.format(now);
                dateYear = Integer.parseInt(currentYear);

                currMonth = formatterMonth.format(now);
                dateMonth = Integer.parseInt(currMonth);

                currDay = formatterDay.format(now);
                dateDay = Integer.parseInt(currDay);

                SQLiteDatabase db = rowStatsDb.getReadableDatabase();

                rowCount = null;

                try {
                    // LIMIT 1 keeps only the first row for that day; with no row, rowCount stays
                    // null and the day shows 0.
                    Cursor cursorStats = db.rawQuery(
                            "SELECT RowCount FROM RowStats WHERE " +
                                    "DateYear = " + dateYear + " AND " +
                                    "DateMonth = " + dateMonth + " AND " +
                                    "DateDay = " + dateDay + " " +
                                    "LIMIT 1", null);
                    if (cursorStats.moveToFirst()) {
                        rowCount = cursorStats.getInt(0);
                    }
                    cursorStats.close();

                } catch (Exception e) {
                    // On failure the error is shown and logged, rowCount stays null so the day
                    // counts as 0, and the loop goes on to the next day.
                    UiHelper.diplayAndLogErrorMessage(this, ErrorMessages.K_ErrorGettingStats);

                } finally {
                    db.close();
                }
                int totalRowCount = (rowCount != null) ? rowCount : 0;

                // Label is day and month, two digits each, separated by a dot.
                String dateToString = dateLabel.format(now);
                // Incremented before the check, so today is id 1 and ids 1 to 7 are the most
                // recent week.
                id++;

                // Only the most recent seven days carry a weekday index
                if (id <= 7) {

                    statEntry = new StatEntry(
                            INITIAL_VALUE,
                            daysOfWeek,
                            dateToString,
                            "",
                            Period.WEEKLY,
                            totalRowCount);
                    allStatsList.add(statEntry);
                    // Weekday indexes count down from today's (Sunday 0 to Saturday 6) and
                    // wrap to 6 once they drop below zero. If today is Wednesday, the seven
                    // entries get 3, 2, 1, 0, 6, 5, 4.
                    daysOfWeek--;
                    if (daysOfWeek < 0)
                        daysOfWeek = 6;


                } else if (id > 7) {

                    // Days eight to fourteen get -1 in place of a weekday index.
                    statEntry = new StatEntry(
                            INITIAL_VALUE,
                            -1,
                            dateToString,
                            "",
                            Period.WEEKLY,
                            totalRowCount);

                    allStatsList.add(statEntry);
                }

                // Steps back one day; minusDays crosses month and year boundaries correctly.
                now = now.minusDays(1);
            }

            // Screen width in pixels and density are passed to the adapter, which is replaced
            // along with the list.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            RecyclerView recyclerView = binding.statList;
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(new StatsAdapter(this, displayMetrics.widthPixels, displayMetrics.density, allStatsList));


        } else {

            // Label is two-digit month and two-digit year, separated by a dot.
            DateTimeFormatter dateLabel = DateTimeFormatter.ofPattern("MM.yy");
            LocalDate now = LocalDate.now();

            StatEntry statEntry;

            DateTimeFormatter formatterYear = DateTimeFormatter.ofPattern("yyyy");
            DateTimeFormatter formatterMonth = DateTimeFormatter.ofPattern("M");

            String currentYear, currMonth;
            int dateYear, dateMonth;
            Integer rowCount;


            // Twelve months back from the current one, newest first.
            for (int i = 0; i < 12; i++) {
                currentYear = formatterYear.format(now);
                dateYear = Integer.parseInt(currentYear);

                currMonth = formatterMonth.format(now);
                dateMonth = Integer.parseInt(currMonth);


                // As in the weekly branch, the database is opened for each month and closed in the
                // finally block.
                SQLiteDatabase db = rowStatsDb.getReadableDatabase();

                rowCount = null;

                try {
                    // Sum the row counts of every day in the month
                    Cursor cursorStats = db.rawQuery(
                            "SELECT RowCount FROM RowStats WHERE " +
                                    "DateYear = " + dateYear + " AND " +
                                    "DateMonth = " + dateMonth, null);
                    if (cursorStats.moveToFirst()) {
                        do {
                            // rowCount stays null until the first row and is then summed; rows of
                            // 10, 5 and 7 give 22, and no rows give 0.
                            rowCount = (rowCount != null) ? rowCount + cursorStats.getInt(0) : cursorStats.getInt(0);
                        } while (cursorStats.moveToNext());
                    }
                    cursorStats.close();

                } catch (Exception e) {
                    // A failed query shows the error and leaves that month at 0 without stopping
                    // the loop.
                    UiHelper.diplayAndLogErrorMessage(this, ErrorMessages.K_ErrorGettingStats);

                } finally {
                    db.close();
                }
                int totalRowCount = (rowCount != null) ? rowCount : 0;

                String dateToString = dateLabel.format(now);

                // Monthly entries carry 0 for the weekday, an empty day label and the month label
                // as the fourth argument.
                statEntry = new StatEntry(
                        INITIAL_VALUE,
                        INITIAL_VALUE,
                        "",
                        dateToString,
                        Period.MONTHLY,
                        totalRowCount);
                allStatsList.add(statEntry);
                // minusMonths clamps the day to the end of a shorter month, for example the 31st
                // becomes the 30th; only year and month are read, so the clamping does not change
                // the result.
                now = now.minusMonths(1);
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            RecyclerView recyclerView = binding.statList;
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(new StatsAdapter(this, displayMetrics.widthPixels, displayMetrics.density, allStatsList));
        }

    }
}
