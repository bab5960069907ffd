/*
 * Robolectric tests for the statistics screen and the settings screen. stats() seeds the RowStats
 * table with four days of counts through TestData, then builds StatsActivity, so the activity
 * reads those rows while it is being set up. The stats tests cover the weekly and monthly lists,
 * the bar widths, the filter button colours and the total count. The settings tests cover the
 * dark-mode label and the about dialog. The dark-mode test changes AppCompat's process-wide
 * default night mode, which is why resetNightMode runs after every test.
 */
package fr.veldaria.easyknitcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import database.ProjectDatabase;

import fr.veldaria.easyknitcounter.stats.StatsActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsSettingsTest {

    /**
     * AppCompatDelegate's default night mode is static, so without this reset a dark-mode setting
     * from one test would carry into the activities built by later tests.
     */
    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Stores one RowStats row for a date, with the year, month and day in separate columns.
     */
    private static void stat(LocalDate day, int rows) {
        ContentValues values = new ContentValues();
        values.put("DateYear", day.getYear());
        values.put("DateMonth", day.getMonthValue());
        values.put("DateDay", day.getDayOfMonth());
        values.put("RowCount", rows);
        TestData.insert("RowStats", values);
    }

    private static StatsActivity stats() {
        ProjectDatabase table = new ProjectDatabase(TestData.app(), 3);
        // The seed rows are written only after onCreate has run on the writable database, and the
        // activity is built last so its setup reads them.
        table.onCreate(table.getWritableDatabase());
        LocalDate today = LocalDate.now();
        stat(today, 6);
        // Eight days back gives index 8 of the newest-first weekly list, with 3 rows.
        stat(today.minusDays(8), 3);
        // The first and second days of the previous month add 4 + 5 = 9 rows to that month and
        // stay outside the 14-day window.
        stat(today.minusMonths(1).withDayOfMonth(1), 4);
        stat(today.minusMonths(1).withDayOfMonth(2), 5);
        return Robolectric.buildActivity(StatsActivity.class).setup().get();
    }

    @Test
    public void weeklyViewListsFourteenDaysNewestFirstWithScaledBars() {
        StatsActivity stats = stats();
        LocalDate today = LocalDate.now();
        assertEquals(14, stats.allStatsList.size());
        assertEquals(6, stats.allStatsList.get(0).rowCount);
        // DayOfWeek runs from Monday = 1 to Sunday = 7, so the % 7 maps Sunday to 0 and Saturday
        // to 6.
        assertEquals(today.getDayOfWeek().getValue() % 7, stats.allStatsList.get(0).dayOfWeek);
        assertEquals(3, stats.allStatsList.get(8).rowCount);
        // The entry eight days back is expected to carry -1 as its weekday, unlike today's entry.
        assertEquals(-1, stats.allStatsList.get(8).dayOfWeek);

        RecyclerView list = stats.findViewById(R.id.statList);
        // The RecyclerView creates its child rows only when queued layout work runs, so the looper
        // must idle before getChildAt is called.
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = list.getChildAt(0).findViewById(R.id.statLabel);
        String weekday = today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault());
        // The label is the day and month followed by the full weekday name in the default locale,
        // for example "05.03 Wednesday".
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd.MM")) + " " + weekday, label.getText().toString());
        // Yesterday has no rows, so its bar has zero width; today's 6 rows give a bar with a
        // positive width.
        assertEquals(0, list.getChildAt(1).findViewById(R.id.statBar).getLayoutParams().width);
        assertTrue(list.getChildAt(0).findViewById(R.id.statBar).getLayoutParams().width > 0);
    }

    @Test
    public void monthlyFilterSumsEachMonthAndSwapsTheStyles() {
        StatsActivity stats = stats();
        LocalDate today = LocalDate.now();
        Button weekly = stats.findViewById(R.id.btnFilter1);
        Button monthly = stats.findViewById(R.id.btnFilter2);
        monthly.performClick();

        assertEquals(12, stats.allStatsList.size());
        // Today's 6 rows always count toward this month, and the 3 rows from eight days back count
        // only when that day falls in the same month. On the 20th the total is 9; on the 5th it is
        // 6.
        int thisMonth = 6 + (today.minusDays(8).getMonth() == today.getMonth() ? 3 : 0);
        assertEquals(thisMonth, stats.allStatsList.get(0).rowCount);
        assertEquals(today.format(DateTimeFormatter.ofPattern("MM.yy")), stats.allStatsList.get(0).monthLabel);
        // Entry 1 is the previous month, which holds 9 rows, or 12 when the day eight days back
        // also falls in it.
        assertTrue(stats.allStatsList.get(1).rowCount >= 9);
        // The selected filter has colorSnow text and the other filter has colorPrimary text.
        assertEquals(ContextCompat.getColor(stats, R.color.colorSnow), monthly.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(stats, R.color.colorPrimary), weekly.getCurrentTextColor());

        weekly.performClick();
        // Switching back to weekly rebuilds the 14-day list.
        assertEquals(14, stats.allStatsList.size());
    }

    @Test
    public void totalRowsShowTheMainCount() {
        ProjectDatabase table = new ProjectDatabase(TestData.app(), 1);
        table.onCreate(table.getWritableDatabase());
        ContentValues values = new ContentValues();
        values.put("RowCount", 42);
        // The total is stored before stats() builds the activity, so it is already in the table
        // when the screen reads it.
        TestData.insert("MainStatRowCount", values);

        StatsActivity stats = stats();

        // The total is shown as the plain number, with no other text.
        assertEquals("42", ((TextView) stats.findViewById(R.id.totalRowsText)).getText().toString());
    }

    @Test
    public void darkModeLabelTogglesSavesAndApplies() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView label = settings.findViewById(R.id.darkModeLabel);
        // With no setting saved yet, the label starts on the light-mode text.
        assertEquals(settings.getString(R.string.settings_light_mode), label.getText().toString());

        label.performClick();

        assertEquals(settings.getString(R.string.settings_dark_mode), label.getText().toString());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // A new ProjectDatabase reads the setting back, which shows the choice was written to the
        // database and not only applied to AppCompat.
        assertTrue(new ProjectDatabase(settings, 5).getUserSettings(settings).darkMode);
    }

    @Test
    public void aboutOpensADialogThatOkCloses() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btnAbout).performClick();
        assertTrue(settings.dialog.isShowing());

        settings.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicking the button dismisses the dialog through the main looper, so the looper must
        // idle before isShowing reflects the change.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.dialog.isShowing());
    }
}
