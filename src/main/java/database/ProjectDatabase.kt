/*
 * Each instance is a SQLiteOpenHelper on the shared knit_db.sqlite file at version 1. Its table
 * number only decides which CREATE statement it runs; every read and write method uses fixed
 * tables whatever that number is. Reads go through query, and writes open writableDatabase and
 * close it in the same call. Projects, their parts (KnitSubProject) and the parts' counters
 * (RowCounter) are linked by MainProjectId and PartId, which deleteProject follows.
 */
package database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import models.ProjectNavigation
import models.ProjectRecord
import model.UserSettings

/**
 * One helper over the single database file. The table number picks the table that onCreate
 * creates: 0 projects, 1 total rows, 2 row counters, 3 daily row stats, 4 parts, 5 user settings.
 */
class ProjectDatabase(context: Context, private val table: Int) :
    SQLiteOpenHelper(context, "knit_db.sqlite", null, 1) {

    companion object {
        /**
         * The order must match the table numbers in the class comment; a number outside 0 to 5
         * throws ArrayIndexOutOfBoundsException in onCreate.
         */
        private val TABLES = arrayOf(
            "KnitProject (Id INTEGER PRIMARY KEY AUTOINCREMENT, ProjectName TEXT NOT NULL, HasMultiParts INTEGER, NeedleSize TEXT, YarnDetails TEXT, DyeLot TEXT, StartingDate TEXT, IsPinned INTEGER, ProjectType INTEGER, StopwatchVisible INTEGER, SecondCounterVisible INTEGER)",
            "MainStatRowCount (Id INTEGER PRIMARY KEY AUTOINCREMENT, RowCount INTEGER)",
            "RowCounter (Id INTEGER PRIMARY KEY AUTOINCREMENT, PartId INTEGER, RowCount INTEGER, SecondCount INTEGER, RepeatCount INTEGER, TotalSecond TEXT, Description TEXT)",
            "RowStats (Id INTEGER PRIMARY KEY AUTOINCREMENT, DateYear INTEGER, DateMonth INTEGER, DateDay INTEGER, RowCount INTEGER)",
            "KnitSubProject (Id INTEGER PRIMARY KEY AUTOINCREMENT, MainProjectId INTEGER, Name TEXT)",
            "UserSettings (Id INTEGER PRIMARY KEY, DarkMode INTEGER)"
        )
    }

    // Also called directly on every start, hence IF NOT EXISTS.
    override fun onCreate(db: SQLiteDatabase) {
        // The framework calls onCreate only when the file is first made, and only for whichever
        // helper opens it first. The other helpers' tables come from the direct calls.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES[table])
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Version 1 is the only schema so far.
    }

    /**
     * Arguments are bound as strings. The inner use closes the cursor and the outer one closes the
     * database, so read must not return the cursor or anything that still reads from it.
     */
    private fun <T> query(sql: String, vararg args: Any, read: (Cursor) -> T): T =
        readableDatabase.use { db -> db.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use(read) }

    // Filter 2 lists the pinned projects; any other filter lists them all.
    fun getProjects(context: Context, filterMode: Int): ArrayList<ProjectRecord> =
        query("SELECT * FROM KnitProject" + (if (filterMode == 2) " WHERE IsPinned = 1" else "")) { c ->
            fun flag(name: String): Boolean? = c.getColumnIndex(name).let { if (c.isNull(it)) null else c.getInt(it) == 1 }
            // flag gives null for a NULL column, true only for 1 and false for any other value;
            // text keeps NULL as null.
            fun text(name: String): String? = c.getString(c.getColumnIndex(name))
            val projects = ArrayList<ProjectRecord>()
            while (c.moveToNext()) {
                // A NULL name becomes empty, and a NULL HasMultiParts or IsPinned becomes false,
                // while the stopwatch and second counter flags stay nullable.
                projects.add(ProjectRecord(
                    c.getInt(c.getColumnIndex("Id")), text("ProjectName") ?: "", flag("HasMultiParts") == true,
                    text("NeedleSize"), text("YarnDetails"), text("DyeLot"), text("StartingDate"),
                    flag("IsPinned") == true, c.getInt(c.getColumnIndex("ProjectType")),
                    flag("StopwatchVisible"), flag("SecondCounterVisible")
                ))
            }
            projects
        }

    /**
     * Reads only the row with Id 1 and gives null until saveUserSettings has run once.
     */
    fun getUserSettings(context: Context): UserSettings? =
        query("SELECT DarkMode FROM UserSettings WHERE Id = 1") { c -> if (c.moveToFirst()) UserSettings(c.getInt(0) == 1) else null }

    fun saveUserSettings(settings: UserSettings, context: Context) {
        val values = ContentValues()
        // A fixed Id 1 with CONFLICT_REPLACE puts every save on the same settings row, replacing
        // it each time.
        values.put("Id", 1)
        // The Boolean is stored as 1 or 0, which getUserSettings reads back with == 1.
        values.put("DarkMode", settings.darkMode)
        writableDatabase.use { it.insertWithOnConflict("UserSettings", null, values, SQLiteDatabase.CONFLICT_REPLACE) }
    }

    // The row that the row counter keeps up to date, or null before the first session.
    fun getTotalRowCount(context: Context): Int? =
        query("SELECT RowCount FROM MainStatRowCount WHERE Id = 1") { c -> if (c.moveToFirst()) c.getInt(0) else null }

    // Adds a part to a project and returns its id.
    fun insert(part: ProjectNavigation, context: Context): Long {
        val values = ContentValues()
        values.put("MainProjectId", part.mainProjectId)
        values.put("Name", part.name)
        // insert gives the new row id, or -1 when the insert fails.
        return writableDatabase.use { it.insert("KnitSubProject", null, values) }
    }

    // Writes only the given columns of a row counter.
    fun update(
        counterId: Int, rowCount: Int? = null, second: Int? = null, repeat: Int? = null,
        totalSecond: String? = null, description: String? = null, context: Context
    ) {
        // At least one column must be passed, because update with empty values throws
        // IllegalArgumentException. An id that matches no row changes nothing.
        val values = ContentValues()
        rowCount?.let { values.put("RowCount", it) }
        second?.let { values.put("SecondCount", it) }
        repeat?.let { values.put("RepeatCount", it) }
        totalSecond?.let { values.put("TotalSecond", it) }
        description?.let { values.put("Description", it) }
        writableDatabase.use { it.update("RowCounter", values, "Id = ?", arrayOf(counterId.toString())) }
    }

    fun setPinned(projectId: Int, pinned: Boolean, context: Context) {
        val values = ContentValues()
        // Stored as 1 or 0, matching the IsPinned = 1 filter of getProjects.
        values.put("IsPinned", pinned)
        writableDatabase.use { it.update("KnitProject", values, "Id = ?", arrayOf(projectId.toString())) }
    }

    // Removes the project with its parts and their counters.
    fun deleteProject(projectId: Int, context: Context) {
        val id = arrayOf(projectId.toString())
        // Counters are found through their parts, so they are deleted before the parts, and the
        // project row goes last. An unknown id deletes nothing.
        writableDatabase.use { db ->
            db.delete("RowCounter", "PartId IN (SELECT Id FROM KnitSubProject WHERE MainProjectId = ?)", id)
            db.delete("KnitSubProject", "MainProjectId = ?", id)
            db.delete("KnitProject", "Id = ?", id)
        }
    }
}
