/*
 * Sets up process-wide state once when the app starts, in three steps. First it starts mobile ads
 * initialization, unless another call has already begun or finished it. Then it moves a legacy
 * knit_db.sqlite into the databases folder and creates the project tables. Last it opens the
 * user-settings database and applies the saved night mode. The static premium flag lives here and
 * is read by the screens, for example MainActivity when it limits projects and removes the banner.
 */
package fr.veldaria.easyknitcounter;

import database.ProjectDatabase;

import common.ErrorMessages;

import model.UserSettings;

import io.FileUtils;

import helpers.UiHelper;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.Nm;
import com.google.android.gms.internal.ads.Vm;
import com.google.android.gms.internal.ads.Y7;
import com.google.android.gms.internal.ads.b8;
import com.google.android.gms.internal.ads.dn;
import com.google.android.gms.internal.ads.fb;
import com.google.android.gms.internal.ads.x8;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;

import ads.AdsDelegate;

import support.AdsManager;
import support.AdsService;
import support.AdsSettings;

import util.ExecutorHolder;
import util.Logger;

public final class EasyKnitCounterApp extends Application {

    public static Boolean premium;

    /**
     * Opened in onCreate after migration, using mode 5.
     */
    public ProjectDatabase userSettingsDb;
    /**
     * Assigned only by createDatabases, which the migration path always reaches unless every
     * attempt throws.
     */
    public ProjectDatabase projectDb;

    // Moves the database left by the previous app version into the databases folder,
    // first from the files directory, then from the fixed data path, with up to three retries
    public final void migrateLegacyDatabase(int attempt, boolean useFallback) {
        try {
            // attempt counts failed tries: each exception restarts from the files-directory path
            // with attempt + 1. For example, failures at 0, 1 and 2 lead to a call with 3, which
            // logs the error and creates empty databases. Values above 3 do nothing.
            if (attempt < 3) {
                // The parent of the files directory is the app's data directory, so databases/ and
                // Library/ are read as its siblings.
                String basePath = this.getFilesDir().getPath() + "/..";
                if (useFallback) {
                    basePath = "/data/data/fr.veldaria.easyknitcounter";
                }
                String newDbDir = basePath + "/databases/";
                File newDb = new File(newDbDir + "/knit_db.sqlite");
                File oldDb = new File(basePath + "/Library/knit_db.sqlite");
                if (oldDb.exists()) {
                    // The copy must come before createDatabases so the helpers open the copied
                    // file instead of starting a new one.
                    if (!newDb.exists()) {
                        FileUtils.copy(oldDb, new File(newDbDir, "knit_db.sqlite"));
                        this.createDatabases();
                        UiHelper.logEvent(this, ErrorMessages.K_InfoDBMigratedFromXamarin1);
                    } else {
                        this.createDatabases();
                        // A database already exists, so the old file is copied over it only when
                        // KnitProject holds no rows. For example, a count of 0 is overwritten,
                        // while a count of 5 is kept.
                        SQLiteDatabase db = this.projectDb.getReadableDatabase();
                        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM KnitProject", null);
                        int count = 0;
                        if (cursor.moveToFirst()) {
                            count = cursor.getInt(0);
                        }
                        // The cursor and connection are closed before the possible copy, so the
                        // file is not held open while it is replaced.
                        cursor.close();
                        db.close();
                        if (count < 1) {
                            FileUtils.copy(oldDb, new File(newDbDir, "knit_db.sqlite"));
                        }
                        UiHelper.logEvent(this, ErrorMessages.K_InfoDBMigratedFromXamarin2);
                    }
                } else if (useFallback) {
                    // Neither location holds an old file, so the tables are simply created.
                    UiHelper.logEvent(this, ErrorMessages.K_InfoNoDBMigrationNeeded);
                    this.createDatabases();
                } else {
                    // Not found under the files directory, so the fixed path is tried next with the
                    // same attempt count.
                    this.migrateLegacyDatabase(attempt, true);
                }
            } else if (attempt == 3) {
                UiHelper.logEvent(this, ErrorMessages.K_ErrorDBMigrationAfterTries);
                this.createDatabases();
            }
        } catch (Exception e) {
            // Any failure, such as in the copy or the count query, retries from the start. The
            // warning is logged only after the nested retry returns.
            this.migrateLegacyDatabase(attempt + 1, false);
            UiHelper.logEvent(this, ErrorMessages.K_WarningRetryDBMigration);
        }
    }

