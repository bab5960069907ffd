/*
 * Robolectric tests of application start-up. One test builds a legacy database file and checks
 * that the migration puts its projects on the home list; the other saves dark mode and checks that
 * onCreate applies it. The night mode set through AppCompatDelegate applies to the whole process,
 * so the teardown returns it to following the system after every test.
 */
package fr.veldaria.easyknitcounter;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import model.UserSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void legacyDatabaseIsMovedWhenNoProjectExists() {
        EasyKnitCounterApp app = TestData.app();
        File legacy = new File(app.getFilesDir().getPath() + "/../Library/knit_db.sqlite");
        // The parent folder is created first so that openOrCreateDatabase can create the file.
        legacy.getParentFile().mkdirs();
        // try-with-resources closes the old database before the migration opens it.
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(legacy, null)) {
            old.execSQL("CREATE TABLE KnitProject (Id INTEGER PRIMARY KEY, ProjectName TEXT, HasMultiParts INTEGER,"
                    + " NeedleSize TEXT, YarnDetails TEXT, DyeLot TEXT, StartingDate TEXT, IsPinned INTEGER,"
                    + " ProjectType INTEGER, StopwatchVisible INTEGER, SecondCounterVisible INTEGER)");
            // Both rows set only the name, pin and type; the other columns stay NULL, which
            // ProjectRecord's nullable visibility flags allow for.
            old.execSQL("INSERT INTO KnitProject (ProjectName, IsPinned, ProjectType) VALUES ('Scarf', 0, 0), ('Hat', 1, 1)");
        }

        app.migrateLegacyDatabase(0, false);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both legacy projects appear on the list, so the move took place with no project present.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.projectsList)).getAdapter().getItemCount());
    }

    @Test
    public void savedDarkModeIsAppliedOnStart() {
        EasyKnitCounterApp app = TestData.app();
        app.userSettingsDb.saveUserSettings(new UserSettings(true), app);

        // onCreate is called again on the app that already exists, so it reads the setting just
        // saved.
        app.onCreate();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
