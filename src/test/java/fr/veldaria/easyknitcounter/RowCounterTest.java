/*
 * Robolectric tests of the row counter screen, opened with a seeded project's id as PROJECT_ID.
 * open returns the ActivityController so that tests can drive pause, resume and destroy
 * themselves, while the click and text helpers press a view several times and read a TextView. The
 * database is checked through TestData.query. Together the tests cover counters kept at zero or
 * above and reloaded after destroy, saving of the repeat count and description, starting, pausing,
 * continuing and resetting the stopwatch on the fake clock, hiding parts by project flag, and
 * adding session rows to the stats on each pause.
 */
package fr.veldaria.easyknitcounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RowCounterTest {

    private static ActivityController<RowCounterActivity> open(int projectId) {
        Intent intent = new Intent(TestData.app(), RowCounterActivity.class).putExtra("PROJECT_ID", projectId);
        return Robolectric.buildActivity(RowCounterActivity.class, intent).setup();
    }

    private static void click(RowCounterActivity counter, int id, int times) {
        for (int i = 0; i < times; i++) {
            counter.findViewById(id).performClick();
        }
    }

    private static String text(RowCounterActivity counter, int id) {
        return ((TextView) counter.findViewById(id)).getText().toString();
    }

    @Test
    public void countsAreSavedAndShownAgainOnReopening() {
        int id = TestData.project("Scarf", false, true);
        ActivityController<RowCounterActivity> controller = open(id);
        RowCounterActivity counter = controller.get();
        assertEquals("Scarf", text(counter, R.id.nom_projet));
        assertEquals("Main", text(counter, R.id.nom_partie));
        click(counter, R.id.bouton_plus_ranges, 3);
        // Three presses up and then five down stop at 0, since minus is ignored at zero.
        click(counter, R.id.bouton_moins_ranges, 5);
        assertEquals("0", text(counter, R.id.titre_rangees));
        // From 0, two presses up give 2 rows; four up and one down give 3 seconds.
        click(counter, R.id.bouton_plus_ranges, 2);
        click(counter, R.id.bouton_plus_seconds, 4);
        click(counter, R.id.bouton_moins_seconds, 1);
        // The activity is fully destroyed before a new one reads the values back from the
        // database.
        controller.pause().stop().destroy();

        counter = open(id).get();
        assertEquals("2", text(counter, R.id.titre_rangees));
        assertEquals("3", text(counter, R.id.zone_passes));
        click(counter, R.id.bouton_remise_zero_ranges, 1);
        click(counter, R.id.bouton_remise_zero_seconds, 1);
        // Both resets reach the database, so the sum is 0.
        assertEquals("0", TestData.query("SELECT RowCount + SecondCount FROM RowCounter"));
    }

    @Test
    public void repeatAndDescriptionAreSaved() {
        RowCounterActivity counter = open(TestData.project("Scarf", false, true)).get();
        EditText repeat = counter.findViewById(R.id.projet_rapide);
        EditText description = counter.findViewById(R.id.description_projet);
        // The repeat field's TextWatcher saves each edit at once, with no focus change needed.
        repeat.setText("4");
        assertEquals("4", TestData.query("SELECT RepeatCount FROM RowCounter"));
        // Focus is taken so that there is a focus loss when the screen is left.
        description.requestFocus();
        description.setText("Cable row");
        // "Cable row" has 9 characters.
        assertEquals("9/1000", text(counter, R.id.titre_passes));
        // An empty repeat is not parsed, so RepeatCount stays 4 until the screen is left.
        repeat.setText("");

        counter.findViewById(R.id.bouton_fleche_gauche).performClick();

        assertEquals("Cable row", TestData.query("SELECT Description FROM RowCounter"));
        // Leaving with an empty repeat field stores 1.
        assertEquals("1", TestData.query("SELECT RepeatCount FROM RowCounter"));
    }

    /**
     * Instrumenting listeners and the activity package makes their System.currentTimeMillis calls
     * follow Robolectric's clock, which idleFor advances along with the main looper.
     */
    @Test
    @Config(instrumentedPackages = {"listeners", "fr.veldaria.easyknitcounter"})
    public void stopwatchStartsPausesContinuesAndResets() {
        RowCounterActivity counter = open(TestData.project("Scarf", false, true)).get();
        click(counter, R.id.bouton_info, 1);
        // Example: 3.1 s of ticks, so 3100 ms formats as 00:00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("00:00:03", text(counter, R.id.chronometre));
        // Pausing stores the shown text as TotalSecond.
        click(counter, R.id.bouton_param_graphic, 1);
        assertEquals("00:00:03", TestData.query("SELECT TotalSecond FROM RowCounter"));

        // Five seconds pass while the stopwatch is paused, and they must not be counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(counter, R.id.bouton_info, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Continuing adds 2 s to the 3 s already counted, giving 00:00:05, so the paused time was
        // skipped.
        assertEquals("00:00:05", text(counter, R.id.chronometre));

        // Reset clears both the display and the stored total.
        click(counter, R.id.bouton_fleuret_central, 1);
        assertEquals("00:00:00", text(counter, R.id.chronometre));
        assertEquals("00:00:00", TestData.query("SELECT TotalSecond FROM RowCounter"));
    }

    @Test
    public void stopwatchAndSecondCounterHiddenWhenTheProjectSaysSo() {
        // With the project's last flag false, the stopwatch area and the seconds card are hidden.
        RowCounterActivity counter = open(TestData.project("Scarf", false, false)).get();
        assertEquals(View.GONE, counter.findViewById(R.id.scrollview_mise_en_veille).getVisibility());
        assertEquals(View.GONE, counter.findViewById(R.id.seconds_cardview).getVisibility());
    }

    @Test
    public void leavingAddsTheSessionRowsToBothStats() {
        ActivityController<RowCounterActivity> controller = open(TestData.project("Scarf", false, true));
        click(controller.get(), R.id.bouton_plus_ranges, 2);
        // The first pause adds the session's 2 rows; after resume, one more row and a second pause
        // bring both totals to 3, not 2 + 3 = 5, so each pause adds only the rows counted since
        // the previous one.
        controller.pause().resume();
        click(controller.get(), R.id.bouton_plus_ranges, 1);
        controller.pause();

        // The stats row is keyed by today's date, which is read here the same way to find it.
        LocalDate today = LocalDate.now();
        assertEquals("3", TestData.query("SELECT RowCount FROM MainStatRowCount WHERE Id = 1"));
        assertEquals("3", TestData.query("SELECT RowCount FROM RowStats WHERE DateYear = ? AND DateMonth = ? AND DateDay = ?",
                String.valueOf(today.getYear()), String.valueOf(today.getMonthValue()), String.valueOf(today.getDayOfMonth())));
    }
}