    /**
     * Builds three helpers with modes 0, 4 and 2 and calls onCreate on each writable database.
     * Only the mode-0 helper is kept, in projectDb; the other two are dropped after onCreate.
     */
    public final void createDatabases() {
        this.projectDb = new ProjectDatabase(this, 0);
        final ProjectDatabase subProjectDb = new ProjectDatabase(this, 4);
        final ProjectDatabase rowCounterDb = new ProjectDatabase(this, 2);
        this.projectDb.onCreate(this.projectDb.getWritableDatabase());
        subProjectDb.onCreate(subProjectDb.getWritableDatabase());
        rowCounterDb.onCreate(rowCounterDb.getWritableDatabase());
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Mobile ads initialization, skipped when already running or complete
        AdsManager adsManager = AdsManager.getInstance();
        // The initializing and initialized flags are read and set inside one synchronized block,
        // so only one caller can start. Breaking out of init skips the ads setup but still runs
        // the database work below.
        Object lock = adsManager.lock;
        init: {
            synchronized (lock) {
                if (adsManager.initializing) {
                    break init;
                }
                if (adsManager.initialized) {
                    break init;
                }
                adsManager.initializing = true;
            }
            synchronized (adsManager.settingsLock) {
                try {
                    // A RemoteException here is only logged, and initialization still goes on.
                    adsManager.connect(this);
                    ((AdsService) adsManager.service).setListener(new Vm(adsManager, 1));
                    ((AdsService) adsManager.service).setProvider(new fb());
                    ((AdsDelegate) adsManager.configuration).getClass();
                    ((AdsDelegate) adsManager.configuration).getClass();
                } catch (RemoteException e) {
                    Logger.error("MobileAdsSettingManager initialization failed", e);
                }
                b8.a(this);
                start: {
                    // The thread is chosen in three cases. When x8.a.r() and the b8.ja flag both
                    // hold, the work goes to the background executor and the labeled break skips
                    // the rest. Otherwise, when x8.b.r() and the flag hold, it goes to the
                    // secondary executor. In every other case it runs right here on the calling
                    // thread.
                    if ((Boolean) x8.a.r()) {
                        Y7 flag = b8.ja;
                        if ((Boolean) AdsSettings.instance.flags.a(flag)) {
                            Logger.info("Initializing on bg thread");
                            ExecutorHolder.background.execute(new dn(adsManager, 29, this));
                            break start;
                        }
                    }
                    if ((Boolean) x8.b.r()) {
                        Y7 flag = b8.ja;
                        if ((Boolean) AdsSettings.instance.flags.a(flag)) {
                            ExecutorHolder.secondary.execute(new Nm(adsManager, 28, this));
                        } else {
                            Logger.info("Initializing on calling thread");
                            adsManager.initialize(this);
                        }
                    } else {
                        Logger.info("Initializing on calling thread");
                        adsManager.initialize(this);
                    }
                }
            }
        }

        // Runs after the ads setup has been started or skipped, starting at attempt 0 on the
        // files-directory path.
        migrateLegacyDatabase(0, false);
        this.userSettingsDb = new ProjectDatabase(this, 5);
        this.userSettingsDb.onCreate(this.userSettingsDb.getWritableDatabase());
        // Apply the saved dark mode choice
        UserSettings user = this.userSettingsDb.getUserSettings(this);
        // With no saved settings the night mode is left as it is.
        if (user != null) {
            if (user.darkMode) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
        UiHelper.logEvent(this, ErrorMessages.K_InfoUsingKotlinApp);
    }
}
